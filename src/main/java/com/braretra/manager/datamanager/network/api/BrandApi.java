/*
 * Fetches the brand list for a member with one POST call. It uses the same steps as the other API
 * classes here: endpoint lookup, common parameters, an optional mbr_no, common POST headers, and
 * parsing with BrandListParser.
 */
package com.braretra.manager.datamanager.network.api;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.network.HttpRequest;
import com.braretra.manager.datamanager.network.OneApiHttpClient;
import com.braretra.manager.datamanager.network.OneApiUrlSet;
import com.braretra.manager.datamanager.network.common.ApiCommon;
import com.braretra.manager.datamanager.network.common.CommonEnum;
import com.braretra.manager.datamanager.network.parser.BrandListParser;
import com.braretra.manager.datamanager.network.parser.model.BrandList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class BrandApi {

    public BrandApi(){ }

    /**
     * 브랜드 정보 조회
     * @param requestType int
     * @param mbrNo String
     * @return BrandList
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public BrandList getBrandList(
        int requestType,
        String mbrNo
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.BrandList);

        Map<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);

        // A null mbrNo drops the key, so the request goes out with only the common parameters.
        if( mbrNo != null )
            params.put("mbr_no"	, mbrNo);

        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        // The cast to BrandList relies on BrandListParser producing that type; anything else
        // throws ClassCastException.
        return (BrandList)ApiCommon.getBaseBeanByHttpPost(request, new BrandListParser());
    }

}
