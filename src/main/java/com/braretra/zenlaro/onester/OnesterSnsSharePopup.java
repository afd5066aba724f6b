/*
 * A share-choice dialog offering KakaoTalk, KakaoStory, Facebook and Google+, plus an exit button.
 * Each tap, once ActionChecker allows it, is forwarded to the optional UserActionListener, and
 * then the dialog dismisses itself. The listener therefore runs while the dialog is still showing.
 * Pressing back also reports an exit to the listener, after the default back handling.
 */
package com.braretra.zenlaro.onester;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonBasePopup;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class OnesterSnsSharePopup extends CommonBasePopup implements View.OnClickListener{
    
    /**
     * May be null. Every callback is guarded, so the dialog still closes without a listener.
     */
    protected UserActionListener mUserDialogListener = null;
    
    public OnesterSnsSharePopup(Context context, UserActionListener listener) {
        super(context);
        mUserDialogListener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_onester_sns_share_popup);
        applyBackgroundDrawable();
        
        // The click listeners are attached in onCreate, which a Dialog runs on its first show, so
        // the buttons respond only once the dialog has been shown.
        findViewById(R.id.button_exit_btn).setOnClickListener(this);
        findViewById(R.id.sns_kakao_talk_layout).setOnClickListener(this);
        findViewById(R.id.sns_kakao_story_layout).setOnClickListener(this);
        findViewById(R.id.sns_facebook_layout).setOnClickListener(this);
        findViewById(R.id.sns_google_plus_layout).setOnClickListener(this);
    }
    
    /**
     * Replaces the listener given to the constructor; passing null turns the callbacks off.
     */
    public void setUserActionListener(UserActionListener listener) {
        mUserDialogListener = listener;
    }
    
    @Override
    public void onClick(View v) {
        if(ActionChecker.getInstance().isPossibleAction(v)) {
            switch (v.getId()) {
                case R.id.button_exit_btn:
                    // The listener is told first and the dialog is dismissed afterwards, only if
                    // it is still showing. The same order is used for every share option below.
                    if (mUserDialogListener != null) {
                        mUserDialogListener.onClickExitBtn();
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.sns_kakao_talk_layout:
                    if (mUserDialogListener != null) {
                        mUserDialogListener.onShareKaKaoTalk();
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.sns_facebook_layout:
                    if (mUserDialogListener != null) {
                        mUserDialogListener.onShareFacebook();
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.sns_kakao_story_layout:
                    if (mUserDialogListener != null) {
                        mUserDialogListener.onShareKaKaoStory();
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.sns_google_plus_layout:
                    if (mUserDialogListener != null) {
                        mUserDialogListener.onShareGooglePlus();
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
        
    }

    @Override
    public void onBackPressed() {
        // Back reports the same callback as the exit button, but only after super.onBackPressed
        // has run.
        super.onBackPressed();
        if (mUserDialogListener != null) {
            mUserDialogListener.onClickExitBtn();
        }
    }
    
    /**
     * Callers implement one method per dialog action. A single tap triggers at most one of them
     * before the dialog closes.
     */
    public interface UserActionListener {
        void onClickExitBtn();

        void onShareKaKaoTalk();
        
        void onShareKaKaoStory();
        
        void onShareFacebook();
        
        void onShareGooglePlus();
    }
    
}
