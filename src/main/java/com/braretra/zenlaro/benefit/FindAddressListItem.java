/*
 * Shows one address from a search result as a single text line and reports when it is chosen. init
 * inflates the layout into this view and routes taps on both the content area and the button to
 * onClick. onClick passes the row's current FindAddressDto to the listener. setData picks the road
 * or jibun parts depending on whether roadAddrId is set.
 */
package com.braretra.zenlaro.benefit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.dto.FindAddressDto;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class FindAddressListItem extends RelativeLayout implements View.OnClickListener {

    private TextView addressText = null;

    /**
     * Null until setUserActionListener is called; taps are ignored while it is null.
     */
    private UserActionListener listener = null;
    private FindAddressDto addressDto = null;

    public interface UserActionListener {
        public void onSelectAddress(FindAddressDto addressDto);
    }

    public FindAddressListItem(Context context) {
        super(context);
        init(context);
    }

    public FindAddressListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public FindAddressListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setUserActionListener(UserActionListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_find_addr_list_item, this, true);

        addressText = (TextView)view.findViewById(R.id.find_road_addr_item_addr_tv);

        // Both targets lead to the same onSelectAddress callback.
        view.findViewById(R.id.find_road_addr_item_content_layout).setOnClickListener(this);
        view.findViewById(R.id.find_road_addr_item_addr_btn).setOnClickListener(this);
    }

    /**
     * A null item only clears addressDto and leaves the previous text shown.
     */
    public void setData(FindAddressDto item) {
        addressDto = item;
        if(addressDto != null) {
            String addr = "";
            // A non-empty roadAddrId selects the road parts, otherwise the jibun parts are used.
            // Empty parts are skipped and the rest are joined with no separator: parts "A" and "B"
            // give "AB", and one empty part leaves only the other.
            if(!TextUtils.isEmpty(item.roadAddrId)) {
                if(!TextUtils.isEmpty(item.roadAddress1)) {
                    addr += item.roadAddress1;
                }

                if(!TextUtils.isEmpty(item.roadAddress2)) {
                    addr += item.roadAddress2;
                }
            } else {
                if(!TextUtils.isEmpty(item.jibunAddress1)) {
                    addr += item.jibunAddress1;
                }

                if(!TextUtils.isEmpty(item.jibunAddress2)) {
                    addr += item.jibunAddress2;
                }
            }
            addressText.setText(addr);
        }
    }

    @Override
    public void onClick(View v) {
        // ActionChecker gates the tap; a rejected tap sends nothing.
        if(ActionChecker.getInstance().isPossibleAction(v)) {
            switch(v.getId()) {
                case R.id.find_road_addr_item_content_layout:
                case R.id.find_road_addr_item_addr_btn:
                    if(listener != null) {
                        listener.onSelectAddress(addressDto);
                    }
                    break;
            }
        }
    }
}
