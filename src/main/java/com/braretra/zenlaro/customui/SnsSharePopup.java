/*
 * Dialog that sends the close button and six share rows to one click handler, which maps the
 * clicked view id to one method of the listener given in the constructor. The dialog closes after
 * any accepted click, whether or not a listener was set.
 */
package com.braretra.zenlaro.customui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.braretra.zenlaro.common.ActionChecker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Dialog offering the share targets (SNS, message, e-mail). Every choice notifies the listener
 * and then closes the dialog.
 */
public class SnsSharePopup extends CommonBasePopup implements View.OnClickListener {

    /**
     * One method for each row plus the exit button; onClick calls exactly one of them before the
     * dialog closes.
     */
    public interface UserActionListener {
        void onClickExitBtn();

        void onShareKaKaoTalk();

        void onShareFacebook();

        void onShareKaKaoStory();

        void onShareGooglePlus();

        void onShareMessage();

        void onShareEmail();
    }

    /**
     * May be null; clicks then only close the dialog.
     */
    private UserActionListener mUserDialogListener = null;

    public SnsSharePopup(Context context, UserActionListener listener) {
        super(context);
        mUserDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_sns_share_popup);
        applyBackgroundDrawable();

        findViewById(R.id.button_exit_btn).setOnClickListener(this);
        findViewById(R.id.sns_kakao_talk_layout).setOnClickListener(this);
        findViewById(R.id.sns_kakao_story_layout).setOnClickListener(this);
        findViewById(R.id.sns_facebook_layout).setOnClickListener(this);
        findViewById(R.id.sns_google_plus_layout).setOnClickListener(this);
        findViewById(R.id.sns_message_layout).setOnClickListener(this);
        findViewById(R.id.sns_email_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click rejected by ActionChecker returns before dismiss, so the dialog stays open.
        if (!ActionChecker.getInstance().isPossibleAction(v))
            return;
        if (mUserDialogListener != null) {
            switch (v.getId()) {
                case R.id.button_exit_btn:
                    mUserDialogListener.onClickExitBtn();
                    break;
                case R.id.sns_kakao_talk_layout:
                    mUserDialogListener.onShareKaKaoTalk();
                    break;
                case R.id.sns_kakao_story_layout:
                    mUserDialogListener.onShareKaKaoStory();
                    break;
                case R.id.sns_facebook_layout:
                    mUserDialogListener.onShareFacebook();
                    break;
                case R.id.sns_google_plus_layout:
                    mUserDialogListener.onShareGooglePlus();
                    break;
                case R.id.sns_message_layout:
                    mUserDialogListener.onShareMessage();
                    break;
                case R.id.sns_email_layout:
                    mUserDialogListener.onShareEmail();
                    break;
            }
        }
        // Runs after the listener call, so the listener sees the dialog still showing; dismiss is
        // skipped if it is already closed.
        if (isShowing()) {
            dismiss();
        }
    }
}
