/*
 * Builds and posts the member-account requests: password or SSO login, ID lookup, temporary
 * password, the terms list, two phone-verification flows that each have a request call and a
 * confirm call, ID and referee checks, join registration, account unlock, pre-login captcha info,
 * and a password-change call. Every method runs the same sequence. It looks up a URL in
 * OneApiUrlSet.urlInfo by ApiName and seeds a parameter map with
 * ApiCommon.makeRequestCommonParameter. It then fills in its own keys, builds an HttpRequest
 * through the OneApiHttpClient singleton with connectType, adds common POST headers, and posts
 * through ApiCommon.getBaseBeanByHttpPost with a parser. Most optional strings are added only when
 * non-empty, while boolean flags are always sent as "Y" or "N".
 */
package com.braretra.manager.datamanager.network.api;

import android.text.TextUtils;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.network.HttpRequest;
import com.braretra.manager.datamanager.network.OneApiHttpClient;
import com.braretra.manager.datamanager.network.OneApiUrlSet;
import com.braretra.manager.datamanager.network.common.ApiCommon;
import com.braretra.manager.datamanager.network.common.CommonEnum;
import com.braretra.manager.datamanager.network.parser.AuthConfirmParser;
import com.braretra.manager.datamanager.network.parser.BaseParser;
import com.braretra.manager.datamanager.network.parser.CaptchaInfoParser;
import com.braretra.manager.datamanager.network.parser.FindIdParser;
import com.braretra.manager.datamanager.network.parser.JoinTermsListParser;
import com.braretra.manager.datamanager.network.parser.KmcAuthParser;
import com.braretra.manager.datamanager.network.parser.LoginParser;
import com.braretra.manager.datamanager.network.parser.NiceAuthParser;
import com.braretra.manager.datamanager.network.parser.RecommendInfoParser;
import com.braretra.manager.datamanager.network.parser.TempPasswordParser;
import com.braretra.manager.datamanager.network.parser.model.AuthConfirm;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.CaptchaInfo;
import com.braretra.manager.datamanager.network.parser.model.JoinTermsList;
import com.braretra.manager.datamanager.network.parser.model.KmcAuth;
import com.braretra.manager.datamanager.network.parser.model.MemberCertificate;
import com.braretra.manager.datamanager.network.parser.model.NiceAuth;
import com.braretra.manager.datamanager.network.parser.model.RecommendInfo;
import com.braretra.manager.datamanager.network.parser.model.SimpleFindId;
import com.braretra.manager.datamanager.network.parser.model.TempPassword;
import com.braretra.manager.dto.CertDto;
import com.braretra.manager.dto.JoinParentAuthDto;
import com.braretra.manager.dto.JoinTermsItemDto;
import com.braretra.manager.dto.JoinTermsListPackageDto;
import com.braretra.manager.dto.JoinUserInfoDto;
import com.braretra.util.common.EncodingUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * The class has no fields, so nothing is shared between calls and each method depends only on its
 * arguments and the static helpers it calls. The checked exceptions each method declares are
 * passed through from the post helper and from building the request.
 */
public class MemberApi {

	/**
	 * 로그인
	 * 
	 * @param connectType
	 * @param userId
	 * @param userPassword
	 * @param captchaAuth
	 * @param captchaAnswer
	 * @param frnIpAuthYn
	 */
	public MemberCertificate loginIdp(final int connectType, final String userId, final String userPassword, final String captchaAuth,
			final String captchaAnswer, final String frnIpAuthYn) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
		// The password flow and loginSSO both post to the Login endpoint and differ only in their
		// parameters: mbr_id and mbr_pw here, cjssoq there.
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.Login);
		final Map<String, String> parameters = new HashMap<String, String>();
		// Only the two login methods pass true to the common-parameter helper; every other method
		// in this class passes false.
		ApiCommon.makeRequestCommonParameter(parameters, true);
		parameters.put("mbr_id", userId);
		parameters.put("mbr_pw", userPassword);
		// Whether captchaAuth is empty decides the captcha mode. For example, captchaAuth "" sends
		// only captchaAuthYn=N. A non-empty captchaAuth sends Y plus both captcha keys, and
		// captchaAnswer is put as given even when it is empty.
		if (!TextUtils.isEmpty(captchaAuth)) {
			parameters.put("captchaAuthYn", "Y");
			parameters.put("captchaAuth", captchaAuth);
			parameters.put("captchaAnswer", captchaAnswer);
		} else {
			parameters.put("captchaAuthYn", "N");
		}
		// frn_ip_auth_yn is passed through unchanged and is left out entirely when null or empty.
		if (!TextUtils.isEmpty(frnIpAuthYn)) {
			parameters.put("frn_ip_auth_yn", frnIpAuthYn);
		}
		// The map is filled completely before buildRequest, and the common headers are added to
		// the request it returns. Every method keeps this order.
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		// The cast relies on LoginParser producing a MemberCertificate; the same pairing of parser
		// and model cast appears in each typed method below.
		final MemberCertificate response = (MemberCertificate) ApiCommon.getBaseBeanByHttpPost(httpRequest,
				new LoginParser());
		return response;
	}

	/**
	 * 로그인 (SSO)
	 * 
	 * @param connectType
	 * @param authToken
	 */
	public MemberCertificate loginSSO(final int connectType, final String authToken) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.Login);
		final Map<String, String> parameters = new HashMap<String, String>();
		ApiCommon.makeRequestCommonParameter(parameters, true);
		// The token is put without any check, so a null token is stored as a null value, which
		// HashMap accepts.
		parameters.put("cjssoq", authToken);
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		final MemberCertificate response = (MemberCertificate) ApiCommon.getBaseBeanByHttpPost(httpRequest,
				new LoginParser());
		return response;
	}

	/**
	 * 아이디찾기
	 * 
	 * @param connectType
	 * @param birthday
	 * @param phoneNo
	 */
	public SimpleFindId loadSimpleFindId(final int connectType, final String birthday, final String phoneNo) throws AccessFailError,
			ServerError, InterruptedException, TimeoutException {
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.FindId);
		final Map<String, String> parameters = new HashMap<String, String>();
		ApiCommon.makeRequestCommonParameter(parameters, false);
		// Birthday and phone number are each optional. If both are empty, only the common
		// parameters are posted.
		if (!TextUtils.isEmpty(birthday)) {
			parameters.put("legl_birth_dy", birthday);
		}
		if (!TextUtils.isEmpty(phoneNo)) {
			parameters.put("mob_no", phoneNo);
		}
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		final SimpleFindId response = (SimpleFindId) ApiCommon.getBaseBeanByHttpPost(httpRequest,
				new FindIdParser());
		return response;
	}

	/**
	 * 임시 비밀번호 발급
	 * 
	 * @param userId
	 * @param birthday
	 * @param mobileNo
	 */
	public TempPassword loadTemporaryPassword(final int connectType, final String userId, final String birthday, final String mobileNo)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.TempPassword);
		final Map<String, String> parameters = new HashMap<String, String>();
		ApiCommon.makeRequestCommonParameter(parameters, false);
		// Each of the three identifying values is optional and is sent under the same keys the ID
		// lookup uses for birthday and phone.
		if (!TextUtils.isEmpty(userId)) {
			parameters.put("mbr_id", userId);
		}
		if (!TextUtils.isEmpty(birthday)) {
			parameters.put("legl_birth_dy", birthday);
		}
		if (!TextUtils.isEmpty(mobileNo)) {
			parameters.put("mob_no", mobileNo);
		}
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		final TempPassword response = (TempPassword) ApiCommon.getBaseBeanByHttpPost(httpRequest,
				new TempPasswordParser());
		return response;
	}

	/**
	 * 약관 목록
	 * 
	 * @param connectType
	 * @param is14Age
	 */
	public JoinTermsList loadJointermsList(final int connectType, final boolean is14Age) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.JoinTermsList);
		final Map<String, String> parameters = new HashMap<String, String>();
		ApiCommon.makeRequestCommonParameter(parameters, false);
		// is14Age becomes y14_lt_yn, which requestJoin labels as the under-14 flag. It is always
		// sent, as "Y" for true and "N" for false.
		if (is14Age == true) {
			parameters.put("y14_lt_yn", "Y");
		} else {
			parameters.put("y14_lt_yn", "N");
		}
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		final JoinTermsList response = (JoinTermsList) ApiCommon.getBaseBeanByHttpPost(httpRequest,
				new JoinTermsListParser());
		return response;
	}
	
	/**
	 * 회원가입 인증 정보요청
	 * 통신사 (int) - 0:SKT, 1:KT, 2:LG+U, 3: SKM, 4:KTM, 5: LGM
	 * @param connectType
	 * @param mobileNo
	 * @param birthday
	 * @param birthCenturyType
	 * @param genderIndex
	 * @param memberName
	 * @param carrierIndex
	 * @param actionFlag
	 */
	public NiceAuth requestNiceAuth(final int connectType, final String mobileNo, final String birthday, final int birthCenturyType
			, final int genderIndex, final String memberName, final int carrierIndex, final String actionFlag) 
					throws AccessFailError, ServerError, InterruptedException, TimeoutException  {
		// This is the first step of the NICE flow. Its result is later confirmed by
		// requestNiceAuthConfirm, which posts the CertDto values to the ChkNiceAuth endpoint.
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.ReqNiceAuth);
		Map<String, String> parameters = new HashMap<String, String>();
		
		ApiCommon.makeRequestCommonParameter(parameters, false);
		
		if (TextUtils.isEmpty(mobileNo) == false) {
			parameters.put("mob_no", mobileNo);
		} 
		
		if (TextUtils.isEmpty(birthday) == false) {
			parameters.put("birthday", birthday);
		} 
		
		if (TextUtils.isEmpty(memberName) == false) {
			parameters.put("name", memberName);
		}
		
		// 성별 코드 세팅 (생년 앞 4자리 기준)
		if (birthCenturyType == 0) {
			// The gender code comes from birthCenturyType, genderIndex and the first four
			// characters of birthday. For type 0, genderIndex 0 gives "1" for years below 2000 and
			// "3" from 2000 on, and genderIndex 1 gives "5" or "7". Type 1 gives "2"/"6" and
			// "4"/"8". Any other type or genderIndex leaves gender out.
			if (TextUtils.isEmpty(birthday) == false) {
				
				// The birthday must be longer than four characters, so a bare "1999" sends no
				// gender. Non-digit leading characters make Integer.valueOf throw
				// NumberFormatException, which is not caught here.
				if (birthday.length() > 4) {
					String mYear = null;
					mYear = birthday.substring(0, 4);
					
					// For example, "19851012" gives year 1985, which is below 2000; with
					// genderIndex 0 under type 0 that sends "1".
					if (Integer.valueOf(mYear) < 2000) {
						
						if (genderIndex == 0) {
							parameters.put("gender", "1");
						} else if (genderIndex == 1) {
							parameters.put("gender", "5");
						}
						
					} else if (Integer.valueOf(mYear) >= 2000) {
						
						if (genderIndex == 0) {
							parameters.put("gender", "3");
						} else if (genderIndex == 1) {
							parameters.put("gender", "7");
						}
						
					}
					
				}
				
			}
			
		} else if (1 == birthCenturyType) {
			// This branch mirrors the type-0 branch with the other code set. For example,
			// "20051231" with genderIndex 0 gives year 2005, which is 2000 or later, so gender is
			// "4".
			if (TextUtils.isEmpty(birthday) == false) {
				
				String mYear = null;
				
				if (birthday.length() > 4) {
					mYear = birthday.substring(0, 4);
					
					if (Integer.valueOf(mYear) < 2000) {
						
						if (genderIndex == 0) {
							parameters.put("gender", "2");
						} else if (genderIndex == 1) {
							parameters.put("gender", "6");
						}
						
					} else if (Integer.valueOf(mYear) >= 2000) {
						
						if (genderIndex == 0) {
							parameters.put("gender", "4");
						} else if (genderIndex == 1) {
							parameters.put("gender", "8");
						}
						
					}
				}
			}
		}
		
		/** 
		 * 통신사 세팅
		 * 0:SKT, 1:KT, 2:LG+U, 3: SKM, 4:KTM, 5: LGM
		 */
		if (carrierIndex > -1) {
			
			// The carrier index maps to mob_corp values as 0→"1", 1→"2", 2→"3", 3→"5", 4→"6" and
			// 5→"7". Negative indexes and indexes above 5 leave mob_corp out.
			if(carrierIndex == 0) {//SKT
				parameters.put("mob_corp", "1");
			} else if (1 == carrierIndex) {//KT
				parameters.put("mob_corp", "2");
			} else if (2 == carrierIndex) {//LG U+
				parameters.put("mob_corp", "3");
			} else if (3 == carrierIndex) {//SKM
				parameters.put("mob_corp", "5");
			} else if (4 == carrierIndex) {//KTM
				parameters.put("mob_corp", "6");
			} else if (5 == carrierIndex) {//LGM
				parameters.put("mob_corp", "7");
			}
		}
		
		// action_flag is passed through as given. Both confirm methods accept the same kind of
		// flag.
		if (TextUtils.isEmpty(actionFlag) == false) {
			parameters.put("action_flag", actionFlag);
		}
		
		HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(
				targetUrl, parameters, connectType);
		
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		final NiceAuth response = (NiceAuth) ApiCommon.getBaseBeanByHttpPost(
				httpRequest, new NiceAuthParser());
		
		return response;
	}
	
	/**
	 * 회원가입 인증정보처리
	 * 
	 * @param connectType
	 * @param memberNo
	 * @param certDto
	 * @param is14Age
	 * @param actionFlag
	 * @return
	 * @throws AccessFailError
	 * @throws ServerError
	 */
	public AuthConfirm requestNiceAuthConfirm(final int connectType, final String memberNo, final CertDto certDto, final boolean is14Age
			, final String actionFlag) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
		
		// certDto is dereferenced without a null check, so it must not be null. memberNo and
		// actionFlag may be empty.
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.ChkNiceAuth);
		final Map<String, String> parameters = new HashMap<String, String>();
		
		ApiCommon.makeRequestCommonParameter(parameters, false);
		
		if (TextUtils.isEmpty(memberNo) == false) {
			parameters.put("mbr_no", memberNo);
		}
		
		// Each CertDto field is optional. Note the key renames: authNumber becomes authNo,
		// birthDay becomes legl_birth_dy and fullPhoneNumber becomes mob_no.
		if (TextUtils.isEmpty(certDto.userId) == false) {
			parameters.put("mbr_id", certDto.userId);
		}
		
		if (TextUtils.isEmpty(certDto.resSeq) == false) {
			parameters.put("resSeq", certDto.resSeq);
		}
		
		if (TextUtils.isEmpty(certDto.authNumber) == false) {
			parameters.put("authNo", certDto.authNumber);
		}
		
		if (TextUtils.isEmpty(certDto.name) == false) {
			parameters.put("name", certDto.name);
		}
		
		if (TextUtils.isEmpty(certDto.birthDay) == false) {
			parameters.put("legl_birth_dy", certDto.birthDay);
		}
		
		if (TextUtils.isEmpty(certDto.fullPhoneNumber) == false) {
			parameters.put("mob_no", certDto.fullPhoneNumber);
		}
		
		if (TextUtils.isEmpty(certDto.ioAuthSeq) == false) {
			parameters.put("io_auth_seq", certDto.ioAuthSeq);
		}
		
		if (TextUtils.isEmpty(certDto.ioAuthDate) == false) {
			parameters.put("io_auth_dt", certDto.ioAuthDate);
		}
		
		// Unlike the CertDto fields, the under-14 flag is always present.
		parameters.put("y14_lt_yn", is14Age ? "Y" : "N");
		
		if (TextUtils.isEmpty(actionFlag) == false) {
			parameters.put("action_flag", actionFlag);
		}
		
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		
		final AuthConfirm response = (AuthConfirm) ApiCommon.getBaseBeanByHttpPost(
				httpRequest, new AuthConfirmParser());
		
		return response;
	}
	
	/**
	 * KMC 인증정보 요청
	 * @param connectType
	 * @param phoneNo
	 * @param birthDay
	 * @param genderType
	 * @param nationIndex
	 * @param hgNm
	 * @param carrierIndex
	 * @param actionFlag
	 * @return
	 * @throws AccessFailError
	 * @throws ServerError
	 */
	public KmcAuth requestKmcAuth(final int connectType, final String phoneNo, final String birthDay, final int genderType,
			final int nationIndex, final String hgNm, final int carrierIndex, final String actionFlag)
					throws AccessFailError, ServerError, InterruptedException, TimeoutException {
		
		// The KMC request uses different keys from the NICE request (phoneNo, birthDay, name,
		// phoneCorp). It also sends gender and nation as raw numbers instead of deriving a code.
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.ReqKmcAuth);
		Map<String, String> parameters = new HashMap<String, String>();
		
		ApiCommon.makeRequestCommonParameter(parameters, false);
		
		if (TextUtils.isEmpty(phoneNo) == false) {
			parameters.put("phoneNo", phoneNo);
		}
		
		if (TextUtils.isEmpty(birthDay) == false) {
			parameters.put("birthDay", birthDay);
		}
		
		if (TextUtils.isEmpty(hgNm) == false) {
			parameters.put("name", hgNm);
		}
		
		// 통신사 세팅
		// 0:SKT, 1:KTF, 2:LGT, 3: SKM, 4:KTM, 5: LGM
		if (carrierIndex > -1) {
				
				// phoneCorp carries a carrier label rather than a number. For example, index 1
				// sends "KTF" and index 5 sends "LGM", and indexes outside 0..5 send nothing.
				if(carrierIndex == 0) { // SKT
					parameters.put("phoneCorp", "SKT");
				} else if (1 == carrierIndex) { // KTF
					parameters.put("phoneCorp", "KTF");
				} else if (2 == carrierIndex) { // LGT
					parameters.put("phoneCorp", "LGT");
				} else if (3 == carrierIndex) { // SKM
					parameters.put("phoneCorp", "SKM");
				} else if (4 == carrierIndex) { // KTM
					parameters.put("phoneCorp", "KTM");
				} else if (5 == carrierIndex) { // LGM
					parameters.put("phoneCorp", "LGM");
				}
			
		}
			
		//성별 세팅
		if (genderType > -1) {
			// genderType is sent as its decimal string, so 1 becomes "1". Any negative value
			// leaves gender out.
			parameters.put("gender", String.valueOf(genderType));
		}
		
		//내외국인 세팅
		if (nationIndex > -1) {
			// The nation index is sent unchanged as a string when it is zero or more, for example
			// 0 becomes "0".
			parameters.put("nation", String.valueOf(nationIndex));
		}
		
		if (TextUtils.isEmpty(actionFlag) == false) {
			parameters.put("action_flag", actionFlag);
		}
		
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		
		final KmcAuth response = (KmcAuth) ApiCommon.getBaseBeanByHttpPost(
				httpRequest, new KmcAuthParser());
		
		return response;
	}
	
	/**
	 * KMC 인증정보 처리
	 * @param connectType
	 * @param memberNo
	 * @param certDto
	 * @param is14Age
	 * @param actionFlag
	 * @return
	 * @throws AccessFailError
	 * @throws ServerError
	 */
	public AuthConfirm requestKmcAuthConfirm(final int connectType, final String memberNo, final CertDto certDto, final boolean is14Age,
			final String actionFlag) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
		
		// This mirrors requestNiceAuthConfirm and uses the same AuthConfirmParser, but renames
		// several keys: resSeq goes out as certNum, authNumber as smsNum, and resCheck1..3 as
		// check_1..check_3.
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.ChkKmcAuth);
		Map<String, String> parameters = new HashMap<String, String>();
		
		ApiCommon.makeRequestCommonParameter(parameters, false);
		
		if (TextUtils.isEmpty(certDto.resSeq) == false) {
			parameters.put("certNum", certDto.resSeq);
		}
		
		if (TextUtils.isEmpty(certDto.resCheck1) == false) {
			parameters.put("check_1", certDto.resCheck1);
		}
		
		if (TextUtils.isEmpty(certDto.resCheck2) == false) {
			parameters.put("check_2", certDto.resCheck2);
		}
		
		if (TextUtils.isEmpty(certDto.resCheck3) == false) {
			parameters.put("check_3", certDto.resCheck3);
		}
		
		if (TextUtils.isEmpty(certDto.authNumber) == false) {
			parameters.put("smsNum", certDto.authNumber);
		}
		
		if (TextUtils.isEmpty(certDto.name) == false) {
			parameters.put("name", certDto.name);
		}
		
		if (TextUtils.isEmpty(certDto.birthDay) == false) {
			parameters.put("legl_birth_dy", certDto.birthDay);
		}
		
		if (TextUtils.isEmpty(certDto.fullPhoneNumber) == false) {
			parameters.put("mob_no", certDto.fullPhoneNumber);
		}
		
		// The under-14 flag is always sent, whatever other fields are empty.
		parameters.put("y14_lt_yn", is14Age ? "Y" : "N");
		
		if (TextUtils.isEmpty(actionFlag) == false) {
			parameters.put("action_flag", actionFlag);
		}
		
		// The order of these puts does not matter; HashMap keeps no insertion order, so mbr_no and
		// the other keys added late land in the same map as the earlier ones.
		if (TextUtils.isEmpty(memberNo) == false) {
			parameters.put("mbr_no", memberNo);
		}
		
		if (TextUtils.isEmpty(certDto.ioAuthSeq) == false) {
			parameters.put("io_auth_seq", certDto.ioAuthSeq);
		}
		
		if (TextUtils.isEmpty(certDto.ioAuthDate) == false) {
			parameters.put("io_auth_dt", certDto.ioAuthDate);
		}
		
		if (TextUtils.isEmpty(certDto.userId) == false) {
			parameters.put("mbr_id", certDto.userId);
		}
		
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		
		final AuthConfirm response = (AuthConfirm) ApiCommon.getBaseBeanByHttpPost(
				httpRequest, new AuthConfirmParser());
		
		return response;
	}
	
	/**
	 * 회원가입 ID 및 회원 중복 조회
	 * 
	 * @param userId
	 * @param ipinCi
	 */
	public BaseBean checkDuplicateId(final int connectType, final String userId, final String ipinCi) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {
		// Either value may be omitted, and the reply is read with the generic BaseParser, so
		// callers get a plain BaseBean.
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.ChkDuplId);
		final Map<String, String> parameters = new HashMap<String, String>();
		ApiCommon.makeRequestCommonParameter(parameters, false);
		if (!TextUtils.isEmpty(userId)) {
			parameters.put("mbr_id", userId);
		}
		if (!TextUtils.isEmpty(ipinCi)) {
			parameters.put("ipin_ci", ipinCi);
		}
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		final BaseBean response = ApiCommon.getBaseBeanByHttpPost(httpRequest, new BaseParser());
		return response;
	}

	/**
	 * 회원가입 정보 등록
	 * 
	 * @param termsPackage
	 * @param certDto
	 * @param joinData
	 * @param parentAgree
	 */
	public BaseBean requestJoin(final int connectType, final JoinTermsListPackageDto termsPackage, final CertDto certDto,
			final JoinUserInfoDto joinData, final JoinParentAuthDto parentAgree) throws AccessFailError, ServerError, InterruptedException,
			TimeoutException {
		// joinData and certDto are dereferenced without checks and must be non-null. termsPackage
		// and parentAgree are both null-checked and may be null.
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.JoinMbr);
		final Map<String, String> parameters = new HashMap<String, String>();
		ApiCommon.makeRequestCommonParameter(parameters, false);
		// Each term is encoded as version,typeCode,Y|N and entries are joined with "|". For
		// example, items (1, A, flag 1) and (2, B, flag 0) give "1,A,Y|2,B,N". A flag of exactly 1
		// means "Y" and any other value means "N".
		if (termsPackage != null && termsPackage.getJoinTermsList() != null) {
			// 약관 동의 정보
			final StringBuilder strBuild = new StringBuilder();
			for (final JoinTermsItemDto temp : termsPackage.getJoinTermsList()) {
				strBuild.append(temp.termsVerNumber).append(",").append(temp.termsTypeCode).append(",")
						.append(temp.isUserAgreeFlag == 1 ? "Y" : "N").append("|");
			}
			// 마지막 구분자 제거
			if (strBuild.length() > 0) {
				// This strips the trailing "|" left by the loop. The length check keeps an empty
				// list from calling delete on an empty builder.
				strBuild.delete(strBuild.length() - 1, strBuild.length());
			}
			String str = strBuild.toString();
			// An empty terms list produces an empty string, so svcuseagr is left out rather than
			// sent empty.
			if (!TextUtils.isEmpty(str)) {
				parameters.put("svcuseagr", str);
			}
		}
		// ID 정보
		if (!TextUtils.isEmpty(joinData.joinId)) {
			// The following mbr_no put has no emptiness check, so a null certDto.mbr_no is stored
			// as a null value.
			parameters.put("mbr_id", joinData.joinId);
		}

		// 회원 고유번호
		parameters.put("mbr_no", certDto.mbr_no);
		if (!TextUtils.isEmpty(joinData.joinPassword)) {
			// The password is sent only after EncodingUtil.getSha25Pwd is applied. An empty
			// password leaves pwd out.
			parameters.put("pwd", EncodingUtil.getSha25Pwd(joinData.joinPassword));
		}
		if (!TextUtils.isEmpty(certDto.name)) {
			parameters.put("hg_nm", certDto.name);
		}

		// 이메일 정보
		if (!TextUtils.isEmpty(joinData.joinEmail)) {
			parameters.put("email", joinData.joinEmail);
		}
		// 휴대폰 정보
		if (!TextUtils.isEmpty(certDto.fullPhoneNumber)) {
			parameters.put("mob_no", certDto.fullPhoneNumber);
		}
		// 휴대폰인증 정보
		parameters.put("mob_auth_yn", certDto.isMobileAuthFlag ? "Y" : "N");
		// 법정 생년월일 정보
		if (!TextUtils.isEmpty(certDto.birthDay)) {
			parameters.put("legl_birth_day", certDto.birthDay);
		}
		// 생년월일 정보
		if (!TextUtils.isEmpty(joinData.birthDay)) {
			// Two birthdays are sent: certDto.birthDay goes under legl_birth_day just above, and
			// joinData.birthDay goes under birthday here. The under-14 flag that follows comes
			// from joinData, not from certDto.
			parameters.put("birthday", joinData.birthDay);
		}
		// 만 14세 미만 여부
		parameters.put("y14_lt_yn", joinData.isUnder14Age ? "Y" : "N");
		// IPIN 사용여부
		parameters.put("ipin_use_yn", certDto.isIpinUse ? "Y" : "N");
		// IPIN CI 번호
		if (!TextUtils.isEmpty(certDto.ipinCi)) {
			// IPIN CI and DI are optional, while ipin_use_yn just above is always sent from
			// certDto.isIpinUse.
			parameters.put("ipin_ci", certDto.ipinCi);
		}
		// IPIN DI 번호
		if (!TextUtils.isEmpty(certDto.ipinDi)) {
			parameters.put("ipin_di", certDto.ipinDi);
		}
		// 성별
		if (certDto.sex == 0) {
			// Only sex 0 maps to "M"; every other value, including unset ones, is sent as "F".
			parameters.put("sex_fg", "M");
		} else {
			parameters.put("sex_fg", "F");
		}
		// 내외국인 정보
		if (certDto.nation == 1) {
			// Only nation 1 marks a foreigner ("Y"); any other value sends "N". This differs from
			// requestKmcAuth, which sends the raw index.
			parameters.put("frgnr_yn", "Y");
		} else {
			parameters.put("frgnr_yn", "N");
		}

		// PUSH 수신 동의 여부(type : Y / N)
		parameters.put("push_agr_yn", joinData.isPushAgree ? "Y" : "N");
		// SMS 수신 동의 여부(type : Y / N)
		parameters.put("sms_rcv_yn", joinData.isSmsAgree ? "Y" : "N");
		// email 수신 동의 여부(type : Y / N)
		parameters.put("email_rcv_yn", joinData.isEmailAgree ? "Y" : "N");
		// 전화 수신 동의 여부(type : Y / N)
		parameters.put("tm_rcv_yn", joinData.isPhoneAgree ? "Y" : "N");

		// 추천인 코드 인증 번호
		if (termsPackage != null && !TextUtils.isEmpty(termsPackage.refereeIdSequence)) {
			// The referee sequence needs a non-null termsPackage, checked again here because the
			// terms block above may have been skipped.
			parameters.put("rcm_conf_seq", termsPackage.refereeIdSequence);
		}
		// 추천인 정보
		if (!TextUtils.isEmpty(joinData.joinRefereeId)) {
			// The referee ID comes from joinData; it is separate from the checked sequence in
			// rcm_conf_seq, and either may be sent without the other.
			parameters.put("rcm_id", joinData.joinRefereeId);
		}
		// 법정대리인 동의 정보
		if (parentAgree != null) {
			// 법정대리인 이름
			if (!TextUtils.isEmpty(parentAgree.getCertDto().name)) {
				// When parentAgree is given, its getCertDto() result is dereferenced without a
				// check, so it must be non-null.
				parameters.put("legl_rep_nm", parentAgree.getCertDto().name);
			}
			// 법정대리인 IPIN CI
			if (!TextUtils.isEmpty(parentAgree.getCertDto().ipinCi)) {
				parameters.put("legl_ipin_ci", parentAgree.getCertDto().ipinCi);
			}
			// 법정대리인 인증 정보
			if (!TextUtils.isEmpty(parentAgree.parentAuthCert)) {
				// The guardian certificate and type are sent only when non-empty. The agreement
				// flag after them is sent whenever parentAgree is non-null.
				parameters.put("legl_cert", parentAgree.parentAuthCert);
			}
			// 법정대리인 인증 유형
			if (!TextUtils.isEmpty(parentAgree.parentAuthType)) {
				parameters.put("legl_typ_cd", parentAgree.parentAuthType);
			}
			// 법정대리인 동의 여부(Y / N)
			parameters.put("legl_rep_agr_yn", parentAgree.isParentAgree ? "Y" : "N");
		}

		// Registration returns a plain BaseBean, so callers get no model-specific fields from this
		// call.
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		final BaseBean response = ApiCommon.getBaseBeanByHttpPost(httpRequest, new BaseParser());
		return response;
	}

	/**
	 * 회원가입 추천인 검증
	 * 
	 * @param refereeId
	 */
	public RecommendInfo checkRefereeId(final int connectType, final String refereeId) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {
		// An empty refereeId sends only the common parameters. The reply is parsed into
		// RecommendInfo.
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.ChkRcmId);
		final Map<String, String> parameters = new HashMap<String, String>();
		ApiCommon.makeRequestCommonParameter(parameters, false);
		if (!TextUtils.isEmpty(refereeId)) {
			parameters.put("rcm_id", refereeId);
		}
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		final RecommendInfo response = (RecommendInfo) ApiCommon.getBaseBeanByHttpPost(httpRequest,
				new RecommendInfoParser());
		return response;
	}

	/**
	 * 계정 잠금 해제
	 * 
	 * @param memberNo
	 */
	public BaseBean unLockAccount(final int connectType, final String memberNo) throws AccessFailError, ServerError, InterruptedException,
			TimeoutException {
		// The member number is the only call-specific value, and the request is posted without it
		// when empty.
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.UnlockAccount);
		final Map<String, String> parameters = new HashMap<String, String>();
		ApiCommon.makeRequestCommonParameter(parameters, false);
		if (!TextUtils.isEmpty(memberNo)) {
			// 회원고유번호
			parameters.put("mbr_no", memberNo);
		}
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		final BaseBean response = ApiCommon.getBaseBeanByHttpPost(httpRequest, new BaseParser());
		return response;
	}

	/**
	 * 로그인전 조회정보 (InBody 없음)
	 */
	public CaptchaInfo loadCaptchaInfo(final int connectType) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
		// Only the common parameters are posted, and the reply is parsed into CaptchaInfo.
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.BeforeLogin);
		HashMap<String, String> parameters = new HashMap<String, String>();
		ApiCommon.makeRequestCommonParameter(parameters, false);
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		final CaptchaInfo response = (CaptchaInfo) ApiCommon.getBaseBeanByHttpPost(httpRequest,
				new CaptchaInfoParser());
		return response;
	}

	/**
	 * This posts mbr_no to the PassChgContinue endpoint and returns the generic BaseBean. As in
	 * unLockAccount, an empty memberNo is simply left out.
	 */
	public BaseBean setPasswordChangeContinue(final int connectType, final String memberNo) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {
		final String targetUrl = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.PassChgContinue);
		final Map<String, String> parameters = new HashMap<String, String>();
		ApiCommon.makeRequestCommonParameter(parameters, false);
		if (!TextUtils.isEmpty(memberNo)) {
			parameters.put("mbr_no", memberNo);
		}
		final HttpRequest httpRequest = OneApiHttpClient.getInstance().buildRequest(targetUrl, parameters, connectType);
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		final BaseBean response = ApiCommon.getBaseBeanByHttpPost(httpRequest, new BaseParser());
		return response;
	}
}
