/*
 * A text-input dialog with a title, one EditText, and cancel and confirm buttons; mInputType
 * chooses how the input field behaves. onCreate looks up the views and calls bindViews, and
 * setData calls bindViews again while the dialog is showing. Confirm passes the trimmed input to
 * onClickConfirmBtn, cancel calls onClickCancelBtn, and both then dismiss the dialog. This class
 * does not override onBackPressed, so the back key follows the Dialog default and does not reach
 * the listener.
 */
package com.braretra.zenlaro.customui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.util.common.CommonUtil;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class CommonEditFieldPopup extends CommonBasePopup {
	/**
	 * INPUT_TYPE_ID gives plain text limited by CommonUtil.filterEngNum, INPUT_TYPE_PW gives
	 * masked text, and any other value gives plain text with no filter.
	 */
	public static final int INPUT_TYPE_ID = 0;
	public static final int INPUT_TYPE_PW = 1;

	private Context context = null;

	protected String mTitle = null;
	protected String mTextHint = null;
	protected int mInputType = INPUT_TYPE_ID;
	protected String mCancelText = null;
	protected String mConfirmText = null;

	protected TextView mTitleView = null;
	protected TextView popupContentLabel = null;
	protected EditText mInputFieldView = null;
	protected Button mBtnCancelView = null;
	protected Button mBtnConfirmView = null;
	protected LinearLayout mContentLayout = null;

	protected UserActionListener mUserDialogListener = null;

	public CommonEditFieldPopup(Context context, int inputType,
			String popupTitle, String editTextHint, String cancelText,
			String confirmText, UserActionListener usrListener) {
		super(context);
		this.context = context;
		mInputType = inputType;
		mTitle = popupTitle;
		mTextHint = editTextHint;
		mCancelText = cancelText;
		mConfirmText = confirmText;
		mUserDialogListener = usrListener;

	}

	/**
	 * This constructor sets no hint, so mTextHint stays null and mInputType stays INPUT_TYPE_ID.
	 * An ID of 0 or less leaves its text null.
	 */
	public CommonEditFieldPopup(Context context, int resTitle,
			int resCancelBtn, int resConfirmBtn, UserActionListener usrListener) {
		super(context);
		this.context = context;

		if (resTitle > 0) {
			mTitle = context.getString(resTitle);
		}

		if (resCancelBtn > 0) {
			mCancelText = context.getString(resCancelBtn);
		}
		if (resConfirmBtn > 0) {
			mConfirmText = context.getString(resConfirmBtn);
		}
		mUserDialogListener = usrListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_editfield_popup);

		mTitleView = (TextView) findViewById(R.id.popupTitle);
		popupContentLabel = (TextView) findViewById(R.id.popupContentLabel);
		mInputFieldView = (EditText) findViewById(R.id.popupContent);
		mBtnCancelView = (Button) findViewById(R.id.buttonCancel);
		mBtnConfirmView = (Button) findViewById(R.id.buttonConfirm);
		mContentLayout = (LinearLayout) findViewById(R.id.contentLayout);

		bindViews();

	}

	public void setData(String popupTitle, String cancelText,
			String confirmText, UserActionListener usrListener) {
		mTitle = popupTitle;
		mCancelText = cancelText;
		mConfirmText = confirmText;
		mUserDialogListener = usrListener;

		if (isShowing()) {
			bindViews();
		}
	}

	/**
	 * The title is always written by bindViews, so a resTitle of 0 or less blanks it. A button
	 * text left null keeps that button's current label.
	 */
	public void setData(int resTitle, int resContent, int resCancelBtn,
			int resConfirmBtn, UserActionListener usrListener) {
		mTitle = null;
		mCancelText = null;
		mConfirmText = null;

		if (resTitle > 0) {
			mTitle = getContext().getString(resTitle);
		}
		if (resCancelBtn > 0) {
			mCancelText = getContext().getString(resCancelBtn);
		}
		if (resConfirmBtn > 0) {
			mConfirmText = getContext().getString(resConfirmBtn);
		}

		mUserDialogListener = usrListener;

		if (isShowing()) {
			bindViews();
		}
	}

	public void setUserActionListener(UserActionListener usrListener) {
		mUserDialogListener = usrListener;
	}

	public UserActionListener getUserActionListener() {
		return mUserDialogListener;
	}

	/**
	 * A null mTextHint clears both the hint and the label's accessibility description.
	 */
	private void bindViews() {
		mTitleView.setVisibility(View.VISIBLE);
		mTitleView.setText(mTitle);
		mInputFieldView.setHint(mTextHint);
		popupContentLabel.setContentDescription(mTextHint);

		if (mInputType == INPUT_TYPE_ID) {
			mInputFieldView.setInputType(InputType.TYPE_CLASS_TEXT);
			// setFilters replaces every filter on the field, including any set in the layout, so
			// only this filter applies to ID input.
			mInputFieldView.setFilters(new InputFilter[] { CommonUtil.filterEngNum });
		} else if (mInputType == INPUT_TYPE_PW) {
			// Combining the text class with the password variation masks the typed characters.
			mInputFieldView
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			mInputFieldView.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		mContentLayout.setBackgroundResource(R.drawable.popup_bg_bottom); // 하단
																			// 버튼만
																			// 있음.

		if (!TextUtils.isEmpty(mConfirmText)) {
			mBtnConfirmView.setText(mConfirmText);
		}
		if (!TextUtils.isEmpty(mCancelText)) {
			mBtnCancelView.setText(mCancelText);
		}

		mBtnCancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ActionChecker.getInstance().isPossibleAction(v)) {
					if (mUserDialogListener != null) {
						mUserDialogListener.onClickCancelBtn();
					}
					if (CommonEditFieldPopup.this.isShowing()) {
						CommonEditFieldPopup.this.dismiss();
					}
				}
			}
		});

		mBtnConfirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ActionChecker.getInstance().isPossibleAction(v)) {
					if (mUserDialogListener != null) {
						// The input is trimmed before it is passed on, so "  abc " arrives as
						// "abc". When there is no listener, the text is not read at all.
						if (mInputFieldView != null) {
							String text = mInputFieldView.getText().toString()
									.trim();
							mUserDialogListener.onClickConfirmBtn(text);
						}
					}
					if (CommonEditFieldPopup.this.isShowing()) {
						CommonEditFieldPopup.this.dismiss();
					}
				}
			}
		});
	}

	/**
	 * onClickConfirmBtn receives the trimmed input; onClickCancelBtn receives nothing.
	 */
	public interface UserActionListener {
		public void onClickCancelBtn();

		public void onClickConfirmBtn(String strUserInput);
	}

}
