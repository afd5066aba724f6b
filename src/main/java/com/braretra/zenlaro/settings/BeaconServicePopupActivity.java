/*
 * Shows a bottom-sheet popup that asks a logged-in user to agree to up to three items: marketing
 * use of personal data, location use and push receipt. Any item the login context already reports
 * as agreed is hidden. Confirm is accepted only when every visible item is selected; then the
 * terms not yet agreed are sent through mEditSvcUserAgrDcl, and on success, or at once when no
 * term needs sending, push settings are sent through mPushInfoDcl. Only a push reply returns
 * RESULT_OK, while close and cancel return RESULT_CANCELED, and both end in completeAndClose.
 */
package com.braretra.zenlaro.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.OneWebUrlSet;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datamanager.network.parser.model.ServiceTerms;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.PushInfoDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.DateUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 비콘 서비스 설정 팝업
 */
public class BeaconServicePopupActivity extends BaseActivity implements View.OnClickListener {

	// 팝업 화면
	private RelativeLayout mPrivacyLayout = null;
	private RelativeLayout mLocationLayout = null;
	private RelativeLayout mPushLayout = null;

	// 팝업 각 항목 선택 버튼
	protected TextView mLocationAgreeTv = null;
	/**
	 * The selection state of each item lives only in its view's selected flag; onClick toggles it
	 * and isRequiredAgreed and isAllAgreed read it.
	 */
	protected TextView mPrivacyAgreeTv = null;
	protected TextView mPushAgreeTv = null;

	// 버튼
	private Button mAllAgreeBtn = null;
	private Button mCancelBtn = null;
	private Button mConfirmBtn = null;

	// 사용자 정보 - 회원 번호
	private String mMemberNo = null;
	
	// 약관 동의 내역(기 동의 내역 제외 처리 위함)
	private boolean isPrivacyAgreed = false;
	/**
	 * These are filled once by loadAgreeState and are not re-read after the server confirms; they
	 * decide both which layouts are hidden and which terms requestTermsAgreement sends.
	 */
	private boolean isLocationAgreed = false;
	private boolean isPushAgreed = false;
	
	/**
	 * The intent carries no extras, which matches loadLaunchParam reading nothing.
	 */
	public static Intent getLocalIntent(Context context) {
		Intent intent = new Intent(context, BeaconServicePopupActivity.class);
		return intent;
	}
	
	@Override
	protected void loadLaunchParam(Intent launchIntent) {
		
	}

	@Override
	protected void checkLaunchCondition() {
		
	}

	/**
	 * Order matters here: loadAgreeState must run before initViews, because initViews calls
	 * hideAgreedLayouts, which reads the flags loadAgreeState fills.
	 */
	@Override
	protected void doCreate(Bundle savedInstanceState) {
		super.doCreate(savedInstanceState);
		
		BrareTraApp app = (BrareTraApp) getApplication();
		Tracker t = app.getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		t.setScreenName("비콘 서비스 설정 팝업");
		t.send(new HitBuilders.AppViewBuilder().build());

		//하단에서 위로 슬라이드 되도록
		overridePendingTransition(R.anim.dialog_slide_up, 0);

		// 기등의 사용자 정보를 가져온다.
		loadAgreeState();

		// 화면 초기화
		initViews();
	}
	
	private void loadAgreeState() {
		// If the user is not logged in, the exception is only printed, so mMemberNo stays null,
		// all three flags stay false and every item is shown.
		try {
			mMemberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
			isPrivacyAgreed = UserManager.getInstance().getLoginContext().isMarketingAgree();
			isLocationAgreed = UserManager.getInstance().getLoginContext().isLocationAgree();
			isPushAgreed = UserManager.getInstance().getLoginContext().isPushRcvAgree();
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			e.printStackTrace();
		}
	}
	
	private void initViews() {
		// 화면 설정
		setContentView(R.layout.activity_beacon_service_setting_popup);

		// 버튼 설정
		findViewById(R.id.close_btn).setOnClickListener(this);

		// 로딩 뷰 설정
		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

		// 팝업 화면 설정
		mPrivacyLayout = (RelativeLayout) findViewById(R.id.beacon_service_privacy_layout);		//개인정보 이용 동의
		mLocationLayout = (RelativeLayout) findViewById(R.id.beacon_service_location_layout);	//위치 정보 서비스
		mPushLayout = (RelativeLayout) findViewById(R.id.beacon_service_beacon_layout);			//푸시 메세지 수신 동의

		// 개인 정보 수집 이용 동의
		mPrivacyAgreeTv = (TextView) findViewById(R.id.beacon_service_privacy_tv);
		mPrivacyAgreeTv.setOnClickListener(this);
		
		// 위치 정보 서비스
		mLocationAgreeTv = (TextView) findViewById(R.id.beacon_service_location_tv);
		mLocationAgreeTv.setOnClickListener(this);
		
		// 서비스 푸시 수신
		mPushAgreeTv = (TextView) findViewById(R.id.beacon_service_beacon_tv);
		mPushAgreeTv.setOnClickListener(this);
		
		// 약관보기 버튼
		findViewById(R.id.beacon_service_privacy_see_btn).setOnClickListener(this);
		findViewById(R.id.beacon_service_location_see_btn).setOnClickListener(this);

		// 전체동의 & 확인 & 취소 버튼
		mAllAgreeBtn = (Button) findViewById(R.id.beacon_setting_popup_all_agree_btn);
		mCancelBtn = (Button) findViewById(R.id.buttonCancel);
		mConfirmBtn = (Button) findViewById(R.id.buttonConfirm);
		
		mAllAgreeBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);

		// 이미 동의한 항목은 표시하지 않음
		hideAgreedLayouts();
		
		// 화면 접근성 정보 세팅
		AppUtil.setSelectButtonContentDescription(this, mPrivacyAgreeTv, getString(R.string.talkback_beacon_setting_agree_privacy));
		AppUtil.setSelectButtonContentDescription(this, mLocationAgreeTv, getString(R.string.talkback_beacon__setting_agree_location));
		AppUtil.setSelectButtonContentDescription(this, mPushAgreeTv, getString(R.string.talkback_beacon_setting_agree_push_rcv));
	}

	@Override
	public void onClick(View view) {
		// Clicks that ActionChecker rejects are dropped before any tracking or state change.
		if (!ActionChecker.getInstance().isPossibleAction(view))
			return;

		Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

		switch (view.getId()) {
		case R.id.close_btn:
		case R.id.buttonCancel:
			// Cancel leaves the agreements unchanged but still runs completeAndClose, so the
			// next-show time is recorded and beacon use may still be switched on.
			setResult(RESULT_CANCELED);
			completeAndClose();
			break;
		case R.id.buttonConfirm:

			confirmAgreement();
			
			break;
			// 개인 정보 수집 이용 동의
		case R.id.beacon_service_privacy_tv:
			// Each item tap flips its selected state and then restyles the buttons, so Confirm
			// gets the highlighted style once every visible item is selected.
			boolean is = view.isSelected();
			view.setSelected(!is);
			
			updateButtonStyles();
            AppUtil.setSelectButtonContentDescription(BeaconServicePopupActivity.this, (TextView) view, getString(R.string.msg_setting_agree_privacy));
			break;
		case R.id.beacon_service_privacy_see_btn:
			t.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("비콘 서비스 설정 팝업/개인정보 수집 및 활용 동의(선택) 전문보기").build());
			// Opens the full terms in a web view; the item's selection is left as it was.
			startActivity(CommonWebViewActivity.getLocalIntent(BeaconServicePopupActivity.this, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.privactCollectAgreeOpt), false, true));
			break;
			// 위치 정보 서비스
		case R.id.beacon_service_location_tv:
			is = view.isSelected();
			view.setSelected(!is);
			
			updateButtonStyles();
            AppUtil.setSelectButtonContentDescription(BeaconServicePopupActivity.this, (TextView) view, getString(R.string.msg_setting_agree_location));
			break;
		case R.id.beacon_service_location_see_btn:
			t.send(new HitBuilders.EventBuilder().setCategory("클릭현황").setAction("링크").setLabel("비콘 서비스 설정 팝업/위치정보 이용 동의(선택) 전문보기").build());
			startActivity(CommonWebViewActivity.getLocalIntent(BeaconServicePopupActivity.this, "", OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.locationTerms), false, true));
			break;
			// 서비스 푸시 알림
		case R.id.beacon_service_beacon_tv:
			is = view.isSelected();
			view.setSelected(!is);
			
			updateButtonStyles();
            AppUtil.setSelectButtonContentDescription(BeaconServicePopupActivity.this, (TextView) view, getString(R.string.msg_setting_agree_push_rcv));
			break;
		// Only visible items are selected here, because hidden ones already count as agreed in
		// isAllAgreed, so after this the buttons always take the all-selected style.
		case R.id.beacon_setting_popup_all_agree_btn:
			// 전체 동의 클릭
			if (mPrivacyLayout.getVisibility() == View.VISIBLE) {
				mPrivacyAgreeTv.setSelected(true);
			}
			if (mLocationLayout.getVisibility() == View.VISIBLE) {
				mLocationAgreeTv.setSelected(true);
			}
			if (mPushLayout.getVisibility() == View.VISIBLE) {
				mPushAgreeTv.setSelected(true);
			}
			updateButtonStyles();
			break;
		default:
			break;
		}
	}
	
	private void confirmAgreement() {
        // 표시되는 항목이 모두 체크되었는지 확인
		if (isRequiredAgreed()) {
			requestTermsAgreement();
		} else {
			// Any visible unselected item blocks the request and shows a notice, and nothing is
			// sent to the server.
			showCommonAlertPopup("", getString(R.string.msg_beacon_service_need_agree_desc), null);
		}
    }
	
	private boolean isRequiredAgreed() {
		// A hidden item counts as satisfied. Example: privacy already agreed (hidden), location
		// selected, push not selected, so the third clause is false and the request is blocked.
		return (mPrivacyLayout.getVisibility() != View.VISIBLE || mPrivacyAgreeTv.isSelected())	//개인 정보 수집 동의 확인
				&& (mLocationLayout.getVisibility() != View.VISIBLE || mLocationAgreeTv.isSelected())	//위치 정보 수집
				&& (mPushLayout.getVisibility() != View.VISIBLE || mPushAgreeTv.isSelected());	//푸시 수신 설정
	}
	
	private void requestTermsAgreement() {
		try {
			// The member number is read fresh here, while requestPushSettings uses mMemberNo as
			// cached by loadAgreeState.
			String memberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
			ArrayList<ServiceTerms> listTerms = new ArrayList<ServiceTerms>();

			//개인정보 마케팅 사용 동의
			if(!isPrivacyAgreed){
				// Each entry is marked "Y" and carries the version number the login context holds
				// for that term. Example: privacy agreed earlier and location not, so the list
				// holds one entry, the location term.
				ServiceTerms tempStear = new ServiceTerms();
				tempStear.setAgr_typ_cd("30");
				tempStear.setAgr_yn("Y");
				tempStear.setAgr_ver_no(UserManager.getInstance().getLoginContext().getMarketingAgrVerNo());
				listTerms.add(tempStear);
			}

			//위치정보 사용동의
			if(!isLocationAgreed){
				ServiceTerms tempStear = new ServiceTerms();
				tempStear.setAgr_typ_cd("31");
				tempStear.setAgr_yn("Y");
				tempStear.setAgr_ver_no(UserManager.getInstance().getLoginContext().getLocationAgrVerNo());
				listTerms.add(tempStear);
			}

			//약관동의 Request
			if(listTerms.isEmpty()) {
				//푸시 수신설정만 동의하면 될 경우.
				requestPushSettings();
			} else {
				// When both flags were already true the list is empty and only the push step runs.
				// Otherwise loading id 241 is started here, stopped by each callback of
				// mEditSvcUserAgrDcl, and started again by requestPushSettings.
				startLoadingAnimation(241, true);
				UserManager.getInstance().requestEditSvcUserAgree(mEditSvcUserAgrDcl, memberNo, listTerms);
			}
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the server reply to the terms request. A business error shows the server's message
	 * and leaves the popup open so Confirm can be tried again, and an unchanged reply only stops
	 * loading.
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

		// A true result continues; false means the agreement was not recorded and ends here. Both
		// login flags end true, since a term that was not sent was already agreed. Loading stops
		// here and is restarted by requestPushSettings with the same id.
		public void onAgreeResult(Boolean isSuccess) {
			// A null result, or an activity that is already finishing, drops the reply without any
			// further step.
			if (isSuccess != null && !BeaconServicePopupActivity.this.isFinishing()) {
				if (!isSuccess) {
					stopLoadingAnimation(241);
					return;
				}
				
				try {
					UserManager.getInstance().getLoginContext().setLocationAgree(true);
					UserManager.getInstance().getLoginContext().setMarketingAgree(true);
				} catch (BrareTraLoginContext.NotLoggedInException e) {}
				
				stopLoadingAnimation(241);
				
				//개인정보활용동의 성공했으면, 바로 푸시 설정
				requestPushSettings();
			}
		}
	};

	/**
	 * Turns every push category on in one request, using the member number cached at creation.
	 */
	private void requestPushSettings() {
		PushInfoDto info = new PushInfoDto();
		info.isPushReceiveAgree = true;
		info.isNotiPushAgree = true;
		info.isPointPushAgree = true;
		info.isCouponPushAgree = true;
		info.isEventPushAgree = true;
		info.isLocationPushAgree = true;

		startLoadingAnimation(241, true);
		UserManager.getInstance().requestPushSettingInfo(mPushInfoDcl, mMemberNo, info);
	}
	
	/**
	 * Handles the push-setting reply; only a non-null result completes the flow. A business error
	 * shows the message and keeps the popup open.
	 */
	private UserManagerAuth.PushInfoDcl mPushInfoDcl = new UserManagerAuth.PushInfoDcl(mBaseCommonDataLoaderExceptionHandler) {

		@Override
		public void onDataChanged(Object resultData) {
			onPushInfoResult((PushInfoDto) resultData);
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

		public void onPushInfoResult(PushInfoDto info) {
			if (info != null) {
				stopLoadingAnimation(241);
				
				try {
					// Push receipt is recorded both in the login context and in the allow-push
					// preference.
					UserManager.getInstance().getLoginContext().setPushRcvAgree(true);
				} catch (BrareTraLoginContext.NotLoggedInException e) {
					e.printStackTrace();
				}
				SharedPreferencesApi.getInstance().setAllowPush(true);
				
				// The result must be set before completeAndClose, since the finish there hands it
				// to the caller.
				setResult(RESULT_OK);
				
				//팝업 닫기
				completeAndClose();
			}
		}
	};
	
	// 동의 체크된 항목은 표시하지 않음
	private void hideAgreedLayouts() {
		// Runs from initViews after the layouts are bound. A GONE layout is skipped by
		// isRequiredAgreed, by isAllAgreed and by the all-agree button.
		if(isPrivacyAgreed){
			mPrivacyLayout.setVisibility(View.GONE);
		}
		if(isLocationAgreed){
			mLocationLayout.setVisibility(View.GONE);
		}
		if(isPushAgreed){
			mPushLayout.setVisibility(View.GONE);
		}
	}
	
	private void completeAndClose() {
		try {
			//비콘 서비스 동의해야 되는 상황
			if(UserManager.getInstance().getLoginContext().isConditionService()){
				SharedPreferencesApi.getInstance().setBeaconUse(true);
				
				//블루투스 켜기
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				// Bluetooth is enabled only when the device has an adapter (getDefaultAdapter
				// returns null without one) and the adapter is off.
				if (adapter != null && !adapter.isEnabled()) {
					adapter.enable();
				}
			}
				
			//팝업 표시 기한 설정 Commit 처리가 성공하면 감춘다.
			if (SharedPreferencesApi.getInstance().setBeaconSettingPopupDisplay(DateUtil.getTimeAfterDay(AppEnvironment.BEACON_SERVICE_POPUP_SHOW_DAY))) {
				finish();
				overridePendingTransition(0, R.anim.dialog_slide_down);
			}
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			// When not logged in, the exception is printed and the popup does not finish.
			e.printStackTrace();
		}
	}
	
	private void updateButtonStyles() {
		// The styling is only visual: Confirm stays clickable while gray, and confirmAgreement
		// makes its own check.
		if(isAllAgreed()){
			//모든 항목이 체크되면
			mAllAgreeBtn.setBackgroundResource(R.drawable.btn_gray_selector);	//전체동의 회색 버튼으로
			mAllAgreeBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
			mConfirmBtn.setBackgroundResource(R.drawable.btn_yellow_selector);
			mConfirmBtn.setTextColor(getResources().getColor(R.color.color_391900));
		}else {
			//한개라도 체크안되어지면
			mAllAgreeBtn.setBackgroundResource(R.drawable.btn_yellow_selector);	//전체동의 노란색 버튼으로
			mAllAgreeBtn.setTextColor(getResources().getColor(R.color.color_391900));
			mConfirmBtn.setBackgroundResource(R.drawable.btn_gray_selector);	//동의하기 회색 버튼으로
			mConfirmBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
		}
	}
	
	private boolean isAllAgreed() {
		// Uses the same test as isRequiredAgreed, here only to choose the button styles.
		return (mPrivacyLayout.getVisibility() != View.VISIBLE || mPrivacyAgreeTv.isSelected())
				&& (mLocationLayout.getVisibility() != View.VISIBLE || mLocationAgreeTv.isSelected())
				&& (mPushLayout.getVisibility() != View.VISIBLE || mPushAgreeTv.isSelected());
	}

	@Override
	protected void doPause() {
		
	}

	@Override
	protected void doResume() {

	}

	@Override
	protected void doDestroy() {
		// The listeners are released from UserManager only when THREAD_POOL_CLEAR_MODE is set.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {			
			UserManager.getInstance().release(mEditSvcUserAgrDcl);
			UserManager.getInstance().release(mPushInfoDcl);			
		}
	}	
}
