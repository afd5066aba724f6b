/*
 * Collects the current password, a new password and its confirmation, checks them locally, and
 * sends SHA hashes of the old and new passwords to the server through
 * UserManager.requestPasswordChange. The new hash is kept in newPasswordHash between
 * submitNewPassword and passwordChangeListener. Only when the server answers true does the
 * listener encrypt that hash, save it to shared preferences and show a completion popup that leads
 * to PasswordChangeCompleteActivity. memberId and memberNoEnc come from the login context in
 * loadMemberInfo and feed validation and the request. If the user is not logged in, a popup offers
 * the login screen, and a successful login reloads them through onLoginResult.
 */
package com.braretra.zenlaro.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.PasswordUtil;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.EncodingUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class PasswordChangeActivity extends BaseActivity implements View.OnClickListener {

	private EditText currentPasswordField = null;

	private EditText newPasswordField = null;
	
	private EditText confirmPasswordField = null;

	private TextView strengthText = null;

	/**
	 * Set in submitNewPassword and read later by the listener, which stores it only after the
	 * server reports success.
	 */
	private String newPasswordHash = null;

	/**
	 * Passed to PasswordUtil.checkPassword so the new password can be compared with the ID (the
	 * DIGIT_4_ID case); it stays null while the user is not logged in.
	 */
	private String memberId = null;

	private String memberNoEnc = null;
	
	/**
	 * Chooses the action bar layout in initViews: true shows no right button, false shows the menu
	 * button.
	 */
	private boolean fromMenu = false;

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
	 * The flag is stored under the same key that loadLaunchParam reads back.
	 */
	public static Intent getLocalIntent(Context context, boolean fromMenu) {
		Intent i = new Intent(context, PasswordChangeActivity.class);
		i.putExtra("GET_INTENT_FROM_MENU", fromMenu);
		return i;
	}

	private UserManagerAuth.PasswordChangeDcl passwordChangeListener = new UserManagerAuth.PasswordChangeDcl(mBaseCommonDataLoaderExceptionHandler) {

		public void handlePasswordChanged(Boolean result) {
			// A null result or a finishing screen ends the callback here, before any UI work.
			if ((null == result) || isFinishing()) {
				return;
			}

			stopLoadingAnimation(241);
			// Nothing is stored on a false result or a missing hash; in that case the loading
			// animation is stopped and no message is shown.
			if (result && (false == TextUtils.isEmpty(newPasswordHash))) {

				try {
					// The hash is encrypted with the key from EncodingUtil.getNewKey before it is
					// written to preferences.
					String cipherPwd = EncodingUtil.encrypt(EncodingUtil.getNewKey(), newPasswordHash);
					// The popup and the move to the completion screen depend on the preference
					// write returning true; a false return or an exception leaves the user here
					// with no message.
					if (SharedPreferencesApi.getInstance().setUserPassword(cipherPwd)) {

						showCommonAlertPopup("", getString(R.string.msg_password_change_complete), new CommonAlarmPopup.UserActionListener() {
							@Override
							public void onClickConfirmBtn() {
								getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(
										new HitBuilders.EventBuilder()
												.setCategory("클릭현황")
												.setAction("링크")
												.setLabel("/로그인 정보/비밀번호 변경 완료")
												.build());
								// The completion screen is started and this one finished, so going
								// back from the completion screen does not return to this form.
								startActivity(PasswordChangeCompleteActivity.getLocalIntent(PasswordChangeActivity.this));
								finish();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onDataChanged(Object result) {
			// The result is cast to Boolean; a value of any other type would throw
			// ClassCastException here.
			handlePasswordChanged((Boolean)result);
		}

		@Override
		public void onDataNotChanged() {
			// Uses the same animation id, 241, that submitNewPassword starts, so the spinner is
			// cleared when nothing changed.
			stopLoadingAnimation(241);
		}

		@Override
		public void onServerResponseBizError(String errorMsg) {
			// The server's business error text is shown to the user as it is.
			stopLoadingAnimation(241);
			showCommonAlertPopup("", errorMsg, null);
		}

	};

	@Override
	protected void loadLaunchParam(Intent intent) {
		// Defaults to false when the intent carries no extra, which gives the menu-button layout.
		fromMenu = intent.getBooleanExtra("GET_INTENT_FROM_MENU", false);
	}

	@Override
	protected void checkLaunchCondition() {

	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		tracker.setScreenName("비밀번호 변경");
		tracker.send(new HitBuilders.AppViewBuilder().build());

		initViews();
		// Runs after the layout is set, so the not-logged-in popup appears over the built screen.
		loadMemberInfo();
	}

	@Override
	protected void doResume() {

	}

	@Override
	protected void doPause() {

	}

	@Override
	protected void doDestroy() {

		// The listener is released from UserManager only when this environment flag is on.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			UserManager.getInstance().release(passwordChangeListener);
		}
	}

	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent data) {
		// After a successful login the status is checked and the member IDs are reloaded; any
		// other result closes this screen.
		if (Activity.RESULT_OK == resultCode) {
			checkStatus();
			loadMemberInfo();
		} else {
			finish();
		}
	}

	private void loadMemberInfo() {
		// check login status
		try {
			// get memberId & memberNoEnc
			memberId = UserManager.getInstance().getLoginContext().getMemberId();
			// If getLoginContext throws, neither assignment completes, so on the first load both
			// fields stay null.
			memberNoEnc = UserManager.getInstance().getLoginContext().getMemberNoEnc();
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			// if login info does not exist, go to login screen
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					Intent i = LoginActivity.getLocalIntent(PasswordChangeActivity.this);
					// Started for a result with request code 152, so the login outcome can be
					// handled instead of lost.
					startActivityForResult(i, 152);
				}

				@Override
				public void onClickCancelBtn() {
					finish();
				}
			});
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_password_change_layout);

		CommonActionBarView actionbarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		if(fromMenu) {
			actionbarView.initialize(getResources().getString(R.string.label_password_change), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
		} else {
			actionbarView.initialize(getResources().getString(R.string.label_password_change), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
		}
		actionbarView.setOnActionbarViewClickListener(actionBarListener);
		actionbarView.setActionBarBG(R.drawable.bar_black);
		actionbarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

		strengthText = (TextView) findViewById(R.id.password_change_new_password_strength_tv);
		// Shows the very weak label before anything is typed, matching what updatePasswordStrength
		// shows for empty input.
		strengthText.setText(getString(R.string.msg_password_strength, getString(R.string.label_strength_very_weak)));

		currentPasswordField = (EditText) findViewById(R.id.password_change_current_password_et);

		newPasswordField = (EditText) findViewById(R.id.password_change_new_password_et);
		// Limits input to 12 characters; the confirm field has the same cap, so the two can still
		// match.
		newPasswordField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		newPasswordField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The strength label is recomputed after every edit, including deletions down to
				// empty.
				updatePasswordStrength(s);
			}

		});

		confirmPasswordField = (EditText) findViewById(R.id.password_change_new_password_confirm_et);
		confirmPasswordField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

		// Each field's hint is reused as its accessibility description.
		currentPasswordField.setContentDescription(currentPasswordField.getHint());
		newPasswordField.setContentDescription(newPasswordField.getHint());
		confirmPasswordField.setContentDescription(confirmPasswordField.getHint());

		View viewPrefix = findViewById(R.id.password_change_execute_btn);
		viewPrefix.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Clicks that ActionChecker rejects are dropped without feedback.
		if (false == ActionChecker.getInstance().isPossibleAction(v)) {
			return;
		}

		switch (v.getId()) {
		case R.id.password_change_execute_btn:
			// All three inputs are trimmed, so leading and trailing spaces are never validated or
			// sent.
			String currentPassword = currentPasswordField.getText().toString().trim();
			String newPassword = newPasswordField.getText().toString().trim();
			String newPasswordConfirm = confirmPasswordField.getText().toString().trim();

			if (validateInput(memberId, currentPassword, newPassword, newPasswordConfirm)) {
				submitNewPassword(currentPassword, newPassword);
			}

			break;
		}
	}

	/**
	 * Checks run in a fixed order and only the first failure is shown; for example, an empty
	 * current password together with mismatched new entries reports only the empty-current
	 * message. Returns true only when every check passes.
	 */
	private boolean validateInput(String memberId, String currentPassword,
			String newPassword, String newPasswordConfirm) {

		boolean result = false;

		if (TextUtils.isEmpty(currentPassword)) {
			showCommonAlertPopup("", getResources().getString(R.string.msg_password_change_empty_current_password), null);
		} else if (TextUtils.isEmpty(newPassword)) {
			showCommonAlertPopup("", getResources().getString(R.string.msg_password_change_empty_new_password), null);
		} else if (TextUtils.isEmpty(newPasswordConfirm)) {
			showCommonAlertPopup("", getResources().getString(R.string.msg_password_change_empty_new_password_confirm), null);
		} else {
			PasswordUtil.Code code = null;
			try {
				// If checkPassword throws, code stays null, matches none of the codes below, and
				// validation goes on to the match check.
				code = PasswordUtil.checkPassword(newPassword, memberId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (PasswordUtil.Code.NO_DIGIT == code) {
				showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_not_condition_password), null);
			} else if (PasswordUtil.Code.DIGIT_4_SAME == code) {
				showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_same_4_digits_more), null);
			} else if (PasswordUtil.Code.DIGIT_4_REPEAT == code) {
				showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_repeat_4_digits_more), null);
			} else if (PasswordUtil.Code.DIGIT_4_ID == code) {
				showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_maching_id), null);
			} else if (PasswordUtil.Code.SPECIFIED_DIGIT == code) {
				showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_available_special_character), null);
			} else if (false == newPassword.equals(newPasswordConfirm)) {
				showCommonAlertPopup("", getResources().getString(R.string.msg_password_change_new_password_not_matching), null);
			} else {
				result = true;
			}
		}

		return result;
	}

	private void submitNewPassword(String currentPassword, String newPassword) {

		// hash both passwords
		String currentPasswordSha = EncodingUtil.getSha25Pwd(currentPassword);
		// The new hash is kept in the field because the listener needs it after the server
		// answers.
		newPasswordHash = EncodingUtil.getSha25Pwd(newPassword);

		// Every listener callback that gets past the early return stops this same id, 241.
		startLoadingAnimation(241, true);

		// request server with old, new password
		UserManager.getInstance().requestPasswordChange(
				passwordChangeListener, memberNoEnc, currentPasswordSha, newPasswordHash);
	}

	private void updatePasswordStrength(Editable password) {
		// Empty or missing input shows the very weak label without calling PasswordUtil.
		if (password == null | TextUtils.isEmpty(password.toString())) {
			strengthText.setText(getString(R.string.msg_password_strength,
							getString(R.string.label_strength_very_weak)));
		} else {
			PasswordUtil.Strength strength = PasswordUtil.getStrength(password.toString());
			String strengthLabel;
			if (strength == PasswordUtil.Strength.VERY_WEEK) {
				strengthLabel = getString(R.string.label_strength_very_weak);
			} else if (strength == PasswordUtil.Strength.WEEK) {
				strengthLabel = getString(R.string.label_strength_weak);
			} else if (strength == PasswordUtil.Strength.NORMAL) {
				strengthLabel = getString(R.string.label_strength_normal);
			} else if (strength == PasswordUtil.Strength.STRONG) {
				strengthLabel = getString(R.string.label_strength_strong);
			} else {
				// Any strength value not listed above falls back to the very weak label.
				strengthLabel = getString(R.string.label_strength_very_weak);
			}

			strengthText.setText(getResources().getString(R.string.msg_password_strength, strengthLabel));
		}
	}
}
