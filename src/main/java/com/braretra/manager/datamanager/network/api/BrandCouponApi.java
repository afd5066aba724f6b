/*
 * Fetches a member's brand coupon list, or one coupon's detail, over POST. The caller passes the
 * ApiName, so one class serves every partner brand's URL. Both methods take the same steps: look
 * up the URL, build a fresh parameter map with the common parameters and the member fields, build
 * the request, add the common POST headers, then post it and hand the response to a type-specific
 * parser. Nothing is shared between calls.
 */
package com.braretra.manager.datamanager.network.api;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.network.HttpRequest;
import com.braretra.manager.datamanager.network.OneApiHttpClient;
import com.braretra.manager.datamanager.network.OneApiUrlSet;
import com.braretra.manager.datamanager.network.common.ApiCommon;
import com.braretra.manager.datamanager.network.common.CommonEnum;
import com.braretra.manager.datamanager.network.parser.BrandCouponDetailParser;
import com.braretra.manager.datamanager.network.parser.BrandCouponListParser;
import com.braretra.manager.datamanager.network.parser.model.BrandCouponDetail;
import com.braretra.manager.datamanager.network.parser.model.BrandCouponList;

import java.util.HashMap;
import java.util.concurrent.TimeoutException;

/**
 * 제휴 브랜드 쿠폰 API. 브랜드마다 URL 이 다르므로 ApiName 으로 고른다
 * (BrandCoupon*List, BrandCoupon*DetailList).
 */
public class BrandCouponApi {

    /**
     * Holds no fields, so one instance can be reused for any number of calls.
     */
    public BrandCouponApi() { }

    /**
     * 브랜드 쿠폰 목록
     */
    public BrandCouponList getBrandCouponList(
        int requestType,
        OneApiUrlSet.ApiName listApiName,
        String mbrNo
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        // The caller must pass a list-type ApiName, because the parser below always reads the
        // response as a BrandCouponList whatever URL is chosen.
        final String url = OneApiUrlSet.urlInfo.get(listApiName);

        HashMap<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);
        // mbr_no is put after the common parameters, so HashMap.put replaces any value they set
        // under that key.
        params.put("mbr_no", mbrNo);

        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        // The parsed bean is cast to BrandCouponList; a bean of another type would raise
        // ClassCastException here.
        return (BrandCouponList)ApiCommon.getBaseBeanByHttpPost(request, new BrandCouponListParser());
    }

    /**
     * 브랜드 쿠폰 상세
     */
    public BrandCouponDetail getBrandCouponDetail(
        int requestType,
        OneApiUrlSet.ApiName detailApiName,
        String mbrNo,
        String cpnId
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        final String url = OneApiUrlSet.urlInfo.get(detailApiName);

        HashMap<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);
        params.put("mbr_no", mbrNo);
        // cpn_id picks the coupon. Like mbr_no, it is added after the common parameters and
        // overrides a same-named key.
        params.put("cpn_id", cpnId);

        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        return (BrandCouponDetail)ApiCommon.getBaseBeanByHttpPost(request, new BrandCouponDetailParser());
    }
}
