/*
 * Lets a logged-in user register or change a mobile card password, choosing the actual flow from
 * the server's card list rather than only from the launch mode. Creation builds the views and
 * loads the card list; with no login it offers a login screen, and a successful login reloads the
 * list. The card-list callback may close the screen, issue a mobile card at once, start identity
 * certification, or fall back to registration. Certification results return through
 * onActivityResult to an identity lookup that must match the logged-in member. The button
 * validates both fields and sends the processed password to either the issue or the change
 * request, and enterMode is the shared state these steps read and may rewrite.
 */
package com.braretra.zenlaro.myone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.join.CertificationActivity;
import com.braretra.zenlaro.login.DormantAccountCorrectActivity;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.CardListPackageDto;
import com.braretra.manager.dto.UserInpinCiDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.EncodingUtil;
import com.braretra.util.log.CJLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 카드 비밀번호 입력 액티비티. 진입 모드에 따라 비밀번호 신규 등록 / 비밀번호 변경 이 가능하다.
 */
public class CardPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	/** 카드 비밀번호 등록 or 변경 액티비티로의 진입 모드 정보 */
	public static final int CARD_REGISTRATION_MODE = 0;
	/**
	 * Also the value loadLaunchParam falls back to when the launch extras exist but lack the mode
	 * key.
	 */
	public static final int CARD_PASSWORD_CHANGE_MODE = 1;

	/**
	 * Request code for CertificationActivity; onActivityResult acts only on results carrying this
	 * code, while the login screen is started with 152 instead.
	 */
	public static final int REQUEST_CODE_AUTH_FINISH = 153;

	/**
	 * Starts as registration, is overwritten from the intent in loadLaunchParam, and may be
	 * switched back to registration by the card-list callback; refreshModeView and submitPassword
	 * both branch on it.
	 */
	private int enterMode = CARD_REGISTRATION_MODE;

	/**
	 * Made visible in this class only once a non-null card list arrives or certification returns
	 * RESULT_OK.
	 */
	private ScrollView contentScrollView = null;
	private CommonActionBarView actionBarView = null;
	private EditText newPasswordEdit = null;
	private EditText newPasswordConfirmEdit = null;
	private Button executeButton = null;

	/** 액션바 클릭 리스너 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {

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

		@Override
		public void onClickSlidingButton() {
			// 슬라이딩 메뉴 열기
			if (mSlideMenuView != null) {
				mSlideMenuView.openLayer();
			}
		}
	};

	/** 카드 정보 업데이트 후에 리스너 */
	private BrareTraDataManager.MyCardListDcl myCardListLoader = new BrareTraDataManager.MyCardListDcl(
			mBaseCommonDataLoaderExceptionHandler) {
		@Override
		public void onDataChanged(Object object) {
			final CardListPackageDto cardList = (CardListPackageDto) object;
			onCardListLoaded(cardList);
		}

		@Override
		public void onDataNotChanged() {
			// The change-error text is shown in either mode; texts are reset from enterMode and
			// the animation started in loadMyCardList2 is stopped with the same id 241.
			refreshModeView();
			stopLoadingAnimation(241);
			showCommonAlertPopup(
					"",
					getString(R.string.msg_mycard_card_password_change_error),
					null);
		}

		@Override
		public void onServerResponseBizError(String resultMsg) {
			refreshModeView();
			stopLoadingAnimation(241);
			showCommonAlertPopup(
					"",
					getString(R.string.msg_mycard_card_password_change_error),
					null);
		}

		/**
		 * 마이카드 정보를 불러온 후에 적절한 작업을 한다.
		 * 
		 * @param cardList
		 */
		public void onCardListLoaded(CardListPackageDto cardList) {
			// Runs before the null and finishing checks, so the title and button match enterMode
			// even when cardList is null or the activity is closing.
			refreshModeView();
			stopLoadingAnimation(241);

			// 데이터가 있고 액티비티가 non-finishing 상태인 것만 처리한다.
			if (cardList != null && !isFinishing()) {
				// 스크롤뷰를 보여준다.
				contentScrollView.setVisibility(View.VISIBLE);

				// Registration outcomes: an existing mobile card ends the screen after its alert;
				// a registered card password sends an issue request with a null password;
				// otherwise the form is simply left for input.
				if (enterMode == CARD_REGISTRATION_MODE) {
					final Tracker gsTracker = getApp().getTracker(
							BrareTraApp.TrackerName.APP_TRACKER);
					gsTracker.setScreenName("비밀번호 등록");
					gsTracker.send(new HitBuilders.AppViewBuilder().build());

					// 카드 비밀번호 등록
					applyModeTexts(true);

					// 이미 모바일 카드가 있으면 알림 후 종료한다.
					if (cardList.hasMobileCard) {
						showCommonAlertPopup(
								"",
								getString(R.string.msg_mycard_already_has_mobile_card),
								new CommonAlarmPopup.UserActionListener() {
									@Override
									public void onClickConfirmBtn() {
										finish();
									}
								});
					} else {
						// 일반카드를 등록한 사용자는 기존 등록 정보를 이용하여 등록한다.
						if (cardList.isCardPasswordRegist) {
							// 모바일카드 신규 발급 요청한다.
							try {
								// If the login has lapsed, no request is sent; the exception is
								// only logged and the form stays on screen.
								final String memberNoEnc = UserManager
										.getInstance().getLoginContext()
										.getMemberNoEnc();
								BrareTraDataManager.getInstance()
										.reqIssueMobileCard(
												issueMobileCardLoader,
												memberNoEnc, null);
							} catch (BrareTraLoginContext.NotLoggedInException e) {
								CJLog.d(CardPasswordActivity.class
										.getSimpleName(), e.toString());
							}
						}
					}
				} else {
					final Tracker gsTracker = getApp().getTracker(
							BrareTraApp.TrackerName.APP_TRACKER);
					gsTracker.setScreenName("비밀번호 변경");
					gsTracker.send(new HitBuilders.AppViewBuilder().build());

					// Texts set here are provisional: both branches below call applyModeTexts
					// again, so the final labels depend on isCardPasswordRegist, not on
					// hasMobileCard.
					if (cardList.hasMobileCard) {
						// 카드 비밀번호 변경
						applyModeTexts(false);
					} else {
						// 모바일 카드가 없으면 먼저 모바일 카드 발급부터 해야 한다.
						applyModeTexts(true);
					}

					// 비밀번호가 이미 등록된 경우 본인인증 절차를 거친다.
					if (cardList.isCardPasswordRegist) {
						applyModeTexts(false);

						String memberNoEnc = "";
						try {
							memberNoEnc = UserManager.getInstance()
									.getLoginContext().getMemberNoEnc();
						} catch (BrareTraLoginContext.NotLoggedInException e) {
							// Without a login the screen keeps the visible form and skips
							// certification.
							return;
						}
						// 본인인증 결과는 onActivityResult 에서 처리한다.
						startActivityForResult(CertificationActivity
								.getLocalIntent(CardPasswordActivity.this,
										memberNoEnc,
										"09"),
								REQUEST_CODE_AUTH_FINISH);
					} else {
						// 카드 비밀번호 등록
						enterMode = CARD_REGISTRATION_MODE;
						// enterMode is rewritten so a later submit takes the issue path. Example:
						// launched with mode 1 and isCardPasswordRegist false, the button ends up
						// labeled for registration and submitPassword calls reqIssueMobileCard.
						applyModeTexts(true);
					}
				}
			}
		}
	};

	/** 수신한 인증 값에 따라 분기 처리 */
	private UserManagerAuth.UserIpinCiDcl ipinCiLoader = new UserManagerAuth.UserIpinCiDcl(
			mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onDataChanged(Object object) {
			final UserInpinCiDto dto = (UserInpinCiDto) object;
			handleIpinCi(dto);
		}

		// Empty body: an unchanged result leaves the form as it is.
		@Override
		public void onDataNotChanged() {

		}

		@Override
		public void onServerResponseBizError(String resultMsg) {
			// Business errors from the identity lookup close this screen once the alert is
			// confirmed.
			showCommonAlertPopup("", resultMsg, new CommonAlarmPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					finish();
				}
			});
		}

		@Override
		public void onDormantAccountError(final String resultMsg) {
			// 휴면계정인 경우 휴면계정 해제 절차를 거친다.
			startActivity(DormantAccountCorrectActivity.getLocalIntent(
					CardPasswordActivity.this,
					2,
					resultMsg));
		}

		@Override
		public void onWrongAuth(String msg) {
			// 인증 실패
			showCommonAlertPopup("", msg, new CommonAlarmPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					finish();
				}
			});
		}

		public void handleIpinCi(UserInpinCiDto dto) {
			// A null dto does nothing.
			if (dto != null) {
				// Stays null if the login lapsed; equals(null) is then false, so the check below
				// fails and the screen closes.
				String memberNoEnc = null;
				try {
					memberNoEnc = UserManager.getInstance().getLoginContext()
							.getMemberNoEnc();
				} catch (BrareTraLoginContext.NotLoggedInException e) {
					e.printStackTrace();
				}

				// 기존 사용자와 일치하지 않으면 등록할 수 없다.
				if (TextUtils.isEmpty(dto.userNoEnc)
						|| !dto.userNoEnc.equals(memberNoEnc)) {
					// Only a mismatch acts; when the certified user equals the logged-in member
					// nothing is shown and the password form stays open for entry.
					showCommonAlertPopup(
							"",
							getString(R.string.msg_certificate_auth_wrong),
							new CommonAlarmPopup.UserActionListener() {
								@Override
								public void onClickConfirmBtn() {
									finish();
								}
							});
				}
			}
		}
	};

	/** 모바일 카드를 발급하는 리스너 */
	private BrareTraDataManager.IssueMobileCardDcl issueMobileCardLoader = new BrareTraDataManager.IssueMobileCardDcl(
			mBaseCommonDataLoaderExceptionHandler) {
		@Override
		public void onDataChanged(Object object) {
			final Boolean success = (Boolean) object;
			onMobileCardIssued(success);
		}

		@Override
		public void onDataNotChanged() {
			// Only hides the loading animation; no message is shown and the screen stays.
			stopLoadingAnimation(241);
		}

		@Override
		public void onServerResponseBizError(String resultMsg) {
			stopLoadingAnimation(241);
			showCommonAlertPopup("", resultMsg, null);
		}

		/**
		 * 모바일 카드를 생성한 후에 작업을 처리한다.
		 * 
		 * @param success
		 */
		public void onMobileCardIssued(Boolean success) {
			// The login context is marked as having a card password before success is checked, so
			// it is set even when the result is false.
			try {
				UserManager.getInstance().getLoginContext()
						.setCardPasswordYn(true);
			} catch (BrareTraLoginContext.NotLoggedInException e) {
				e.printStackTrace();
			}

			stopLoadingAnimation(241);
			// On false only the animation has stopped; no alert appears and the screen stays open.
			if (success) {
				showCommonAlertPopup(
						"",
						getString(R.string.msg_mycard_card_password_regist_complete),
						new CommonAlarmPopup.UserActionListener() {

							@Override
							public void onClickConfirmBtn() {
								finish();
							}
						});
			}
		}
	};

	/** 카드 비밀번호 변경 리스너 */
	private BrareTraDataManager.ChangeCardPasswordDcl changeCardPasswordLoader = new BrareTraDataManager.ChangeCardPasswordDcl(
			mBaseCommonDataLoaderExceptionHandler) {
		@Override
		public void onDataChanged(Object object) {
			final Boolean success = (Boolean) object;
			onCardPasswordChanged(success);
		}

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(241);
		}

		@Override
		public void onServerResponseBizError(String resultMsg) {
			stopLoadingAnimation(241);
			showCommonAlertPopup("", resultMsg, null);
		}

		public void onCardPasswordChanged(Boolean success) {
			stopLoadingAnimation(241);
			// As with issuing, a false result shows nothing and keeps the screen open; only true
			// ends it after the alert.
			if (success) {
				showCommonAlertPopup(
						"",
						getString(R.string.msg_mycard_card_password_change_complete),
						new CommonAlarmPopup.UserActionListener() {

							@Override
							public void onClickConfirmBtn() {

								finish();
							}
						});
			}
		}
	};

	/**
	 * 카드 비밀번호 등록 or 변경 액티비티의 인텐트를 반환한다.
	 * 
	 * @param mode
	 *            진입 모드, {@link #CARD_REGISTRATION_MODE},
	 *            {@link #CARD_PASSWORD_CHANGE_MODE} 둘 중 하나
	 * @return
	 */
	public static Intent getLocalIntent(final Context ctx, final int mode) {
		final Intent intent = new Intent(ctx, CardPasswordActivity.class);
		// The key must match the one read in loadLaunchParam.
		intent.putExtra("GET_INTENT_ENTER_MODE", mode);
		return intent;
	}

	@Override
	protected void loadLaunchParam(Intent launchParamIntent) {
		if (launchParamIntent != null) {
			Bundle bundle = launchParamIntent.getExtras();
			if (bundle != null) {
				// The default here is change mode, unlike the field's: a launch with extras but no
				// mode key enters change mode, while a launch with no extras keeps registration.
				enterMode = bundle.getInt("GET_INTENT_ENTER_MODE",
						CARD_PASSWORD_CHANGE_MODE);
			}
		}
	}

	@Override
	protected void checkLaunchCondition() {
	}

	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);

		// 화면 구성
		initViews();

		// 로그인 여부 체크해서 다음 작업 결정함
		loadMyCardList2();
	}

	@Override
	protected void doPause() {

	}

	@Override
	protected void doResume() {

	}

	@Override
	protected void doDestroy() {
		// Loader handles are released only when this flag is set; otherwise nothing is released
		// here.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			// 스레드풀 클리어 모드이면 request handle 폐기
			final BrareTraDataManager dm = BrareTraDataManager.getInstance();
			// All four loaders declared above are released: three from the data manager and the
			// identity loader from the user manager.
			dm.release(myCardListLoader);
			dm.release(issueMobileCardLoader);
			dm.release(changeCardPasswordLoader);
			UserManager.getInstance().release(ipinCiLoader);
		}
	}

	/**
	 * 화면 모드에 따라서 적절한 메시지로 갱신한다.
	 */
	private void refreshModeView() {
		// 화면 구성
		if (enterMode == CARD_PASSWORD_CHANGE_MODE) {
			// Any enterMode other than change mode, including unexpected ints, maps to
			// registration texts.
			applyModeTexts(false);
		} else {
			applyModeTexts(true);
		}
	}

	/**
	 * 컨텐츠 화면을 구성한다.
	 */
	private void initViews() {
		setContentView(R.layout.activity_card_password_layout);

		contentScrollView = (ScrollView) findViewById(R.id.content_scroll_view);

		actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		// init default setting
		actionBarView.initialize("", // title name
				CommonActionBarView.LeftButtonType.BACK,
				CommonActionBarView.RightButtonType.MENU);

		// set actionbar button listener
		actionBarView.setOnActionbarViewClickListener(actionBarListener);

		actionBarView.setActionBarBG(R.drawable.bar_black);
		actionBarView.setAcationBarTitleColor(getResources().getColor(
				R.color.color_ffffff));

		// Handed to the base class before any startLoadingAnimation call in this activity.
		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

		newPasswordEdit = (EditText) findViewById(R.id.card_password_new_password_et);
		newPasswordConfirmEdit = (EditText) findViewById(R.id.card_password_new_password_confirm_et);
		executeButton = (Button) findViewById(R.id.card_password_execute_btn);
		// This activity is the click listener; onClick dispatches on the button id.
		executeButton.setOnClickListener(this);
	}

	private void loadMyCardList2() {
		try {
			// getMemberNoEnc throws when nobody is logged in, which skips both the animation start
			// and the request and takes the catch path.
			final String memberNoEnc = UserManager.getInstance()
					.getLoginContext().getMemberNoEnc();

			startLoadingAnimation(241, true);
			BrareTraDataManager.getInstance().loadMyCardList(myCardListLoader,
					memberNoEnc);
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			refreshModeView();

			// Confirm opens the login screen with request code 152; cancel closes this screen.
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					startActivityForResult(
							LoginActivity.getLocalIntent(CardPasswordActivity.this),
							152);
				}

				@Override
				public void onClickCancelBtn() {
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// 중복 이벤트 처리 방지
		if (!ActionChecker.getInstance().isPossibleAction(v)) {
			// Taps that ActionChecker rejects return here without validating or submitting.
			return;
		}

		switch (v.getId()) {
		case R.id.card_password_execute_btn:
			// Both inputs are trimmed, so whitespace-only input counts as empty and " 1234 "
			// matches "1234".
			final String newPassword = newPasswordEdit.getText().toString()
					.trim();
			final String confirmPassword = newPasswordConfirmEdit.getText()
					.toString().trim();

			// 비밀번호 유효성 체크 후 서버에 실제 작업 요청
			if (validatePasswords(newPassword, confirmPassword)) {
				submitPassword(newPassword);
			}
			break;
		}
	}

	/**
	 * 화면 모드에 따른 처리
	 * 
	 * @param regisitration
	 */
	private void applyModeTexts(boolean regisitration) {
		if (regisitration) { // 비밀번호 등록 모드
			// Only the action bar title and button label change; enterMode is untouched, so
			// callers must set it separately when the flow changes.
			actionBarView.setTitle(getResources().getString(
					R.string.label_card_password_regist));
			executeButton.setText(getString(R.string.action_card_password_regist));

		} else { // 비밀번호 변경 모드
			actionBarView.setTitle(getResources().getString(
					R.string.label_card_password_change));
			executeButton.setText(getString(R.string.action_card_password_edit));
		}
	}

	/**
	 * 사용자가 입력한 비밀번호를 서버에 전달하여 비밀번호를 등록/변경한다.
	 * 
	 * @param newPassword
	 */
	private void submitPassword(final String newPassword) {
		// 로그인 정보
		String memberNoEnc = null;
		try {
			memberNoEnc = UserManager.getInstance().getLoginContext()
					.getMemberNoEnc();
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			CJLog.d(CardPasswordActivity.class.getSimpleName(), e.toString());
		}

		// Animation id 241 matches the stop calls in the issue and change callbacks.
		startLoadingAnimation(241, true);
		// Registration requests a new mobile card carrying the password; any other mode requests a
		// password change. Both send the result of EncodingUtil.getSha25Pwd, not the typed text.
		if (enterMode == CARD_REGISTRATION_MODE) {
			final Tracker gsTracker = getApp().getTracker(
					BrareTraApp.TrackerName.APP_TRACKER);
			gsTracker.send(new HitBuilders.EventBuilder()
					.setCategory("클릭현황").setAction("링크")
					.setLabel("/MY 카드/비밀번호 등록").build());

			// 모바일 카드 신규 발급 요청한다.
			BrareTraDataManager.getInstance().reqIssueMobileCard(
					issueMobileCardLoader, memberNoEnc,
					EncodingUtil.getSha25Pwd(newPassword));
		} else {
			final Tracker gsTracker = getApp().getTracker(
					BrareTraApp.TrackerName.APP_TRACKER);
			gsTracker.send(new HitBuilders.EventBuilder()
					.setCategory("클릭현황").setAction("링크")
					.setLabel("/MY 카드/비밀번호 변경").build());

			// 모바일 카드 비밀번호 변경을 요청한다.
			BrareTraDataManager.getInstance().reqeustChangeCardPassword(
					changeCardPasswordLoader, memberNoEnc,
					EncodingUtil.getSha25Pwd(newPassword));
		}
	}

	/**
	 * 입력한 비밀번호의 유효성을 검사한다.
	 * 
	 * @param newPassword
	 * @param confirmPassword
	 * @return true면 비밀번호가 유효함을 의미한다.
	 */
	private boolean validatePasswords(String newPassword,
			String confirmPassword) {
		// 비밀번호 변경시 비밀번호 입력값 검증
		boolean pass = false;

		// 1. 새 비밀번호 미입력시 오류
		if (TextUtils.isEmpty(newPassword)) {
			// Checks run in order and only the first failure shows a popup; for example "1234" and
			// "1235" pass both empty checks, fail the match check and return false.
			showCommonAlertPopup("",
					getResources()
							.getString(
									R.string.msg_password_change_empty_new_password),
					null);
		}
		// 2. 새 비밀번호 확인 미입력시 오류
		else if (TextUtils.isEmpty(confirmPassword)) {
			showCommonAlertPopup(
					"",
					getResources()
							.getString(
									R.string.msg_password_change_empty_new_password_confirm),
					null);
		}
		// 3. 새 비밀번호 확인값과 새비밀번호 불일치시 오류
		else if (!newPassword.equals(confirmPassword)) {
			showCommonAlertPopup(
					"",
					getResources()
							.getString(
									R.string.msg_password_change_new_password_not_matching),
					null);
		} else {
			pass = true;
		}
		return pass;
	}

	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent data) {
		// A successful login calls checkStatus and reloads the card list, which reruns the whole
		// mode decision; any other result closes the screen.
		if (resultCode == Activity.RESULT_OK) {
			checkStatus();
			loadMyCardList2();
		} else {
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_AUTH_FINISH:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// Content is shown before the identity lookup answers, so the form is visible
				// while it runs.
				contentScrollView.setVisibility(View.VISIBLE);
				// 본인인증 정보를 가져와서 사용자 조회에 활용한다.
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// A false isIpinAuth, or missing data or extras, leaves the form visible
						// without any lookup.
						boolean isAuth = bundle.getBoolean("isIpinAuth", false);
						String ipinDi = bundle.getString("ipin_ci");

						if (isAuth) {
							// 인증이 완료되면 사용자 조회를 통해 본인 여부 확인
							UserManager.getInstance().loadUserByIPinCi(
									ipinCiLoader, ipinDi, null, "1");
						}
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				// Backing out of certification closes this screen; RESULT_FIRST_USER and other
				// codes do nothing.
				finish();
				break;
			case Activity.RESULT_FIRST_USER:
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
