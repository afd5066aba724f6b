/*
 * A two-button cancel/confirm dialog whose body is either a text message or a view supplied by the
 * caller, depending on which constructor was used. Its values are kept in fields; onCreate looks
 * up the views and calls bindViews, and setData calls bindViews again while the dialog is showing.
 * The cancel button and the back key call onClickCancelBtn, and the confirm button calls
 * onClickConfirmBtn. Each path then dismisses the dialog if it is still showing.
 * applyBackgroundDrawable is not called, so the window keeps the settings from
 * CommonBasePopup.onCreate.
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

public class CommonDecisionPopup extends CommonBasePopup {
    private Context context = null;

    /**
     * When this is non-null, bindViews shows it instead of mContent. Neither setData overload
     * clears it, so a popup built with a view keeps showing that view.
     */
    protected View mContentAddView = null;
    protected String mContent = null;
    protected String mCancelText = null;
    protected String mConfirmText = null;

    protected LinearLayout mAddLayout = null;
    protected TextView mContentView = null;
    protected Button mBtnCancelView = null;
    protected Button mBtnConfirmView = null;
    protected LinearLayout mContentLayout = null;

    protected UserActionListener mUserDialogListener = null;

    public CommonDecisionPopup(Context context, View contentAddView,
            String cancelText, String confirmText, UserActionListener usrListener) {
        super(context);
        this.context = context;
        mContentAddView = contentAddView;
        mCancelText = cancelText;
        mConfirmText = confirmText;
        mUserDialogListener = usrListener;

    }

    public CommonDecisionPopup(Context context, String popupContent,
            String cancelText, String confirmText, UserActionListener usrListener) {
        super(context);
        this.context = context;
        mContent = popupContent;
        mCancelText = cancelText;
        mConfirmText = confirmText;
        mUserDialogListener = usrListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_decision_popup);

        mContentView = (TextView) findViewById(R.id.popupContent);
        mBtnCancelView = (Button) findViewById(R.id.buttonCancel);
        mBtnConfirmView = (Button) findViewById(R.id.buttonConfirm);
        mAddLayout = (LinearLayout) findViewById(R.id.popupAddLayout);
        mContentLayout = (LinearLayout) findViewById(R.id.contentLayout);

        bindViews();

    }

    public void setData(String popupContent, String cancelText,
            String confirmText, UserActionListener usrListener) {
        mContent = popupContent;
        mCancelText = cancelText;
        mConfirmText = confirmText;
        mUserDialogListener = usrListener;

        if (isShowing()) {
            bindViews();
        }
    }

    /**
     * An ID of 0 or less leaves its field null, so bindViews keeps that view's current text. For
     * example, setData(0, R.string.msg, 0, R.string.ok, l) changes the message and the confirm
     * label but keeps the existing cancel label.
     */
    public void setData(int resTitle, int resContent, int resCancelBtn,
            int resConfirmBtn, UserActionListener usrListener) {
        mContent = null;
        mCancelText = null;
        mConfirmText = null;

        if (resContent > 0) {
            mContent = getContext().getString(resContent);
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

    /**
     * This checks mContentView rather than isShowing, so it also updates the view after the dialog
     * has been dismissed; before onCreate the value is only stored.
     */
    public void setContent(String content) {
        mContent = content;
        if (mContentView != null) {
            mContentView.setText(mContent);
        }
    }

    public void setContent(int resId) {
        mContent = getContext().getString(resId);
        if (mContentView != null) {
            mContentView.setText(mContent);
        }
    }

    public void setUserActionListener(UserActionListener usrListener) {
        mUserDialogListener = usrListener;
    }

    public UserActionListener getUserActionListener() {
        return mUserDialogListener;
    }

    private void bindViews() {
        // Android rejects adding a view that already has a parent. So mContentAddView is added
        // only when it is not already in mAddLayout.
        if (mContentAddView != null) {
            mContentView.setVisibility(View.GONE);
            mAddLayout.setVisibility(View.VISIBLE);
            if (mContentAddView.getParent() != mAddLayout) {
                mAddLayout.addView(mContentAddView);
            }
        } else if (!TextUtils.isEmpty(mContent)) {
            mContentView.setText(mContent);
        }

        // Empty button texts leave the labels defined in view_decision_popup.
        if (!TextUtils.isEmpty(mConfirmText)) {
            mBtnConfirmView.setText(mConfirmText);
        }
        if (!TextUtils.isEmpty(mCancelText)) {
            mBtnCancelView.setText(mCancelText);
        }

        // Both click handlers read mUserDialogListener when the click happens, so
        // setUserActionListener can swap the listener at any time.
        mBtnCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActionChecker.getInstance().isPossibleAction(v)) {
                    if (mUserDialogListener != null) {
                        mUserDialogListener.onClickCancelBtn();
                    }
                    if (CommonDecisionPopup.this.isShowing()) {
                        CommonDecisionPopup.this.dismiss();
                    }
                }
            }
        });

        mBtnConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActionChecker.getInstance().isPossibleAction(v)) {
                    if (mUserDialogListener != null) {
                        mUserDialogListener.onClickConfirmBtn();
                    }
                    if (CommonDecisionPopup.this.isShowing()) {
                        CommonDecisionPopup.this.dismiss();
                    }
                }
            }
        });

    }

    /**
     * super cancels the dialog only when it is cancelable. The later isShowing check closes it in
     * the other case, so the back key always acts like the cancel button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mUserDialogListener != null) {
            mUserDialogListener.onClickCancelBtn();
        }
        if (CommonDecisionPopup.this.isShowing()) {
            CommonDecisionPopup.this.dismiss();
        }
    }

    public interface UserActionListener {
        public void onClickCancelBtn();

        public void onClickConfirmBtn();
    }

}
