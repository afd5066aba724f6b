/*
 * Inflates a layout with three text lines into this RelativeLayout, and lets the owner fill them
 * through setText1, setText2 and setText3. All four constructors run initViews, so the text views
 * exist before any setter is called. A click on the third line is forwarded to UserAction.onDetail
 * when ActionChecker lets it through.
 */
package com.braretra.zenlaro.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class TermsPopupView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Can also be assigned directly because it is public. While it is null, clicks on the detail
	 * line are ignored.
	 */
	public UserAction mUserAction = null;
	private TextView firstText = null;
	private TextView secondText = null;
	private TextView detailText = null;
	
	public TermsPopupView(Context context) {
		super(context);
		initViews();
	}
	
	public TermsPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TermsPopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@SuppressLint("NewApi")
	public TermsPopupView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initViews();
	}

	public interface UserAction {
		public void onDetail();
	}

	@Override
	public void onClick(View v) {
		// ActionChecker decides whether this click may proceed. A rejected click is dropped before
		// the listener sees it.
		if(ActionChecker.getInstance().isPossibleAction(v) == false) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.text3:			
			if(mUserAction != null) {				
				mUserAction.onDetail();
			}
			break;
		default:
			break;
		}
		
	}
	
	public void setUserAction(UserAction action) {
		mUserAction = action;
	}
	
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_terms_popup, this, true);

		firstText = (TextView) view.findViewById(R.id.text1);
		secondText = (TextView) view.findViewById(R.id.text2);
		detailText = (TextView) view.findViewById(R.id.text3);
		// Only the third line is registered with this view as its click handler, so onClick's
		// switch sees just that id.
		detailText.setOnClickListener(this);
	}

	public void setText1(String text) {
		firstText.setText(text);
	}
	
	public void setText2(String text) {
		secondText.setText(text);
	}
	
	public void setText3(String text) {
		// The underline flag is OR-ed onto the current flags, so other paint flags stay set and
		// repeated calls leave the text underlined.
		detailText.setPaintFlags(detailText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		detailText.setText(text);
	}

}
