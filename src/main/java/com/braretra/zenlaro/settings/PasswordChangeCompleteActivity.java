/*
 * Shows the screen reached after a successful password change, with two buttons that open
 * MainActivity on a chosen tab. Each button logs an analytics click event, closes the slide menu
 * and starts MainActivity with a tab index. The action bar back button and the system back key
 * both just finish this screen.
 */
package com.braretra.zenlaro.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.main.MainActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class PasswordChangeCompleteActivity extends BaseActivity implements View.OnClickListener {

	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

		@Override
		public void onClickSlidingButton() {
			if (null != mSlideMenuView) {
				mSlideMenuView.openLayer();
			}
		}

		@Override
		public void onClickHomeButton() {

		}

		@Override
		public void onClickBackButton() {
			finish();
		}

		@Override
		public void onClickExitButton() {

		}
	};

	/**
	 * Carries no extras, so loadLaunchParam has nothing to read.
	 */
	public static Intent getLocalIntent(Context context) {
		Intent i = new Intent(context, PasswordChangeCompleteActivity.class);
		return i;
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

		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		tracker.setScreenName("비밀번호 변경 완료");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		initViews();
	}

	@Override
	protected void doResume() {

	}

	@Override
	protected void doPause() {

	}

	@Override
	protected void doDestroy() {

	}

	private void initViews() {
		setContentView(R.layout.activity_password_change_complete_layout);

		CommonActionBarView actionbarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		// The right button is always the menu here, unlike the password form, which can hide it.
		actionbarView.initialize(getResources().getString(R.string.label_password_change_complete), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
		actionbarView.setOnActionbarViewClickListener(actionBarListener);
		actionbarView.setActionBarBG(R.drawable.bar_black);
		actionbarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		findViewById(R.id.password_change_complete_my_one_btn).setOnClickListener(this);
		findViewById(R.id.password_change_complete_main_btn).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back only finishes this screen; since the form finished itself before starting this one,
		// the user goes to whatever was below it.
		finish();
	}

	@Override
	public void onClick(View v) {
		// Clicks that ActionChecker rejects are ignored before any tracking is sent.
		if (false == ActionChecker.getInstance().isPossibleAction(v)) {
			return;
		}

		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

		switch (v.getId()) {

		case R.id.password_change_complete_my_one_btn:
			Intent i = null;

			// The menu is closed with false before leaving, and only when a slide menu exists.
			if (null != mSlideMenuView) {
				mSlideMenuView.closeLayer(false);
			}
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("클릭현황")
					.setAction("링크")
					.setLabel("/비밀번호 변경/나의 ONE").build());
			// 4: "my" tab of the main screen
			i = MainActivity.getLocalIntent(this, 4);
			// This screen is not finished after starting MainActivity, so it stays on the back
			// stack.
			startActivity(i);
			break;

		case R.id.password_change_complete_main_btn:
			mSlideMenuView.closeLayer(false);
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("클릭현황")
					.setAction("링크")
					.setLabel("/비밀번호 변경/Acme Card 메인").build());
			// 0: main tab of the main screen
			startActivity(MainActivity.getLocalIntent(this, 0));
			// Like the other button, this one leaves the current screen open after starting
			// MainActivity.
			break;
		}
	}
}
