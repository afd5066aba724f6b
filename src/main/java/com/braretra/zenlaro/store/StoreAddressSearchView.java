/*
 * Builds a bar with a current-location button, an address text, an address search button and a map
 * button, and turns their taps into calls on a UserActionListener. Each constructor inflates the
 * bar into this layout and makes this view the click handler for the three buttons, so showMapIcon
 * and setAddress can be used right after construction. onClick passes a tap on only when
 * ActionChecker allows it and a listener is set. The map button's meaning depends on rootViewType:
 * 0 asks for the map view, and any other value asks for the list view.
 */
package com.braretra.zenlaro.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonDecisionPopup;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class StoreAddressSearchView extends RelativeLayout implements View.OnClickListener {

    private Context context                = null;
    private UserActionListener listener    = null;
    private Button locationButton          = null;
    private TextView addressText           = null;
    private Button findButton              = null;
    private Button mapButton               = null;

    /**
     * Chooses what the map button requests: 0 gives onShowMapView, and any other value gives
     * onShowListView.
     */
    private int rootViewType               = 0;

    /**
     * Callbacks for the bar's buttons; each is called only after ActionChecker allows the tap.
     */
    public interface UserActionListener {
        void oAcceptLocation();

        void onSearchAddress();

        void onShowMapView();

        void onShowListView();
    }

    CommonDecisionPopup.UserActionListener decisionListener = new CommonDecisionPopup.UserActionListener() {

                                                       @Override
                                                       public void onClickConfirmBtn() {
                                                       }

                                                       @Override
                                                       public void onClickCancelBtn() {
                                                       }

                                                   };

    public StoreAddressSearchView(Context context) {
        super(context);
        initView(context);
    }

    public StoreAddressSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public StoreAddressSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setUserActionListener(UserActionListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the map button with GONE, so it also gives up its space in the layout.
     */
    public void showMapIcon(boolean isShow) {
        mapButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as parent and attaches the result, so the layout's views become
        // children of this RelativeLayout.
        View rootView = inflater.inflate(R.layout.view_store_address_search_view, this, true);

        locationButton = (Button) rootView.findViewById(R.id.location_btn);
        locationButton.setOnClickListener(this);

        addressText = (TextView) rootView.findViewById(R.id.address_text_layout);

        findButton = (Button) rootView.findViewById(R.id.find_btn);
        findButton.setOnClickListener(this);

        mapButton = (Button) rootView.findViewById(R.id.map_btn);
        mapButton.setOnClickListener(this);
    }

    /**
     * Sets the same text as the TalkBack description, so the address is read aloud as shown.
     */
    public void setAddress(String address) {
        if (addressText != null) {
            addressText.setText(address);
            addressText.setContentDescription(address);
        }
    }

    public void setRootViewType(int rootViewType) {
        this.rootViewType = rootViewType;
    }

    @Override
    public void onClick(View v) {
        // Taps that ActionChecker rejects are dropped before any listener call.
        if (!ActionChecker.getInstance().isPossibleAction(v)) {
            return;
        }
        switch (v.getId()) {
            // Each case checks the listener for null, so taps made before setUserActionListener do
            // nothing.
            case R.id.location_btn: {
                if (listener != null) {
                    listener.oAcceptLocation();
                }

                break;
            }

            case R.id.find_btn: {
                if (listener != null) {
                    listener.onSearchAddress();

                }
                break;
            }

            case R.id.map_btn: {
                if (listener != null) {

                    // For example, after setRootViewType(1), the same button calls onShowListView
                    // instead.
                    if (rootViewType == 0) {
                        listener.onShowMapView();
                    } else {
                        listener.onShowListView();
                    }

                }
                break;
            }
            default:
                break;
        }

    }

}
