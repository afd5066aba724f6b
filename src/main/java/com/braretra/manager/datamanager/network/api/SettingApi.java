/*
 * Sends member account and settings requests to the server and returns each parsed reply as a
 * bean. Every method follows the same steps: look up the endpoint address in OneApiUrlSet.urlInfo
 * by its ApiName, fill a fresh parameter map with the common parameters and then its own fields,
 * build an HttpRequest carrying the caller's requestId, add the common POST headers, and hand the
 * request and a parser to ApiCommon.getBaseBeanByHttpPost. The class keeps no fields, so calls
 * share no state here. The declared exceptions are not caught and pass straight to the caller.
 */
package com.braretra.manager.datamanager.network.api;

import android.text.TextUtils;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.network.HttpRequest;
import com.braretra.manager.datamanager.network.OneApiHttpClient;
import com.braretra.manager.datamanager.network.OneApiUrlSet;
import com.braretra.manager.datamanager.network.OneApiUrlSet.ApiName;
import com.braretra.manager.datamanager.network.common.ApiCommon;
import com.braretra.manager.datamanager.network.common.CommonEnum;
import com.braretra.manager.datamanager.network.parser.BaseParser;
import com.braretra.manager.datamanager.network.parser.MemberIpinCiParser;
import com.braretra.manager.datamanager.network.parser.PushInfoParser;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MemberIpinCi;
import com.braretra.manager.datamanager.network.parser.model.PushInfo;
import com.braretra.manager.datamanager.network.parser.model.ServiceTerms;
import com.braretra.manager.dto.PushInfoDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class SettingApi {

	/**
	 * Nothing to set up, because each method builds everything it needs on every call.
	 */
	public SettingApi() {
		// Do nothing
	}

	/**
	 * 비밀번호변경
	 */
	public BaseBean changePassword(int requestId, String mbrNo, String passOld, String passNew) throws AccessFailError,
			ServerError, InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.MdfPass);

		Map<String, String> params = new HashMap<String, String>();

		// Common parameters go in before the method's own keys, so if a key were shared, the later
		// put would overwrite the common value.
		ApiCommon.makeRequestCommonParameter(params, false);
		// TextUtils.isEmpty treats null and "" alike, so a missing or blank member number is left
		// out of the request instead of being sent empty.
		if (!TextUtils.isEmpty(mbrNo)) {
			params.put("mbr_no", mbrNo);
		}
		if (!TextUtils.isEmpty(passOld)) {
			params.put("pass_old", passOld);
		}
		if (!TextUtils.isEmpty(passNew)) {
			params.put("pass_new", passNew);
		}

		// The request has to exist before headers can be added to it, which is why buildRequest
		// comes before makeRequestCommonHeaders.
		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		// A plain BaseParser is passed, so the result comes back as a BaseBean with no more
		// specific type.
		BaseParser parser = new BaseParser();
		return ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 비밀번호 재설정
	 */
	public BaseBean resetPassword(int requestId, String mbrNo, String passNew) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.findPass);

		Map<String, String> params = new HashMap<String, String>();

		// Unlike changePassword, no old password is sent; only the member number and the new
		// password go with the common parameters.
		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbrNo)) {
			params.put("mbr_no", mbrNo);
		}
		if (!TextUtils.isEmpty(passNew)) {
			params.put("pass_new", passNew);
		}
		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		BaseParser parser = new BaseParser();
		return ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 푸쉬정보 조회
	 */
	public PushInfo getPushSettingInfo(int requestId, String mbrNo) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.PushAgrView);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbrNo)) {
			params.put("mbr_no", mbrNo);
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		// The cast below depends on this parser: if getBaseBeanByHttpPost returned a bean of
		// another type, the cast would throw ClassCastException.
		PushInfoParser parser = new PushInfoParser();
		return (PushInfo) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 푸쉬정보 변경
	 */
	public BaseBean setPushSettingInfo(int requestId, String mbrNo, PushInfoDto dto) throws AccessFailError,
			ServerError, InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.PushAgr);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbrNo)) {
			params.put("mbr_no", mbrNo);
		}
		// dto must not be null, since its fields are read directly. All six flags are always sent,
		// each as "Y" when its boolean is true and "N" otherwise, so the request carries the full
		// set of flags every time.
		params.put("push_rcv_yn", dto.isPushReceiveAgree ? "Y" : "N");
		params.put("noti_push_yn", dto.isNotiPushAgree ? "Y" : "N");
		params.put("pnt_push_yn", dto.isPointPushAgree ? "Y" : "N");
		params.put("cpn_push_yn", dto.isCouponPushAgree ? "Y" : "N");
		params.put("evt_push_yn", dto.isEventPushAgree ? "Y" : "N");
		params.put("loc_push_yn", dto.isLocationPushAgree ? "Y" : "N");
		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		BaseParser parser = new BaseParser();
		return ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 서비스이용정책 변경
	 */
	public BaseBean setServiceTermsInfo(int requestId, String mbrNo, ArrayList<ServiceTerms> termsList)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.SvcUseAgr);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbrNo)) {
			params.put("mbr_no", mbrNo);
		}

		// A null list leaves the svcuseagr parameter out entirely.
		if (termsList != null) {
			StringBuilder tnc_info = new StringBuilder();

			// Each term adds its three values joined by commas and ended by a pipe; for two terms
			// (1, A, Y) and (2, B, N) the builder holds "1,A,Y|2,B,N|".
			for (ServiceTerms term : termsList) {
				tnc_info.append(term.getAgr_ver_no());
				tnc_info.append(",");
				tnc_info.append(term.getAgr_typ_cd());
				tnc_info.append(",");
				tnc_info.append(term.getAgr_yn());
				tnc_info.append("|");
			}
			// 마지막 구분자 제거
			if (tnc_info.length() > 0) {
				// Deleting the last character turns "1,A,Y|2,B,N|" into "1,A,Y|2,B,N". The length
				// check keeps an empty list from calling delete(-1, 0), which would throw.
				tnc_info.delete(tnc_info.length() - 1, tnc_info.length());
			}

			String strTncInfo = tnc_info.toString();
			// An empty list gives "" here, so the parameter is skipped just as it is for a null
			// list.
			if (!TextUtils.isEmpty(strTncInfo)) {
				params.put("svcuseagr", strTncInfo);
			}
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		BaseParser parser = new BaseParser();
		return ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 아이핀CI로 회원정보 가져오기
	 */
	public MemberIpinCi getMemberByIpinCi(int requestId, String ipinCi, String actionFlag) throws AccessFailError,
			ServerError, InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.MbrByIpinCi);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);
		// No member number is sent here; ipin_ci and action_flag are the only request-specific
		// fields, and each is left out when null or empty.
		if (!TextUtils.isEmpty(ipinCi)) {
			params.put("ipin_ci", ipinCi);
		}
		if (!TextUtils.isEmpty(actionFlag)) {
			params.put("action_flag", actionFlag);
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		MemberIpinCiParser parser = new MemberIpinCiParser();
		// The cast to MemberIpinCi relies on MemberIpinCiParser producing that type.
		return (MemberIpinCi) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 단말 ID 체크
	 */
	public BaseBean checkDeviceId(int requestId, String mbrNo) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.ChkDeviceId);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);
		// Only the member number is sent besides the common parameters, and the reply is read as a
		// plain BaseBean.
		if (!TextUtils.isEmpty(mbrNo)) {
			params.put("mbr_no", mbrNo);
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		BaseParser parser = new BaseParser();
		return ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 휴면계정 해제
	 */
	public BaseBean unlockSleepMbr(int requestId, String mbrNo) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.unlockSleepMbr);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);
		// Same shape as checkDeviceId: only mbr_no is added, and it is dropped when null or empty.
		if (!TextUtils.isEmpty(mbrNo)) {
			params.put("mbr_no", mbrNo);
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		BaseParser parser = new BaseParser();
		return ApiCommon.getBaseBeanByHttpPost(request, parser);
	}
}
