/*
 * Builds background loaders for member login, sign-up identity checks, account recovery and member
 * settings, and turns each server result code into a typed listener callback. Each factory method
 * wraps its arguments in an inner loader whose doTask calls a member or settings API with a fixed
 * timeout. A nonzero result becomes a BusinessLogicError with a local code, and otherwise the
 * loader returns a DTO, string or flag. Each abstract listener's final onBizLogicException maps
 * the local code back to a named abstract callback. The two login loaders share one
 * MemcertLoginContext per instance: a login stores the member certificate there, and that context
 * serves the member getters and permission checks until invalidate() clears it.
 */
package com.braretra.manager.datamanager.manager;

import android.text.TextUtils;

import com.braretra.manager.datamanager.dataloader.BrareTraDedicatedLoader;
import com.braretra.manager.datamanager.dataloader.DedicatedLoader;
import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.exception.BusinessLogicError;
import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.listener.BrareTraDataChangeListener;
import com.braretra.manager.datamanager.network.OneApiManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datamanager.network.api.user.SSOToken;
import com.braretra.manager.datamanager.network.parser.model.AuthConfirm;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.CaptchaInfo;
import com.braretra.manager.datamanager.network.parser.model.JoinTerms;
import com.braretra.manager.datamanager.network.parser.model.JoinTermsList;
import com.braretra.manager.datamanager.network.parser.model.KmcAuth;
import com.braretra.manager.datamanager.network.parser.model.MemberCertificate;
import com.braretra.manager.datamanager.network.parser.model.MemberIpinCi;
import com.braretra.manager.datamanager.network.parser.model.NiceAuth;
import com.braretra.manager.datamanager.network.parser.model.PushAgreeTerms;
import com.braretra.manager.datamanager.network.parser.model.PushInfo;
import com.braretra.manager.datamanager.network.parser.model.RecommendInfo;
import com.braretra.manager.datamanager.network.parser.model.ServiceTerms;
import com.braretra.manager.datamanager.network.parser.model.SimpleFindId;
import com.braretra.manager.datamanager.network.parser.model.TempPassword;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.AuthConfirmDto;
import com.braretra.manager.dto.BaseAuthDto;
import com.braretra.manager.dto.CertDto;
import com.braretra.manager.dto.JoinParentAuthDto;
import com.braretra.manager.dto.JoinTermsItemDto;
import com.braretra.manager.dto.JoinTermsListPackageDto;
import com.braretra.manager.dto.JoinUserInfoDto;
import com.braretra.manager.dto.KmcAuthDto;
import com.braretra.manager.dto.NiceAuthDto;
import com.braretra.manager.dto.PushInfoDto;
import com.braretra.manager.dto.RecommendDto;
import com.braretra.manager.dto.UserInpinCiDto;
import com.braretra.util.common.EncodingUtil;
import com.braretra.util.log.CJLog;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

/**
 * The constructor is package-private, so only code in this package creates instances. Each
 * instance owns its own login context, so loaders made by two different instances do not share a
 * stored certificate.
 */
public class UserManagerAuth {
    /**
     * Passed as the first argument of every non-login API call in the loaders below. The two login
     * calls use LOGIN_TIMEOUT instead, so login and data requests can be tuned apart even though
     * both are 10,000 now.
     */
    private static final int DATA_TIMEOUT = 10 * 1000; // 10초

    private static final int LOGIN_TIMEOUT = 10 * 1000; // 10초

    private static final String LOG_TAG = UserManagerAuth.class.getSimpleName();

    /**
     * Each constant initializer below reads this counter and then increments it, in textual order,
     * so NOT_HANDLED_SERVER_RESPONED gets 0, LOGIN_FAIL 1, and so on up to FIND_NOT_MEMBER at 16,
     * leaving the counter at 17. Inserting or moving a declaration renumbers every code after it.
     * That is harmless only while loaders and listeners compare these constants and never stored
     * numbers.
     */
    static int ID_GEN = 0;

    /**
     * Value 0, the catch-all code for any nonzero server result that has no mapping, and for an
     * empty login response. Every listener class in this file routes it to its
     * onServerResponseBizError callback.
     */
    private static final int NOT_HANDLED_SERVER_RESPONED = ID_GEN++;

    /**
     * LOGIN_FAIL through DORMANT_ACCOUNT take the values 1 to 8. generateLoginException maps
     * server results onto them, so the numbers differ: server result 11 becomes
     * LOGIN_INVALID_PASSWD, which is 3 locally.
     */
    private static final int LOGIN_FAIL = ID_GEN++; // 로그인 실패

    private static final int LOGIN_NOT_MEMBER = ID_GEN++; // 회원 아님

    private static final int LOGIN_INVALID_PASSWD = ID_GEN++; // 비밀번호 오류

    private static final int LOGIN_INVALID_PASSWD_LOCK = ID_GEN++; // 비밀번호 오류 잠금

    private static final int LOGIN_CAPCHA_AUTH_FAIL = ID_GEN++; // 보안문자 불일치

    private static final int LOGIN_LOCK = ID_GEN++; // 로그인 차단 회원

    private static final int LOGIN_INTERNATIONAL_IP = ID_GEN++; // 해외 IP 접근 제한

    /**
     * Value 8. It is raised for server result 19 by login, auth confirmation, lookup by CI,
     * temporary password and ID search. The payload differs by loader: login and auth confirmation
     * attach the response as data, while the lookup, temporary password and ID search loaders put
     * the encrypted member number in the message slot.
     */
    private static final int DORMANT_ACCOUNT = ID_GEN++; // 휴면 계정

    /**
     * Fixed at 9999 and not drawn from ID_GEN. Several settings loaders compare the raw server
     * result with it and rethrow the same number, so for this one case the local code equals the
     * server code. It does not consume a counter value, so DUPLICATE_ID, declared next, is 9.
     */
    private static final int NOT_HANDLED_DUPLICATED_LOGIN = 9999;

    /**
     * Value 9, raised only by DuplicateIdLoader for server result 2 and routed by DuplicateIdDcl
     * to onDuplicateID.
     */
    private static final int DUPLICATE_ID = ID_GEN++; // 중복 ID

    // 회원 가입 오류 코드
    private static final int JOIN_ALREADY_MEMBER = ID_GEN++; // 이미 가입한 회원

    /**
     * Value 11. AuthConfirmLoader raises it for any nonzero result that none of its more specific
     * branches matched.
     */
    private static final int JOIN_INPOSSIBLE = ID_GEN++; // 가입 불가

    private static final int JOIN_UNDER_14_AGE = ID_GEN++; // 만14세 이하

    private static final int JOIN_OVER_14_AGE = ID_GEN++; // 만14세 이상

    /**
     * Value 14. AuthConfirmLoader and UserByIpinCiLoader both raise it for server result 8.
     */
    private static final int JOIN_WRONG_AUTH = ID_GEN++; // 인증 실패

    /**
     * Value 15. The temporary password loader raises it for server result 4 and the ID search
     * loader for server result 2, so one local code stands for different server numbers.
     */
    private static final int FIND_TEMP_DUPL_PHONENUMBER = ID_GEN++;

    /**
     * Value 16. Both the temporary password loader and the ID search loader raise it for server
     * result 10.
     */
    private static final int FIND_NOT_MEMBER = ID_GEN++;

    /**
     * This is the only login state of the instance. The login loaders write it while holding its
     * monitor, and loginIdp reads it to skip the network when a certificate is already held.
     */
    MemcertLoginContext mMemcertLoginContext = null;

    /**
     * Created eagerly, so the field is non-null for every loader this instance builds and loaders
     * can synchronize on it without a null check.
     */
    UserManagerAuth() {
        mMemcertLoginContext = new MemcertLoginContext();
    }

    /**
     * IDP 로그인 회원 인증.
     * 
     * @param mbr_id 아이디
     * @param pwd 비밀번호
     * @param originCapcha 최초 보안문자
     * @param capcha 사용자 입력 보안문자
     * @return 회원 인증 정보
     */
    private MemberCertificate loginIdp(String mbr_id, String pwd,
            String originCapcha, String capcha, String frn_ip_auth_yn)
            throws AccessFailError, BusinessLogicError, ServerError,
            InterruptedException, TimeoutException {
        // Returns one of three things: a certificate with result 0, null for an empty response, or
        // an exception for any other result.
        MemberCertificate result = null;

        // If a certificate is already held, the call is short-circuited: the stored certificate
        // comes back with no request, whatever id, password or captcha was passed. Logging in as a
        // different account therefore needs invalidate() on the context first.
        if (mMemcertLoginContext.isLoggedIn() == false) {
            // The server reports success as result 0. Any other value is turned into an exception
            // by generateLoginException, so a certificate that leaves this branch has result 0.
            result = OneApiManager
                    .getInstance()
                    .getMemberApi()
                    .loginIdp(LOGIN_TIMEOUT, mbr_id, pwd, originCapcha,
                            capcha, frn_ip_auth_yn);
            // A null response is passed back as null. IdpLoginLoader then turns it into an error.
            if (result == null) {
                result = null;
            } else if (result.getResult() != 0) {
                throw generateLoginException(result);
            }
        } else {
            // The stored certificate was saved only after it passed the result check above, so it
            // also has result 0.
            result = mMemcertLoginContext.getMemCert();
        }

        return result;
    }

    /**
     * SSO 회원 인증.
     * 
     * @param sso_tkn SSO Token
     * @return 회원 인증 정보
     */
    private MemberCertificate loginSSO(String sso_tkn) throws AccessFailError,
            BusinessLogicError, ServerError, InterruptedException,
            TimeoutException {
        // Unlike loginIdp, SSO login ignores any certificate already held and always calls the
        // server, and SsoLoginLoader then replaces the stored certificate.
        MemberCertificate result = null;
        result = OneApiManager.getInstance().getMemberApi()
                .loginSSO(LOGIN_TIMEOUT, sso_tkn);
        // A null response is returned to the caller unchanged. Only a non-null response with a
        // nonzero result throws.
        if (result != null) {
            if (result.getResult() != 0) {
                throw generateLoginException(result);
            }
        }
        return result;
    }

    /**
     * Login 실패시 예외.
     * 
     * @param errorCode 회원 인증 응답
     * @return 로그인 예외
     */
    private BusinessLogicError generateLoginException(MemberCertificate errorCode) {
        // Maps server login results to local codes. 1 becomes LOGIN_FAIL, 10 LOGIN_NOT_MEMBER, 11
        // LOGIN_INVALID_PASSWD, 12 LOGIN_INVALID_PASSWD_LOCK, 13 LOGIN_CAPCHA_AUTH_FAIL, 15
        // LOGIN_LOCK, 16 LOGIN_INTERNATIONAL_IP and 19 DORMANT_ACCOUNT. Any other value, such as
        // 14 or 17, becomes NOT_HANDLED_SERVER_RESPONED.
        int result = errorCode.getResult();
        // An empty server message becomes null here, so login callbacks that take errMsg may
        // receive null.
        String message = getErrorMessage(errorCode.getMsg());
        if (result == 1) {
            // LOGIN_FAIL and the captcha case pass no certificate. LoginDcl reads only errMsg for
            // those two codes, or nothing at all.
            return new BusinessLogicError(LOGIN_FAIL, message);
        } else if (result == 10) {
            // Results 10, 11, 12, 15, 16 and 19 pass the certificate as a third argument. LoginDcl
            // casts its data argument to MemberCertificate and calls getters on it for exactly
            // these six codes. If the certificate is dropped from any of these calls, that
            // listener branch dereferences null.
            return new BusinessLogicError(LOGIN_NOT_MEMBER, message, errorCode);
        } else if (result == 11) {
            return new BusinessLogicError(LOGIN_INVALID_PASSWD, message,
                    errorCode);
        } else if (result == 12) {
            return new BusinessLogicError(LOGIN_INVALID_PASSWD_LOCK, message,
                    errorCode);
        } else if (result == 13) {
            return new BusinessLogicError(LOGIN_CAPCHA_AUTH_FAIL, message);
        } else if (result == 15) {
            return new BusinessLogicError(LOGIN_LOCK, message, errorCode);
        } else if (result == 16) {
            return new BusinessLogicError(LOGIN_INTERNATIONAL_IP, message,
                    errorCode);
        } else if (result == 19) {
            return new BusinessLogicError(DORMANT_ACCOUNT, message, errorCode);
        } else {
            return new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED, message);
        }
    }

    /***
     * Get error Message
     * 
     * @param message Error message
     * @return error message
     */
    static String getErrorMessage(String message) {
        // Treats null and "" alike: both yield null. Any other text comes back unchanged, so " "
        // or "x" is returned as is.
        if (TextUtils.isEmpty(message) == false) {
            return message;
        }
        return null;
    }

    /**
     * IDP 로그인 인증을 수행하는 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param mbr_id 아이디
     * @param pwd 비밀번호
     * @param originCapcha 최초보안문자
     * @param capcha 사용자가 입력한 보안문자
     * @return DedicatedLoader
     */
    DedicatedLoader<?> loginIdpLoader(LoginDcl dcl, String mbr_id, String pwd,
            String originCapcha, String capcha, String frn_ip_auth_yn) {
        // The constructor only stores the arguments. No request is made until the loader's doTask
        // runs.
        return new IdpLoginLoader(dcl, mbr_id, pwd, originCapcha, capcha,
                frn_ip_auth_yn);
    }

    /**
     * SSO 로그인 인증을 수행하는 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param sso_tkn SSO Token
     * @return DedicatedLoader
     */
    DedicatedLoader<?> loginSsoLoader(LoginDcl dcl, String sso_tkn) {
        // Shares the LoginDcl listener type with IDP login, so both login paths report errors
        // through the same routing.
        return new SsoLoginLoader(dcl, sso_tkn);
    }

    /**
     * IDP 비밀번호 변경 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param user_no 사용자 식별번호
     * @param old_passwd IDP 비밀번호
     * @param new_passwd 변경 비밀번호
     * @return DedicatedLoader
     */
    DedicatedLoader<?> passwordChangeLoader(PasswordChangeDcl dcl,
            String user_no, String old_passwd, String new_passwd) {
        // Goes through the settings API rather than the member API. A server result of 9999 is
        // reported under its own code and not as a generic failure.
        return new PasswordChangeLoader(dcl, user_no, old_passwd, new_passwd);
    }

    /**
     * IDP 비밀번호 초기화 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param user_no 사용자 식별번호
     * @param dupl_info 새 비밀번호
     * @return DedicatedLoader
     */
    DedicatedLoader<?> passwordResetLoader(PasswordResetDcl dcl,
            String user_no, String dupl_info) {
        // dupl_info is stored as the loader's new_pasword field and handed unchanged to
        // resetPassword as its third argument.
        return new PasswordResetLoader(dcl, user_no, dupl_info);
    }

    /**
     * With a null PushInfoDto the loader only reads the current settings. With a non-null one it
     * first saves that DTO and then reads the settings back, so the result reflects the server
     * after the save.
     */
    DedicatedLoader<?> pushInfoLoader(PushInfoDcl dcl, String user_no,
            PushInfoDto pushInfo) {
        return new PushInfoLoader(dcl, user_no, pushInfo);
    }

    /**
     * IDP 서비스 약관 변경 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param user_no 사용자 식별번호
     * @param svcRes 약관 정보 목록
     * @return DedicatedLoader
     */
    DedicatedLoader<?> editSvcUserAgrLoader(EditSvcUserAgrDcl dcl,
            String user_no, ArrayList<ServiceTerms> svcRes) {
        // Only the list reference is stored, and it is handed to setServiceTermsInfo when the
        // loader runs. Changes the caller makes to the list before then are therefore visible to
        // the loader.
        return new EditSvcUserAgrLoader(dcl, user_no, svcRes);
    }

    /**
     * 사용자 IPin 식별번호로 회원 정보 요청 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param ipin_ci IPin 사용자 식별번호
     * @param user_name 사용자 이름
     * @param sleep_yn 요청 구분자
     * @return DedicatedLoader
     */
    DedicatedLoader<?> userByIPinCiLoader(UserIpinCiDcl dcl, String ipin_ci,
            String user_name, String sleep_yn) {
        // sleep_yn becomes the loader's actionFlag and goes to getMemberByIpinCi unchanged.
        // user_name is never sent; it only fills the result's name when it is non-empty.
        return new UserByIpinCiLoader(dcl, ipin_ci, user_name, sleep_yn);
    }

    /**
     * 사용자 단말 정보 확인 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param user_no 사용자 식별번호
     * @return DedicatedLoader
     */
    DedicatedLoader<?> checkDeviceIdLoader(CheckDeviceIdDcl dcl, String user_no) {
        // The loader yields true only for a response with result 0, and false for a null response.
        return new CheckDeviceIdLoader(dcl, user_no);
    }

    /**
     * 휴면 사용자 계정 해제 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param mbr_no 휴면 사용자 식별 번호
     * @return DedicatedLoader
     */
    DedicatedLoader<?> unlockSleepUserLoader(UnlockSleepMbrDcl dcl,
            String mbr_no) {
        // mbr_no goes to unlockSleepMbr on the settings API. Note that a sleeping member's number
        // arrives encrypted in the dormant callbacks of the login, lookup and recovery listeners.
        return new UnlockSleepUserLoader(dcl, mbr_no);
    }

    /**
     * 생년월일과 휴대폰번호로 ID를 찾는 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param joinDay 생년월일
     * @param moNo 휴대폰번호
     * @return DedicatedLoader
     */
    DedicatedLoader<?> simpleFindIdLoader(SimpleFindIdDcl dcl, String joinDay,
            String moNo) {
        // The argument order is joinDay then moNo, stored as birthday and mobileNo and sent in
        // that order to loadSimpleFindId.
        return new SimpleFindIdLoader(dcl, joinDay, moNo);
    }

    /**
     * 임시 비밀번호 생성
     * 
     * @param dcl DataChangeListener
     * @param userId 아이디
     * @param birthday 생년월일
     * @param phoneNumber 휴대폰번호
     * @return DedicatedLoader
     */
    DedicatedLoader<?> temporaryPasswordLoader(TemporaryPasswordDcl dcl,
            String userId, String birthday, String phoneNumber) {
        // The loader class TemporaryPassword resolves to the masked mobile number reported by the
        // server, not to a password. It yields "" when the response is null.
        return new TemporaryPassword(dcl, userId, birthday, phoneNumber);
    }

    /**
     * 가입 약관 목록 정보 요청 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param over14flag 14세 미만 여부
     * @return DedicatedLoader
     */
    DedicatedLoader<?> joinTermsListLoader(JoinTermsListDcl dcl,
            boolean over14flag) {
        // The flag is stored as the loader's isUnder14Age field and passed to loadJointermsList
        // unchanged, without inversion.
        return new JoinTermsListLoader(dcl, over14flag);
    }

    /**
     * 가입 아이디 중복 체크 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param mbr_id 아이디
     * @param ipin_ci IPin 사용자 식별번호
     * @return DedicatedLoader
     */
    DedicatedLoader<?> checkDuplicateIdLoader(DuplicateIdDcl dcl,
            String mbr_id, String ipin_ci) {
        // The loader returns true unless the server reports result 1 or 2, which throw. A null
        // response yields false.
        return new DuplicateIdLoader(dcl, mbr_id, ipin_ci);
    }

    /**
     * 가입 본인 인증 정보 요청 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param certDto 인증 데이터
     * @param enter_type 가입 타입
     * @return DedicatedLoader
     */
    DedicatedLoader<?> requestAuthLoader(BaseAuthDcl dcl, CertDto certDto,
            String enter_type) {
        // certDto.authCorpCode selects the request: "10" and "30" each call their own auth API,
        // and any other code makes the loader return null without a request.
        return new BaseAuthLoader(dcl, certDto, enter_type);
    }

    /**
     * 인증여부와 중복확인을 위한 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param mbrNo 회원 식별 아이디
     * @param certDto 회원 인증 데이터
     * @param y14_lt_yn 14세 미만자 여부
     * @param enter_type 가입타입
     * @return DedicatedLoader
     */
    DedicatedLoader<?> requestAuthConfirmLoader(AuthConfirmDcl dcl,
            String mbrNo, CertDto certDto, boolean y14_lt_yn, String enter_type) {
        // "10" in certDto.authCorpCode selects one confirm API and every other value, null
        // included, selects the other. A null certDto makes the loader return null without a
        // request.
        return new AuthConfirmLoader(dcl, mbrNo, certDto, y14_lt_yn, enter_type);
    }

    /**
     * 회원가입 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param listPackageDto 가입 약관 목록 데이터
     * @param certDto 가입인증 데이터
     * @param userDto 회원 정보 데이터
     * @param deputyAuthDto 법정대리인 인증 정보
     * @return DedicatedLoader
     */
    DedicatedLoader<?> requestJoinLoader(JoinDcl dcl,
            JoinTermsListPackageDto listPackageDto, CertDto certDto,
            JoinUserInfoDto userDto, JoinParentAuthDto deputyAuthDto) {
        // All four DTOs are forwarded to requestJoin as given, null included. The loader checks
        // none of them.
        return new JoinLoader(dcl, listPackageDto, certDto, userDto,
                deputyAuthDto);
    }

    /**
     * 추천인 ID 확인 Loader 생성
     * 
     * @param dcl DataChangeListener
     * @param referee_id 추천인 ID
     * @return DedicatedLoader
     */
    DedicatedLoader<?> checkRecommendLoader(RecommendInfoDcl dcl,
            String referee_id) {
        // Yields a RecommendDto even when the response is empty. Only a nonzero result raises an
        // error.
        return new RecommendInfoLoader(dcl, referee_id);
    }

    /**
     * 계정 차단 해제
     * 
     * @param dcl DataChangeListener
     * @param user_no 사용자 식별자 번호
     * @return DedicatedLoader
     */
    DedicatedLoader<?> unlockAccount(UnlockAccountDcl dcl, String user_no) {
        // A server result of 9999 is raised under NOT_HANDLED_DUPLICATED_LOGIN. UnlockAccountDcl
        // has no branch for that code, so none of its abstract callbacks runs for it.
        return new UnlockAccountLoader(dcl, user_no);
    }

    /**
     * 보안 문자 정보 획득
     * 
     * @param dcl DataChangeListener
     * @return DedicatedLoader
     */
    DedicatedLoader<?> loadCaptchaInfo(CaptchInfoDcl dcl) {
        // Yields the captcha URL from the response, or null when the response itself is null.
        return new LoginCaptchaInfoLoader(dcl);
    }

    /**
     * 비밀번호 변경 연장 설정 Loader 생성
     * 
     * @param user_no 사용자 식별번호
     * @return DedicatedLoader
     */
    DedicatedLoader<?> setUserPasswordChangeContinue(String user_no) {
        // This is the only factory here that builds its loader with a null listener and takes no
        // listener parameter.
        return new UserPasswordChangeContinueLoader(user_no);
    }

    /**
     * Called by both login loaders only after a successful login. It copies selected certificate
     * fields into shared preferences.
     */
    private void savePreference(MemberCertificate memCert) {
        // A null certificate writes nothing, not even the card flag.
        if (memCert != null) {
            // Any value other than exactly "Y", null included, stores false. This flag is written
            // outside the try block, so it is saved even if a later encryption step fails.
            if ("Y".equals(memCert.getCard_yn())) {
                SharedPreferencesApi.getInstance().setCardNumberExist(true);
            } else {
                SharedPreferencesApi.getInstance().setCardNumberExist(false);
            }
            try {
                // Each field is encrypted with a key from a separate EncodingUtil.getNewKey() call
                // before storage, in the order id, point, coupon count, grade, name, sex,
                // password, card type, card number.
                SharedPreferencesApi.getInstance().setUserId(
                        EncodingUtil.encrypt(EncodingUtil.getNewKey(),
                                memCert.getMbr_id()));
                SharedPreferencesApi.getInstance().setUserPoint(
                        EncodingUtil.encrypt(EncodingUtil.getNewKey(),
                                memCert.getAvl_pnt()));
                SharedPreferencesApi.getInstance().setUserCouponCount(
                        EncodingUtil.encrypt(EncodingUtil.getNewKey(),
                                memCert.getCpn_cnt()));
                SharedPreferencesApi.getInstance().setUserGrade(
                        EncodingUtil.encrypt(EncodingUtil.getNewKey(),
                                memCert.getMbr_lvl_cd()));
                SharedPreferencesApi.getInstance().setUserName(
                        EncodingUtil.encrypt(EncodingUtil.getNewKey(),
                                memCert.getHg_nm()));
                SharedPreferencesApi.getInstance().setUserSex(
                        EncodingUtil.encrypt(EncodingUtil.getNewKey(),
                                memCert.getSex_fg()));
                SharedPreferencesApi.getInstance().setUserPassword(
                        EncodingUtil.encrypt(EncodingUtil.getNewKey(),
                                memCert.getPwd()));
                SharedPreferencesApi.getInstance().setUserCardType(
                        EncodingUtil.encrypt(EncodingUtil.getNewKey(),
                                memCert.getCard_typ()));
                // The card number arrives encrypted under the certificate's crypto key. It is
                // decrypted with that key first and then re-encrypted like the other fields.
                String cardNumber = EncodingUtil.decrypt(
                        memCert.getCrypto_key(), memCert.getCard_no());
                SharedPreferencesApi.getInstance().setCardNumber(
                        EncodingUtil.encrypt(EncodingUtil.getNewKey(),
                                cardNumber));

            } catch (Exception e) {
                // A failure stops the remaining writes. Fields written before the failing step
                // keep their new values, later ones keep whatever was stored before, and the login
                // still reports success to its caller.
                e.printStackTrace();
            }
        }
    }

    class UserPasswordChangeContinueLoader extends
            BrareTraDedicatedLoader<Boolean> {

        private String user_no = null;

        protected UserPasswordChangeContinueLoader(String user_no) {
            // No listener is attached here, unlike every other loader in this class.
            super(null);
            this.user_no = user_no;
        }

        @Override
        protected Boolean doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            boolean isSuccess = false;

            BaseBean responseObj = OneApiManager.getInstance()
                    .getMemberApi()
                    .setPasswordChangeContinue(DATA_TIMEOUT, user_no);

            // A null response leaves the result false, and a nonzero result throws, so true means
            // result 0 and nothing else.
            if (responseObj != null) {
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                } else {
                    isSuccess = true;
                }
            }

            return isSuccess;
        }

    }

    class LoginCaptchaInfoLoader extends BrareTraDedicatedLoader<String> {
        protected LoginCaptchaInfoLoader(CaptchInfoDcl dcl) {
            super(dcl);
        }

        @Override
        protected String doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            String captchaAuthUrl = null;

            CaptchaInfo responseObj = OneApiManager.getInstance()
                    .getMemberApi().loadCaptchaInfo(DATA_TIMEOUT);

            // With a null response the URL stays null. A nonzero result throws
            // NOT_HANDLED_SERVER_RESPONED with the message built by
            // UserManager.getErrorMessageFromBean.
            if (responseObj != null) {

                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                } else {
                    // The URL is taken as the response holds it. With result 0 and no URL set, the
                    // loader still yields whatever the getter returns.
                    captchaAuthUrl = responseObj.getCaptchaAuthUrl();
                }
            }

            return captchaAuthUrl;

        }
    }

    class UnlockAccountLoader extends BrareTraDedicatedLoader<Boolean> {

        private String user_no = null;

        protected UnlockAccountLoader(UnlockAccountDcl dcl, String user_no) {
            super(dcl);

            this.user_no = user_no;
        }

        @Override
        protected Boolean doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            boolean isSuccess = false;

            // The request goes through the member API, while the other unlock and device loaders
            // below use the settings API.
            BaseBean responseObj = OneApiManager.getInstance()
                    .getMemberApi()
                    .unLockAccount(DATA_TIMEOUT, user_no);

            if (responseObj != null) {
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    // 9999 is checked before the generic throw. Reordering these would report
                    // every failure as NOT_HANDLED_SERVER_RESPONED.
                    if (responseObj.getResult()
                        == NOT_HANDLED_DUPLICATED_LOGIN) {
                        throw new BusinessLogicError(
                                NOT_HANDLED_DUPLICATED_LOGIN, message);
                    }

                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                } else {
                    isSuccess = true;
                }
            }

            return isSuccess;
        }

    }

    class RecommendInfoLoader extends BrareTraDedicatedLoader<RecommendDto> {

        private String recommend_id = null;

        protected RecommendInfoLoader(RecommendInfoDcl dcl, String recommend_id) {
            super(dcl);

            this.recommend_id = recommend_id;
        }

        @Override
        protected RecommendDto doTask() throws AccessFailError,
                BusinessLogicError, ServerError, InterruptedException,
                TimeoutException {
            // The DTO is created before the request, so even a null response yields a non-null DTO
            // with unset fields. Callers must look at the fields, not at null, to spot an empty
            // response.
            RecommendDto resultDto = new RecommendDto();

            RecommendInfo responseObj = OneApiManager.getInstance()
                    .getMemberApi()
                    .checkRefereeId(DATA_TIMEOUT, recommend_id);

            if (responseObj != null) {
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                } else {
                    // Only on result 0 are the id, masked id and name copied from the response.
                    resultDto.userId = responseObj.getMbrId();
                    resultDto.userIdMask = responseObj.getMbr_id_mask();
                    resultDto.userName = responseObj.getMbrName();
                }
            }

            return resultDto;
        }

    }

    class JoinLoader extends BrareTraDedicatedLoader<Boolean> {

        private JoinTermsListPackageDto termsList = null;

        private CertDto certDto = null;

        private JoinUserInfoDto userDto = null;

        private JoinParentAuthDto parentAuthDto = null;

        protected JoinLoader(JoinDcl dcl, JoinTermsListPackageDto termsList,
                CertDto certDto, JoinUserInfoDto userDto,
                JoinParentAuthDto parentAuthDto) {

            super(dcl);

            this.termsList = termsList;
            this.certDto = certDto;
            this.userDto = userDto;
            this.parentAuthDto = parentAuthDto;
        }

        @Override
        protected Boolean doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            boolean isSuccess = false;

            // Sends the terms package, identity data, user data and guardian data in one request.
            // The loader yields true only for result 0.
            BaseBean responseObj = OneApiManager
                    .getInstance()
                    .getMemberApi()
                    .requestJoin(DATA_TIMEOUT, termsList, certDto, userDto,
                            parentAuthDto);

            // A null response leaves false without an error, so the listener sees a plain false
            // result rather than an error callback.
            if (responseObj != null) {

                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                } else {
                    isSuccess = true;
                }
            }

            return isSuccess;
        }
    }

    class DuplicateIdLoader extends BrareTraDedicatedLoader<Boolean> {

        private String mbr_id = null;

        private String ipin_ci = null;

        protected DuplicateIdLoader(DuplicateIdDcl dcl, String mbr_id,
                String ipin_ci) {
            super(dcl);

            this.mbr_id = mbr_id;
            this.ipin_ci = ipin_ci;
        }

        @Override
        protected Boolean doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            // Starts as true and only a null response sets it false. A response with result 0, 3
            // or any other value outside 1 and 2 therefore yields true.
            boolean isSuccess = true; // 에러가 발견되기 전까지 true

            BaseBean responseObj = OneApiManager
                    .getInstance()
                    .getMemberApi()
                    .checkDuplicateId(DATA_TIMEOUT, mbr_id, ipin_ci);

            if (responseObj != null) {

                // Result 1 is a generic failure routed to onServerResponseBizError. Result 2 is
                // the duplicate case routed to onDuplicateID.
                if (responseObj.getResult() == 1) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                } else if (responseObj.getResult() == 2) {
                    // Raised under DUPLICATE_ID so that DuplicateIdDcl can call onDuplicateID
                    // instead of the generic error callback.
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(DUPLICATE_ID, message);
                }
            } else {
                // An empty response is reported as false, the same value the caller would read as
                // "not available".
                isSuccess = false;
            }

            return isSuccess;
        }
    }

    class AuthConfirmLoader extends BrareTraDedicatedLoader<AuthConfirmDto> {

        private String mbrNo = null;

        private CertDto certDto = null;

        private boolean y14_lt_yn = false;

        private String enter_type = null;

        protected AuthConfirmLoader(AuthConfirmDcl dcl, String mbrNo,
                CertDto certDto, boolean y14_lt_yn, String enter_type) {
            super(dcl);

            this.mbrNo = mbrNo;
            this.certDto = certDto;
            this.y14_lt_yn = y14_lt_yn;
            this.enter_type = enter_type;
        }

        @Override
        protected AuthConfirmDto doTask() throws AccessFailError,
                BusinessLogicError, ServerError, InterruptedException,
                TimeoutException {
            AuthConfirmDto returnDto = null;

            // With no certDto there is no request and the loader yields null, so the listener must
            // handle a null result as well as a DTO.
            if (certDto == null) {
                return returnDto;
            }

            // From here on the loader yields a non-null DTO. Its fields stay unset if the response
            // is null.
            returnDto = new AuthConfirmDto();

            AuthConfirm responseObj = null;

            // Only the exact string "10" picks the first API. "30", any other code and null all go
            // to the second one.
            if ("10".equals(certDto.authCorpCode)) {
                responseObj = OneApiManager
                        .getInstance()
                        .getMemberApi()
                        .requestNiceAuthConfirm(DATA_TIMEOUT, mbrNo, certDto,
                                y14_lt_yn, enter_type);
            } else {
                responseObj = OneApiManager
                        .getInstance()
                        .getMemberApi()
                        .requestKmcAuthConfirm(DATA_TIMEOUT, mbrNo, certDto,
                                y14_lt_yn, enter_type);
            }

            if (responseObj != null) {

                // The specific results 1, 3, 6, 7, 8 and 19 must be tested before the catch-all
                // nonzero branch. Otherwise each of them would surface as JOIN_INPOSSIBLE.
                // Example: result 6 becomes JOIN_UNDER_14_AGE, while result 5 falls through to
                // JOIN_INPOSSIBLE.
                if (responseObj.getResult() == 1) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                } else if (responseObj.getResult() == 3) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(JOIN_ALREADY_MEMBER, message);
                } else if (responseObj.getResult() == 6) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(JOIN_UNDER_14_AGE, message);
                } else if (responseObj.getResult() == 7) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(JOIN_OVER_14_AGE, message);
                } else if (responseObj.getResult() == 8) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(JOIN_WRONG_AUTH, message);
                } else if (responseObj.getResult() == 19) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    // The response is attached here because AuthConfirmDcl casts its data argument
                    // to AuthConfirm for DORMANT_ACCOUNT.
                    throw new BusinessLogicError(DORMANT_ACCOUNT, message,
                            responseObj);
                } else if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    // Reached for every other nonzero result, for example 2, 4, 5 or 9.
                    throw new BusinessLogicError(JOIN_INPOSSIBLE, message);
                } else {
                    // On result 0 the DTO gets the CI and DI values, the member id and masked id,
                    // the member number in plain and encrypted form, and the name and masked name
                    // from the response.
                    returnDto.ipinCi = responseObj.getIpinCi();
                    returnDto.ipinDi = responseObj.getIpinDi();
                    returnDto.userId = responseObj.getMbrId();
                    returnDto.userMaskingId = responseObj.getMbIdMask();
                    returnDto.userNo = responseObj.getMbrNo();
                    returnDto.userNoEnc = responseObj.getMbr_no_enc();
                    returnDto.userName = responseObj.getHg_nm();
                    returnDto.userNameMasking = responseObj.getHg_nm_mask();
                    // The sleep flag is compared without case, so "y" and "Y" both mark a sleeping
                    // account, and null or any other value does not.
                    returnDto.isSleepAccount = "Y".equalsIgnoreCase(responseObj
                            .getSleep_yn());
                }
            }

            return returnDto;
        }
    }

    class BaseAuthLoader extends BrareTraDedicatedLoader<BaseAuthDto> {

        private CertDto certDto = null;

        private String enter_type = null;

        protected BaseAuthLoader(BaseAuthDcl dcl, CertDto certDto,
                String enter_type) {
            super(dcl);

            this.certDto = certDto;
            this.enter_type = enter_type;
        }

        @Override
        protected BaseAuthDto doTask() throws AccessFailError,
                BusinessLogicError, ServerError, InterruptedException,
                TimeoutException {
            // Returns null in two cases: when certDto is null and when authCorpCode is neither
            // "10" nor "30". BaseAuthDcl turns a null result into an error callback.
            BaseAuthDto returnDto = null;

            if (certDto == null) {
                return returnDto;
            }

            // The subclass is created before the request, so a null response still yields an empty
            // DTO of the right type, which BaseAuthDcl dispatches by its runtime type.
            if ("10".equals(certDto.authCorpCode)) {
                returnDto = new NiceAuthDto();
                // Both branches send the same seven certDto fields plus enter_type, in the same
                // order.
                NiceAuth responseObj = OneApiManager
                        .getInstance()
                        .getMemberApi()
                        .requestNiceAuth(DATA_TIMEOUT,
                                certDto.fullPhoneNumber, certDto.birthDay,
                                certDto.sex, certDto.nation, certDto.name,
                                certDto.carrier, enter_type);

                // Only a non-null response with a nonzero result throws. On result 0 the sequence
                // number, auth sequence and auth date are copied into the DTO.
                if (responseObj != null) {

                    if (responseObj.getResult() != 0) {
                        String message = UserManager.getErrorMessageFromBean(
                                responseObj, responseObj.getMsg());
                        throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                                message);
                    } else {
                        ((NiceAuthDto) returnDto).resSeq = responseObj.getResSeq();
                        ((NiceAuthDto) returnDto).ioAuthSeq = responseObj
                                .getIo_auth_seq();
                        ((NiceAuthDto) returnDto).ioAuthDate = responseObj.getIo_auth_dt();
                    }
                }
            } else if ("30".equals(certDto.authCorpCode)) {
                // This branch also copies three check values, and fills resSeq from the response's
                // certificate number instead of a sequence field.
                returnDto = new KmcAuthDto();

                KmcAuth responseObj = OneApiManager
                        .getInstance()
                        .getMemberApi()
                        .requestKmcAuth(DATA_TIMEOUT,
                                certDto.fullPhoneNumber, certDto.birthDay,
                                certDto.sex, certDto.nation, certDto.name,
                                certDto.carrier, enter_type);

                if (responseObj != null) {

                    if (responseObj.getResult() != 0) {
                        String message = UserManager.getErrorMessageFromBean(
                                responseObj, responseObj.getMsg());
                        throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                                message);
                    } else {
                        ((KmcAuthDto) returnDto).resSeq = responseObj.getCertNum();
                        ((KmcAuthDto) returnDto).ioAuthSeq = responseObj
                                .getIo_auth_seq();
                        ((KmcAuthDto) returnDto).ioAuthDate = responseObj.getIo_auth_dt();
                        ((KmcAuthDto) returnDto).resCheck1 = responseObj.getCheck_1();
                        ((KmcAuthDto) returnDto).resCheck2 = responseObj.getCheck_2();
                        ((KmcAuthDto) returnDto).resCheck3 = responseObj.getCheck_3();
                    }
                }
            }

            // Null unless one of the two code branches ran.
            return returnDto;
        }
    }

    class JoinTermsListLoader extends
            BrareTraDedicatedLoader<JoinTermsListPackageDto> {

        private boolean isUnder14Age = false;

        protected JoinTermsListLoader(JoinTermsListDcl dcl, boolean isUnder14Age) {
            super(dcl);

            this.isUnder14Age = isUnder14Age;
        }

        @Override
        protected JoinTermsListPackageDto doTask() throws AccessFailError,
                BusinessLogicError, ServerError, InterruptedException,
                TimeoutException {
            // Created before the request, so a null response yields a package with no terms and
            // default flags instead of null.
            JoinTermsListPackageDto resultDto = new JoinTermsListPackageDto();

            JoinTermsList responseObj = OneApiManager.getInstance()
                    .getMemberApi()
                    .loadJointermsList(DATA_TIMEOUT, isUnder14Age);

            if (responseObj != null) {

                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                } else {
                    // Each server term becomes one DTO in server order, appended to the package's
                    // own list.
                    for (JoinTerms joinTerms : responseObj.getSrvuseList()) {
                        JoinTermsItemDto resultJoinTermsDto = new JoinTermsItemDto();

                        resultJoinTermsDto.termsVerNumber = joinTerms.getAgrverno();
                        resultJoinTermsDto.termsTypeCode = joinTerms.getAgrtypcd();
                        resultJoinTermsDto.termsTitle = joinTerms.getAgrtitle();
                        resultJoinTermsDto.termsContent = joinTerms.getMobAgrCnts();
                        // The display flag is copied as the raw string, while the required flag
                        // below is reduced to true only for "Y".
                        resultJoinTermsDto.displayYn = joinTerms.getEffchar3();

                        // 필수 약관 체크
                        resultJoinTermsDto.isRequiredTerms = "Y"
                                .equals(joinTerms.getEffchar1());

                        // The list is filled in place through getJoinTermsList(), so the package
                        // must create its list itself before this loop runs.
                        resultDto.getJoinTermsList().add(resultJoinTermsDto);
                    }

                    // 추천인 입력화면 전시 여부
                    resultDto.isRefereeIdVisible = "Y".equals(responseObj
                            .getRcm_yn());
                    // 추천인 ID 확인 시 필요한 파라메터
                    resultDto.refereeIdSequence = responseObj.getRcm_conf_seq();
                }
            }

            return resultDto;
        }
    }

    class UnlockSleepUserLoader extends BrareTraDedicatedLoader<Boolean> {

        private String user_no = null;

        protected UnlockSleepUserLoader(UnlockSleepMbrDcl dcl, String user_no) {
            super(dcl);

            this.user_no = user_no;
        }

        @Override
        protected Boolean doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            boolean isSuccessed = false;

            // A null response yields false without an error. Only result 0 yields true.
            BaseBean responseObj = OneApiManager.getInstance()
                    .getSettingApi()
                    .unlockSleepMbr(DATA_TIMEOUT, user_no);

            if (responseObj != null) {
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    // 9999 keeps its own code. UnlockSleepMbrDcl routes only
                    // NOT_HANDLED_SERVER_RESPONED, so a 9999 error runs none of its abstract
                    // callbacks.
                    if (responseObj.getResult()
                        == NOT_HANDLED_DUPLICATED_LOGIN) {
                        throw new BusinessLogicError(
                                NOT_HANDLED_DUPLICATED_LOGIN, message);
                    }
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                }

                // Reached only when the result is 0, because each nonzero case has already thrown.
                isSuccessed = true;
            }

            return isSuccessed;
        }

    }

    class CheckDeviceIdLoader extends BrareTraDedicatedLoader<Boolean> {

        private String user_no = null;

        protected CheckDeviceIdLoader(CheckDeviceIdDcl dcl, String user_no) {
            super(dcl);

            this.user_no = user_no;
        }

        @Override
        protected Boolean doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            // Follows the same rules as UnlockSleepUserLoader: null gives false, 0 gives true,
            // 9999 keeps its own code and any other nonzero value is generic.
            boolean isSuccess = false;

            BaseBean responseObj = OneApiManager.getInstance()
                    .getSettingApi()
                    .checkDeviceId(DATA_TIMEOUT, user_no);

            if (responseObj != null) {
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    if (responseObj.getResult()
                        == NOT_HANDLED_DUPLICATED_LOGIN) {
                        throw new BusinessLogicError(
                                NOT_HANDLED_DUPLICATED_LOGIN, message);
                    }
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                }

                isSuccess = true;
            }

            return isSuccess;
        }

    }

    class UserByIpinCiLoader extends BrareTraDedicatedLoader<UserInpinCiDto> {

        private String ipinCi = null;

        private String userName = null;

        private String actionFlag = null;

        protected UserByIpinCiLoader(UserIpinCiDcl dcl, String ipinCi,
                String userName, String actionFlag) {
            super(dcl);

            this.ipinCi = ipinCi;
            this.userName = userName;
            this.actionFlag = actionFlag;
        }

        @Override
        protected UserInpinCiDto doTask() throws AccessFailError,
                BusinessLogicError, ServerError, InterruptedException,
                TimeoutException {
            // Created up front, so a null response yields a DTO whose fields, ipinCi included, all
            // stay unset.
            UserInpinCiDto returnDto = new UserInpinCiDto();

            MemberIpinCi responseObj = OneApiManager.getInstance()
                    .getSettingApi()
                    .getMemberByIpinCi(DATA_TIMEOUT, ipinCi, actionFlag);

            if (responseObj != null) {
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    // Results map as follows: 9999 stays 9999, 8 becomes JOIN_WRONG_AUTH, 19
                    // becomes DORMANT_ACCOUNT, and anything else becomes
                    // NOT_HANDLED_SERVER_RESPONED.
                    if (responseObj.getResult()
                        == NOT_HANDLED_DUPLICATED_LOGIN) {
                        throw new BusinessLogicError(
                                NOT_HANDLED_DUPLICATED_LOGIN, message);
                    } else if (responseObj.getResult() == 8) {
                        throw new BusinessLogicError(JOIN_WRONG_AUTH, message);
                    } else if (responseObj.getResult() == 19) {
                        // For a dormant account the encrypted member number is passed in the
                        // message slot, so UserIpinCiDcl.onDormantAccountError receives that
                        // number as its errMsg, not a server message.
                        throw new BusinessLogicError(DORMANT_ACCOUNT,
                                responseObj.getMbr_no_enc());
                    }
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                }

                returnDto.userId = responseObj.getMbr_id();
                returnDto.userIdMask = responseObj.getMbr_id_mask();
                returnDto.userNo = responseObj.getMbr_no();
                returnDto.userNoEnc = responseObj.getMbr_no_enc();
                // The CI value is echoed from the request, not read from the response.
                returnDto.ipinCi = ipinCi;
                // A non-empty caller name wins over the server name. null or "" falls back to the
                // response's name, so "Kim" stays "Kim" while "" becomes the server value.
                returnDto.userName = TextUtils.isEmpty(userName) ? responseObj
                        .getHg_nm() : userName;
                returnDto.userNameMask = responseObj.getHg_nm_mask();
                // The flag is compared without case, as in AuthConfirmLoader, so "y" counts as
                // sleeping.
                returnDto.isSleepAccount = "Y".equalsIgnoreCase(responseObj
                        .getSleep_yn());
            }

            return returnDto;
        }

    }

    class EditSvcUserAgrLoader extends BrareTraDedicatedLoader<Boolean> {

        private String user_no = null;

        private ArrayList<ServiceTerms> termsList = null;

        protected EditSvcUserAgrLoader(EditSvcUserAgrDcl dcl, String user_no,
                ArrayList<ServiceTerms> termsList) {
            super(dcl);

            this.user_no = user_no;
            this.termsList = termsList;
        }

        @Override
        protected Boolean doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            boolean isSuccess = false;

            // The terms list is passed as given. A null response yields false and result 0 yields
            // true.
            BaseBean responseObj = OneApiManager.getInstance()
                    .getSettingApi()
                    .setServiceTermsInfo(DATA_TIMEOUT, user_no, termsList);

            if (responseObj != null) {
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    if (responseObj.getResult()
                        == NOT_HANDLED_DUPLICATED_LOGIN) {
                        throw new BusinessLogicError(
                                NOT_HANDLED_DUPLICATED_LOGIN, message);
                    }
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                }

                isSuccess = true;
            }

            return isSuccess;
        }

    }

    class PushInfoLoader extends BrareTraDedicatedLoader<PushInfoDto> {

        private String user_no = null;

        private PushInfoDto dto = null;

        protected PushInfoLoader(PushInfoDcl dcl, String user_no, PushInfoDto dto) {
            super(dcl);

            this.user_no = user_no;
            this.dto = dto;
        }

        @Override
        protected PushInfoDto doTask() throws AccessFailError,
                BusinessLogicError, ServerError, InterruptedException,
                TimeoutException {
            // A new DTO is always returned. The input dto is only sent to the server and is never
            // handed back.
            PushInfoDto returnDto = new PushInfoDto();

            // Skipping the save when dto is null makes this loader a plain read of the settings.
            if (dto != null) {
                BaseBean responseObj = OneApiManager.getInstance()
                        .getSettingApi()
                        .setPushSettingInfo(DATA_TIMEOUT, user_no, dto);

                // A null save response is not an error and the read still runs. A nonzero save
                // result throws before the read, so the listener never gets stale settings after a
                // failed save.
                if (responseObj != null
                    && responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    if (responseObj.getResult()
                        == NOT_HANDLED_DUPLICATED_LOGIN) {
                        throw new BusinessLogicError(
                                NOT_HANDLED_DUPLICATED_LOGIN, message);
                    }
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                }
            }

            // The read always runs, after the save if there was one, so the returned flags come
            // from the server's current state.
            PushInfo responseObj = OneApiManager.getInstance()
                    .getSettingApi()
                    .getPushSettingInfo(DATA_TIMEOUT, user_no);
            if (responseObj != null) {
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    if (responseObj.getResult()
                        == NOT_HANDLED_DUPLICATED_LOGIN) {
                        throw new BusinessLogicError(
                                NOT_HANDLED_DUPLICATED_LOGIN, message);
                    }
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                }

                // The main push switch comes from local preferences, not from the server. It is
                // set only when the read succeeds.
                returnDto.isMainPushOn = SharedPreferencesApi.getInstance()
                        .getAllowPush();

                // The loop looks at each service term. Code "30" fills the marketing fields and
                // "31" the location fields, and other codes are skipped. If a code appears twice,
                // the later entry overwrites the earlier one.
                if (responseObj.getSvcRes() != null) {
                    for (ServiceTerms terms : responseObj.getSvcRes()) {
                        if ("30".equals(terms.getAgr_typ_cd())) {
                            returnDto.isMarketingTermsAgree = "Y".equals(terms
                                    .getAgr_yn());
                            returnDto.marketingTermsTypeCode = terms
                                    .getAgr_typ_cd();
                            returnDto.marketingTermsVersionNo = terms
                                    .getAgr_ver_no();
                        } else if ("31".equals(terms.getAgr_typ_cd())) {
                            returnDto.isLocationTermsAgree = "Y".equals(terms
                                    .getAgr_yn());
                            returnDto.locationTermsTypeCode = terms
                                    .getAgr_typ_cd();
                            returnDto.locationTermsVersionNo = terms
                                    .getAgr_ver_no();
                        }
                    }
                }

                if (responseObj.getPushRes() != null) {
                    // 첫 번째 항목만 사용
                    for (PushAgreeTerms terms : responseObj.getPushRes()) {
                        // Each push flag is true only for exactly "Y".
                        returnDto.isPushReceiveAgree = "Y".equals(terms
                                .getPush_rcv_yn());
                        returnDto.isNotiPushAgree = "Y".equals(terms
                                .getNoti_push_yn());
                        returnDto.isPointPushAgree = "Y".equals(terms
                                .getPnt_push_yn());
                        returnDto.isCouponPushAgree = "Y".equals(terms
                                .getCpn_push_yn());
                        returnDto.isEventPushAgree = "Y".equals(terms
                                .getEvt_push_yn());
                        returnDto.isLocationPushAgree = "Y".equals(terms
                                .getLoc_push_yn());
                        // Because of the break, an empty push list leaves all six push flags at
                        // the DTO's defaults.
                        break;
                    }
                }
            }
            return returnDto;
        }

    }

    class PasswordResetLoader extends BrareTraDedicatedLoader<Boolean> {

        private String user_no = null;

        private String new_pasword = null;

        protected PasswordResetLoader(PasswordResetDcl dcl, String user_no,
                String new_pasword) {
            super(dcl);

            this.user_no = user_no;
            this.new_pasword = new_pasword;
        }

        @Override
        protected Boolean doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            boolean isSuccess = false;

            // The new password is sent as given. A null response yields false.
            BaseBean responseObj = OneApiManager.getInstance()
                    .getSettingApi()
                    .resetPassword(DATA_TIMEOUT, user_no, new_pasword);

            if (responseObj != null) {
                // Unlike the change loader, there is no 9999 branch here, so a 9999 result reaches
                // the listener as NOT_HANDLED_SERVER_RESPONED.
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                }

                isSuccess = true;
            }

            return isSuccess;
        }

    }

    class PasswordChangeLoader extends BrareTraDedicatedLoader<Boolean> {

        private String user_no = null;

        private String old_password = null;

        private String new_pasword = null;

        protected PasswordChangeLoader(PasswordChangeDcl dcl, String user_no,
                String old_password, String new_pasword) {
            super(dcl);

            this.user_no = user_no;
            this.old_password = old_password;
            this.new_pasword = new_pasword;
        }

        @Override
        protected Boolean doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            boolean isSuccess = false;

            // Sends the member number, the current password and the new password in that order. A
            // null response yields false and result 0 yields true.
            BaseBean responseObj = OneApiManager
                    .getInstance()
                    .getSettingApi()
                    .changePassword(DATA_TIMEOUT, user_no, old_password,
                            new_pasword);

            if (responseObj != null) {
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    // 9999 keeps its own code. PasswordChangeDcl has no branch for it, so none of
                    // its abstract callbacks runs.
                    if (responseObj.getResult()
                        == NOT_HANDLED_DUPLICATED_LOGIN) {
                        throw new BusinessLogicError(
                                NOT_HANDLED_DUPLICATED_LOGIN, message);
                    }
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                }

                isSuccess = true;
            }

            return isSuccess;
        }

    }

    class TemporaryPassword extends BrareTraDedicatedLoader<String> {

        private String userId = null;

        private String birthday = null;

        private String mobileNo = null;

        protected TemporaryPassword(TemporaryPasswordDcl dcl, String username,
                String birthday, String mobileNo) {
            super(dcl);

            this.userId = username;
            this.birthday = birthday;
            this.mobileNo = mobileNo;
        }

        @Override
        protected String doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            // Starts as "", so a null response yields "" rather than null.
            String sendMobileNo = "";

            TempPassword responseObj = OneApiManager.getInstance()
                    .getMemberApi()
                    .loadTemporaryPassword(DATA_TIMEOUT, userId, birthday,
                            mobileNo);

            if (responseObj != null) {
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    // Result 4 becomes FIND_TEMP_DUPL_PHONENUMBER, 10 FIND_NOT_MEMBER and 19
                    // DORMANT_ACCOUNT; any other nonzero result is generic.
                    if (responseObj.getResult() == 4) {
                        throw new BusinessLogicError(
                                FIND_TEMP_DUPL_PHONENUMBER, message);
                    } else if (responseObj.getResult() == 10) {
                        throw new BusinessLogicError(FIND_NOT_MEMBER, message);
                    } else if (responseObj.getResult() == 19) {
                        // The encrypted member number is passed in the message slot, so
                        // TemporaryPasswordDcl.onDormantAccountError receives it as errMsg.
                        throw new BusinessLogicError(DORMANT_ACCOUNT,
                                responseObj.getMbr_no_enc());
                    }

                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                }

                // The loader's result is the masked mobile number, which is all the caller learns
                // on success.
                sendMobileNo = responseObj.getMobNoMask();

            }

            return sendMobileNo;
        }

    }

    class SimpleFindIdLoader extends BrareTraDedicatedLoader<String> {

        private String birthday = null;

        private String mobileNo = null;

        protected SimpleFindIdLoader(SimpleFindIdDcl dcl, String birthday,
                String mobileNo) {
            super(dcl);

            this.birthday = birthday;
            this.mobileNo = mobileNo;
        }

        @Override
        protected String doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            // Starts as "", so a null response yields "" rather than null.
            String userId = "";

            SimpleFindId responseObj = OneApiManager.getInstance()
                    .getMemberApi()
                    .loadSimpleFindId(DATA_TIMEOUT, birthday, mobileNo);

            if (responseObj != null) {
                if (responseObj.getResult() != 0) {
                    String message = UserManager.getErrorMessageFromBean(
                            responseObj, responseObj.getMsg());
                    // Here server result 2, not 4 as in the temporary password loader, becomes
                    // FIND_TEMP_DUPL_PHONENUMBER. Results 10 and 19 map the same way as there, and
                    // 19 again carries the encrypted member number as the message.
                    if (responseObj.getResult() == 2) {
                        throw new BusinessLogicError(
                                FIND_TEMP_DUPL_PHONENUMBER, message);
                    } else if (responseObj.getResult() == 10) {
                        throw new BusinessLogicError(FIND_NOT_MEMBER, message);
                    } else if (responseObj.getResult() == 19) {
                        throw new BusinessLogicError(DORMANT_ACCOUNT,
                                responseObj.getMbr_no_enc());
                    }
                    throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                            message);
                }

                // Set only on result 0. The value is whatever the response holds, null included.
                userId = responseObj.getUserId();
            }

            return userId;
        }

    }

    class SsoLoginLoader extends BrareTraDedicatedLoader<Boolean> {
        private String sso_tkn = null;

        protected SsoLoginLoader(LoginDcl dcl, String sso_tkn) {
            super(dcl);

            this.sso_tkn = sso_tkn;
        }

        @Override
        protected Boolean doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            boolean isLogin = false;
            // loginSSO has already thrown for any nonzero result, so from here the certificate is
            // either null or has result 0.
            MemberCertificate memberCert = loginSSO(sso_tkn);
            // An empty response ends here. The listener sees NOT_HANDLED_SERVER_RESPONED with a
            // null message.
            if (memberCert == null) {
                throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                        null);
            } else {
                // The certificate is stored even if it lacks a member number, so isLoggedIn()
                // turns true although this loader then returns false.
                synchronized (mMemcertLoginContext) {
                    mMemcertLoginContext.setMemCert(memberCert);
                }

                // With result 0 already assured, login counts as successful only when the member
                // number is present. Only then are the values copied to preferences.
                isLogin = memberCert != null && memberCert.getResult() == 0
                        && memberCert.getMbr_no() != null;
                if (isLogin) {
                    savePreference(memberCert);
                }
            }
            return isLogin;
        }

    }

    class IdpLoginLoader extends BrareTraDedicatedLoader<Boolean> {

        private String id = null;

        private String pw = null;

        private String capcha = null;

        private String originCapcha = null;

        private String frn_ip_auth_yn = null;

        protected IdpLoginLoader(LoginDcl dcl, String id, String pw,
                String originCapcha, String capcha, String frn_ip_auth_yn) {
            super(dcl);

            this.id = id;
            this.pw = pw;
            this.capcha = capcha;
            this.originCapcha = originCapcha;
            this.frn_ip_auth_yn = frn_ip_auth_yn;
        }

        @Override
        protected Boolean doTask() throws AccessFailError, BusinessLogicError,
                ServerError, InterruptedException, TimeoutException {
            boolean isLogin = false;
            // If a certificate is already held, loginIdp returns it without a request, and this
            // loader stores the same object again and refreshes its expiry time.
            MemberCertificate memberCert = loginIdp(id, pw, originCapcha,
                    capcha, frn_ip_auth_yn);
            // An empty response ends here. The listener sees NOT_HANDLED_SERVER_RESPONED with a
            // null message.
            if (memberCert == null) {
                throw new BusinessLogicError(NOT_HANDLED_SERVER_RESPONED,
                        null);
            } else {
                // Holds the context's monitor around a call that is itself synchronized on the
                // same object, so the lock is simply re-entered.
                synchronized (mMemcertLoginContext) {
                    mMemcertLoginContext.setMemCert(memberCert);
                }
                // Same rule as SSO login: true requires a member number. A certificate without one
                // is still stored but not written to preferences.
                isLogin = memberCert != null && memberCert.getResult() == 0
                        && memberCert.getMbr_no() != null;
                if (isLogin) {
                    savePreference(memberCert);
                }
            }
            return isLogin;
        }
    }

    /**
     * Routes only NOT_HANDLED_SERVER_RESPONED to the abstract callback. Because the override is
     * final, subclasses cannot add more codes.
     */
    public static abstract class CaptchInfoDcl extends
            BrareTraDataChangeListener {
        public CaptchInfoDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            // Any other code reaching this listener, such as 9999, runs no callback here.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);
            }
        }

        public abstract void onServerResponseBizError(String errMsg);
    }

    public static abstract class UnlockAccountDcl extends
            BrareTraDataChangeListener {

        public UnlockAccountDcl(
                CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            // UnlockAccountLoader can also raise 9999, which matches no branch here, so no
            // abstract callback runs for it.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);
            }
        }

        public abstract void onServerResponseBizError(String errMsg);
    }

    public static abstract class RecommendInfoDcl extends
            BrareTraDataChangeListener {

        public RecommendInfoDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            // RecommendInfoLoader raises only NOT_HANDLED_SERVER_RESPONED, so this one branch
            // covers each error it raises.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);
            }
        }

        public abstract void onServerResponseBizError(String errMsg);
    }

    public static abstract class JoinDcl extends BrareTraDataChangeListener {

        public JoinDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            // JoinLoader raises only NOT_HANDLED_SERVER_RESPONED, so this one branch covers each
            // error it raises.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);
            }
        }

        public abstract void onServerResponseBizError(String errMsg);
    }

    public static abstract class DuplicateIdDcl extends
            BrareTraDataChangeListener {

        public DuplicateIdDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {

            // The two branches mirror DuplicateIdLoader's server results 1 and 2. onDuplicateID
            // gets no message, even though the loader builds one.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);

            } else if (errCode == DUPLICATE_ID) {
                onDuplicateID();
            }
        }

        public abstract void onServerResponseBizError(String errMsg);

        public abstract void onDuplicateID();
    }

    public static abstract class AuthConfirmDcl extends
            BrareTraDataChangeListener {

        public AuthConfirmDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {

            // Each local code raised by AuthConfirmLoader has a branch here. The same server
            // message is forwarded, except for dormant accounts, which get the response object
            // instead.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);
            } else if (errCode == JOIN_ALREADY_MEMBER) {
                onJoinAlreadyMember(errMsg);
            } else if (errCode == JOIN_UNDER_14_AGE) {
                onMove14UnderJoin(errMsg);
            } else if (errCode == JOIN_OVER_14_AGE) {
                onMove14OverJoin(errMsg);
            } else if (errCode == JOIN_WRONG_AUTH) {
                onWrongAuth(errMsg);
            } else if (errCode == JOIN_INPOSSIBLE) {
                onJoinImpossible(errMsg);
            } else if (errCode == JOIN_INPOSSIBLE) {
                onJoinImpossible(errMsg);
            } else if (errCode == DORMANT_ACCOUNT) {
                // The cast relies on AuthConfirmLoader attaching its AuthConfirm response for
                // DORMANT_ACCOUNT. A DORMANT_ACCOUNT error without that data would reach this
                // callback as null.
                onDormantAccountError((AuthConfirm) data);
            }
        }

        public abstract void onServerResponseBizError(String errMsg);

        public abstract void onJoinAlreadyMember(String errMsg);

        public abstract void onMove14UnderJoin(String errMsg);

        public abstract void onMove14OverJoin(String errMsg);

        public abstract void onWrongAuth(String errMsg);

        public abstract void onJoinImpossible(String errMsg);

        public abstract void onDormantAccountError(AuthConfirm data);
    }

    public static abstract class BaseAuthDcl extends
            BrareTraDataChangeListener<BaseAuthDto> {

        public BaseAuthDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public void onDataChanged(BaseAuthDto data) {
            // A null result happens when certDto is null or its code is neither "10" nor "30". It
            // reports an error with a fixed message, and the instanceof checks below are then
            // false, so no success callback follows.
            if (data == null) {
                onServerResponseBizError("인증 에러");
            }

            // The runtime type chosen in BaseAuthLoader picks the callback, so a new auth code
            // there needs a matching branch here.
            if (data instanceof NiceAuthDto) {
                onSuccessNice(data);

            } else if (data instanceof KmcAuthDto) {
                onSuccessKmc(data);
            }
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);
            }
        }

        public abstract void onServerResponseBizError(String errMsg);

        public abstract void onSuccessNice(BaseAuthDto data);

        public abstract void onSuccessKmc(BaseAuthDto data);
    }

    public static abstract class JoinTermsListDcl extends
            BrareTraDataChangeListener {

        public JoinTermsListDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);
            }
        }

        public abstract void onServerResponseBizError(String errMsg);
    }

    public static abstract class TemporaryPasswordDcl extends
            BrareTraDataChangeListener {

        public TemporaryPasswordDcl(
                CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);

            } else if (errCode == DORMANT_ACCOUNT) {
                // For this listener errMsg carries the encrypted member number, not text, because
                // TemporaryPassword passes getMbr_no_enc() as the message.
                onDormantAccountError(errMsg);

            } else if (errCode == FIND_TEMP_DUPL_PHONENUMBER) {
                onDuplicatePhoneNumber(errMsg);

            } else if (errCode == FIND_NOT_MEMBER) {
                onMemberNotFound(errMsg);
            }
        }

        public abstract void onServerResponseBizError(String errMsg);

        public abstract void onDormantAccountError(String errMsg);

        public abstract void onDuplicatePhoneNumber(String errMsg);

        public abstract void onMemberNotFound(String errMsg);
    }

    public static abstract class SimpleFindIdDcl extends
            BrareTraDataChangeListener {

        public SimpleFindIdDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);

            } else if (errCode == DORMANT_ACCOUNT) {
                // As with the temporary password listener, errMsg here is the encrypted member
                // number from SimpleFindIdLoader.
                onDormantAccountError(errMsg);

            } else if (errCode == FIND_TEMP_DUPL_PHONENUMBER) {
                onDuplicatePhoneNumber(errMsg);

            } else if (errCode == FIND_NOT_MEMBER) {
                onMemberNotFound(errMsg);
            }
        }

        public abstract void onServerResponseBizError(String errMsg);

        public abstract void onDormantAccountError(String errMsg);

        public abstract void onDuplicatePhoneNumber(String errMsg);

        public abstract void onMemberNotFound(String errMsg);
    }

    public static abstract class UnlockSleepMbrDcl extends
            BrareTraDataChangeListener {

        public UnlockSleepMbrDcl(
                CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            // UnlockSleepUserLoader can also raise 9999, which matches no branch here.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);

            }
        }

        public abstract void onServerResponseBizError(String errMsg);
    }

    public static abstract class CheckDeviceIdDcl extends
            BrareTraDataChangeListener {

        public CheckDeviceIdDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            // CheckDeviceIdLoader can also raise 9999, which matches no branch here.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);

            }
        }

        public abstract void onServerResponseBizError(String errMsg);
    }

    public static abstract class UserIpinCiDcl extends
            BrareTraDataChangeListener {

        public UserIpinCiDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);

            } else if (errCode == JOIN_WRONG_AUTH) {
                onWrongAuth(errMsg);

            } else if (errCode == DORMANT_ACCOUNT) {
                // errMsg is the encrypted member number here, because UserByIpinCiLoader puts
                // getMbr_no_enc() in the message slot for dormant accounts.
                onDormantAccountError(errMsg);
            }
        }

        public abstract void onServerResponseBizError(String errMsg);

        public abstract void onWrongAuth(String errMsg);

        public abstract void onDormantAccountError(String errMsg);
    }

    public static abstract class EditSvcUserAgrDcl extends
            BrareTraDataChangeListener {

        public EditSvcUserAgrDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            // EditSvcUserAgrLoader can also raise 9999, which matches no branch here.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);

            }
        }

        public abstract void onServerResponseBizError(String errMsg);
    }

    public static abstract class PushInfoDcl extends
            BrareTraDataChangeListener {

        public PushInfoDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            // PushInfoLoader can raise 9999 from both its save and its read, and neither matches a
            // branch here.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);

            }
        }

        public abstract void onServerResponseBizError(String errMsg);
    }

    public static abstract class PasswordResetDcl extends
            BrareTraDataChangeListener {

        public PasswordResetDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            // PasswordResetLoader maps every nonzero result to NOT_HANDLED_SERVER_RESPONED, so
            // this single branch covers each error it raises.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);

            }
        }

        public abstract void onServerResponseBizError(String errMsg);
    }

    public static abstract class PasswordChangeDcl extends
            BrareTraDataChangeListener {

        public PasswordChangeDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            // PasswordChangeLoader can also raise 9999, which matches no branch here.
            if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);

            }
        }

        public abstract void onServerResponseBizError(String errMsg);
    }

    public static abstract class LoginDcl extends
            BrareTraDataChangeListener {
        public LoginDcl(CommonDataLoaderExceptionHandler commonExecuter) {
            super(commonExecuter);
        }

        @Override
        public final void onBizLogicException(int errCode, String errMsg,
                BaseBean data, BusinessLogicError extra) {
            // LOGIN_FAIL and NOT_HANDLED_SERVER_RESPONED both end in onServerResponseBizError with
            // the server message or null.
            if (errCode == LOGIN_FAIL) {
                onServerResponseBizError(errMsg);
            } else if (errCode == LOGIN_NOT_MEMBER) {
                // The branches that read data cast it to MemberCertificate. They rely on
                // generateLoginException passing the certificate for server results 10, 11, 12,
                // 15, 16 and 19.
                onNotMemberBizError(errMsg,
                        ((MemberCertificate) data).getLogin_fail_count());
            } else if (errCode == LOGIN_LOCK) {
                // Only the encrypted member number is forwarded for a blocked member. The server
                // message is dropped.
                onLockMemberBizError(((MemberCertificate) data).getMbr_no_enc());
            } else if (errCode == LOGIN_INTERNATIONAL_IP) {
                // Forwards the encrypted member number together with the id and password held in
                // the failed certificate, so the caller can retry with the same credentials.
                onInternationalIpConnect(

                ((MemberCertificate) data).getMbr_no_enc(),
                        ((MemberCertificate) data).getMbr_id(),
                        ((MemberCertificate) data).getPwd()

                );
            } else if (errCode == DORMANT_ACCOUNT) {
                // Forwards the encrypted number plus the masked id and name for a dormant account.
                // The server message is not passed on.
                onDormantAccountError(
                        ((MemberCertificate) data).getMbr_no_enc(),
                        ((MemberCertificate) data).getMbr_id_mask(),
                        ((MemberCertificate) data).getHg_nm_mask());
            } else if (errCode == LOGIN_CAPCHA_AUTH_FAIL) {
                // The captcha callback takes no arguments. generateLoginException attaches no data
                // for this code.
                onInvalidCaptchaAuthBizError();
            } else if (errCode == LOGIN_INVALID_PASSWD) {
                onInvalidPasswordBizError(errMsg,
                        ((MemberCertificate) data).getLogin_fail_count());
            } else if (errCode == LOGIN_INVALID_PASSWD_LOCK) {
                // For a password lock the callback gets the captcha URL from the certificate, so
                // the next attempt can show a captcha.
                onInvalidPasswordLockBizError(errMsg, ((MemberCertificate) data).getCaptchaAuthUrl());
            } else if (errCode == NOT_HANDLED_SERVER_RESPONED) {
                onServerResponseBizError(errMsg);
            } else {
                // A code that matches no branch, for example 9999, is only logged as its decimal
                // text, such as "9999", and no callback runs.
                CJLog.e(LOG_TAG, "" + errCode);
            }

        }

        public abstract void onServerResponseBizError(String errMsg);

        /**
         * failCount is passed as the certificate's string value, unparsed.
         */
        public abstract void onNotMemberBizError(String errMsg,
                String failCount);

        /**
         * 차단 회원
         * 
         * @param mbrNo 암호화된 회원 번호
         */
        public abstract void onLockMemberBizError(String mbrNo);

        /**
         * 해외 접속
         * 
         * @param mbrNo 암호화된 회원 번호
         */
        public abstract void onInternationalIpConnect(String mbrNo,
                String mbrId, String passWd);

        /**
         * 휴면 회원
         * 
         * @param mbrNo 암호화된 회원 번호
         */
        public abstract void onDormantAccountError(String mbrNo,
                String mbrIdMasking, String mbrNameMasking);

        /**
         * 캡챠 인증 실패
         */
        public abstract void onInvalidCaptchaAuthBizError();

        /**
         * 패스워드 오류
         * 
         * @param errMsg
         */
        public abstract void onInvalidPasswordBizError(String errMsg,
                String failCount);

        /**
         * 패스워드 오류로 잠금 상태
         * 
         * @param errMsg
         */
        public abstract void onInvalidPasswordLockBizError(String errMsg,
                String captchaAuthUrl);
    }

    /**
     * Holds the certificate of the current login. Every member getter and setter reads or changes
     * that one object, and each throws NotLoggedInException while no certificate is held.
     */
    class MemcertLoginContext implements BrareTraLoginContext {

        /**
         * Null means logged out. setMemCert and invalidate are the only writers of this field.
         */
        private MemberCertificate mMemberCert = null;

        /**
         * Set to the current time plus EXPIRED_DURATION_MS on each setMemCert, and reset to 0 by
         * invalidate.
         */
        private long mExpiredTime = 0;

        /**
         * 24 * 60 * 60 * 1000 is 86,400,000. That is computed in int arithmetic and fits well
         * under the int limit before widening to long.
         */
        private static final long EXPIRED_DURATION_MS = 24 * 60 * 60 * 1000; // 하루
                                                                             // (24시간)
        private SSOToken mSSOToken = new SSOToken() {
            @Override
            public String toString() {
                // The token reads the certificate on each toString call, so one token object
                // yields "" while logged out and the current SSO value after each new login.
                return mMemberCert == null ? "" : mMemberCert.getSsoq();
            }
        };

        @Override
        public boolean isLoggedIn() {
            // Any stored certificate counts as logged in, including one without a member number.
            // Expiry time is not consulted.
            return mMemberCert == null ? false : true;
        }

        @Override
        public String getMemberBirthday() throws NotLoggedInException {
            // This guard repeats in every accessor below: a missing certificate throws instead of
            // returning null, so callers can tell logged out apart from an empty field.
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getBirth_dy();
        }

        @Override
        public String getMemberStatus() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getMbr_sts_cd();
        }

        @Override
        public String getMemberLevel() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getMbr_lvl_cd();
        }

        @Override
        public String getMemberId() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getMbr_id();
        }

        @Override
        public String getMemberNo() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getMbr_no();
        }

        @Override
        public String getMemberNoEnc() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getMbr_no_enc();
        }

        @Override
        public String getMemberName() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getHg_nm();
        }

        @Override
        public String getMemberSex() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getSex_fg();
        }

        @Override
        public String getMemberPhoneNumber() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getMob_no();
        }

        @Override
        public String getMemberPhoneNumberMasking() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getMob_no_mask();
        }

        @Override
        public String getMemberEmail() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getEmail();
        }

        @Override
        public String getMemberEmailMasking() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getEmail_mask();
        }

        @Override
        public boolean isMemberEasyPasswordYn() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            // True only for exactly "Y". null or "N" give false.
            return "Y".equals(mMemberCert.getEasyPassYn());
        }

        @Override
        public String getMemberAvailablePoint() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getAvl_pnt();
        }

        @Override
        public void setMemberAvailablePoint(String point)
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            // Changes the stored certificate in place, so later getters and savePreference-style
            // reads see the new point value.
            mMemberCert.setAvl_pnt(point);
        }

        @Override
        public String getMemberRefreshLastDate() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getPnt_upd_date();
        }

        @Override
        public String getNonce() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getCrypto_key();
        }

        @Override
        public String getMemberMobileCardNo() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getCard_no();
        }

        @Override
        public void setMemberMobileCardNo(String cardNo)
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            mMemberCert.setCard_no(cardNo);
        }

        @Override
        public void setMemberMobileCard(boolean isOwned)
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            // Stored as the same "Y"/"N" text the server uses, so hasMemberMobileCard reads it
            // back consistently.
            mMemberCert.setCard_yn(isOwned ? "Y" : "N");
        }

        @Override
        public boolean hasMemberMobileCard() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return "Y".equals(mMemberCert.getCard_yn());
        }

        @Override
        public String getMemberCardType() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getCard_typ();
        }

        @Override
        public String getMemberAvailableCouponCount()
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getCpn_cnt();
        }

        @Override
        public void setMemberAvailableCouponCount(String commycouponCnt)
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }
            mMemberCert.setCpn_cnt(commycouponCnt);
        }

        @Override
        public String getMemberOnesterLevel() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return mMemberCert.getOnester_lvl();
        }

        @Override
        public boolean isLoginWithTempPassword() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            // Only the exact type code "20" counts. Any other value or null gives false.
            return "20".equals(mMemberCert.getPwd_typ());
        }

        @Override
        public boolean isNeedPasswordChange() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return "Y".equals(mMemberCert.getPwd_chag_yn());
        }

        @Override
        public void setLocationAgree(boolean isAgreed)
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            // Updates every service term with code "31". With a null list or no such term, nothing
            // changes and no error is raised.
            if (mMemberCert.getSvcRes() != null) {
                for (ServiceTerms terms : mMemberCert.getSvcRes()) {
                    if ("31".equals(terms.getAgr_typ_cd())) {
                        terms.setAgr_yn(isAgreed ? "Y" : "N");
                    }
                }
            }

        }

        @Override
        public boolean isLocationAgree() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            if (mMemberCert.getSvcRes() != null) {
                for (ServiceTerms terms : mMemberCert.getSvcRes()) {
                    if ("31".equals(terms.getAgr_typ_cd())) {
                        // The reader returns on the first "31" term, while the setter changes all
                        // of them. With duplicates, the first one decides.
                        return "Y".equals(terms.getAgr_yn());
                    }
                }
            }

            // A missing list or missing "31" term reads as not agreed.
            return false;
        }

        @Override
        public void setLocationAgrVerNo(String locationAgrVerNo)
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            if (mMemberCert.getSvcRes() != null) {
                for (ServiceTerms terms : mMemberCert.getSvcRes()) {
                    // The version number is written to every "31" term. The getter below returns
                    // the first term's value, or null when there is none.
                    if ("31".equals(terms.getAgr_typ_cd())) {
                        terms.setAgr_ver_no(locationAgrVerNo);
                    }
                }
            }
        }

        @Override
        public String getLocationAgrVerNo() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            if (mMemberCert.getSvcRes() != null) {
                for (ServiceTerms terms : mMemberCert.getSvcRes()) {
                    if ("31".equals(terms.getAgr_typ_cd())) {
                        return terms.getAgr_ver_no();
                    }
                }
            }

            return null;
        }

        @Override
        public void setMarketingAgree(boolean isAgreed)
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            if (mMemberCert.getSvcRes() != null) {
                for (ServiceTerms terms : mMemberCert.getSvcRes()) {
                    if ("30".equals(terms.getAgr_typ_cd())) {
                        // Marketing consent uses code "30" and the same first-match-on-read,
                        // all-matches-on-write rule as location.
                        terms.setAgr_yn(isAgreed ? "Y" : "N");
                    }
                }
            }
        }

        @Override
        public boolean isMarketingAgree() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            if (mMemberCert.getSvcRes() != null) {
                for (ServiceTerms terms : mMemberCert.getSvcRes()) {
                    if ("30".equals(terms.getAgr_typ_cd())) {
                        return "Y".equals(terms.getAgr_yn());
                    }
                }
            }

            return false;
        }

        @Override
        public void setMarketingAgrVerNo(String marketingAgrVerNo)
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            if (mMemberCert.getSvcRes() != null) {
                for (ServiceTerms terms : mMemberCert.getSvcRes()) {
                    if ("30".equals(terms.getAgr_typ_cd())) {
                        terms.setAgr_ver_no(marketingAgrVerNo);
                    }
                }
            }

        }

        @Override
        public String getMarketingAgrVerNo() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            if (mMemberCert.getSvcRes() != null) {
                for (ServiceTerms terms : mMemberCert.getSvcRes()) {
                    if ("30".equals(terms.getAgr_typ_cd())) {
                        return terms.getAgr_ver_no();
                    }
                }
            }

            return null;
        }

        @Override
        public void setPushRcvAgree(boolean isAgreed)
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            mMemberCert.setPush_rcv_yn(isAgreed ? "Y" : "N");
        }

        @Override
        public boolean isPushRcvAgree() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return "Y".equals(mMemberCert.getPush_rcv_yn());
        }

        @Override
        public void setLocationPushAgree(boolean isAgreed)
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            mMemberCert.setLoc_push_yn(isAgreed ? "Y" : "N");
        }

        @Override
        public boolean isLocationPushAgree() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return "Y".equals(mMemberCert.getLoc_push_yn());
        }

        // 지오펜스 서비스 가능 여부
        @Override
        public boolean isConditionGeofenceService()
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }
            // Short-circuit order: if location push is not agreed, the two preference flags are
            // never read. All three must be true.
            return isLocationPushAgree()
                   && SharedPreferencesApi.getInstance().getAllowLocation()
                   && SharedPreferencesApi.getInstance().getAllowPush();
        }

        // 비콘 서비스 가능 여부
        @Override
        public boolean isConditionBeaconService() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            // Needs everything isConditionService needs, plus location push consent and the local
            // beacon setting. Example: push receive "Y", marketing "Y", location term "N" gives
            // false before the beacon preference is read.
            return isConditionService()
                   && isLocationPushAgree()
                   && SharedPreferencesApi.getInstance().getBeaconUse();
        }

        // 위치정보 서비스 가능 여부(마케팅 수신동의 / 약관동의 / PUSH 수신동의)
        @Override
        public boolean isConditionService() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            // Combines the certificate's push receive flag with the first "30" and "31" service
            // terms. A missing term makes this false.
            return isPushRcvAgree() && isMarketingAgree()
                   && isLocationAgree();
        }

        @Override
        public void setCardPasswordYn(boolean isPassword)
                throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            mMemberCert.setCrdPwdYn(isPassword ? "Y" : "N");
        }

        @Override
        public boolean isCardPasswordYn() throws NotLoggedInException {
            if (mMemberCert == null) {
                throw new NotLoggedInException();
            }

            return "Y".equals(mMemberCert.getCrdPwdYn());
        }

        @Override
        public SSOToken getLoginToken() {
            // Returns the same token object on each call. Its text follows the current
            // certificate.
            return mSSOToken;
        }

        /**
         * Locked read used by loginIdp to reuse a stored certificate. The accessors above read the
         * field without this lock.
         */
        synchronized MemberCertificate getMemCert() {
            return mMemberCert;
        }

        synchronized void setMemCert(MemberCertificate memberCert) {
            // Replacing the certificate switches every accessor to the new member at once,
            // including the shared SSO token text.
            mMemberCert = memberCert;
            // The expiry is measured from the moment of storing, so re-storing the same
            // certificate, as a cached IDP login does, extends it by another day.
            mExpiredTime = System.currentTimeMillis() + EXPIRED_DURATION_MS;
        }

        synchronized void invalidate() {
            // Clearing the certificate makes isLoggedIn false and lets the next IDP login reach
            // the server instead of reusing the stored certificate.
            mMemberCert = null;
            mExpiredTime = 0;
        }
    }
}
