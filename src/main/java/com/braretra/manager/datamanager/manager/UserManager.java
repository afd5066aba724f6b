package com.braretra.manager.datamanager.manager;

import com.braretra.manager.datamanager.dataloader.DedicatedDataManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datamanager.network.parser.model.ServiceTerms;
import com.braretra.manager.dto.CertDto;
import com.braretra.manager.dto.JoinParentAuthDto;
import com.braretra.manager.dto.JoinTermsListPackageDto;
import com.braretra.manager.dto.JoinUserInfoDto;
import com.braretra.manager.dto.PushInfoDto;

import java.util.ArrayList;

/**
 * User and login requests. getInstance returns the EXPRESS-thread instance. Every request
 * delegates to the UserManagerAuth created by initContext.
 */
public class UserManager extends BaseDataManager {
	private static final String LOG_TAG = UserManager.class.getSimpleName();
	/**
	 * Inside this class, this hides BaseDataManager.DATA_TIMEOUT.
	 */
	private static final int DATA_TIMEOUT = 10000;
	private static final int LOGIN_TIMEOUT = 10000;
	
	private static SingletonHolder<UserManager> mSingletonHolder = new SingletonHolder<UserManager>(UserManager.class);
	
	private UserManagerAuth mUserManagerAuth;
	
	/**
	 * Private, but SingletonHolder reaches it by reflection, so the single ThreadType parameter
	 * must stay.
	 */
	private UserManager(DedicatedDataManager.ThreadType type) {
		super(type);
	}
	
	public static UserManager getInstance(){
		
		if(null == mSingletonHolder){
			mSingletonHolder = new SingletonHolder<UserManager>(UserManager.class);
		}
		
		// Can be null if reflective construction failed.
		return mSingletonHolder.get();
		
	}
	
	UserManagerAuth getUserManagerAuth() {
		return mUserManagerAuth;
	}
	
	/**
	 * Replaces all auth state, including the login context, with a fresh UserManagerAuth. Call it
	 * before getLoginContext or any request method, because they dereference mUserManagerAuth.
	 */
	public void initContext() {
		if(null != mUserManagerAuth) {
			mUserManagerAuth = null;
		}
		
		mUserManagerAuth = new UserManagerAuth();
	}
	
	/**
	 * Requires initContext to have run first.
	 */
	public BrareTraLoginContext getLoginContext() {
		return mUserManagerAuth.mMemcertLoginContext;
	}
	
	/**
	 * 일반 회원 로그인 처리
	 * 
	 * @param id 
	 * @param pwd
	 * @param svcId 서비스ID
	 */	
	public void loadLoginIdp(UserManagerAuth.LoginDcl dcl, final String id, final String pwd, String svcId) {
		// Ordinary login uses the same loader as simple login, with null macAddr and authSeq.
		releaseAndRunTask(mUserManagerAuth.loginIdpLoader(dcl, id, pwd, null, null, svcId));
	}
	
	/**
	 * 간편 로그인 처리(IDP 로그인)
	 * 
	 * @param id
	 * @param pwd
	 * @param macAddr
	 * @param authSeq
	 * @param svcId 서비스ID
	 */			
	public void loadLoginIdp(UserManagerAuth.LoginDcl dcl, final String id, final String pwd, String macAddr, String authSeq, String svcId) {
		releaseAndRunTask(mUserManagerAuth.loginIdpLoader(dcl, id, pwd, macAddr, authSeq, svcId));
	}	
	
	/**
	 * SSO 로그인 처리(SSO 로그인)
	 * 
	 * @param ssoToken
	 */	
	public void loadLoginSSO(UserManagerAuth.LoginDcl dcl, final String ssoToken) {
		releaseAndRunTask(mUserManagerAuth.loginSsoLoader(dcl, ssoToken));
	}
	
	/**
	 * 비밀번호 변경
	 * 
	 * @param baseId
	 * @param prevPassword
	 * @param newPassword
	 */
	public void requestPasswordChange(UserManagerAuth.PasswordChangeDcl dcl, String baseId, final String prevPassword, final String newPassword) {
		releaseAndRunTask(mUserManagerAuth.passwordChangeLoader(dcl, baseId, prevPassword, newPassword));
	}
	
	/**
	 * 비밀번호 초기화
	 * 
	 * @param id
	 * @param iPinCi
	 */
	public void requestPasswordReset(UserManagerAuth.PasswordResetDcl dcl, final String id, final String iPinCi) {
		releaseAndRunTask(mUserManagerAuth.passwordResetLoader(dcl, id, iPinCi));
	}	
	
	/**
	 * 푸시(알림) 수신설정 정보 최신화
	 * 
	 * @param loginId
	 * @param pushInfoDto
	 */	
	public void requestPushSettingInfo(UserManagerAuth.PushInfoDcl dcl, final String loginId, final PushInfoDto pushInfoDto) {
		releaseAndRunTask(mUserManagerAuth.pushInfoLoader(dcl, loginId, pushInfoDto));
	}
	
	/**
	 * 푸시(알림) 수신설정 정보 불러오기
	 * 
	 * @param loginId
	 */	
	public void loadPushSettingInfo(UserManagerAuth.PushInfoDcl dcl, final String loginId) {
		releaseAndRunTask(mUserManagerAuth.pushInfoLoader(dcl, loginId, null));
	}
	
	/**
	 * 서비스이용약관동의 수정
	 * 
	 * @param SvcId 서비스ID
	 * @param serviceTerms (serviceTerms : ArrayList<ServiceTerms>)
	 */	
	public void requestEditSvcUserAgree(UserManagerAuth.EditSvcUserAgrDcl dcl, String SvcId, ArrayList<ServiceTerms> serviceTerms) {
		releaseAndRunTask(mUserManagerAuth.editSvcUserAgrLoader(dcl, SvcId, serviceTerms));
	}
	
	/**
	 * IPinCi 정보를 통한 회원 정보 요청
	 * 
	 * @param iPinInfo
	 * @param iPinCi
	 * @param svcId 서비스ID
	 */	
	public void loadUserByIPinCi(UserManagerAuth.UserIpinCiDcl dcl, final String iPinInfo, final String iPinCi, String svcId) {
		releaseAndRunTask(mUserManagerAuth.userByIPinCiLoader(dcl, iPinInfo, iPinCi, svcId));
	}
	
	/**
	 * 단말 아이디 체크
	 * 
	 * @param deviceId 단말 아이디
	 */	
	public void checkDeviceId(UserManagerAuth.CheckDeviceIdDcl dcl, String deviceId) {
		releaseAndRunTask(mUserManagerAuth.checkDeviceIdLoader(dcl, deviceId));
	}	
	
	/**
	 * 휴면해제
	 * 
	 * @param deviceId
	 */
	public void unlockSleepUser(UserManagerAuth.UnlockSleepMbrDcl dcl, String deviceId) {
		releaseAndRunTask(mUserManagerAuth.unlockSleepUserLoader(dcl, deviceId));
	}
	
	/**
	 * 간편 아이디 찾기
	 * 
	 * @param userName 사용자 이름
	 * @param userPhone 사용자 휴대폰 번호
	 */	
	public void requestSimpleFindId(UserManagerAuth.SimpleFindIdDcl dcl, String userName, String userPhone) {
		releaseAndRunTask(mUserManagerAuth.simpleFindIdLoader(dcl, userName, userPhone));
	}
	
	/**
	 * 임시 비밀번호 발급
	 * 
	 * @param id
	 * @param phoneNo 휴대폰 번호
	 * @param deviceId
	 */
	public void requestTemporaryPassword(UserManagerAuth.TemporaryPasswordDcl dcl, String id, String phoneNo, String deviceId) {
		releaseAndRunTask(mUserManagerAuth.temporaryPasswordLoader(dcl, id, phoneNo, deviceId));
	}
	
	/**
	 * 회원가입 약관 리스트 조회
	 * 
	 * @param isCache
	 */
	public void joinTermsListLoad(UserManagerAuth.JoinTermsListDcl dcl, boolean isCache){
		releaseAndRunTask(mUserManagerAuth.joinTermsListLoader(dcl, isCache));
	}
	
	/**
	 * 본인 인증 
	 * 
	 * @param certDto
	 */	
	public void requestAuth(UserManagerAuth.BaseAuthDcl dcl, CertDto certDto, String serviceGubn) {
		releaseAndRunTask(mUserManagerAuth.requestAuthLoader(dcl, certDto, serviceGubn));
	}
	
	/**
	 *  본인인증 예외 처리 개인 
	 */
	public void requestAuthConfirm(UserManagerAuth.AuthConfirmDcl dcl, CertDto certDto, boolean mold, String svcId) {
		// The individual variant passes a null bizNo to the same loader used for corporations.
		releaseAndRunTask(mUserManagerAuth.requestAuthConfirmLoader(dcl, null, certDto, mold, svcId));
	}
	
	/**
	 *  본인인증 예외 처리 법인
	 */	
	public void requestAuthConfirm(UserManagerAuth.AuthConfirmDcl dcl, String bizNo, CertDto certDto, boolean mold, String svcId) {
		releaseAndRunTask(mUserManagerAuth.requestAuthConfirmLoader(dcl, bizNo, certDto, mold, svcId));
	}
	
	/**
	 * 아이디 중복 체크
	 */	
	public void checkDuplicateIdLoad(UserManagerAuth.DuplicateIdDcl dcl, String joinId, String descCode) {
		releaseAndRunTask(mUserManagerAuth.checkDuplicateIdLoader(dcl, joinId, descCode));
	}
	
	/**
	 * 회원가입 요청
	 */
	public void requestJoin(UserManagerAuth.JoinDcl dcl, JoinTermsListPackageDto joinTermsDto, CertDto certDto, JoinUserInfoDto userInfoDto, JoinParentAuthDto joinParentAuthDto) {
		releaseAndRunTask(mUserManagerAuth.requestJoinLoader(dcl, joinTermsDto, certDto, userInfoDto, joinParentAuthDto));
	}
	
	/**
	 * 추천인 ID 체크
	 */
	public void checkRecommendLoad(UserManagerAuth.RecommendInfoDcl dcl, String recommendId) {
		releaseAndRunTask(mUserManagerAuth.checkRecommendLoader(dcl, recommendId));
	}
	
	/**
	 * 잠긴계정 풀기
	 */
	public void unlockAccount(UserManagerAuth.UnlockAccountDcl dcl, String userId) {
		releaseAndRunTask(mUserManagerAuth.unlockAccount(dcl, userId));
	}
	
	/**
	 * captcha 생성
	 */

	public void loadCaptchaInfo(UserManagerAuth.CaptchInfoDcl dcl) {
		releaseAndRunTask(mUserManagerAuth.loadCaptchaInfo(dcl));
	}
	
	public void setUserPasswordChangeContinue(String id) {
		// Unlike the other requests, this one takes no listener.
		releaseAndRunTask(mUserManagerAuth.setUserPasswordChangeContinue(id));
	}
}
