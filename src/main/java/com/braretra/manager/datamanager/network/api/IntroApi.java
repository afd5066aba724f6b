/*
 * Calls the intro, main-screen and common-code endpoints. Each public method picks an ApiName, a
 * parser and any member or group parameters, then delegates to the private post helper. post
 * resolves the URL, adds the common parameters to the map it is given, builds the request, sets
 * the common POST headers and returns the parsed bean, which each caller casts to its own model
 * type. Methods with no parameters still pass a new empty map, because post writes into the map
 * and a shared one would carry keys from call to call.
 */
package com.braretra.manager.datamanager.network.api;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.network.HttpRequest;
import com.braretra.manager.datamanager.network.OneApiHttpClient;
import com.braretra.manager.datamanager.network.OneApiUrlSet;
import com.braretra.manager.datamanager.network.common.ApiCommon;
import com.braretra.manager.datamanager.network.common.CommonEnum;
import com.braretra.manager.datamanager.network.parser.BrareTraAPpTermParser;
import com.braretra.manager.datamanager.network.parser.CommonCodeParser;
import com.braretra.manager.datamanager.network.parser.ExternalUrlParser;
import com.braretra.manager.datamanager.network.parser.GugbunParser;
import com.braretra.manager.datamanager.network.parser.IntroParser;
import com.braretra.manager.datamanager.network.parser.MainBannerParser;
import com.braretra.manager.datamanager.network.parser.MainImgParser;
import com.braretra.manager.datamanager.network.parser.impl.IOneApiParser;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.BrareTraAppTerm;
import com.braretra.manager.datamanager.network.parser.model.CommonCodeList;
import com.braretra.manager.datamanager.network.parser.model.EventBannerList;
import com.braretra.manager.datamanager.network.parser.model.ExternalUrlList;
import com.braretra.manager.datamanager.network.parser.model.GugbunList;
import com.braretra.manager.datamanager.network.parser.model.Intro;
import com.braretra.manager.datamanager.network.parser.model.MainImg;

import java.util.HashMap;
import java.util.concurrent.TimeoutException;

/**
 * 인트로, 메인, 공통 코드 API
 */
public class IntroApi {

    /**
     * Stateless; every call builds its own map and request.
     */
    public IntroApi() { }

    /**
     * 인트로 정보 (앱 버전, 긴급 공지, 팝업, 첫 동영상)
     */
    public Intro getIntro(
        int requestType
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        // Sends only the common parameters, since the map starts empty.
        return (Intro)post(requestType, OneApiUrlSet.ApiName.Intro, new HashMap<String, String>(), new IntroParser());
    }

    /**
     * 메인 배경 이미지
     */
    public MainImg getMainImage(
        int requestType
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        return (MainImg)post(requestType, OneApiUrlSet.ApiName.MainImg, new HashMap<String, String>(), new MainImgParser());
    }

    /**
     * 메인 이벤트 배너 (가용 포인트, 카드 번호 포함)
     */
    public EventBannerList getMainBannerList(
        int requestType,
        String mbrNo
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        HashMap<String, String> params = new HashMap<String, String>();
        // The member number goes in before post adds the common parameters, the reverse of
        // BrandCouponApi's order. If a common parameter used the same key, it would win here.
        params.put("mbr_no", mbrNo);

        return (EventBannerList)post(requestType, OneApiUrlSet.ApiName.MainEventBanner, params, new MainBannerParser());
    }

    /**
     * 외부 연결 URL 목록
     */
    public ExternalUrlList getExternalUrlList(
        int requestType
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        return (ExternalUrlList)post(requestType, OneApiUrlSet.ApiName.ExternalUrl, new HashMap<String, String>(), new ExternalUrlParser());
    }

    /**
     * 공통 코드 목록 (grpCd: Constants.COMMON_CODE)
     */
    public CommonCodeList getCommonCodeList(
        int requestType,
        String grpCd
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("grp_cd", grpCd);

        // Shares the CommCodeList endpoint with getGugbunList. Only the parser differs, so the
        // same grp_cd request is read as a CommonCodeList here.
        return (CommonCodeList)post(requestType, OneApiUrlSet.ApiName.CommCodeList, params, new CommonCodeParser());
    }

    /**
     * 휴대폰 국번 목록 (공통 코드, mobList)
     */
    public GugbunList getGugbunList(
        int requestType,
        String grpCd
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("grp_cd", grpCd);

        // Same endpoint and parameters as getCommonCodeList, but GugbunParser reads the response
        // into a GugbunList; the grpCd passed decides which code group is asked for.
        return (GugbunList)post(requestType, OneApiUrlSet.ApiName.CommCodeList, params, new GugbunParser());
    }

    /**
     * 앱 약관 동의 여부 (비콘, 원스터, 휴면)
     */
    public BrareTraAppTerm getAppTerm(
        int requestType,
        String mbrNo
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mbr_no", mbrNo);

        // Term agreement is read from the Config endpoint, keyed by member number.
        return (BrareTraAppTerm)post(requestType, OneApiUrlSet.ApiName.Config, params, new BrareTraAPpTermParser());
    }

    /**
     * Shared request path for every public method. The caller owns params and must not reuse the
     * map, because the common parameters are written into it in place.
     */
    private BaseBean post(
        int requestType,
        OneApiUrlSet.ApiName apiName,
        HashMap<String, String> params,
        IOneApiParser parser
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        final String url = OneApiUrlSet.urlInfo.get(apiName);

        // The false flag is used for every call in this class, as in BrandCouponApi.
        ApiCommon.makeRequestCommonParameter(params, false);

        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        // Headers are set on the built request object, so this step must follow buildRequest.
        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        // Returns the bean as BaseBean; the wrapper's cast fails with ClassCastException if the
        // parser yields another model.
        return ApiCommon.getBaseBeanByHttpPost(request, parser);
    }
}
