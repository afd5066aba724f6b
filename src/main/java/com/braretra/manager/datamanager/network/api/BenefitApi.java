/*
 * Requests benefit, event, member card and address data from the server as POST calls, and submits
 * member card applications. Every method runs the same pipeline. It looks up its endpoint in
 * OneApiUrlSet.urlInfo, seeds a map with ApiCommon's common parameters, adds its own keys, and
 * builds the request via the OneApiHttpClient singleton with the caller's requestType. It then
 * adds POST headers and passes the request with a matching parser to
 * ApiCommon.getBaseBeanByHttpPost, casting the result to that parser's model. The address methods
 * can be used in sequence: province list, district list by province name, road or lot-number
 * search, then conversion between the two forms using an id and sequence from a road search.
 * Optional values are skipped when null, or also when empty where TextUtils.isEmpty is used.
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
import com.braretra.manager.datamanager.network.parser.BaseParser;
import com.braretra.manager.datamanager.network.parser.BenefitMainParser;
import com.braretra.manager.datamanager.network.parser.EventListParser;
import com.braretra.manager.datamanager.network.parser.GugunAddressListParser;
import com.braretra.manager.datamanager.network.parser.JibunAddressListParser;
import com.braretra.manager.datamanager.network.parser.RoadAddressListParser;
import com.braretra.manager.datamanager.network.parser.RoadJibunAddressParser;
import com.braretra.manager.datamanager.network.parser.SidoAddressListParser;
import com.braretra.manager.datamanager.network.parser.VipCardViewParser;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.BenefitMain;
import com.braretra.manager.datamanager.network.parser.model.EventList;
import com.braretra.manager.datamanager.network.parser.model.GugunAddressList;
import com.braretra.manager.datamanager.network.parser.model.JibunAddressList;
import com.braretra.manager.datamanager.network.parser.model.RoadAddressList;
import com.braretra.manager.datamanager.network.parser.model.RoadJibunAddress;
import com.braretra.manager.datamanager.network.parser.model.SidoAddressList;
import com.braretra.manager.datamanager.network.parser.model.VipCardAplyInfo;
import com.braretra.manager.dto.SendFindRoadAddrDto;
import com.braretra.manager.dto.VipCardDto;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class BenefitApi {

    public BenefitApi() { }


    /**
     * 혜택 메인 정보 조회
     * @param requestType int
     * @return BenefitMain
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public BenefitMain getBenefitMain(
        int requestType
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.BenefitMain);

        HashMap<String, String> params = new HashMap<String, String>();
        // There are no method-specific parameters, so the request carries only what
        // makeRequestCommonParameter adds; every call in this class passes false as its second
        // argument.
        ApiCommon.makeRequestCommonParameter(params, false);


        // The requestType is passed through untouched to buildRequest; this class never inspects
        // it.
        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        return (BenefitMain)ApiCommon.getBaseBeanByHttpPost(request, new BenefitMainParser());
    }


    /**
     * 혜택 이벤트 정보 조회
     * @param requestType
     * @param mbrNo
     * @param event_type
     * @param startNum
     * @param pageSize
     * @return EventList
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public EventList getEventList(
        int requestType,
        String mbrNo,
        String event_type,
        int startNum,
        int pageSize
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {

        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.EventList);

        Map<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);

        // The member number and event type are optional and omitted when null, while the paging
        // keys below are always sent.
        if( mbrNo != null )
            params.put("mbr_no"				, mbrNo);

        if( event_type != null )
            params.put("evt_type"			, event_type);

        // Paging values are sent as decimal text with no range check: startNum 20 and pageSize 10
        // go out as "20" and "10", and negative values pass through unchanged.
        params.put("start_num", String.valueOf(startNum));
        params.put("page_size", String.valueOf(pageSize));


        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        return (EventList)ApiCommon.getBaseBeanByHttpPost(request, new EventListParser());
    }


    /**
     * 단골카드 (멤버스카드) 정보 조회
     * @param requestType
     * @param mbrNo
     * @return VipCardAplyInfo object
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public VipCardAplyInfo getVipCardView(
        int requestType,
        String mbrNo
    ) throws AccessFailError, ServerError,InterruptedException, TimeoutException {

        /*멤버스(단골) 조회*/
        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.VipCardView);

        Map<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);

        // Without a member number, the request carries only the common parameters; the result is
        // cast to VipCardAplyInfo from VipCardViewParser.
        if( mbrNo != null )
            params.put("mbr_no"				   , mbrNo);

        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        return (VipCardAplyInfo)ApiCommon.getBaseBeanByHttpPost(request, new VipCardViewParser());
    }


    /**
     * 멤버스 카드 발급신청
     * @param requestType int
     * @param dto VipCardDto
     * @return BaseBean
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public BaseBean reqVipCard(
        int requestType,
        VipCardDto dto
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {

        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.RegVipCard);

        Map<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);

        // The dto must not be null because its fields are read directly. Each field is mapped to
        // its server key only when non-null, so an empty string is still sent while a null one is
        // dropped.
        if(dto.userNo != null)                 params.put("mbr_no", dto.userNo);
        if(dto.userPhoneNumber1 != null)       params.put("mob_no1", dto.userPhoneNumber1);
        if(dto.userPhoneNumber2 != null)       params.put("mob_no2", dto.userPhoneNumber2);
        if(dto.userPhoneNumber3 != null)       params.put("mob_no3", dto.userPhoneNumber3);
        // road_addr_id and road_addr_seq use the same keys that getJibunByRoadAddress sends for a
        // road address search entry; the road-name and lot-number address lines and the two-part
        // zip code follow.
        if(dto.roadAddressId != null)          params.put("road_addr_id", dto.roadAddressId);
        if(dto.roadAddressSeq != null)         params.put("road_addr_seq", dto.roadAddressSeq);
        if(dto.roadAddress1 != null)           params.put("road_addr_1", dto.roadAddress1);
        if(dto.roadAddress2 != null)           params.put("road_addr_2", dto.roadAddress2);
        if(dto.jbAddress1 != null)             params.put("addr_1", dto.jbAddress1);
        if(dto.jbAddress2 != null)             params.put("addr_2", dto.jbAddress2);
        if(dto.zipCode1 != null)               params.put("zip_cd_1", dto.zipCode1);
        if(dto.zipCode2 != null)               params.put("zip_cd_2", dto.zipCode2);
        if(dto.postalCd != null)               params.put("postal_cd", dto.postalCd);


        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        // The response is read with the generic BaseParser, so the caller gets a plain BaseBean
        // rather than a specific model.
        return ApiCommon.getBaseBeanByHttpPost(request, new BaseParser());
    }



    /**
     * 도로명 주소 조회<br>
     * gubun (10 : 도로명, 그 외 : 건물명)<br>
     * roadOrBldNm 길 또는 건물명<br>
     * bldNo 건물번호
     * @param requestType
     * @param dto
     * @param startNum
     * @param pageNum
     * @return RoadAddressList object
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public RoadAddressList getRoadAddrList(
        int requestType,
        SendFindRoadAddrDto dto,
        int startNum,
        int pageNum
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {

        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.RoadAddrList);

        Map<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);

        // TextUtils.isEmpty treats null and "" alike, so blank search fields are left out rather
        // than sent empty.
        if(!TextUtils.isEmpty(dto.findType))        params.put("gubun"		    , dto.findType);
        if(!TextUtils.isEmpty(dto.sidoNm))          params.put("sido_nm"			, dto.sidoNm);
        if(!TextUtils.isEmpty(dto.gugunNm))         params.put("gugun_nm"		    , dto.gugunNm);
        if(!TextUtils.isEmpty(dto.roadOrBldNm)) {
            // The search word's key depends on findType. Only the exact string "10" sends it as
            // road_nm; any other value, including an empty or null findType, sends it as
            // bld_mng_nm. For example, findType "20" with roadOrBldNm "Main" yields
            // bld_mng_nm=Main.
            if("10".equals(dto.findType))               params.put("road_nm"  , dto.roadOrBldNm);
            else                                        params.put("bld_mng_nm" , dto.roadOrBldNm);
        }
        // The building number is sent under bld_mng_no whatever findType is.
        if(!TextUtils.isEmpty(dto.bldNo))           params.put("bld_mng_no", dto.bldNo);



        // The pageNum argument is sent under the same page_size key that getEventList fills from
        // pageSize; startNum 1 and pageNum 10 go out as "1" and "10".
        params.put("start_num", String.valueOf(startNum));
        params.put("page_size", String.valueOf(pageNum));


        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        return (RoadAddressList)ApiCommon.getBaseBeanByHttpPost(request, new RoadAddressListParser());
    }


    /**
     * 지번주소 조회<br>
     * townNm 읍면동명
     * @param requestType
     * @param townNm
     * @param startNum
     * @param pageNum
     * @return JibunAddressList object
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public JibunAddressList getJibunAddress(
        int requestType,
        String townNm,
        int startNum,
        int pageNum
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {


        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.JibunAddrList);

        Map<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);


        // Only null is checked here, unlike the road search, so an empty townNm is still sent as
        // an empty town_nm value.
        if( townNm != null )    params.put("town_nm"		    , townNm);

        // Paging works as in getRoadAddrList: both values are always sent as text, with pageNum
        // under page_size.
        params.put("start_num", String.valueOf(startNum));
        params.put("page_size", String.valueOf(pageNum));

        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        return (JibunAddressList)ApiCommon.getBaseBeanByHttpPost(request, new JibunAddressListParser());
    }



    /**
     * 주소조회 (시,도)
     * @param requestType
     * @return SidoAddressList object
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public SidoAddressList getRoadSidoList(
            int requestType
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.RdSidoList);

        HashMap<String, String> params = new HashMap<String, String>();
        // There is no filter argument, so only the common parameters are sent and the result is
        // cast to SidoAddressList.
        ApiCommon.makeRequestCommonParameter(params, false);


        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        return (SidoAddressList)ApiCommon.getBaseBeanByHttpPost(request, new SidoAddressListParser());
    }


    /**
     * 주소조회 (시,군,구)<br>
     */
    public GugunAddressList getRoadGugunList(
        int requestType,
        String sidoNm
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {

        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.RdGugunList);

        Map<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);


        // The province name narrows the district list; a null sidoNm omits the key, while an empty
        // one is still sent.
        if( sidoNm != null )
            params.put("sido_nm", sidoNm);

        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        return (GugunAddressList)ApiCommon.getBaseBeanByHttpPost(request, new GugunAddressListParser());
    }



    /**
     * 도로명 주소를 통한 지번주소검색<br>
     * roadAddrId 는 도로명주소 검색 식별번호<br>
     * roadAddrSeq 는 도로명주소 리스트중 선택 item의 순서값
     */

    public RoadJibunAddress getJibunByRoadAddress(
        int requestType,
        String gubun,
        String roadAddrId,
        String roadAddrSeq,
        String addrVal
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {

        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.JibunByRoad);

        Map<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);


        // All four keys are checked for null only, so empty strings reach the server; gubun uses
        // the same key that getRoadAddrList fills from findType.
        if( gubun != null )        	params.put("gubun"			, gubun);
        if( roadAddrId != null )    params.put("road_addr_id"	, roadAddrId);
        if( roadAddrSeq != null )   params.put("road_addr_seq"	, roadAddrSeq);
        if( addrVal != null )       params.put("addr_val"		, addrVal);


        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        // Both conversion directions share RoadJibunAddressParser and the RoadJibunAddress model,
        // so callers handle one result type for either lookup.
        return (RoadJibunAddress)ApiCommon.getBaseBeanByHttpPost(request, new RoadJibunAddressParser());
    }


    /**
     * 지번주소를 통한 도로명주소검색<br>
     * zipCd1, 2 : 우편번호<br>
     * landNo 1 , 2 본번, 부번<br>
     * 빈 값은 전송하지 않음
     * @param requestType
     * @param gubun
     * @param zipCd1
     * @param zipCd2
     * @param zipCdSeq
     * @param landNo1
     * @param landNo2
     * @param addrVal
     * @return RoadJibunAddress object
     * @throws AccessFailError
     * @throws ServerError
     * @throws InterruptedException
     * @throws TimeoutException
     */
    public RoadJibunAddress getRoadByJibunAddress(
        int requestType,
        String gubun,
        String zipCd1,
        String zipCd2,
        String zipCdSeq,
        String landNo1,
        String landNo2,
        String addrVal
    ) throws AccessFailError, ServerError, InterruptedException, TimeoutException {

        final String url = OneApiUrlSet.urlInfo.get(OneApiUrlSet.ApiName.RoadByJibun);

        Map<String, String> params = new HashMap<String, String>();
        ApiCommon.makeRequestCommonParameter(params, false);


        // Each argument is checked with TextUtils.isEmpty, which also drops empty strings, unlike
        // the null checks in getJibunByRoadAddress; for example, zipCd2 "" leaves zip_cd_2 out.
        if (!TextUtils.isEmpty(gubun)) params.put("gubun"          , gubun);


        // The zip code goes out as two parts plus a sequence, and the lot number as main and sub
        // numbers, each under its own key.
        if( !TextUtils.isEmpty(zipCd1) )  params.put("zip_cd_1"       , zipCd1);
        if( !TextUtils.isEmpty(zipCd2) )  params.put("zip_cd_2"       , zipCd2);
        if( !TextUtils.isEmpty(zipCdSeq) )params.put("zip_cd_seq"     , zipCdSeq);
        if( !TextUtils.isEmpty(landNo1) ) params.put("land_no_1"      , landNo1);
        if( !TextUtils.isEmpty(landNo2) ) params.put("land_no_2"      , landNo2);
        if( !TextUtils.isEmpty(addrVal) ) params.put("addr_val"       , addrVal);


        HttpRequest request = OneApiHttpClient.getInstance().buildRequest(url, params, requestType);

        ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

        return (RoadJibunAddress)ApiCommon.getBaseBeanByHttpPost(request, new RoadJibunAddressParser());
    }


}
