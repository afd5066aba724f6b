/*
 * Shows the outcome of an ID lookup. The launch intent carries a success flag and, on success, the
 * found ID. loadLaunchParam stores both in fields, and doCreate and initViews read them, so they
 * must be loaded before doCreate runs. initViews shows either the success or the failure layout
 * and wires four buttons to the main, login, join-terms and password-recovery screens. A login
 * started here that returns RESULT_OK opens the main screen with a login-init flag.
 */
package com.braretra.zenlaro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.join.JoinTermsActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 아이디 확인 결과 화면
 */
public class FindIdCompleteActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Defaults to false, so a launch with no extras, or without the flag, shows the failure
	 * layout.
	 */
	private boolean isSuccess = false;
	/**
	 * Set only when isSuccess is true; it stays null on the failure path, which never reads it.
	 */
	private String  findId = null;

	/**
	 * The extra keys must match those read in loadLaunchParam; findId may be null when isSuccess
	 * is false.
	 */
	public static Intent getLocalIntent(Context context, String findId, boolean isSuccess)
	{
		Intent intent = new Intent(context, FindIdCompleteActivity.class);
		intent.putExtra("GET_INTENT_IS_SUCCESS", isSuccess);
		intent.putExtra("GET_INTENT_FIND_ID", findId);
		return intent;
	}

	@Override
	protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException
	{
		Bundle bundle = intent.getExtras();
		if (bundle != null)
		{
			isSuccess = bundle.getBoolean("GET_INTENT_IS_SUCCESS", false);
			// The ID is required only on success: a null or empty ID then aborts the launch with
			// InvalidLaunchParamException, while a failure result needs no ID.
			if(isSuccess)
			{
				findId = bundle.getString("GET_INTENT_FIND_ID");
				if(TextUtils.isEmpty(findId))
					throw new InvalidLaunchParamException("Find ID is missing.");
			}
		}
	}

	@Override
	protected void checkLaunchCondition()
	{

	}

	@Override
	protected void doCreate(Bundle savedInstanceState)
	{
		super.doCreate(savedInstanceState);

		// On failure a suffix is appended to the screen name, so analytics reports the two
		// outcomes as separate screens.
		String screenName = "아이디 확인" + (isSuccess ? "" : " (실패)");

		// One screen-view hit is sent to the app tracker each time the activity is created.
		Tracker tracker = getApp().getTracker( BrareTraApp.TrackerName.APP_TRACKER );
		tracker.setScreenName( screenName );
		tracker.send( new HitBuilders.AppViewBuilder().build() );

		initViews();
	}

	@Override
	protected void doPause()
	{

	}

	@Override
	protected void doResume()
	{

	}

	@Override
	protected void doDestroy()
	{

	}

	private void initViews()
	{
		setContentView(R.layout.activity_find_id_complete_layout);
		
		CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBar.initialize(getResources().getString(R.string.label_find_id_complete), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
		actionBar.setOnActionbarViewClickListener(actionBarListener);
		actionBar.setActionBarBG(R.drawable.bar_black);
		actionBar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		View successLayout = (View) findViewById(R.id.find_id_complete_success_layout);
		View failLayout = (View) findViewById(R.id.find_id_complete_fail_layout);

		TextView successTitleText = (TextView) findViewById(R.id.find_id_complete_success_title_tv);
		TextView successFindIdText = (TextView) findViewById(R.id.find_id_complete_success_find_id_tv);

		TextView failTitleText =(TextView) findViewById(R.id.find_id_complete_fail_title_tv);
		
		// Listeners are attached to all four buttons whichever result is shown; only the layout
		// visibility depends on isSuccess.
		View homeBtn = findViewById(R.id.find_id_complete_home_btn);
		homeBtn.setOnClickListener(this);
		View loginBtn = findViewById(R.id.find_id_complete_login_btn);
		loginBtn.setOnClickListener(this);
		View joinBtn = findViewById(R.id.find_id_complete_join_btn);
		joinBtn.setOnClickListener(this);
		View findPwBtn = findViewById(R.id.find_id_complete_find_pw_btn);
		findPwBtn.setOnClickListener(this);
		
		// Exactly one result layout is visible; GONE also removes the other one from layout space.
		if(isSuccess)
		{
			successLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);
			
			successTitleText.setText(Html.fromHtml(getString(R.string.msg_find_id_complete_success_title)));
			// findId is passed as the format argument, and the formatted string is then parsed as
			// HTML so that markup in the string resource renders.
			successFindIdText.setText(Html.fromHtml(getString(R.string.msg_find_id_complete_success_find_id, findId)));
			
		}
		else
		{
			successLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
			
			failTitleText.setText(Html.fromHtml(getString(R.string.msg_find_id_complete_fail_title)));
			
		}
	}

	@Override
	public void onBackPressed() 
	{
		if(isSuccess) 
		{
			finish();
		}
		else
		{
			finish();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Clicks that the shared ActionChecker rejects for this view are dropped before any
		// navigation starts.
		if(!ActionChecker.getInstance().isPossibleAction(v)) return;

		switch(v.getId()) 
		{
			case R.id.find_id_complete_home_btn:
				startActivity(MainActivity.getLocalIntent(this));
				break;

			case R.id.find_id_complete_login_btn:
				// Only login is started for a result, with request code 152; the other
				// destinations are plain starts.
				startActivityForResult(LoginActivity.getLocalIntent(this), 152);
				break;

			case R.id.find_id_complete_join_btn:
				startActivity(JoinTermsActivity.getLocalIntent(FindIdCompleteActivity.this));
				break;

			case R.id.find_id_complete_find_pw_btn:
				startActivity(FindPasswordActivity.getLocalIntent(this));
				break;
		}
	}

	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent data)
	{
		// Only resultCode is checked, not requestCode. RESULT_OK opens the main screen with
		// IS_LOGIN_INIT set to true, and any other result does nothing.
		switch (resultCode)
		{
			case RESULT_OK:
			{
				Intent intent = MainActivity.getLocalIntent(this, 0);
				intent.putExtra("IS_LOGIN_INIT", true);
				startActivity(intent);
			}
			break;
		}
	}

	/** 액션 바 버튼 리스너 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener()
	{
		@Override
		public void onClickSlidingButton()
		{
			// The slide menu field may be null, so opening it is guarded.
			if (mSlideMenuView != null)
			{
				mSlideMenuView.openLayer();
			}
		}

		@Override
		public void onClickHomeButton()
		{
		}

		@Override
		public void onClickExitButton()
		{
		}

		@Override
		public void onClickBackButton()
		{
			if(isSuccess) 
			{
				finish();
			}
			else
			{
				finish();
			}
		}
	};
}
