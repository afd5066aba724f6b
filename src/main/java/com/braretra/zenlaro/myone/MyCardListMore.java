/*
 * Expandable panel with two radio buttons and an execute button, used to choose between a
 * lost-cancel action and a revoke action for a card and hand that choice to a UserAction callback.
 * The two radios are kept exclusive by explicit setChecked calls in this class, and each selection
 * change is reported through saveReportStatus. setVisible shows or hides the panel while setting a
 * zero or negative bottom margin from a fresh measure, so it needs an attached parent.
 */
package com.braretra.zenlaro.myone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.braretra.zenlaro.common.ActionChecker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MyCardListMore extends RelativeLayout implements View.OnClickListener {

	private RadioButton lostCancelRadio = null;
	private RadioButton revokedRadio = null;
	private String lostReportType = null;
	private UserAction userAction = null;

	public MyCardListMore(Context context) {
		super(context);
		initView(context);
	}

	public MyCardListMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public MyCardListMore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.view_my_card_list_item_more, this, true);

		lostCancelRadio = (RadioButton) v.findViewById(R.id.my_card_list_item_more_radio_lost_cancel_btn);
		revokedRadio = (RadioButton) v.findViewById(R.id.my_card_list_item_more_radio_card_revoked_btn);

		// Lost-cancel is the default selection until setButtonStatus or a click changes it.
		lostCancelRadio.setChecked(true);

		lostCancelRadio.setOnClickListener(this);
		revokedRadio.setOnClickListener(this);
		v.findViewById(R.id.my_card_list_item_lost_revoke_btn).setOnClickListener(this);
	}

	public void setUserAction(UserAction userAction) {
		this.userAction = userAction;
	}

	/**
	 * Only codes "10" and "11" change the lost-cancel label; any other value, null included,
	 * leaves the text as it was, though the code is still stored.
	 */
	public void setLostReportType(String reportType) {
		lostReportType = reportType;
		if ("10".equals(reportType)) {
			lostCancelRadio.setText(getResources().getString(R.string.label_card_forget_report));
		} else if ("11".equals(reportType)) {
			lostCancelRadio.setText(getResources().getString(R.string.label_card_forget_report_cancel));
		} else if ("12".equals(reportType)) {
		} else if ("13".equals(reportType)) {

		}
	}

	public void setButtonStatus(String reportType) {
		// "13" selects revoke and reports true; any other value, null included, selects
		// lost-cancel and reports false. The callback fires before the radios change, and only if
		// userAction is already set.
		if ("13".equals(reportType)) {
			if (userAction != null) {
				userAction.saveReportStatus(true);
			}
			lostCancelRadio.setChecked(false);
			revokedRadio.setChecked(true);
		} else {
			if (userAction != null) {
				userAction.saveReportStatus(false);
			}
			lostCancelRadio.setChecked(true);
			revokedRadio.setChecked(false);
		}
	}

	/**
	 * 하단 마진을 조정하며 뷰를 보이거나 숨긴다
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		// Hiding sets the bottom margin to minus the measured height before GONE, e.g. a panel
		// measuring 120 px gets -120; showing resets the margin to 0.
		if (visible) {
			setBottomMargin(0);
			setVisibility(View.VISIBLE);
		} else {
			setBottomMargin(-getComputeHeight());
			setVisibility(View.GONE);
		}
	}

	public int getComputeHeight() {
		// Measures at exactly the parent's current width with unbounded height; getParent must not
		// be null, and a parent not yet laid out has width 0.
		measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return getMeasuredHeight();
	}

	private void setBottomMargin(int margin) {
		// Unqualified LayoutParams here is RelativeLayout.LayoutParams, so the parent must have
		// supplied that type or the cast throws; setLayoutParams is called so the changed margin
		// takes effect in a new layout.
		LayoutParams params = (LayoutParams) getLayoutParams();
		params.bottomMargin = margin;
		setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			switch (v.getId()) {
			case R.id.my_card_list_item_more_radio_lost_cancel_btn:
				// Selection is forced and reported only when a callback is set.
				if (userAction != null) {
					lostCancelRadio.setChecked(true);
					revokedRadio.setChecked(false);
					userAction.saveReportStatus(false);
				}
				break;
			case R.id.my_card_list_item_more_radio_card_revoked_btn:
				if (userAction != null) {
					lostCancelRadio.setChecked(false);
					revokedRadio.setChecked(true);
					userAction.saveReportStatus(true);
				}
				break;
			case R.id.my_card_list_item_lost_revoke_btn:
				if (userAction != null) {
					// Sends the current revoke radio state: true means revoke, false means
					// lost-cancel.
					userAction.reqReportExecute(revokedRadio.isChecked());
				}
				break;
			}
		}
	}

	/**
	 * saveReportStatus receives each selection change, reqReportExecute the choice at the moment
	 * the execute button is pressed.
	 */
	public interface UserAction {
		public void saveReportStatus(boolean isRevoked);

		public void reqReportExecute(boolean isRevoked);
	}

}
