/*
 * A one-button alert dialog that shows a message and a confirm button. The message, button text
 * and listener are kept in fields, so they can be set before the dialog exists. onCreate inflates
 * the layout, sizes the window through applyBackgroundDrawable, looks up the views and calls
 * bindViews. The setData overloads write the views again only while the dialog is showing;
 * otherwise the stored values are used when onCreate runs on the first show. Both the confirm
 * button and the back key report to onClickConfirmBtn.
 */
package com.braretra.zenlaro.customui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class CommonAlarmPopup extends CommonBasePopup {
    private Context context = null;

    protected CharSequence mContent = null;
    protected String mConfirmText = null;

    protected TextView mContentView = null;
    protected Button mBtnConfirmView = null;
    protected LinearLayout mContentLayout = null;

    protected UserActionListener mUserDialogListener = null;

    public CommonAlarmPopup(Context context, CharSequence content,
            String confirmText, UserActionListener usrListener) {
        super(context);
        this.context = context;
        mContent = content;
        mConfirmText = confirmText;
        mUserDialogListener = usrListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_alarm_popup);

        // Runs after setContentView and sets the window width to getPopupWidth, with the height
        // wrapping the content.
        applyBackgroundDrawable();

        mContentView = (TextView) findViewById(R.id.popupContent);
        mBtnConfirmView = (Button) findViewById(R.id.buttonConfirm);
        mContentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        bindViews();
    }

    public void setData(CharSequence content, String confirmText,
            UserActionListener usrListener) {
        mContent = content;
        mConfirmText = confirmText;
        mUserDialogListener = usrListener;

        if (isShowing()) {
            bindViews();
        }
    }

    /**
     * Neither ID is range-checked here, so an ID that names no string makes getString throw
     * Resources.NotFoundException.
     */
    public void setData(int resTitle, int resContent, int resConfirmBtn,
            UserActionListener usrListener) {
        mContent = getContext().getString(resContent);
        mConfirmText = getContext().getString(resConfirmBtn);
        mUserDialogListener = usrListener;

        if (isShowing()) {
            bindViews();
        }
    }

    /**
     * The isShowing check also keeps mContentView from being used before onCreate has looked it
     * up; until then the value is only stored.
     */
    public void setContent(CharSequence content) {
        mContent = content;
        if (isShowing()) {
            mContentView.setText(mContent);
        }
    }

    public void setContent(int resId) {
        mContent = getContext().getString(resId);
        if (isShowing()) {
            mContentView.setText(mContent);
        }
    }

    public void setUserActionListener(UserActionListener usrListener) {
        mUserDialogListener = usrListener;
    }

    /**
     * Empty or null content leaves the message view's existing text in place. An empty confirm
     * text hides the button instead of labelling it.
     */
    private void bindViews() {
        if (!TextUtils.isEmpty(mContent)) {
            mContentView.setText(mContent);
        }

        if (!TextUtils.isEmpty(mConfirmText)) {
            mBtnConfirmView.setText(mConfirmText);
        } else {
            mBtnConfirmView.setVisibility(View.GONE);
        }

        // The listener field is read at click time, so setUserActionListener takes effect without
        // calling bindViews again.
        mBtnConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActionChecker.getInstance().isPossibleAction(v)) {
                    if (mUserDialogListener != null) {
                        mUserDialogListener.onClickConfirmBtn();
                    }
                    // The listener callback may itself dismiss the dialog, so dismiss is called
                    // only if the dialog is still showing.
                    if (CommonAlarmPopup.this.isShowing()) {
                        CommonAlarmPopup.this.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Dialog.onBackPressed cancels the dialog when it is cancelable. The back key is then reported
     * as a confirmation, because this popup has no cancel callback.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.mUserDialogListener != null) {
            mUserDialogListener.onClickConfirmBtn();
        }
    }

    public interface UserActionListener {
        public void onClickConfirmBtn();
    }
}
