/*
 * Requests store lists, store details, address lists and brand lists from the server and returns
 * each parsed reply as a bean. Each method follows the same steps: urlInfo lookup, parameter map,
 * buildRequest with the requestId, POST headers, then getBaseBeanByHttpPost with a matching parser
 * and a cast. Unlike the other API classes, optional fields here are checked only with != null, so
 * an empty string is still sent. getStoreList is the only method that passes true to
 * makeRequestCommonParameter. getSearchAddressInfo is the only one that adds no common parameters
 * at all.
 */
package com.braretra.manager.datamanager.network.api;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.network.HttpRequest;
import com.braretra.manager.datamanager.network.OneApiHttpClient;
import com.braretra.manager.datamanager.network.OneApiUrlSet;
import com.braretra.manager.datamanager.network.OneApiUrlSet.ApiName;
import com.braretra.manager.datamanager.network.common.ApiCommon;
import com.braretra.manager.datamanager.network.common.CommonEnum;
import com.braretra.manager.datamanager.network.parser.BrandListParser;
import com.braretra.manager.datamanager.network.parser.OnetownListParser;
import com.braretra.manager.datamanager.network.parser.OnetownLocationListParser;
import com.braretra.manager.datamanager.network.parser.OnetownStoreListParser;
import com.braretra.manager.datamanager.network.parser.SearchAddressParser;
import com.braretra.manager.datamanager.network.parser.StoreAddrGugunListParser;
import com.braretra.manager.datamanager.network.parser.StoreAddrKeywordListParser;
import com.braretra.manager.datamanager.network.parser.StoreAddrSidoListParser;
import com.braretra.manager.datamanager.network.parser.StoreDetailParser;
import com.braretra.manager.datamanager.network.parser.StoreListParser;
import com.braretra.manager.datamanager.network.parser.model.BrandList;
import com.braretra.manager.datamanager.network.parser.model.OneTownList;
import com.braretra.manager.datamanager.network.parser.model.OneTownLocationList;
import com.braretra.manager.datamanager.network.parser.model.OneTownStoreList;
import com.braretra.manager.datamanager.network.parser.model.SearchAddress;
import com.braretra.manager.datamanager.network.parser.model.StoreAddrGugunList;
import com.braretra.manager.datamanager.network.parser.model.StoreAddrKeywordList;
import com.braretra.manager.datamanager.network.parser.model.StoreAddrSidoList;
import com.braretra.manager.datamanager.network.parser.model.StoreDetail;
import com.braretra.manager.datamanager.network.parser.model.StoreList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class StoreApi {

	/**
	 * There are no fields, so each method builds its own parameter map on every call.
	 */
	public StoreApi() {
		// Do nothing
	}

	/**
	 * 매장 주소 시도 목록 조회
	 */
	public StoreAddrSidoList getStoreAddrSidoList(int requestId) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.AddrSido);

		HashMap<String, String> params = new HashMap<String, String>();

		// No keys are added beyond the common parameters.
		ApiCommon.makeRequestCommonParameter(params, false);

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		StoreAddrSidoListParser parser = new StoreAddrSidoListParser();
		return (StoreAddrSidoList) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 매장 주소 구군 목록 조회
	 */
	public StoreAddrGugunList getStoreAddrGugunList(int requestId, String sidoNm) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.AddrGugun);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);

		// Only null is filtered, so an empty sidoNm is still sent as sido_nm with an empty value,
		// unlike the TextUtils.isEmpty checks in SettingApi.
		if (sidoNm != null) {
			params.put("sido_nm", sidoNm);
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		StoreAddrGugunListParser parser = new StoreAddrGugunListParser();
		return (StoreAddrGugunList) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 매장 주소 키워드 검색
	 */
	public StoreAddrKeywordList getStoreAddrKeywordList(int requestId, String keyword) throws AccessFailError,
			ServerError, InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.AddrKeyword);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);

		// The same null-only check applies: an empty keyword is sent as "".
		if (keyword != null) {
			params.put("keyword", keyword);
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		StoreAddrKeywordListParser parser = new StoreAddrKeywordListParser();
		return (StoreAddrKeywordList) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 매장 목록 조회
	 */
	public StoreList getStoreList(int requestId, String mbrNo, String lat, String lon, String coopcoCd, String brndCd,
			String mchtNo, String radius, String sidoNm, String gugunNm, String dongNm, int startNum, int pageSize, String mapLat, String mapLon,
			String roadAddrId, String roadAddrSeq)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.StoreList);

		Map<String, String> params = new HashMap<String, String>();

		// This is the only call in this file that passes true here, so whatever that flag selects
		// in ApiCommon applies to the store list request alone.
		ApiCommon.makeRequestCommonParameter(params, true);

		// Each of the fourteen optional string arguments is added only when non-null, so callers
		// pass null to omit a filter. Coordinates and radius go through as the caller's strings,
		// with no numeric check.
		if (lat != null) {
			params.put("lat", lat);
		}
		if (lon != null) {
			params.put("lon", lon);
		}
		if (mbrNo != null) {
			params.put("mbr_no", mbrNo);
		}
		if (coopcoCd != null) {
			params.put("coopco_cd", coopcoCd);
		}
		if (brndCd != null) {
			params.put("brnd_cd", brndCd);
		}
		if (mchtNo != null) {
			params.put("mcht_no", mchtNo);
		}
		if (radius != null) {
			params.put("radius", radius);
		}
		if (sidoNm != null) {
			params.put("sido_nm", sidoNm);
		}
		if (gugunNm != null) {
			params.put("gugun_nm", gugunNm);
		}
		if (dongNm != null) {
			params.put("dong_nm", dongNm);
		}
		// startNum and pageSize are ints and are always sent; for example, 0 and 20 become "0" and
		// "20", with no range check.
		params.put("start_num", String.valueOf(startNum));
		params.put("page_size", String.valueOf(pageSize));
		// map_lat and map_lon are keys separate from lat and lon, so both coordinate pairs can go
		// in the same request.
		if (mapLat != null) {
			params.put("map_lat", mapLat);
		}
		if (mapLon != null) {
			params.put("map_lon", mapLon);
		}
		if (roadAddrId != null) {
			params.put("road_addr_id", roadAddrId);
		}
		if (roadAddrSeq != null) {
			params.put("road_addr_seq", roadAddrSeq);
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		StoreListParser parser = new StoreListParser();
		return (StoreList) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 주소 검색
	 */
	public SearchAddress getSearchAddressInfo(int requestId, String keyword) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {

		// Uses the same AddrKeyword address as getStoreAddrKeywordList but reads the reply with
		// SearchAddressParser into a SearchAddress.
		String addr = OneApiUrlSet.urlInfo.get(ApiName.AddrKeyword);

		Map<String, String> params = new HashMap<String, String>();

		// No common parameters are added, and keyword is put even when null, so the map can hold
		// the key with a null value.
		params.put("keyword", keyword);

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		SearchAddressParser parser = new SearchAddressParser();
		return (SearchAddress) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 매장 정보 상세
	 */
	public StoreDetail getStoreDetail(int requestId, String mbrNo, String coopcoCd, String brndCd, String mchtNo)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.StoreDetail);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);

		// These four keys match the ones getStoreList sends, and each is omitted only when null.
		if (mbrNo != null) {
			params.put("mbr_no", mbrNo);
		}
		if (coopcoCd != null) {
			params.put("coopco_cd", coopcoCd);
		}
		if (brndCd != null) {
			params.put("brnd_cd", brndCd);
		}
		if (mchtNo != null) {
			params.put("mcht_no", mchtNo);
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		StoreDetailParser parser = new StoreDetailParser();
		// The cast relies on StoreDetailParser producing a StoreDetail; any other bean type would
		// throw ClassCastException.
		return (StoreDetail) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 원타운 위치 목록
	 */
	public OneTownLocationList getOnetownLocationList(int requestId, String mbrNo) throws AccessFailError,
			ServerError, InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.OnetownLoc);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);

		// Only the member number is sent besides the common parameters.
		if (mbrNo != null) {
			params.put("mbr_no", mbrNo);
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		OnetownLocationListParser parser = new OnetownLocationListParser();
		return (OneTownLocationList) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 원타운 LIST
	 */
	public OneTownList getOnetownList(int requestId, String mbrNo, String sidoNm, String updDt)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.OnetownList);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);
		if (mbrNo != null) {
			params.put("mbr_no", mbrNo);
		}
		if (sidoNm != null) {
			params.put("sido_nm", sidoNm);
		}
		// upd_dt is passed through as the caller's string; no date format is checked here.
		if (updDt != null) {
			params.put("upd_dt", updDt);
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		OnetownListParser parser = new OnetownListParser();
		return (OneTownList) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 원타운 매장 LIST
	 */
	public OneTownStoreList getOnetownStoreList(int requestId, String mbrNo, String townSeq)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.OnetownStoreList);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);

		if (mbrNo != null) {
			params.put("mbr_no", mbrNo);
		}
		if (townSeq != null) {
			// townSeq is sent as the caller's string and is left out only when null.
			params.put("town_seq", townSeq);
		}

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		OnetownStoreListParser parser = new OnetownStoreListParser();
		return (OneTownStoreList) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}
	
	/**
	 * 오프라인 검색 브랜드 리스트
	 */
	public BrandList getOfflineBrandList(int requestId) throws AccessFailError, ServerError, InterruptedException,
			TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.offStoreList);

		HashMap<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		BrandListParser brandParser = new BrandListParser();
		// Reads the offStoreList address with BrandListParser, giving the same BrandList type as
		// ShoppingApi.getShoppingBrandIdList from a different endpoint.
		return (BrandList) ApiCommon.getBaseBeanByHttpPost(request, brandParser);
	}	
}
