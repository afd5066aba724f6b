/*
 * Row view for one push item that fills a type label, title and date, styling read and unread
 * items differently.
 */
package com.braretra.zenlaro.myone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.manager.dto.PushItemDto;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MyPushBoxListItem extends RelativeLayout {

	private TextView typeText = null;
	private TextView titleText = null;
	private TextView dateText = null;
	private View arrowView = null;

	public MyPushBoxListItem(Context context) {
		super(context);
		initView(context);
	}

	public MyPushBoxListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public MyPushBoxListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.view_my_push_box_list_item, this, true);
		typeText = (TextView) v.findViewById(R.id.pushbox_list_item_type_tv);
		titleText = (TextView) v.findViewById(R.id.pushbox_list_item_title_tv);
		dateText = (TextView) v.findViewById(R.id.pushbox_list_item_date_tv);
		arrowView = (View) v.findViewById(R.id.pushbox_list_item_arrow);
	}

	public void setData(PushItemDto dto) {
		// Returns early if the layout lacked any of the three text views; the dto itself must not
		// be null, since it is read right after.
		if (typeText == null || titleText == null || dateText == null) {
			return;
		}

		// Read and unread items differ in the text color resource for type and title and in the
		// arrow drawable; the date is not restyled.
		if (dto.isConfirm) {
			typeText.setTextColor(getResources().getColor(R.color.color_6a6a6a));
			titleText.setTextColor(getResources().getColor(R.color.color_6a6a6a));
			arrowView.setBackgroundResource(R.drawable.main_shop_list_read);
		} else {
			typeText.setTextColor(getResources().getColor(R.color.color_000000));
			titleText.setTextColor(getResources().getColor(R.color.color_000000));
			arrowView.setBackgroundResource(R.drawable.main_shop_list_arrow);
		}

		// Known type codes map to fixed bracketed labels; any other code, or null, leaves the
		// label empty.
		String type = "";
		if ("0101".equals(dto.type)) {
			type = "[공지사항]";
		} else if ("0102".equals(dto.type)) {
			type = "[포인트]";
		} else if ("0201".equals(dto.type)) {
			type = "[쿠폰]";
		} else if ("0202".equals(dto.type)) {
			type = "[이벤트]";
		} else if ("0203".equals(dto.type)) {
			type = "[주변혜택]";
		}

		typeText.setText(type);
		// Title and date are shown exactly as the item holds them, with no formatting.
		titleText.setText(dto.title);
		dateText.setText(dto.date);
	}
}
