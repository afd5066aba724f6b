/*
 * Shows a password-change prompt that slides up over the current screen. It offers three choices:
 * change the password now, stop the prompt, or close it. The stop choice records the logged-in
 * member's encrypted number through setUserPasswordChangeContinue. Every exit that this class
 * handles calls finish and then plays dialog_slide_down, mirroring the slide-up entry.
 */
package com.braretra.zenlaro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.settings.PasswordChangeActivity;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class PasswordChangeInfoActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = PasswordChangeInfoActivity.class.getSimpleName();
	
	/**
	 * No extras are passed, which is why loadLaunchParam reads nothing.
	 */
	public static Intent getLocalIntent(Context context){
		return new Intent(context, PasswordChangeInfoActivity.class);
	}
	
	@Override
	protected void loadLaunchParam(Intent intent) {
		
	}

	@Override
	protected void checkLaunchCondition() {
		
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		// Entry animation only; each exit path below sets the matching dialog_slide_down.
		overridePendingTransition(R.anim.dialog_slide_up, 0);
		
		Tracker imTracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		imTracker.setScreenName("비밀번호 변경 안내(3개월)");
		imTracker.send(new HitBuilders.AppViewBuilder().build());
		
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_password_change_info_layout);
		CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		// There is no left button and the right one is EXIT, so onClickBackButton stays empty.
		actionBarView.initialize(getResources().getString(R.string.label_password_change_info), CommonActionBarView.LeftButtonType.NONE, CommonActionBarView.RightButtonType.EXIT);
		actionBarView.setOnActionbarViewClickListener(actionBarListener);
		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
		
		findViewById(R.id.password_change_info_change_password_btn).setOnClickListener(this);
		findViewById(R.id.password_change_bottom_donot_show_3month_btn).setOnClickListener(this);
		findViewById(R.id.password_change_info_close).setOnClickListener(this);
	}
	
	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
		
		@Override
		public void onClickSlidingButton() {
			//do nothing
		}

		@Override
		public void onClickBackButton() {
			//do nothing
		}

		@Override
		public void onClickHomeButton() {
			//do nothing
		}

		@Override
		public void onClickExitButton() {
			// Called after finish so that the slide-down plays as this screen closes.
			finish();
			overridePendingTransition(0,  R.anim.dialog_slide_down);
		}
	};
	
	@Override
	protected void doPause() {

	}

	@Override
	protected void doResume() {

	}

	@Override
	protected void doDestroy() {

	}

	@Override
	public void onClick(View v) {

		if (ActionChecker.getInstance().isPossibleAction(v)) {
			switch (v.getId()) {
			case R.id.password_change_info_change_password_btn:
				finish();
				overridePendingTransition(0,  R.anim.dialog_slide_down);
				// This screen closes before PasswordChangeActivity opens, so it is not left behind
				// that screen.
				startActivity(PasswordChangeActivity.getLocalIntent(this, false));
				break;
			case R.id.password_change_bottom_donot_show_3month_btn:
				// 비밀번호 3개월 보지 않기 체크
				try {
					// getLoginContext throws NotLoggedInException when nobody is logged in. Then
					// nothing is recorded, but the screen still closes below.
					String encid = UserManager.getInstance()
							.getLoginContext().getMemberNoEnc();
					UserManager.getInstance().setUserPasswordChangeContinue(encid);
				} catch (BrareTraLoginContext.NotLoggedInException e) {
					e.printStackTrace();
				}
				finish();
				overridePendingTransition(0, R.anim.dialog_slide_down);
				break;
			case R.id.password_change_info_close:
				finish();
				overridePendingTransition(0,  R.anim.dialog_slide_down);
				break;
			}
		}
	}

}
