/*
 * Lets a user set a new password, either as a full-screen reset or, in easy mode, as a sliding
 * dialog-style screen. The caller builds the launch intent with getLocalIntent, and
 * loadLaunchParam reads userNo, userId and easyMode back from it before doCreate builds the views.
 * When the user confirms, onClick checks the two entries with validatePasswordInput and passes the
 * text to requestPasswordChange2. That method keeps the result of EncodingUtil.getSha25Pwd in
 * newPasswordHash and sends it to UserManager. One of two callback objects then encrypts that
 * stored value, saves it to SharedPreferencesApi and opens the completion screen.
 */
package com.braretra.zenlaro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.settings.PasswordChangeCompleteActivity;
import com.braretra.zenlaro.util.PasswordUtil;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.EncodingUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout titleLayout = null;
	private RelativeLayout easyPasswordLayout = null;
	private EditText newPasswordEt = null;
	private EditText newPasswordConfirmEt = null;
	private TextView passwordStrengthTv = null;
	private Button executeBtn = null;
	private Button cancelBtn = null;

	/**
	 * Written by requestPasswordChange2 before the request goes out, and read by both callback
	 * objects when the server answers, so it must be set before either callback runs.
	 */
	private String newPasswordHash = null;
	private String userNo = null;
	private String userId = null;
	/**
	 * Decides which UserManager request is sent, which action bar buttons and layout are shown,
	 * and whether the slide animations play.
	 */
	private boolean easyMode = false;
	private String screenTitle = null;

	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

		@Override
		public void onClickBackButton() {
			// Back from the action bar always opens the main screen before closing, rather than
			// returning to whatever started this screen.
			startActivity(MainActivity.getLocalIntent(PasswordResetActivity.this));
			finish();
		}

		@Override
		public void onClickHomeButton() {
		}

		@Override
		public void onClickSlidingButton() {
			if (mSlideMenuView != null)
				mSlideMenuView.openLayer();
		}

		@Override
		public void onClickExitButton() {
			// The slide-down exit plays only in easy mode, matching the slide-up entry that
			// doCreate plays only in that mode.
			finish();

			if (easyMode) {
				overridePendingTransition(0, R.anim.dialog_slide_down);
			}

		}
	};

	/**
	 * The extra keys here must match the ones loadLaunchParam reads; a null or empty userNo or
	 * userId makes that method throw.
	 */
	public static Intent getLocalIntent(Context context, String userNo, String userId, boolean easyMode) {
		Intent intent = new Intent(context, PasswordResetActivity.class);
		intent.putExtra("GET_INTENT_USER_NO", userNo);
		intent.putExtra("GET_INTENT_USER_ID", userId);
		intent.putExtra("GET_INTENT_IS_EASYPASSWORD", easyMode);
		return intent;
	}

	@Override
	protected void loadLaunchParam(Intent intent) throws InvalidLaunchParamException {
		Bundle extras = intent.getExtras();
		// With no extras at all nothing is thrown, so userNo and userId stay null and easyMode
		// stays false.
		if (extras != null) {
			userNo = extras.getString("GET_INTENT_USER_NO");
			if (TextUtils.isEmpty(userNo)) {
				throw new InvalidLaunchParamException("userNo is missing.");
			}
			userId = extras.getString("GET_INTENT_USER_ID");
			if (TextUtils.isEmpty(userId)) {
				throw new InvalidLaunchParamException("userId is missing.");
			}
			easyMode = extras.getBoolean("GET_INTENT_IS_EASYPASSWORD", false);
		}
	}

	@Override
	protected void checkLaunchCondition() {
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		// The mode-specific title is used only as the analytics screen name; the visible action
		// bar title comes from a resource in initViews.
		if (easyMode) {
			screenTitle = "쉬운 비밀번호 재설정";
		} else {
			screenTitle = "비밀번호 재설정";
		}
		Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		t.setScreenName(screenTitle);
		t.send(new HitBuilders.AppViewBuilder().build());

		if (easyMode) {
			overridePendingTransition(R.anim.dialog_slide_up, 0);
		}

		// initViews must run first, because updateViewsByMode uses the layouts and buttons it
		// looks up.
		initViews();
		updateViewsByMode();
	}

	private void initViews() {
		setContentView(R.layout.activity_password_reset_layout);

		CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);

		// Easy mode gets no left button and an exit button on the right; normal mode gets back on
		// the left and the sliding menu on the right.
		if (easyMode) {
			actionBarView.initialize(getResources().getString(R.string.label_password_reset), CommonActionBarView.LeftButtonType.NONE, CommonActionBarView.RightButtonType.EXIT);
		} else {
			actionBarView.initialize(getResources().getString(R.string.label_password_reset), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
		}
		actionBarView.setOnActionbarViewClickListener(actionBarListener);
		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		CommonAnimationFullScreen animationView = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
		// Registers the view that startLoadingAnimation and stopLoadingAnimation show and hide
		// during the server request.
		setLoadingView(animationView);

		titleLayout = (RelativeLayout) findViewById(R.id.password_reset_title_layout);
		easyPasswordLayout = (RelativeLayout) findViewById(R.id.easy_password_reset_layout);

		passwordStrengthTv = (TextView) findViewById(R.id.password_reset_new_password_strength_tv);
		passwordStrengthTv.setText(getResources().getString(R.string.msg_password_strength, getString(R.string.label_strength_very_weak)));

		newPasswordEt = (EditText) findViewById(R.id.password_reset_new_password_et);
		// LengthFilter caps input at 12 characters, so a pasted 15-character value keeps only its
		// first 12; the confirm field gets the same cap below.
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(12);
		newPasswordEt.setFilters(fArray);
		// Strength is recomputed after every edit of the first field only; the confirm field has
		// no watcher.
		newPasswordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updatePasswordStrength(s);
			}
		});

		newPasswordConfirmEt = (EditText) findViewById(R.id.password_reset_new_password_confirm_et);
		InputFilter[] fArray1 = new InputFilter[1];
		fArray1[0] = new InputFilter.LengthFilter(12);
		newPasswordConfirmEt.setFilters(fArray1);
		executeBtn = (Button) findViewById(R.id.password_reset_execute_btn);
		cancelBtn = (Button) findViewById(R.id.password_reset_cancel_btn);

		executeBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	private void updateViewsByMode() {
		// Normal mode shows the title layout with HTML-formatted text, while easy mode hides it
		// and shows its own layout instead; each mode sets its own button labels.
		if (easyMode == false) {
			titleLayout.setVisibility(View.VISIBLE);
			easyPasswordLayout.setVisibility(View.GONE);

			TextView titleTextView = (TextView) findViewById(R.id.password_reset_title_tv);
			titleTextView.setText(Html.fromHtml(getString(R.string.msg_password_reset_title)));

			executeBtn.setText(getString(R.string.action_password_reset_done));
			cancelBtn.setText(getString(R.string.action_password_reset_cancel));
		} else {
			titleLayout.setVisibility(View.GONE);
			easyPasswordLayout.setVisibility(View.VISIBLE);

			executeBtn.setText(getString(R.string.action_easy_password_reset_done));
			cancelBtn.setText(getString(R.string.action_easy_password_reset_cancel));
		}
	}

	@Override
	protected void doPause() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// In easy mode closing plays the slide-down animation; in normal mode the main screen is
		// opened instead.
		if (easyMode) {
			overridePendingTransition(0, R.anim.dialog_slide_down);
		} else
			startActivity(MainActivity.getLocalIntent(PasswordResetActivity.this));

	}

	@Override
	protected void doResume() {
	}

	@Override
	protected void doDestroy() {
		// Both callback objects are released from UserManager only when this environment flag is
		// on.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			UserManager.getInstance().release(passwordChangeDcl);
			UserManager.getInstance().release(passwordResetDcl);
		}
	}

	@Override
	public void onClick(View v) {
		// ActionChecker decides whether this click is processed at all, so a click it rejects does
		// nothing.
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			switch (v.getId()) {
			case R.id.password_reset_execute_btn: {
				// Both entries are trimmed before use, so " abc1 " and "abc1" compare equal, and
				// the trimmed text is what gets hashed.
				String newPassword = newPasswordEt.getText().toString().trim();
				String newPasswordConfirm = newPasswordConfirmEt.getText().toString().trim();
				if (validatePasswordInput(userId, newPassword, newPasswordConfirm)) {
					requestPasswordChange2(newPassword);
				}
				break;
			}
			case R.id.password_reset_cancel_btn: {
				// Easy mode closes without asking; normal mode asks first, and only the confirm
				// button opens the main screen.
				if (easyMode) {
					finish();
					overridePendingTransition(0, R.anim.dialog_slide_down);
				} else {
					CommonDecisionPopup idInputPopUp = new CommonDecisionPopup(PasswordResetActivity.this, getString(R.string.msg_password_reset_cancel), getString(R.string.action_common_no), getString(R.string.action_common_yes), new CommonDecisionPopup.UserActionListener() {

						@Override
						public void onClickCancelBtn() {
						}

						@Override
						public void onClickConfirmBtn() {
							startActivity(MainActivity.getLocalIntent(PasswordResetActivity.this));
						}
					});
					idInputPopUp.show();
				}
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * Checks run in a fixed order (empty new password, empty confirmation, mismatch, then
	 * PasswordUtil rules) and only the first failure is shown as a popup. Returns true only when
	 * every check passes.
	 */
	private boolean validatePasswordInput(String id, String newPassword, String newPasswordConfirm) {
		boolean result = true;

		if (TextUtils.isEmpty(newPassword)) {
			showCommonAlertPopup("", getResources().getString(R.string.msg_password_change_empty_new_password), null);
			result = false;
		} else if (TextUtils.isEmpty(newPasswordConfirm)) {
			showCommonAlertPopup("", getResources().getString(R.string.msg_password_change_empty_new_password_confirm), null);
			result = false;
		} else if (!newPassword.equals(newPasswordConfirm)) {
			showCommonAlertPopup("", getResources().getString(R.string.msg_password_change_new_password_not_matching), null);
			result = false;
		} else {
			// Any PasswordUtil code other than the five handled below, including the null left
			// when checkPassword throws, keeps result true.
			PasswordUtil.Code code = null;
			try {
				code = PasswordUtil.checkPassword(newPassword, id);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (PasswordUtil.Code.NO_DIGIT == code) {
				showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_not_condition_password), null);
				result = false;
			} else if (PasswordUtil.Code.DIGIT_4_SAME == code) {
				showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_same_4_digits_more), null);
				result = false;
			} else if (PasswordUtil.Code.DIGIT_4_REPEAT == code) {
				showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_repeat_4_digits_more), null);
				result = false;
			} else if (PasswordUtil.Code.DIGIT_4_ID == code) {
				showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_password_maching_id), null);
				result = false;
			} else if (PasswordUtil.Code.SPECIFIED_DIGIT == code) {
				showCommonAlertPopup("", getResources().getString(R.string.msg_user_input_available_special_character), null);
				result = false;
			}
		}

		return result;
	}

	/**
	 * Easy mode calls requestPasswordChange with null in the slot before the new hash, while
	 * normal mode calls requestPasswordReset; each uses its own callback object.
	 */
	private void requestPasswordChange2(String newPassword) {
		newPasswordHash = EncodingUtil.getSha25Pwd(newPassword);

		// The same id 241 is passed to stopLoadingAnimation in every callback path, which is how
		// the loader started here gets stopped.
		startLoadingAnimation(241, true);
		if (easyMode) {
			UserManager.getInstance().requestPasswordChange(passwordChangeDcl, userNo, null, newPasswordHash);
		} else {
			UserManager.getInstance().requestPasswordReset(passwordResetDcl, userNo, newPasswordHash);
		}
	}

	private void updatePasswordStrength(Editable s) {
		// An empty field shows the "very weak" label, the same text initViews sets at start.
		if (s == null | TextUtils.isEmpty(s.toString())) {
			passwordStrengthTv.setText(getResources().getString(R.string.msg_password_strength, getString(R.string.label_strength_very_weak)));
		} else {
			// Each PasswordUtil strength maps to a label; any other value, including null, falls
			// back to "very weak".
			PasswordUtil.Strength strength = PasswordUtil.getStrength(s.toString());

			String strengthString;
			if (strength == PasswordUtil.Strength.VERY_WEEK) {
				strengthString = getString(R.string.label_strength_very_weak);
			} else if (strength == PasswordUtil.Strength.WEEK) {
				strengthString = getString(R.string.label_strength_weak);
			} else if (strength == PasswordUtil.Strength.NORMAL) {
				strengthString = getString(R.string.label_strength_normal);
			} else if (strength == PasswordUtil.Strength.STRONG) {
				strengthString = getString(R.string.label_strength_strong);
			} else {
				strengthString = getString(R.string.label_strength_very_weak);
			}
			passwordStrengthTv.setText(getResources().getString(R.string.msg_password_strength, strengthString));
		}
	}

	/**
	 * Receives the answer to the easy-mode requestPasswordChange call. onDataNotChanged and
	 * business errors stop the loader, and business errors also show the server message.
	 */
	private UserManagerAuth.PasswordChangeDcl passwordChangeDcl = new UserManagerAuth.PasswordChangeDcl(mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onDataChanged(Object obj) {
			// The result object is cast straight to Boolean, so any other type would throw here.
			Boolean result = (Boolean) obj;
			handlePasswordResult(result);
		}

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(241);
		}

		@Override
		public void onServerResponseBizError(String rtnMsg) {
			stopLoadingAnimation(241);
			showCommonAlertPopup("", rtnMsg, null);
		}

		// A null result or a finishing activity returns before stopLoadingAnimation, leaving the
		// loader as it is. Only a true result, with a non-empty stored hash, goes on to save the
		// password.
		public void handlePasswordResult(final Boolean result) {
			if (result == null) {
				return;
			}

			if (isFinishing()) {
				return;
			}

			stopLoadingAnimation(241);

			if (true == result) {
				if (!TextUtils.isEmpty(newPasswordHash)) {
					try {
						// The stored hash is encrypted with a key from EncodingUtil.getNewKey and
						// saved. Only a successful save closes this screen and opens the
						// completion screen; a failed save or an exception leaves the user here
						// with the loader stopped.
						String password = EncodingUtil.encrypt(EncodingUtil.getNewKey(), newPasswordHash);
						if (SharedPreferencesApi.getInstance().setUserPassword(password)) {
							finish();
							startActivity(PasswordChangeCompleteActivity.getLocalIntent(PasswordResetActivity.this));

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * Receives the answer to the normal-mode requestPasswordReset call, with the same handling as
	 * passwordChangeDcl.
	 */
	private UserManagerAuth.PasswordResetDcl passwordResetDcl = new UserManagerAuth.PasswordResetDcl(mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onDataChanged(Object obj) {
			Boolean result = (Boolean) obj;
			handlePasswordResult(result);
		}

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(241);
		}

		@Override
		public void onServerResponseBizError(String rtnMsg) {
			stopLoadingAnimation(241);
			showCommonAlertPopup("", rtnMsg, null);
		}

		// Works like the easy-mode handler: null or finishing returns early, and a true result
		// saves the encrypted hash before moving on to the completion screen.
		public void handlePasswordResult(final Boolean result) {
			if (result == null) {
				return;
			}

			if (isFinishing()) {
				return;
			}

			stopLoadingAnimation(241);

			if (true == result) {
				if (!TextUtils.isEmpty(newPasswordHash)) {
					try {
						String password = EncodingUtil.encrypt(EncodingUtil.getNewKey(), newPasswordHash);
						if (SharedPreferencesApi.getInstance().setUserPassword(password)) {
							finish();
							startActivity(PasswordChangeCompleteActivity.getLocalIntent(PasswordResetActivity.this));

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

}
