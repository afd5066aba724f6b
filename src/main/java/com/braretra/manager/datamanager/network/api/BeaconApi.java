/*
 * Builds and sends beacon-related POST requests: looking up a beacon by its identifiers, reporting
 * a beacon event for a member, and checking whether a beacon coupon can be downloaded. Each method
 * follows the same sequence. It takes the endpoint URL from OneApiUrlSet.urlInfo, fills a
 * parameter map with the common parameters first, and adds only the caller's non-null values. It
 * then builds the request through the OneApiHttpClient singleton with the caller's requestType,
 * attaches the common POST headers, and hands the request with a parser to
 * ApiCommon.getBaseBeanByHttpPost. The class has no fields, so any instance behaves the same, and
 * the checked exceptions from the shared send step pass straight to the caller.
 */
package com.braretra.manager.datamanager.network.api;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.network.HttpRequest;
import com.braretra.manager.datamanager.network.OneApiHttpClient;
import com.braretra.manager.datamanager.network.OneApiUrlSet;
import com.braretra.manager.datamanager.network.common.ApiCommon;
import com.braretra.manager.datamanager.network.common.CommonEnum;
import com.braretra.manager.datamanager.network.parser.BaseParser;
import com.braretra.manager.datamanager.network.parser.BeaconCouponYnParser;
import com.braretra.manager.datamanager.network.parser.BeaconParser;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.BeaconCouponYn;
import com.braretra.manager.datamanager.network.parser.model.BeaconDetail;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class BeaconApi {


    public BeaconApi() { }


    /**
     * 비콘정보 찾기
     * @param requestType int
     * @param uuid String
     * @param major String
     * @param minor String
     * @return BeaconDetail
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public BeaconDetail findBeacon(
        int requestType,
        String uuid,
        String major,
        String minor
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {

        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.BeaconList);

        Map<String, String> params = new HashMap<String, String>();
        // Common parameters go in before the method's own keys, so if a key is shared, the value
        // put later in this method wins in the HashMap.
        ApiCommon.makeRequestCommonParameter(params, false);

        BeaconParser b_parser = new BeaconParser();

        // A null argument leaves its key out of the request entirely rather than sending an empty
        // value.
        if( uuid != null ){
            // 하이픈 제거
            if( uuid.contains("-") )    uuid = uuid.replace("-","");
            // Hyphens are stripped but case is kept, so "AB-CD" goes out as "ABCD"; beaconStat
            // below lower-cases instead and sends "ab-cd".
            params.put("bcn_uuid", uuid);
        }
        if( major != null ){
            params.put("bcn_major", major);
        }
        if( minor != null ) {
            params.put("bcn_minor", minor);
        }

        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request,	CommonEnum.HttpMethod.POST);

        // The cast assumes the bean built with BeaconParser is a BeaconDetail; any other type
        // would raise ClassCastException here.
        return (BeaconDetail)ApiCommon.getBaseBeanByHttpPost(request, b_parser);
    }

    /**
     *
     * @param requestType
     * @param mbrNo
     * @param uuid
     * @param major
     * @param minor
     * @param appAccessLog
     * @return
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public BaseBean beaconStat(
        int requestType,
        String mbrNo,
        String uuid,
        String major,
        String minor,
        String appAccessLog
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {


        // No specific response model is parsed for this endpoint, so the generic BaseParser is
        // used and the BaseBean is returned without a cast.
        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.BeaconStatus);

        Map<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);

        BaseParser b_parser = new BaseParser();

        if( mbrNo != null )         params.put("mbr_no"					, mbrNo);
        // The UUID is lower-cased with the default locale but its hyphens are kept, unlike
        // findBeacon.
        if( uuid != null )          params.put("bcn_uuid"				    , uuid.toLowerCase());
        if( major != null )         params.put("bcn_major"				, major);
        if( minor != null )         params.put("bcn_minor" 		        , minor);
        if( appAccessLog != null )  params.put("app_access_log"          , appAccessLog);

        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        return ApiCommon.getBaseBeanByHttpPost(request, b_parser);
    }


    /**
     * 비콘 쿠폰 다운로드 가능 여부 조회
     * @param requestType int
     * @param mbrNo String
     * @param dwnCpnId String
     * @return BeaconCouponYn
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public BeaconCouponYn getBeaconCouponYn(
        int requestType,
        String mbrNo,
        String dwnCpnId
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {

        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.BeaconCpnYn);

        Map<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);

        if( mbrNo != null )
            params.put("mbr_no"					, mbrNo);

        // The dwnCpnId argument travels under the key evt_seq, and is omitted when null like the
        // member number.
        if( dwnCpnId != null )
            params.put("evt_seq"					, dwnCpnId);

        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        // The cast relies on BeaconCouponYnParser producing a BeaconCouponYn; any other type
        // throws ClassCastException.
        return (BeaconCouponYn)ApiCommon.getBaseBeanByHttpPost(request, new BeaconCouponYnParser());
    }

}
