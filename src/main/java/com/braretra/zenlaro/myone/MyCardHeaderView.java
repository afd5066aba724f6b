/*
 * Header view for a card screen that inflates its own layout and exposes setters a host calls to
 * switch between an issued mobile card and an issue prompt, set the card background and
 * description, label the password button and show a card count. Clicks on its three buttons pass
 * through ActionChecker and go to a single UserActionListener, or do nothing if none is set. The
 * password mode set through setCardPasswordBtnStatus is remembered and handed back on click, so
 * that setter should run before the button can be pressed.
 */
package com.braretra.zenlaro.myone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.util.common.CompatibilitySupport;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MyCardHeaderView extends RelativeLayout implements View.OnClickListener {

	private UserActionListener userActionListener = null;

	private RelativeLayout mobileCardIssuedLayout = null;
	private View mobileCardView = null;
	private TextView cardCountText = null;
	private Button cardRegButton = null;
	private Button passwordChangeButton = null;
	/**
	 * Mirrors the last value given to setCardPasswordBtnStatus; it starts true, so a click before
	 * any call reports registration mode.
	 */
	private boolean passwordRegistration = true;

	public MyCardHeaderView(Context context) {
		super(context);
		initView(context);
	}

	public MyCardHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public MyCardHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setUserActionListener(UserActionListener userActionListener) {
		this.userActionListener = userActionListener;
	}

	/**
	 * Every constructor ends here, so all view fields are filled before any setter runs; the
	 * inflated layout must contain each looked-up id or the setOnClickListener calls throw.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.view_my_card_header, this, true);
		mobileCardView = v.findViewById(R.id.mycard_header_card_view);
		mobileCardIssuedLayout = (RelativeLayout) v.findViewById(R.id.mycard_header_mobile_card_issued_layout);
		cardCountText = (TextView) v.findViewById(R.id.mycard_header_card_list_count);

		// The issue button is not kept in a field; onClick identifies it only by its id.
		v.findViewById(R.id.mycard_header_mobile_card_issued_btn).setOnClickListener(this);

		cardRegButton = (Button) v.findViewById(R.id.mycard_header_card_reg_btn);
		passwordChangeButton = (Button) v.findViewById(R.id.mycard_header_password_change_btn);

		cardRegButton.setOnClickListener(this);
		passwordChangeButton.setOnClickListener(this);
	}

	/**
	 * 모바일 카드 발급 여부
	 * 
	 * @param isIssued
	 */
	public void setMobileCardIssued(boolean isIssued) {
		// Issued hides the prompt layout, shows the card view and gives the registration button
		// the yellow selector with opaque text color 0xFF391900; not issued reverses the
		// visibility and uses the dark selector with opaque white text.
		if (isIssued) {
			mobileCardIssuedLayout.setVisibility(View.GONE);
			mobileCardView.setVisibility(View.VISIBLE);
			cardRegButton.setBackgroundResource(R.drawable.btn_yellow_selector);
			cardRegButton.setTextColor(ColorStateList.valueOf(0xFF391900));
		} else {
			mobileCardIssuedLayout.setVisibility(View.VISIBLE);
			mobileCardView.setVisibility(View.GONE);
			cardRegButton.setBackgroundResource(R.drawable.btn_dark_selector);
			cardRegButton.setTextColor(ColorStateList.valueOf(0xFFFFFFFF));
		}
	}

	public void setMobileCardType(int resId) {
		CompatibilitySupport.setViewBackground(mobileCardView, getResources().getDrawable(resId));
	}

	public void setMobileDesription(String description) {
		// Only the accessibility content description of the card view changes; no visible text is
		// set.
		mobileCardView.setContentDescription(description);
	}

	/**
	 * 카드 비밀번호 상태 세팅
	 * 
	 * @param isRegistration
	 */
	public void setCardPasswordBtnStatus(boolean isRegistration) {
		// Stored first so onClick reports the same mode the button text shows.
		passwordRegistration = isRegistration;
		if (isRegistration) {
			passwordChangeButton.setText(getResources().getString(R.string.action_card_password_registraion));
		} else {
			passwordChangeButton.setText(getResources().getString(R.string.action_card_password_change));
		}
	}

	public void setCardTotalCount(int totalCount) {
		// Negative counts are clamped before formatting, e.g. -2 is shown as 0; positive counts
		// pass through unchanged.
		if (totalCount <= 0) {
			totalCount = 0;
		}
		cardCountText.setText(getResources().getString(R.string.msg_mycard_card_total_count, totalCount));
	}

	@Override
	public void onClick(View v) {
		// A click is ignored unless ActionChecker accepts it for this view; each branch also does
		// nothing when no listener is set.
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			switch (v.getId()) {
			case R.id.mycard_header_mobile_card_issued_btn:
				if (userActionListener != null) {
					userActionListener.onMobileCardIssued();
				}
				break;
			case R.id.mycard_header_card_reg_btn:
				if (userActionListener != null) {
					userActionListener.onCardRegistration();
				}
				break;
			case R.id.mycard_header_password_change_btn:
				if (userActionListener != null) {
					// Passes the remembered mode so the listener can tell registration from change
					// without reading the button text.
					userActionListener.onCardPasswordChange(passwordRegistration);
				}
				break;
			}
		}
	}

	public interface UserActionListener {

		public void onMobileCardIssued();

		public void onCardRegistration();

		public void onCardPasswordChange(boolean isRegistration);
	}

}
