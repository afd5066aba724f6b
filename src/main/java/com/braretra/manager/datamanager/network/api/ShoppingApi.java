/*
 * Fetches shopping data from the server: a paged product list, a banner list and a brand list.
 * Each method runs the same sequence. It looks up the address in OneApiUrlSet.urlInfo, adds the
 * common parameters and builds an HttpRequest with the requestId. It then applies the POST headers
 * and parses the reply through ApiCommon.getBaseBeanByHttpPost with a list-specific parser,
 * casting the result to the return type. The class holds no state between calls.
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
import com.braretra.manager.datamanager.network.parser.BrandListParser;
import com.braretra.manager.datamanager.network.parser.ShoppingBannerListParser;
import com.braretra.manager.datamanager.network.parser.ShoppingListParser;
import com.braretra.manager.datamanager.network.parser.model.BrandList;
import com.braretra.manager.datamanager.network.parser.model.ShoppingBannerList;
import com.braretra.manager.datamanager.network.parser.model.ShoppingList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class ShoppingApi {

	public ShoppingApi() {
	}

	/**
	 * 쇼핑 상품 목록
	 */
	public ShoppingList getShoppingList(int requestId, String brndId, String ordType, int startNum, int pageSize)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.ShoppingList);

		Map<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);

		// brnd_id and ord_type are optional: a null or "" value leaves the key out of the request
		// rather than sending an empty value.
		if (!TextUtils.isEmpty(brndId)) {
			params.put("brnd_id", brndId);
		}
		if (!TextUtils.isEmpty(ordType)) {
			params.put("ord_type", ordType);
		}
		// The paging values are always sent, converted with String.valueOf, so startNum 20 and
		// pageSize 10 go as "20" and "10". No range check is made, so zero or negative values are
		// sent as given.
		params.put("start_num", String.valueOf(startNum));
		params.put("page_size", String.valueOf(pageSize));

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		ShoppingListParser parser = new ShoppingListParser();
		return (ShoppingList) ApiCommon.getBaseBeanByHttpPost(request, parser);
	}

	/**
	 * 쇼핑 배너 목록
	 */
	public ShoppingBannerList getShoppingBannerList(int requestId) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.ShoppingBannerList);

		// No method-specific keys are added; the request carries only the common parameters and
		// the requestId.
		HashMap<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		ShoppingBannerListParser bannerParser = new ShoppingBannerListParser();
		return (ShoppingBannerList) ApiCommon.getBaseBeanByHttpPost(request, bannerParser);
	}

	/**
	 * 쇼핑 브랜드 목록
	 */
	public BrandList getShoppingBrandIdList(int requestId) throws AccessFailError, ServerError, InterruptedException,
			TimeoutException {

		String addr = OneApiUrlSet.urlInfo.get(ApiName.ShoppingBrandIdList);

		HashMap<String, String> params = new HashMap<String, String>();

		ApiCommon.makeRequestCommonParameter(params, false);

		HttpRequest request = OneApiHttpClient.getInstance().buildRequest(addr, params, requestId);

		ApiCommon.makeRequestCommonHeaders(request, CommonEnum.HttpMethod.POST);

		BrandListParser brandParser = new BrandListParser();
		// StoreApi.getOfflineBrandList uses the same BrandListParser, so both methods return
		// BrandList beans even though they call different endpoints.
		return (BrandList) ApiCommon.getBaseBeanByHttpPost(request, brandParser);
	}
}
