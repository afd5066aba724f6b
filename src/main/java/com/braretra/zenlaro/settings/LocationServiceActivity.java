/*
 * Shows one on/off switch for location use. The switch state lives in the allow-location
 * preference but holds only while the login context reports location agreement;
 * refreshLocationState reconciles the two, clears stored coordinates when off, updates the switch
 * and calls geofenceRegistration. A tap flips the preference when agreement exists; otherwise it
 * asks for agreement, sends it to the server and turns the switch on once the reply is true.
 * Without a login, both paths offer the login screen and close if it is declined or fails.
 */
package com.braretra.zenlaro.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datamanager.network.parser.model.ServiceTerms;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.util.common.AppEnvironment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class LocationServiceActivity extends BaseActivity implements View.OnClickListener {
	
	private Button mLocationServiceOnOffBtn = null;

	public static Intent getLocalIntent(Context context) {
		Intent intent = new Intent(context, LocationServiceActivity.class);
		return intent;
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
	
		Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		t.setScreenName("위치 정보 사용");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		// initViews must run first, because refreshLocationState sets state on
		// mLocationServiceOnOffBtn, which initViews binds.
		initViews();
		refreshLocationState();
	}
	
	private void initViews() {
		setContentView(R.layout.activity_location_service_layout);
		
        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBar.initialize(getResources().getString(R.string.label_location_service), CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.NONE);
        actionBar.setOnActionbarViewClickListener(mOnActionbarViewClickListener);
        actionBar.setActionBarBG(R.drawable.bar_black);
        actionBar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
        
        mLocationServiceOnOffBtn = (Button) findViewById(R.id.location_service_on_off_btn);
        mLocationServiceOnOffBtn.setOnClickListener(this);
	}
	
	private void refreshLocationState() {
		try {
			// Example: agreement false with the preference true, so the preference is forced to
			// false, the switch shows off and the coordinates are cleared.
			boolean agreed = UserManager.getInstance().getLoginContext().isLocationAgree();		//현재 "위치 정보 사용" 동의 여부
			if(!agreed){
				//위치 서비스 사용에 대한 동의가 해제 되면 ON/OFF 버튼도 off로!
				SharedPreferencesApi.getInstance().setAllowLocation(agreed);
			}
			
			boolean allowService = SharedPreferencesApi.getInstance().getAllowLocation();		//현재 "위치 정보 사용" ON/OFF 설정 상태(On 또는 Off)
			
			// The switch shows the preference after the correction above, not the raw agreement
			// flag.
			mLocationServiceOnOffBtn.setSelected(allowService);
			
			if(!allowService){
				SharedPreferencesApi.getInstance().setLocationY("");
				SharedPreferencesApi.getInstance().setLocationX("");
			}

			AppUtil.setSelectButtonContentDescription(LocationServiceActivity.this, mLocationServiceOnOffBtn, getString(R.string.label_use_position));
			
			//지오펜스 등록/해제
			geofenceRegistration();
			
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			//세팅 화면 접근시 로그인이 되어 있지 않다면 로그인 팝업을 띄워 로그인하도록 한다.
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					// The login screen is opened for a result; on a RESULT_OK login, onLoginResult
					// rebuilds this screen's state.
					startActivityForResult(LoginActivity.getLocalIntent(LocationServiceActivity.this), 152);
				}
				
				@Override
				public void onClickCancelBtn() {
					// Declining the login leaves the screen, since nothing here works without a
					// login context.
					finish();
				}
			});
		}
	}
	
	/*
	 * 위치 정보 사용 On/Off.
	 */
	private void toggleLocationService() {
		try {
			// There are two cases. With agreement, a tap only flips the local preference and makes
			// no server call; without it, a tap opens an agreement popup and the switch keeps its
			// state until the server confirms.
			boolean isAllow = UserManager.getInstance().getLoginContext().isLocationAgree();	//기등의 "위치 정보 사용" 동의 여부.
			if(isAllow){
				//기등의 "위치 정보 사용"에 대해 동의함. On/Off를 뒤집어 준다.
				boolean allowService = SharedPreferencesApi.getInstance().getAllowLocation();	//기등의 "위치 정보 사용" On/Off 상태.
				SharedPreferencesApi.getInstance().setAllowLocation(!allowService);
				
				refreshLocationState();	//On/Off이미지를 변경
			} else {
				//기등의 "위치 정보 사용"에 미동의 상태.
				if(isFinishing())
					return;
				
				// The isFinishing check above keeps this popup from being shown over an activity
				// that is already closing.
				CommonDecisionPopup decisionPopup = new CommonDecisionPopup(this, getLocationPopupView(),
						getString(R.string.action_do_not_agree), getString(R.string.action_agree), new CommonDecisionPopup.UserActionListener() {
					@Override
					public void onClickConfirmBtn() {
						//사용자가 동의함. 동의처리 후
						try {
							// Sends a single location term marked "Y" with the version the login
							// context holds; loading id 241 is stopped by mEditSvcUserAgrDcl.
							String agreeVer = UserManager.getInstance().getLoginContext().getLocationAgrVerNo();
							String memberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
							ArrayList<ServiceTerms> agreeData = new ArrayList<ServiceTerms>();
							ServiceTerms ServiceTerms = new ServiceTerms();
							ServiceTerms.setAgr_typ_cd("31");
							ServiceTerms.setAgr_yn("Y");
							ServiceTerms.setAgr_ver_no(agreeVer);
							agreeData.add(ServiceTerms);
							startLoadingAnimation(241, true);
							UserManager.getInstance().requestEditSvcUserAgree(mEditSvcUserAgrDcl, memberNo, agreeData);
						} catch (BrareTraLoginContext.NotLoggedInException e) {
							// If the login is gone by the time the user agrees, the user is told
							// to log in and the screen closes on confirm.
							showCommonAlertPopup("", getString(R.string.msg_request_login), new CommonAlarmPopup.UserActionListener() {
								@Override
								public void onClickConfirmBtn() {
									finish();
								}
							});
						}
					}
					// Declining changes nothing, so the switch stays off.
					@Override
					public void onClickCancelBtn() {}
				});
				decisionPopup.show();
			}
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			//세팅 화면 접근시 로그인이 되어 있지 않다면 로그인 팝업을 띄워 로그인하도록 한다.
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					startActivityForResult(LoginActivity.getLocalIntent(LocationServiceActivity.this), 152);
				}
				
				@Override
				public void onClickCancelBtn() {
					finish();
				}
			});
		}
	}
	
	private CommonActionBarView.OnActionbarViewClickListener mOnActionbarViewClickListener = new CommonActionBarView.OnActionbarViewClickListener() {

		@Override
		public void onClickBackButton() {
			finish();
		}
		
		@Override
		public void onClickExitButton() {
			
		}

		@Override
		public void onClickHomeButton() {
			
		}
		
		@Override
		public void onClickSlidingButton() {
			
		}
	};

	@Override
	public void onClick(View view) {
		if (!ActionChecker.getInstance().isPossibleAction(view))
			return;
		
		switch (view.getId()) {
		case R.id.location_service_on_off_btn:
			//위치 서비스 사용에 대한 동의를 받는다.
			toggleLocationService();

			// This runs right after the toggle, so when only the popup opened the switch has not
			// changed yet; refreshLocationState updates it again after agreement.
			AppUtil.setSelectButtonContentDescription(LocationServiceActivity.this, mLocationServiceOnOffBtn, getString(R.string.label_use_position));
			break;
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
		// The listener is released from UserManager only when THREAD_POOL_CLEAR_MODE is set.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			UserManager.getInstance().release(mEditSvcUserAgrDcl);
		}
	}
	
	/**
	 * Handles the reply to the agreement request. A business error shows the message and leaves
	 * the switch off, and an unchanged reply only stops loading.
	 */
	private UserManagerAuth.EditSvcUserAgrDcl mEditSvcUserAgrDcl = new UserManagerAuth.EditSvcUserAgrDcl(mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onDataChanged(Object resultData) {
			onAgreeResult((Boolean) resultData);
		}

		@Override
		public void onServerResponseBizError(String errMessage) {
			stopLoadingAnimation(241);
			showCommonAlertPopup("", errMessage, null);
		}

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(241);
		}

		// Any non-null result stops the loading animation; only true records agreement. The login
		// flag must be set before refreshLocationState, which forces the switch off while the login
		// context still reports no agreement.
		public void onAgreeResult(Boolean isSuccess) {
			if (isSuccess != null && !LocationServiceActivity.this.isFinishing()) {
				stopLoadingAnimation(241);
				if (!isSuccess)
					return;

				//위치 정보 사용 동의로 바꿔주고
				SharedPreferencesApi.getInstance().setAllowLocation(true);
				
				try {
					//현재 "위치 정보 사용"에 대해 동의함.
					UserManager.getInstance().getLoginContext().setLocationAgree(true);
				} catch (BrareTraLoginContext.NotLoggedInException e1) {
					e1.printStackTrace();
				}

				//동의처리 후 위치 정보 사용 On/Off 상태를 업데이트
				refreshLocationState();
			}
		}
	};

	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent data) {
		// After a successful login, checkStatus runs before the screen state is rebuilt; any other
		// result closes the screen.
		if (resultCode == RESULT_OK) {
			checkStatus();
			
			refreshLocationState();
		} else {
			finish();
		}
	}
}
