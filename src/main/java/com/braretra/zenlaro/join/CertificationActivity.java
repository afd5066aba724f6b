/*
 * Runs a phone or i-PIN identity check and hands its outcome back to the calling screen through
 * setResult. The caller passes an entry type, a member number and a point type as extras. doCreate
 * builds the CertificationView, registers an SMS receiver that fills in the received code, and
 * loads the carrier list. The view reports each user action to userActionListener, which keeps the
 * form in the shared certDto; requestAuth2 and requestAuthNumberConfirm send that form through
 * UserManager, and the replies come back to baseAuthListener and authConfirmListener. The i-PIN
 * path opens a web view for a result, and onActivityResult either returns its CI or, for entry
 * type "04", first looks the member up through userIpinCiListener.
 */
package com.braretra.zenlaro.join;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CertificationView;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.SmsAuthNumberReceiver;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.login.DormantAccountCorrectActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.util.UrlUtil;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datamanager.network.parser.model.AuthConfirm;
import com.braretra.manager.dto.AuthConfirmDto;
import com.braretra.manager.dto.BaseAuthDto;
import com.braretra.manager.dto.CertDto;
import com.braretra.manager.dto.CommonCodeListDto;
import com.braretra.manager.dto.KmcAuthDto;
import com.braretra.manager.dto.NiceAuthDto;
import com.braretra.manager.dto.UserInpinCiDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.CommonUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 본인 인증 화면. 휴대폰 또는 아이핀으로 본인 인증을 하고, 그 결과를 호출한 화면에 돌려준다.
 */
public class CertificationActivity extends BaseActivity {
    /**
     * Request code for the i-PIN web view. onActivityResult acts only on this code, so any other
     * request code falls through to the empty default branch.
     */
    public static final int REQUEST_CODE_IPIN_AUTH_FINISH = 153;
    
    /**
     * Extra keys shared by the getLocalIntent builders and loadLaunchParam. A key changed in one
     * place but not the other makes the value read back as null.
     */
    private static final String GET_INTENT_AUTH_ENTER_TYPE = "GET_INTENT_AUTH_ENTER_TYPE";
    private static final String GET_INTENT_USER_NO = "GET_INTENT_USER_NO";
    private static final String GET_INTENT_POINT_EXCHANGE_TYPE = "GET_INTENT_POINT_EXCHANGE_TYPE";
    
    private CertificationView certificationView = null;
    /**
     * Single form state for the whole check: inputs, agreement flags, server sequence values,
     * expiry flag and failure count. All listeners and the validation in requestAuth2 read and
     * write this one instance, which initViews creates.
     */
    private CertDto certDto = null;
    /**
     * Registered in doCreate and unregistered in doDestroy. Its prefix is replaced whenever the
     * agency changes.
     */
    private SmsAuthNumberReceiver smsAuthReceiver = null;// 문자인증자동인식
    /**
     * Entry type from the caller. When the no-extra builder is used it stays null: initViews then
     * picks agency "30", configureIPinLayout changes nothing, and results carry a null
     * auth_enter_type.
     */
    private String authEnterType = null;
    /**
     * Passed unchanged to requestAuthConfirm; null when the caller gave none.
     */
    private String userNo = null;
    /**
     * Echoed back as point_type on success. handleAuthConfirm adds it only when it is non-null,
     * while the general i-PIN branch of onActivityResult adds it even when it is null.
     */
    private String pointExchangeType = null;
    
    /**
     * Builds a launch intent with no extras, so all three fields read in loadLaunchParam stay
     * null.
     */
    public static Intent getLocalIntent(Context context) {
        return new Intent(context, CertificationActivity.class);
    }   
    
    /**
     * Carries the member number and entry type; the point type stays null.
     */
    public static Intent getLocalIntent(Context context, String userNo, String authEnterType) {
        Intent intent =  new Intent(context, CertificationActivity.class);
        intent.putExtra(GET_INTENT_USER_NO, userNo);
        intent.putExtra(GET_INTENT_AUTH_ENTER_TYPE, authEnterType);
        return intent;
    }
    
    public static Intent getLocalIntent(Context context, String userNo, String authEnterType, String exchangeType) {
        Intent intent =  new Intent(context, CertificationActivity.class);
        intent.putExtra(GET_INTENT_AUTH_ENTER_TYPE, authEnterType);
        intent.putExtra(GET_INTENT_USER_NO, userNo);
        intent.putExtra(GET_INTENT_POINT_EXCHANGE_TYPE, exchangeType);
        return intent;
    }
    
    @Override
    protected void loadLaunchParam(Intent intent) {
        // Without extras, the three fields keep their null defaults.
        Bundle extras = intent.getExtras();
        if(extras != null) {
            authEnterType = extras.getString(GET_INTENT_AUTH_ENTER_TYPE);
            userNo = extras.getString(GET_INTENT_USER_NO);
            pointExchangeType =  extras.getString(GET_INTENT_POINT_EXCHANGE_TYPE);
        }
    }

	/**
	 * No launch checks are made; the screen opens with whatever extras arrived.
	 */
	@Override
	protected void checkLaunchCondition() {
	}

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);

        // Reports a screen view to the app tracker before the layout is built.
        Tracker tracker = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("본인인증");
        tracker.send(new HitBuilders.AppViewBuilder().build());// 스크린뷰 이벤트 추가

        // The content view must be set before initViews looks up its views by id.
        setContentView(R.layout.activity_certification_layout);
        // The slide-up entry animation is matched by the slide-down animation on the exit and back
        // paths.
        overridePendingTransition(R.anim.dialog_slide_up, 0);
        initViews();
        // Must follow initViews. getSmsPrefix reads the agency from certificationView, which stays
        // null until initViews assigns it and has no agency until setCertAuth is called.
        registerSmsReceiver();

        // The carrier list arrives asynchronously in commonCodeListListener, which pushes it into
        // the view.
        loadCarrierList2(); 
    }

    /**
     * Action bar callbacks. Back and exit both cancel and return auth_enter_type in the result
     * intent; only exit also plays the slide-down animation.
     */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
        @Override
        public void onClickSlidingButton() {
            // mSlideMenuView is not set anywhere in this class, so it is null-checked before use.
            if (mSlideMenuView != null) {
                mSlideMenuView.openLayer();
            }
        }

        @Override
		public void onClickHomeButton() {
        }

        @Override
        public void onClickBackButton() {
            Intent intent = new Intent();
            intent.putExtra("auth_enter_type", authEnterType);
            setResult(RESULT_CANCELED, intent);
            finish();
        }

        @Override
        public void onClickExitButton() {
            Intent intent = new Intent();
            intent.putExtra("auth_enter_type", authEnterType);
            setResult(RESULT_CANCELED, intent);
            finish();
            overridePendingTransition(0, R.anim.dialog_slide_down);
        }
    };

    private void initViews() {
        CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        // The bar gets the label_self_auth title, no left button and an exit button on the right.
        actionBarView.initialize(getResources().getString(R.string.label_self_auth),
                CommonActionBarView.LeftButtonType.NONE, CommonActionBarView.RightButtonType.EXIT);
        actionBarView.setOnActionbarViewClickListener(actionBarListener);
        actionBarView.setActionBarBG(R.drawable.bar_black);
        actionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        /* 로딩 초기화 */
        setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));//로딩뷰 추가
        /* 본인 인증 초기화 */
        certificationView = (CertificationView) findViewById(R.id.certification_layout);
        certificationView.setAccessType(CertificationView.AccessType.COMMON);
        // The view reports every input and button press through this listener, which is the only
        // path by which certDto is updated from the form.
        certificationView.setUserAction(userActionListener);

        // Picks the default agency. Entry type "09" starts with code "10"; every other type,
        // including null, starts with "30". The user can switch between these two codes later in
        // onChangeCertificateAuthority.
        if ("09".equals(authEnterType)) {// NICE 인증 기관 기본 설정
        	certificationView.setCertAuth("10");
        	
        } else {
            certificationView.setCertAuth("30");// 한국모바일인증 기관 기본 설정
        }

        // Fresh form state for this screen. Every listener and requestAuth2 work on this single
        // instance.
        certDto = new CertDto();

        configureIPinLayout();
    }
    
    /**
     * <pre>
     * 설명 : 진입 유형에 따라 아이핀 인증 레이아웃 사용 여부를 설정한다.
     * </pre>
     */
    private void configureIPinLayout() {
        // A null or empty entry type skips the switch entirely, so the view keeps its own i-PIN
        // defaults.
        if(!TextUtils.isEmpty(authEnterType)) {
            switch (authEnterType) {
			    // These five entry types turn i-PIN off, which leaves only phone verification.
			    case "05":
			    case "10":
			    case "99":
			    case "15":
			    case "97":
			    {	            	
			        certificationView.setIPinUse(false);
			        break;
			    }

			    // Type "04" makes i-PIN the main option and turns off the sub mobile option, the
			    // sub i-PIN option and the sub layout. This matches the CI member lookup that
			    // onActivityResult runs for "04".
			    case "04":
			    {
			        certificationView.setSubMobileAuthUse(false);
			        certificationView.setMainIPinUse(true);
			        certificationView.setSubPinUse(false);
			        certificationView.setSubAuthLayoutVisible(false);
			        break;
			    }

			    // Any other non-empty type turns i-PIN on alongside phone verification.
			    default:
			    {
			        certificationView.setIPinUse(true);
			        break;
			    }
            }
        }
    }
    
    /** 문자 인증 자동 인식 */
    private void registerSmsReceiver() {
        // Built with the prefix for the agency that is current at creation time.
        // onChangeCertificateAuthority later swaps the prefix through setPrefix.
        smsAuthReceiver = new SmsAuthNumberReceiver(getSmsPrefix(), 6,    
            new SmsAuthNumberReceiver.ReceiveListener() {
                @Override
                public void onReceived(String number) {
                    // A matched code is written into the code field. Any exception thrown while
                    // filling the field is caught and dropped.
                    try {
                        if (certificationView != null) {
                            certificationView.setCertificateNumber(number);
                        }
                    } catch (Exception e) {
                        ;
                    }
                }
        });
        // Registered with the receiver's own filter. doDestroy unregisters this same instance
        // through the smsAuthReceiver field.
        registerReceiver(smsAuthReceiver, smsAuthReceiver.getFilter());
    }

    private void loadCarrierList2() {
        // Asynchronous load; the results arrive in commonCodeListListener.
        BrareTraDataManager.getInstance().loadCarrierList(commonCodeListListener);
    }

    /**
     * Feeds the carrier list into the view. A business error shows the server message and leaves
     * the view's list as it was; an unchanged response does nothing.
     */
    private BrareTraDataManager.CommonCodeListDcl commonCodeListListener = new BrareTraDataManager.CommonCodeListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(final Object data) {
        	handleCodeList((CommonCodeListDto) data);
        }
        
        @Override
        public void onServerResponseBizError(String errMsg) {
            showCommonAlertPopup("", errMsg, null);
        }

        @Override
        public void onDataNotChanged() {
        }

        /**
         * <pre>
         * 설명 : 코드 리스트를 처리한다.(통신사)
         * </pre>
         * @param codeListDto
         */
        private void handleCodeList(CommonCodeListDto codeListDto) {
            // Guards against both a null response and a view that has not been set.
            if (codeListDto != null && certificationView != null) {
                certificationView.setCarrierList(codeListDto.getCodeList());
            }
        }
    };

    /** 인증 기관에 따라 자동 인식할 인증번호 문자의 머리말 */
    private String getSmsPrefix() {
        // The default prefix is used for agency "10" and for any code other than "30"; only "30"
        // selects the second prefix.
        String prefix = "[NICEID본인확인]인증번호[";
        if ("30".equals(certificationView.getCertAuth())) {
            prefix = "[한국모바일인증(주)]본인인증번호는";
        }
        return prefix;
    }

    /** 본인 인증 화면 사용자 동작 리스너 */
    private CertificationView.UserAction userActionListener = new CertificationView.UserAction() {
    	/** 성명. 성명 입력 시마다 리스너로 전달받은 성명 데이터 설정 */
    	@Override
        public void onInputName(String name) {
        	// Stores the name as it is typed. requestAuthNumber overwrites it again with the value
        	// it receives.
        	if(certDto != null) {
        		certDto.name = name;
        	}
        }        
        /** 전화번호. 전화번호 입력시마다 리스너로 전달받은 전화번호 데이터 설정 */
        @Override
        public void onInputPhoneNumber(String number) {
        	if(certDto != null) {
        		certDto.fullPhoneNumber = number;
        	}
        }
        
        /** 아이핀. 아이핀 요청 */
        @Override
        public void onMoveIPin(String certAgency)
        {
            //IPIN 버튼 클릭
            String label = "20".equals(certAgency) ? "/본인인증/아이핀 인증 (기관 변경)" : "/본인인증/아이핀 인증";
            // The label differs only when the agency passed in is "20".
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(
                new HitBuilders.EventBuilder()
                .setCategory("클릭현황")
                .setAction("링크")
                .setLabel(label)
                .build());

	        // The URL depends on both the agency and the entry type. The web view's result comes
	        // back to onActivityResult under REQUEST_CODE_IPIN_AUTH_FINISH.
	        String url = UrlUtil.getIpinUrl(certAgency, authEnterType);
            startActivityForResult(CommonWebViewActivity.getLocalIntent(CertificationActivity.this,
            		getString(R.string.label_certificate_ipin), url, false, true),
		        REQUEST_CODE_IPIN_AUTH_FINISH);
        }

        /** 전체 동의 선택 */
        @Override
        public void onAllAgree(boolean isAgree) {
        	// Sets all four agreement flags at once through applyAllAgree.
        	applyAllAgree(isAgree);
        }
        
        /** 서비스 이용 약관. 전문 보기 */
        @Override
        public void onMoveServiceTerms(String key, int type) {
        	//본인인증 서비스 이용약관 전문보기
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
                    .setLabel("/본인인증/서비스 이용약관 전문보기")
                    .build());
	        // Each terms link passes its own last argument to getNiceAuthTermsUrl: 4 here, 2 for
	        // unique terms, 3 for carrier terms and 1 for privacy terms. These screens open with
	        // startActivity, so nothing returns to onActivityResult.
	        String url = UrlUtil.getNiceAuthTermsUrl(key, type, 4);
	        startActivity(CommonWebViewActivity.getLocalIntent(CertificationActivity.this,
	                        getString(R.string.label_certificate_service_terms),
	                        url, false, true, false));
        }
        
        /** 고유식별정보 처리 전문 보기 */
        @Override
        public void onMoveUniqueTerms(String key, int type) {
        	//고유식별정보 처리 동의 전문보기
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
                    .setLabel("/본인인증/고유식별정보 처리 동의 전문보기")
                    .build());
	        String url = UrlUtil.getNiceAuthTermsUrl(key, type, 2);
	        startActivity(CommonWebViewActivity.getLocalIntent(CertificationActivity.this,
	                        getString(R.string.label_certificate_unique_terms),
	                        url, false, true, false));
        }

        /** 통신사 이용약관 전문 보기 */
        @Override
        public void onMoveCarrierTerms(String key, int type) {
        	//본인인증_통신사 이용약관 동의 전문보기
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
                    .setLabel("/본인인증/통신사 이용약관 동의 전문보기")
                    .build());
	        // Differs from the other terms links only in its tracking label, screen title and the
	        // final argument 3.
	        String url = UrlUtil.getNiceAuthTermsUrl(key, type, 3);
	        startActivity(CommonWebViewActivity.getLocalIntent(CertificationActivity.this,
	                        getString(R.string.label_certificate_carrier_terms),
	                        url, false, true, false));
        }

        /** 개인정보 수집/이용 동의 전문 보기 */
        @Override
        public void onMovePrivacyTerms(String key, int type) {
        	//개인정보 수집_이용 동의 전문보기
            getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
                    .setLabel("/본인인증/개인정보 수집_이용 동의 전문보기")
                    .build());
            
	        String url = UrlUtil.getNiceAuthTermsUrl(key, type, 1);
	        startActivity(CommonWebViewActivity.getLocalIntent(CertificationActivity.this,
	                        getString(R.string.label_certificate_privacy_terms),
	                        url, false, true, false));
        }

        /** 서비스이용 약관 선택 */
        @Override
        public void onCheckServiceAgree(boolean isAgree) {
        	// Each single checkbox changes one flag and then pushes all four back to the view, so
        	// the view shows exactly what certDto holds.
        	if(certDto != null) {
        		certDto.isServiceAgree = isAgree;
        		refreshAgreeCheckboxes();
        	}
        }

        /** 고유 식별정보 처리 선택 */
        @Override
        public void onCheckUniqueAgree(boolean isAgree) {
        	if(certDto != null) {
        		certDto.isUniqueAgree = isAgree;
        		refreshAgreeCheckboxes();
        	}
        }

        /** 통신사 이용약관 선택 */
        @Override
        public void onCheckCarrierAgree(boolean isAgree) {
        	if(certDto != null) {
        		certDto.isCarriersAgree = isAgree;
        		refreshAgreeCheckboxes();
        	}
        }
        
        /** 개인정보 수집/이용 동의 선택 */
        @Override
        public void onCheckPrivacyAgree(boolean isAgree) {
        	if(certDto != null) {
        		certDto.isPrivateAgree = isAgree;
        		refreshAgreeCheckboxes();
        	}
        }
        
        /** 인증번호 요청. 입력값을 설정하고 인증번호를 요청한다 */
        @Override
        public void requestAuthNumber(String number, int carrierType, String phoneNumber, String name, int sex, int nation, String birthDay) {
        	// Copies every field from the view into certDto, replacing anything stored earlier.
        	// The agency code is read from the view at send time.
        	if(certDto != null) {
        		certDto.userId = number;
        		certDto.carrier = carrierType;
        		certDto.fullPhoneNumber = phoneNumber;
        		certDto.name = name;
        		certDto.sex = sex;
        		certDto.nation = nation;
        		certDto.birthDay = birthDay;
        		certDto.authCorpCode = certificationView.getCertAuth();
        		// Clears any earlier code in both certDto and the view before a new request goes
        		// out.
        		certDto.authNumber = "";
        		certificationView.setCertificateNumber("");//인증번호 클리어
            	// requestAuth2 validates the copied values and calls the server only when they
            	// pass.
            	requestAuth2();        		
        	}
        }
        
        /** 인증번호 확인 */
        @Override
        public void requestAuthNumberConfirm(final String number) {
            // The keyboard is hidden before any check, so it closes even when a popup follows.
            CommonUtil.hideKeyboard(CertificationActivity.this, certificationView);
        	if(certDto != null) {
        		// Checks run in this order and stop at the first failure: empty code, expired
        		// timer, no successful request yet, then more than two failures. isRequestAuthFlag
        		// is set only in onNiceAuthSuccess and onKmcAuthSuccess. Example: with
        		// authFailCount at 3, the last check blocks confirmation with the same message as
        		// the no-request case.
        		if(TextUtils.isEmpty(number)) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_empty_auth_number), null);
                    return;
        		} else if(certDto.isExpired) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_expired_auth_time), null);
                    return;
        		} else if(!certDto.isRequestAuthFlag) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_no_auth_request), null);
                    return;
            	} else if (certDto.authFailCount > 2 ) {
                    showCommonAlertPopup("", getString(R.string.msg_certificate_no_auth_request), null);
                    return;
            	} else {
					getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
							.setCategory("클릭현황")
							.setAction("링크")
							.setLabel("/본인인증/인증번호 확인")
							.build());

	            	// The code is stored first, so requestAuthConfirm sends it inside certDto. The
	            	// loading started here is stopped under the same id 241 in
	            	// authConfirmListener.
	            	certDto.authNumber = number;
	                startLoadingAnimation(241, true);
	                // userNo and the false argument are passed as they stand; the reply arrives in
	                // authConfirmListener.
	                UserManager.getInstance().requestAuthConfirm(authConfirmListener, userNo, certDto, false, authEnterType);            		
            	}
        	}
        }
        
        /** 인증 시간 연장. 만료되지 않았으면 남은 시간 타이머를 다시 시작한다 */
        @Override
        public void onRemainTimeExtend() {
            // Restarts the remaining-time timer only while the code is still valid. Once the code
            // has expired, extending does nothing and the user must request a new code.
            if (certDto != null) {
                if (!certDto.isExpired) {
                    certDto.isExpired = false;
                    certificationView.startAuthRemainTimer();                	
                }
            }
        }
        
        /** 인증번호 타이머 만료. 만료 처리 후 확인을 누르면 입력 내용을 초기화한다 */
        @Override
        public void onAuthTimeExpired() {
        	if(certDto != null) {
		        // Set at once, so requestAuthNumberConfirm refuses any code even while the popup
		        // is open. The view and certDto are cleared only when the popup is confirmed.
		        certDto.isExpired = true;
		        
	            String title = "";
	            String msg = getString(R.string.msg_certificate_expired_auth_time);
	            
		        showCommonAlertPopup(title, msg, new CommonAlarmPopup.UserActionListener() {
		            @Override public void onClickConfirmBtn() {
                        certificationView.clear();
		        		certDto.clear();
		            } 
		        });
        	}
        	
        }
        
        /** 인증 기관 변경. 내부 재 설정과 인증 번호 문자 형식 변경 */
        @Override
        public void onChangeCertificateAuthority(String code) {
        	// When certDto is null nothing happens, not even the tracking event.
        	if(certDto != null) {
	        	getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
	                     .setCategory("클릭현황")
	                     .setAction("링크")
	                     .setLabel("/본인인증/휴대전화 인증 (기관 변경)")
	                     .build());
	        	
	        	// Toggles between the two agencies: "10" gives "30", and any other code, for
	        	// example "30", gives "10".
	        	if("10".equals(code)) {
	        		certificationView.setCertAuth("30");
	        	} else {
	        		certificationView.setCertAuth("10");
	        	}
	
		        // Order matters here: the view gets its new agency first, so the authCorpCode read
		        // below and getSmsPrefix both see the new value. certDto and the view are then
		        // reset for the change.
		        certDto.certificateChangeClear();
		        certificationView.changeCertification();
		        certDto.authCorpCode = certificationView.getCertAuth();
		        
		        // Hands the receiver the prefix for the new agency, for example the "30" prefix
		        // after switching away from "10".
		        smsAuthReceiver.setPrefix(getSmsPrefix());
	            String title = "";
	            String msg = getString(R.string.msg_certificate_change_auth_company);
	            showCommonAlertPopup(title, msg, null);
        	}
        }
        
        /** 생년월일 선택. DatePickerDialog에서 OK버튼을 클릭할 경우 */
        @Override
        public void onChangeDateSettingDialog(int year, int monthOfYear, int dayOfMonth) {
            // Formats the date as zero-padded digits of widths 4, 2 and 2. Example: (1990, 5, 3)
            // becomes "19900503".
            certDto.birthDay = String.format("%04d%02d%02d", year, (monthOfYear), dayOfMonth);
        }
    };
    
    /**
     * Resets only the view; certDto keeps its values.
     */
    private void clearCertification() {
        certificationView.clear();
    }
    
    @Override
    public void onBackPressed() {
    	// 인증을 취소하고 화면을 닫는다
        Intent intent = new Intent();
        // Gives the same cancel result as the action bar's back and exit buttons, including the
        // slide-down animation used by exit.
        intent.putExtra("auth_enter_type", authEnterType);
        setResult(RESULT_CANCELED, intent);
    	finish();
    	overridePendingTransition(0, R.anim.dialog_slide_down);
    }
    
    /**
    * <pre>
    * 설명 : 인증번호 요청. CertDto 데이터 유효성 검사 후 인증번호를 요청한다.
    * </pre>
    * @return void
    */
    private void requestAuth2() {
    	// Nothing is validated or sent without form state.
    	if(certDto == null) {
    		return;
    	}
    	
    	// Validates in a fixed order and reports only the first missing item: phone number, then
    	// name, then birthday, then agreements. Example: with a phone number but no name, the name
    	// message appears and the birthday is never checked.
    	if(TextUtils.isEmpty(certDto.fullPhoneNumber)) {
            String title = "";
            String msg = getResources().getString(R.string.msg_certificate_empty_number);
            showCommonAlertPopup(title, msg, null);
    		return;
    	} else if(TextUtils.isEmpty(certDto.name)) {
            String title = "";
            String msg = getResources().getString(R.string.msg_certificate_empty_name);
            showCommonAlertPopup(title, msg, null);
    		return;
    	} else if(TextUtils.isEmpty(certDto.birthDay)) {
            String title = "";
            String msg = getResources().getString(R.string.msg_certificate_empty_birthday);
            showCommonAlertPopup(title, msg, null);
    		return;
    	} else if(!certDto.isCarriersAgree || !certDto.isServiceAgree || !certDto.isUniqueAgree || !certDto.isPrivateAgree) {//약관 중 하나라도 동의하지 않은 경우
            String title = "";
            String msg = getResources().getString(R.string.msg_certificate_empty_terms_agree);
            showCommonAlertPopup(title, msg, null);
    		return;
    	} else {
			getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER).send(new HitBuilders.EventBuilder()
					.setCategory("클릭현황")
					.setAction("링크")
					.setLabel("/본인인증/인증번호 요청")
					.build());

			// 재전송 버튼 텍스트 변경 및 만료 플래그 해제
            certificationView.setAuthButtonText(getString(R.string.action_auth_number_request_retry));
	        // Clears any earlier expiry, so a code from this new request can be confirmed.
	        certDto.isExpired = false;
	        // Loading id 241 is stopped by each callback in baseAuthListener.
	        startLoadingAnimation(241, true);//인증번호 요청

	        // The reply goes to onSuccessNice or onSuccessKmc in baseAuthListener, which copy the
	        // server values into certDto.
	        UserManager.getInstance().requestAuth(baseAuthListener, certDto, authEnterType);
    	}
    }
    
    /** 약관 동의 체크 설정 */
    private void refreshAgreeCheckboxes() {
    	// Pushes the four flags from certDto to the view, and only when both of them are set.
    	if(certificationView != null && certDto != null) {
	    	certificationView.setServiceAgree(certDto.isServiceAgree);
	    	certificationView.setCarrierAgree(certDto.isCarriersAgree);
	    	certificationView.setPrivacyAgree(certDto.isPrivateAgree);
	    	certificationView.setUniqueAgree(certDto.isUniqueAgree);	    	
    	}
    }
    
    /** 전체 동의 선택 */
    private void applyAllAgree(boolean isAgree)
    {
    	if(certificationView != null && certDto != null) {
	    	certDto.isCarriersAgree = isAgree;
	    	certDto.isUniqueAgree = isAgree;
	    	certDto.isPrivateAgree = isAgree;
	    	certDto.isServiceAgree = isAgree;
	    	// Here the view is updated through setAllAgree rather than through
	    	// refreshAgreeCheckboxes.
	    	certificationView.setAllAgree(isAgree);
    	}
    }

    /** 인증번호 요청. NICE 인증 처리 */
    private void onNiceAuthSuccess(BaseAuthDto authDto) {
		// Starts the resend timer and the remaining-time timer. When the remaining-time timer runs
		// out, onAuthTimeExpired is called.
		certificationView.startResendButtonTimer();
		certificationView.startAuthRemainTimer();

        if (certDto != null) {
            // Reads resSeq through NiceAuthDto. The stored sequence values and isRequestAuthFlag
            // let requestAuthNumberConfirm send the code together with this request's data.
            certDto.resSeq = ((NiceAuthDto) authDto).resSeq;
            certDto.ioAuthSeq = authDto.ioAuthSeq;
            certDto.ioAuthDate = authDto.ioAuthDate;
            certDto.isRequestAuthFlag = true;
            
            String title = "";
            String msg = getResources().getString(R.string.msg_certificate_send_auth_number);
            
            showCommonAlertPopup(title, msg, null);
        }
    }
    
    /** 인증번호 요청. KMC 인증 처리 */
    private void onKmcAuthSuccess(BaseAuthDto authDto) {
    	certificationView.startResendButtonTimer();
    	certificationView.startAuthRemainTimer();
        
        if (certDto != null) {
        	// A KmcAuthDto reply carries three check values in addition to resSeq. All of them are
        	// kept in certDto for the confirm request.
        	certDto.resSeq = ((KmcAuthDto) authDto).resSeq;
        	certDto.resCheck1 = ((KmcAuthDto) authDto).resCheck1;
        	certDto.resCheck2 = ((KmcAuthDto) authDto).resCheck2;
        	certDto.resCheck3 = ((KmcAuthDto) authDto).resCheck3;
            certDto.ioAuthSeq = authDto.ioAuthSeq;
            certDto.ioAuthDate = authDto.ioAuthDate;
            certDto.isRequestAuthFlag = true;
            
            String title = "";
            String msg = getResources().getString(R.string.msg_certificate_send_auth_number);
            
            showCommonAlertPopup(title, msg, null);
        }
    }

    /** 인증번호 요청 데이터 리스너 */
    private UserManagerAuth.BaseAuthDcl baseAuthListener = new UserManagerAuth.BaseAuthDcl(mBaseCommonDataLoaderExceptionHandler) {
        // Every callback here stops the loading started in requestAuth2. A business error shows a
        // generic failure message rather than the server text.
        @Override
        public void onServerResponseBizError(String errMsg) {
            stopLoadingAnimation(241);

            String title = "";
            String msg = getString(R.string.msg_certificate_auth_fail);
            showCommonAlertPopup(title, msg, null);
        }
        
        @Override
        public void onSuccessNice(BaseAuthDto authDto) {
        	stopLoadingAnimation(241);
        	onNiceAuthSuccess(authDto);											        	
        }
        
        @Override
        public void onSuccessKmc(BaseAuthDto authDto) {
        	stopLoadingAnimation(241);
            onKmcAuthSuccess(authDto);
        }
        
        @Override
        public void onDataNotChanged() {
        	stopLoadingAnimation(241);
        }
    };

    /** 인증번호 확인 데이터 리스너 */
    private UserManagerAuth.AuthConfirmDcl authConfirmListener = new UserManagerAuth.AuthConfirmDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(final Object data) {
        	handleAuthConfirm((AuthConfirmDto)data);
        }

        @Override
        public void onServerResponseBizError(String errMsg) {
        	stopLoadingAnimation(241);
            
            // Each server rejection adds one failure. Trace: the first failure shows fail_count_1
            // and the second shows fail_count_2. The third, or any higher count, shows
            // fail_count_3 and calls authFailClear on both certDto and the view.
            certDto.authFailCount += 1;
            
            String title = "";
            String msg = null;

            if (certDto.authFailCount == 1) {
                msg = getString(R.string.msg_certification_fail_count_1);
            } else if (certDto.authFailCount == 2) {
                msg = getString(R.string.msg_certification_fail_count_2);
            } else {
                msg = getString(R.string.msg_certification_fail_count_3);
                certDto.authFailClear();
                certificationView.authFailClear();
            }
            
            showCommonAlertPopup(title, msg, null);
        }
        
        @Override
        public void onJoinAlreadyMember(String errMsg) {
        	stopLoadingAnimation(241);
            showCommonAlertPopup("", errMsg, null);
        }
        
        @Override
        public void onJoinImpossible(String errMsg) {
        	stopLoadingAnimation(241);
            // Clears the remaining time before the popup. Confirming the popup opens MainActivity
            // without finishing this screen.
            certificationView.clearRemainTime();
            
            showCommonAlertPopup("", errMsg, new CommonAlarmPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
					CertificationActivity.this.startActivity(MainActivity.getLocalIntent(CertificationActivity.this));
                }
            });
        }
        
        @Override
        public void onMove14UnderJoin(String errMsg) {
        	stopLoadingAnimation(241);
            showCommonAlertPopup("", errMsg, null);
        }
        
        @Override
        public void onMove14OverJoin(String errMsg) {
        	stopLoadingAnimation(241);
            showCommonAlertPopup("", errMsg, null);
        }
        
        @Override
        public void onWrongAuth(String errMsg) {
        	stopLoadingAnimation(241);
            // Failure state is cleared on both certDto and the view before the result is decided.
            certDto.authFailClear();
            certificationView.authFailClear();
            
            // Entry types "15" and "97" return at once with RESULT_OK and wrong_auth set to true.
            // Every other type shows a popup and cancels with auth_enter_type only after the user
            // confirms.
            if (!"15".equalsIgnoreCase(authEnterType) && !"97".equalsIgnoreCase(authEnterType)) {
                showCommonAlertPopup("", getString(R.string.msg_certificate_auth_wrong), new CommonAlarmPopup.UserActionListener() {
                    @Override
                    public void onClickConfirmBtn() {
                        Intent intent = new Intent();
                        intent.putExtra("auth_enter_type", authEnterType);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                });
            } else {
                Intent intent = new Intent();
                intent.putExtra("wrong_auth", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        
        @Override // 휴면 계정
        public void onDormantAccountError(AuthConfirm authConfirm)
        {
            // A dormant account is reported as a success result: it holds the masked member data
            // from authConfirm plus sleep_yn set to true, and the screen closes.
            stopLoadingAnimation(241);
            clearCertification();
            
            Intent intent = new Intent();
            intent.putExtra("mbr_no", authConfirm.getMbr_no_enc());
            intent.putExtra("name_mask", authConfirm.getHg_nm_mask());
            intent.putExtra("mbr_id_mask", authConfirm.getMbIdMask());
            intent.putExtra("sleep_yn", true);
            setResult(RESULT_OK, intent);
            finish();
        }
        
        @Override
        public void onDataNotChanged() {
        	stopLoadingAnimation(241);
        }
        /**
         * <pre>
         * 설명 : 인증번호 확인 성공 처리. 결과를 돌려주고 화면을 닫는다.
         * </pre>
         * @param dto
         */
        public void handleAuthConfirm(AuthConfirmDto dto) {
            // The isFinishing check keeps a second result from being set once the screen is
            // already closing.
            if (dto != null && !CertificationActivity.this.isFinishing()) {
                stopLoadingAnimation(241);
                certificationView.clearRemainTime();

                Intent intent = new Intent();
                // ipin_ci is returned on this path for every entry type. Type "15" adds the member
                // details from the server, type "04" adds the name the user typed, and every type
                // gets auth_enter_type, plus point_type when one was passed in.
                intent.putExtra("ipin_ci", dto.ipinCi);
                
                if("15".equalsIgnoreCase(authEnterType)) {
                    intent.putExtra("mbr_no", dto.userNoEnc);
                    intent.putExtra("name", dto.userName);
                    intent.putExtra("name_mask", dto.userNameMasking);
                    intent.putExtra("mbr_id", dto.userId);
                    intent.putExtra("mbr_id_mask", dto.userMaskingId);
                    intent.putExtra("sleep_yn", dto.isSleepAccount);						
                } else if("04".equalsIgnoreCase(authEnterType)) {
                    intent.putExtra("name", certDto.name);
                }
                
            	intent.putExtra("auth_enter_type", authEnterType);
		        
		        if(pointExchangeType != null){
		        	intent.putExtra("point_type", pointExchangeType);
		        }

                setResult(RESULT_OK, intent);
                finish();
            }
        }

    };

    /** 아이핀 CI 회원 조회 리스너 */
    private UserManagerAuth.UserIpinCiDcl userIpinCiListener = new UserManagerAuth.UserIpinCiDcl(mBaseCommonDataLoaderExceptionHandler) {
        // Receives the member lookup that onActivityResult starts for entry type "04". Business
        // errors, wrong-auth replies and unchanged data are ignored and leave the screen open.
        @Override
        public void onDataChanged(Object data) {
        	handleIpinCi((UserInpinCiDto)data);
        }

        @Override
        public void onServerResponseBizError(String errMsg) {
        }
        @Override
        public void onDormantAccountError(String errMsg)
        {
        	// Opens the dormant-account screen with 2 and the server message; this screen stays
        	// open underneath.
        	startActivity(DormantAccountCorrectActivity.getLocalIntent(CertificationActivity.this, 2, errMsg));
        }
        
        @Override
        public void onWrongAuth(String errMsg) {
        }
        
        @Override
        public void onDataNotChanged() {
        }
        /**
         * <pre>
         * 설명 : IPIN CI값 처리.
         * </pre>
         * @param inpinCiDto
         */
        public void handleIpinCi(UserInpinCiDto inpinCiDto) {
        	// A null result does nothing, so the screen stays open.
        	if(inpinCiDto != null) {
	            try {
	                // 로그인 회원의 회원번호로 조회되었는지 확인한다.
	                String userNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
	                // The CI is accepted only when the logged-in member number and the returned
	                // one are both non-empty and equal, and ipinCi and userName are then both
	                // present. Any mismatch or missing value shows the wrong-auth popup and
	                // cancels after the user confirms.
	                if(!TextUtils.isEmpty(userNo) && !TextUtils.isEmpty(inpinCiDto.userNoEnc)
	                    && userNo.equals(inpinCiDto.userNoEnc)) {
	                	if(!TextUtils.isEmpty(inpinCiDto.ipinCi) && !TextUtils.isEmpty(inpinCiDto.userName)) {
		                    // 아이핀 CI값 반환
		                    Intent intent = new Intent();
		                    intent.putExtra("ipin_ci", inpinCiDto.ipinCi);
		                    intent.putExtra("name", inpinCiDto.userName);
		                    intent.putExtra("auth_enter_type", authEnterType);
		                    setResult(RESULT_OK, intent);
		                    finish();	                		
	                } else {
				            showCommonAlertPopup("", getString(R.string.msg_certificate_auth_wrong),
			            new CommonAlarmPopup.UserActionListener() {
			                @Override
			                public void onClickConfirmBtn() {
	                    			setResult(RESULT_CANCELED);
			                    	finish();
			                }
			            });	                		
	                }
	                } else {
	                    showCommonAlertPopup("", getString(R.string.msg_certificate_auth_wrong),
	                		new CommonAlarmPopup.UserActionListener() {
			                    @Override
			                    public void onClickConfirmBtn() {
			                    	setResult(RESULT_CANCELED);
			                        finish();
			                    }
	                    });
	                }
	            } catch (BrareTraLoginContext.NotLoggedInException e1) {
                	// When no member is logged in, the screen cancels at once without a popup.
                	setResult(RESULT_CANCELED);
                    finish();
	            }
        	}
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the i-PIN web view result. A RESULT_CANCELED result, null data or missing
        // extras all leave the user on this screen to try again.
        switch (requestCode) {
            case REQUEST_CODE_IPIN_AUTH_FINISH:
            {
                switch (resultCode) {
                    case RESULT_OK:
                    {
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                bundle.getString("result_code"); 
                                String name =  bundle.getString("name");
                                String ipinCi = bundle.getString("ipin_ci");
                                // Entry types "09", "07", "13" and "15" get the CI straight back
                                // with isIpinAuth set to true. Type "04" first checks the CI
                                // against the logged-in member. Any other type returns the CI
                                // along with point_type, which may be null.
                                if ("09".equals(authEnterType)
                                	|| "07".equals(authEnterType)
                                	|| "13".equals(authEnterType)
                                	|| "15".equals(authEnterType) 
                                ) {
                                    Intent intent = new Intent();
                                    intent.putExtra("isIpinAuth", true); 
                                    intent.putExtra("ipin_ci", ipinCi);
                                    intent.putExtra("auth_enter_type", authEnterType);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else if ("04".equals(authEnterType)) {
                                    // Asynchronous; the outcome arrives in userIpinCiListener,
                                    // which sets the result. The final "1" is passed as it stands.
                                    UserManager.getInstance().loadUserByIPinCi(userIpinCiListener, ipinCi, name, "1"); 
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("ipin_ci", ipinCi);
                                    intent.putExtra("point_type", pointExchangeType);
                                    intent.putExtra("auth_enter_type", authEnterType);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        }
                        break;
                    }

                    case RESULT_CANCELED:
                    {
                        break;
                    }
                }
                break;
            }

            default:
            {
                break;
            }
        }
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
        // Unregisters the receiver and then nulls the field, so a repeated doDestroy skips the
        // unregister.
        if (smsAuthReceiver != null) {
            unregisterReceiver(smsAuthReceiver);
            smsAuthReceiver = null;
        }

		// The four data listeners are released only when THREAD_POOL_CLEAR_MODE is on; otherwise
		// no release is done here.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			BrareTraDataManager.getInstance().release(commonCodeListListener);
		    UserManager.getInstance().release(userIpinCiListener);
		    UserManager.getInstance().release(baseAuthListener);
		    UserManager.getInstance().release(authConfirmListener);
		}
    }

}
