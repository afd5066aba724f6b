/*
 * Shows the logged-in member's name, birthday, masked phone number and masked email, and guards
 * the move to the edit screen behind a password re-check. doCreate logs a screen view, builds the
 * views, then loadMemberInfo reads the four values from UserManager's login context and hands them
 * to showMemberInfo. If no one is logged in, a popup offers the login screen, and onLoginResult
 * reloads the values after a successful login or closes the screen otherwise. The edit button
 * opens a text field popup; the entered password is hashed, encrypted and compared with the value
 * from SharedPreferencesApi. Only a match logs a click event and opens the deep link target.
 */
package com.braretra.zenlaro.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.customui.CommonEditFieldPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.common.EncodingUtil;
import com.braretra.util.common.StringUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These four views are filled by showMemberInfo and must be found in initViews before
	 * loadMemberInfo runs.
	 */
	private TextView nameView = null;
	private TextView birthView = null;
	private TextView phoneView = null;
	private TextView emailView = null;

	/**
	 * 타이틀바 콜백 - 액션바 클릭 관련 이벤트 처리
	 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener()
	{
		@Override
		public void onClickSlidingButton()
		{
		}

		@Override
		public void onClickBackButton()
		{
			finish();
		}

		@Override
		public void onClickHomeButton()
		{
		}

		@Override
		public void onClickExitButton()
		{
		}
	};

	public static Intent getLocalIntent(Context context) {
		return new Intent(context, MemberInfoActivity.class);
	}

	@Override
	protected void loadLaunchParam(Intent launchIntent) {
	}

	@Override
	protected void checkLaunchCondition() {
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		
		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("회원 정보");
        tracker.send(new HitBuilders.AppViewBuilder().build());

		// Order matters: loadMemberInfo ends in showMemberInfo, which writes into the views
		// initViews looks up.
		initViews();
		loadMemberInfo();
	}

	private void initViews() {
		setContentView(R.layout.activity_member_info_layout);

		CommonActionBarView mActionBarView = (CommonActionBarView)findViewById(R.id.action_bar_view);
		mActionBarView.initialize(getResources().getString(R.string.label_member_info), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE); 
		mActionBarView.setOnActionbarViewClickListener(actionBarListener);
		mActionBarView.setActionBarBG(R.drawable.bar_black);
		mActionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
		
		nameView = (TextView)findViewById(R.id.member_info_content_name_field_name_tv);
		birthView = (TextView)findViewById(R.id.member_info_content_birth_field_name_tv);
		phoneView = (TextView)findViewById(R.id.member_info_content_phone_field_name_tv);
		emailView = (TextView)findViewById(R.id.member_info_content_email_field_name_tv);
		
		findViewById(R.id.member_info_edit_info_btn).setOnClickListener(this);
	}

	private void loadMemberInfo() {
		String memberName = "";
		String memberBirthday = "";
		String memberPhoneNumber = "";
		String memberEmail = "";
		try {
			// Each line fetches the login context again; a NotLoggedInException from any of them
			// drops all four values and goes to the login popup.
			memberName = UserManager.getInstance().getLoginContext().getMemberName();
			memberBirthday = UserManager.getInstance().getLoginContext().getMemberBirthday();
			memberPhoneNumber = UserManager.getInstance().getLoginContext().getMemberPhoneNumberMasking();
			memberEmail = UserManager.getInstance().getLoginContext().getMemberEmailMasking();
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			// Confirm starts LoginActivity with request code 152, whose result is handled in
			// onLoginResult; cancel closes this screen.
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					startActivityForResult(LoginActivity.getLocalIntent(MemberInfoActivity.this), 152);
				}

				@Override
				public void onClickCancelBtn() {
					finish();
				}
			});
			// Returning keeps the layout's default texts until a login succeeds.
			return;
		}

		showMemberInfo(memberName, memberBirthday, memberPhoneNumber, memberEmail);
	}

	/**
	 * A null or empty value leaves that view's existing text untouched rather than blanking it.
	 */
	private void showMemberInfo(String name, String birth, String phone, String email) {
		if(TextUtils.isEmpty(name) == false) {
			nameView.setText(name);
		}
		
		if(TextUtils.isEmpty(birth) == false) {
			// The raw birthday string is reformatted by StringUtil.DateToFormat before display.
			birthView.setText(StringUtil.DateToFormat(birth));
		}
		
		if(TextUtils.isEmpty(phone) == false) {
			phoneView.setText(phone);
		}
		
		if(TextUtils.isEmpty(email) == false) {
			emailView.setText(email);
		}
	}

	@Override
	public void onClick(View v)	{
		if(ActionChecker.getInstance().isPossibleAction(v)) {
			switch (v.getId()) {
			case R.id.member_info_edit_info_btn:
				// A dialog shown over an activity that is finishing can fail to attach its window,
				// so the popup is only built while this screen is still active.
				if(!isFinishing()) {
					CommonEditFieldPopup pop = new CommonEditFieldPopup(this, 1, getString(R.string.msg_member_info_change_desc)
							, getString(R.string.msg_find_pw_input_pw_hint), getString(R.string.common_decision_popup_left_button), getString(R.string.common_decision_popup_right_button),
					new CommonEditFieldPopup.UserActionListener() {
						
						@Override
						public void onClickConfirmBtn(String inputText) {
							// An empty entry skips the check and shows the empty-password alert
							// instead.
							if(!TextUtils.isEmpty(inputText)) {
								// 입력한 비밀번호를 저장된 암호화 값과 비교
								String password = EncodingUtil.getSha25Pwd(inputText);

								// The input is first hashed with getSha25Pwd, then encrypted with
								// the key from getNewKey, and that result is what gets compared
								// with getUserPassword.
								try {
									password = EncodingUtil.encrypt(EncodingUtil.getNewKey(), password);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// The null check comes first so equals is never called on null; a
								// null or differing value shows the wrong-password alert and stays
								// on this screen.
								if(password == null || !password.equals(SharedPreferencesApi.getInstance().getUserPassword())) {
									showCommonAlertPopup("", getString(R.string.msg_popup_common_password_wrong), null);
								} else {
									getApp().getTracker(
											BrareTraApp.TrackerName.APP_TRACKER)
											.send(new HitBuilders.EventBuilder()
													.setCategory("클릭현황").setAction("링크")
													.setLabel("/회원 정보/수정").build());
									// On a match the click event is logged before the deep link
									// intent for "M080201" is started.
									startActivity(DeepLink.getIntent(MemberInfoActivity.this, "M080201"));
								}
							} else {
								showCommonAlertPopup("", getString(R.string.msg_popup_common_password_empty), null);
							}
						}
						
						// Cancel does nothing here, leaving this screen as it was.
						@Override
						public void onClickCancelBtn() {
						}
					});
					pop.show();
				}
				break;

			default:
				break;
			}
		}
	}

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
	protected void onLoginResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK re-runs the status check and reloads the member values; any other result
		// closes the screen, since it has nothing to show without a login.
		if(resultCode == RESULT_OK) {
			checkStatus();
			// 로그인 성공이면 다시 레이아웃을 설정 해준다. 
			loadMemberInfo();
		} else {
			finish();
		}
	}
	
	
}
