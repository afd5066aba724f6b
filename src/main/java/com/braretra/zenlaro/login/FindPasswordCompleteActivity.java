/*
 * Shows the outcome of a password recovery. When a temporary password was sent, the intent also
 * carries the number it was sent to, and that number appears in the message; otherwise the failure
 * layout is shown. initViews picks one outcome-dependent label and uses it both as the analytics
 * screen name and as the action-bar title. The login button starts login for a result, and a
 * RESULT_OK answer to request 152 opens the main screen with a login-init flag. The failure
 * buttons close this screen and open the main or join-terms screen.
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
 * 비밀번호 재발급 완료 화면 액티비티
 */
public class FindPasswordCompleteActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Defaults to false, so a launch with no extras shows the failure layout.
	 */
	private boolean isTemporaryPasswordSent = false;
	/**
	 * Read and required only when a temporary password was sent.
	 */
	private String  sendNumber = null;

	public static Intent getLocalIntent(Context context, String sendNumber, boolean isTemporaryPasswordSent)
	{
		Intent intent = new Intent(context, FindPasswordCompleteActivity.class);
		intent.putExtra("GET_INTENT_IS_TEMP_PASSWORD_SEND", isTemporaryPasswordSent);
		intent.putExtra("GET_INTENT_SEND_NUMBER", sendNumber);
		return intent;
	}

	@Override
	protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException
	{
		Bundle bundle = intent.getExtras();
		if (bundle != null)
		{
			isTemporaryPasswordSent = bundle.getBoolean("GET_INTENT_IS_TEMP_PASSWORD_SEND", false);
			// A null or empty number on the sent path aborts the launch with
			// InvalidLaunchParamException; the failure path needs no number.
			if(isTemporaryPasswordSent)
			{
				sendNumber = bundle.getString("GET_INTENT_SEND_NUMBER");
				if(TextUtils.isEmpty(sendNumber))
					throw new InvalidLaunchParamException("sendNumber is missing.");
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
		setContentView(R.layout.activity_find_password_complete_layout);

		// Starts as the failure label and is replaced when a password was sent; the chosen string
		// also titles the action bar.
		String screenName = getResources().getString(R.string.label_find_pw_confirm_fail);

		if(isTemporaryPasswordSent)
			screenName = getResources().getString(R.string.label_find_pw_temporary_complete);

		Tracker tracker = getApp().getTracker( BrareTraApp.TrackerName.APP_TRACKER );
		tracker.setScreenName( screenName );
		tracker.send( new HitBuilders.AppViewBuilder().build() );

		CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBar.initialize(screenName, CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
		actionBar.setOnActionbarViewClickListener(actionBarListener);
		actionBar.setActionBarBG(R.drawable.bar_black);
		actionBar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		View temporaryLayout = (View) findViewById(R.id.find_password_temporary_layout);
		View failLayout = (View) findViewById(R.id.find_password_complete_fail_layout);

		TextView temporayTitleText = (TextView) findViewById(R.id.find_password_temporary_title_tv);
		TextView failTitleText =(TextView) findViewById(R.id.find_password_complete_fail_title_tv);

		if(isTemporaryPasswordSent)
		{
			temporaryLayout.setVisibility(View.VISIBLE);
			failLayout.setVisibility(View.GONE);

			// sendNumber is formatted into the message as plain text, while the failure title goes
			// through Html.fromHtml.
			temporayTitleText.setText(getString(R.string.msg_find_password_complete_temporary, sendNumber));
		}
		else
		{
			temporaryLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);

			failTitleText.setText(Html.fromHtml(getString(R.string.msg_find_password_complete_fail_title)));
		}

		// Listeners are attached after the visibility choice, to all three buttons whichever
		// layout is visible.
		findViewById(R.id.find_password_temporary_login_btn).setOnClickListener(this);
		findViewById(R.id.find_password_complete_fail_home_btn).setOnClickListener(this);
		findViewById(R.id.find_password_complete_fail_join_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if(!ActionChecker.getInstance().isPossibleAction(v)) return;

		switch(v.getId())
		{
			case R.id.find_password_temporary_login_btn:
				startActivityForResult(LoginActivity.getLocalIntent(this), 152);
				break;

			case R.id.find_password_complete_fail_home_btn:
				// Calling finish() before startActivity does not stop the new screen from
				// starting; this activity is removed once it finishes.
				finish();
				startActivity(MainActivity.getLocalIntent(this));
				break;

			case R.id.find_password_complete_fail_join_btn:
				finish();
				startActivity(JoinTermsActivity.getLocalIntent(this));
				break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// With a temporary password sent, back opens the main screen instead of closing this one.
		if(isTemporaryPasswordSent)
		{
			startActivity(MainActivity.getLocalIntent(this));
		}
		else
		{
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The super call runs first; after it, only request 152 with RESULT_OK leads to any
		// action.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 152:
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
			if(isTemporaryPasswordSent)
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
