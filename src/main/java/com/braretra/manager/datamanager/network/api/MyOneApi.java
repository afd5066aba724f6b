/*
 * Wraps each member-related server endpoint as a blocking method that returns the parsed result.
 * Every method follows the same path: it looks up the endpoint URL in the static
 * OneApiUrlSet.urlInfo map by ApiName and starts a body-parameter map with ApiCommon's common
 * fields. It then adds its own fields, builds an HttpRequest through the OneApiHttpClient
 * singleton with the caller's socket timeout, and attaches the common POST headers. Finally it
 * sends the request through ApiCommon.getBaseBeanByHttpPost with an endpoint-specific parser and
 * casts the returned BaseBean to that endpoint's model type. Network, server and timeout failures
 * reach the caller as the declared checked exceptions.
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
import com.braretra.manager.datamanager.network.parser.BrandListParser;
import com.braretra.manager.datamanager.network.parser.CootooCouponListParser;
import com.braretra.manager.datamanager.network.parser.MyCardListParser;
import com.braretra.manager.datamanager.network.parser.MyMobileCardParser;
import com.braretra.manager.datamanager.network.parser.MyOneCouponDetailParser;
import com.braretra.manager.datamanager.network.parser.MyOneCouponListParser;
import com.braretra.manager.datamanager.network.parser.MyOneMainParser;
import com.braretra.manager.datamanager.network.parser.MyOnesterAttdParser;
import com.braretra.manager.datamanager.network.parser.MyOnesterBnfAplyParser;
import com.braretra.manager.datamanager.network.parser.MyOnesterParser;
import com.braretra.manager.datamanager.network.parser.StampDetailParser;
import com.braretra.manager.datamanager.network.parser.StampListParser;
import com.braretra.manager.datamanager.network.parser.StoreListParser;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.BrandList;
import com.braretra.manager.datamanager.network.parser.model.CootooCouponList;
import com.braretra.manager.datamanager.network.parser.model.MyCardList;
import com.braretra.manager.datamanager.network.parser.model.MyMobileCard;
import com.braretra.manager.datamanager.network.parser.model.MyOneCouponDetail;
import com.braretra.manager.datamanager.network.parser.model.MyOneCouponList;
import com.braretra.manager.datamanager.network.parser.model.MyOneMain;
import com.braretra.manager.datamanager.network.parser.model.MyOneMainDealbyYear;
import com.braretra.manager.datamanager.network.parser.model.MyOneMainDealbyYearParser;
import com.braretra.manager.datamanager.network.parser.model.MyOnesterAttd;
import com.braretra.manager.datamanager.network.parser.model.MyOnesterBnfAply;
import com.braretra.manager.datamanager.network.parser.model.MyOnesterMain;
import com.braretra.manager.datamanager.network.parser.model.StampDetail;
import com.braretra.manager.datamanager.network.parser.model.StampList;
import com.braretra.manager.datamanager.network.parser.model.StoreList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Has no fields, so calls share nothing through this object; each method builds its own parameter
 * map and request from scratch.
 */
public class MyOneApi {

	/**
	 * Fetches the member's main summary. Here mbr_no is skipped only when null, so an empty string
	 * is still sent as an empty mbr_no value, unlike the methods that test with TextUtils.isEmpty.
	 */
	public MyOneMain getMyOneMain(int soTimeout, String mbr_no) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {

		// If the map has no entry for this ApiName, get returns null and that null is what reaches
		// buildRequest.
		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyOneMain);

		HttpRequest httpRequest = null;
		// The common parameters are put into the map before the endpoint's own fields. If a common
		// key matched one added below, the later put would replace it, because HashMap keeps the
		// last value per key.
		Map<String, String> params = new HashMap<>();

		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (mbr_no != null)
			params.put("mbr_no", mbr_no);

		// All body parameters must be in the map by this point because they are handed to
		// buildRequest here. The header step that follows takes the built request as its argument,
		// so it can only run afterwards.
		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);

		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);

		// The parser passed here decides what concrete BaseBean comes back. Any of the declared
		// exceptions thrown during the POST propagate straight out of this method.
		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new MyOneMainParser());

		// The cast relies on MyOneMainParser producing a MyOneMain; any other BaseBean subtype
		// would throw ClassCastException here.
		MyOneMain bean = (MyOneMain) resultBean;

		return bean;
	}
	
	/**
	 * Requests the member's card list, with the same null-only check on mbrNo as getMyOneMain. The
	 * result is cast from MyCardListParser's output.
	 */
	public MyCardList getMyCardList(int soTimeout,String mbrNo) throws AccessFailError, ServerError,
	InterruptedException, TimeoutException {

		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyCardList);

		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();

		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (mbrNo != null)
			params.put("mbr_no", mbrNo);

		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);

		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);

		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new MyCardListParser());

		MyCardList bean = (MyCardList) resultBean;

		return bean;
	}

	/**
	 * Requests a mobile card for the member, sending the password as crd_pwd. TextUtils.isEmpty
	 * treats both null and "" as empty, so either value drops the key from the body entirely
	 * rather than sending it blank.
	 */
	public MyMobileCard issueMobileCard(int soTimeout, String mbrNo, String passwd) throws AccessFailError, ServerError, InterruptedException,
			TimeoutException {
		String urlString = OneApiUrlSet.urlInfo.get(ApiName.RegMobileCard);

		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<>();

		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbrNo))
			params.put("mbr_no", mbrNo);
		if (!TextUtils.isEmpty(passwd))
			params.put("crd_pwd", passwd);

		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);

		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);

		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new MyMobileCardParser());

		MyMobileCard bean = (MyMobileCard) resultBean;

		return bean;
	}
	
	/**
	 * Reports a card with four optional fields, each omitted when null or empty. For example,
	 * passing only mbrNo and crdNo sends just mbr_no and crd_no plus the common fields.
	 */
	public BaseBean reportMissingCard(int soTimeout, String mbrNo, String crdNo, String frmCd, String crdStsCd) throws AccessFailError, ServerError, InterruptedException,
	TimeoutException {
		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MissingCard);

		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<>();

		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbrNo))
			params.put("mbr_no", mbrNo);
		if (!TextUtils.isEmpty(crdNo))
			params.put("crd_no", crdNo);
		if (!TextUtils.isEmpty(frmCd))
			params.put("crd_frm_cd", frmCd);
		if (!TextUtils.isEmpty(crdStsCd))
			params.put("crd_sts_cd", crdStsCd);

		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);

		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);

		// BaseParser yields a plain BaseBean, so callers get only what that base type carries,
		// with no endpoint-specific payload.
		return ApiCommon.getBaseBeanByHttpPost(httpRequest, new BaseParser());
	}

	/**
	 * Requests the member's coupon list. The two int arguments are converted to decimal text
	 * before being sent.
	 */
	public MyOneCouponList getMyOneCouponList(int soTimeout, String mbr_no, int listType, int ordType)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {

		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyOneCouponList);

		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();

		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbr_no))
			params.put("mbr_no", mbr_no);
		// String.valueOf turns the int into its decimal form, for example listType 3 becomes "3"
		// and -1 becomes "-1".
		if(!TextUtils.isEmpty(String.valueOf(listType)))
			params.put("list_type", String.valueOf(listType));
		if(!TextUtils.isEmpty(String.valueOf(ordType)))
			params.put("ord_type", String.valueOf(ordType));

		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);

		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);

		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new MyOneCouponListParser());

		MyOneCouponList bean = (MyOneCouponList) resultBean;

		return bean;
	}
	
	/**
	 * Requests one coupon's detail. The coupon is identified by couponSeq, sent as cpn_seq, and
	 * both fields are dropped when null or empty.
	 */
	public MyOneCouponDetail getMyOneCouponDetail(int soTimeout, String mbrNo, String couponSeq)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {

		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyOneCouponDetail);

		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();

		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbrNo))
			params.put("mbr_no", mbrNo);
		if (!TextUtils.isEmpty(couponSeq))
			params.put("cpn_seq", couponSeq);

		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);

		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);

		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new MyOneCouponDetailParser());

		MyOneCouponDetail bean = (MyOneCouponDetail) resultBean;

		return bean;
	}

	/**
	 * Requests the member's shopping coupons from the MyShoppingCouponList URL, sending both
	 * mbr_no and mbr_id when non-empty. The response is parsed with CootooCouponListParser.
	 */
	public CootooCouponList getMyCootooCouponList(int soTimeout, String mbrNo, String mbrId) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {

		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyShoppingCouponList);

		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();

		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbrNo))
			params.put("mbr_no", mbrNo);
		if (!TextUtils.isEmpty(mbrId))
			params.put("mbr_id", mbrId);

		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);

		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);

		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new CootooCouponListParser());

		CootooCouponList bean = (CootooCouponList) resultBean;

		return bean;
	}

	/**
	 * Requests one page of the member's stamps. listType is a String here, unlike the int list
	 * type in getMyOneCouponList, and is sent as given when non-empty.
	 */
	public StampList getMyStampList(int soTimeout, String mbrNo, String listType, int startNum,int pageSize)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {

		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyStampList);

		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();

		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbrNo))
			params.put("mbr_no", mbrNo);
		if(!TextUtils.isEmpty(listType))
			params.put("list_type", listType);
		if(!TextUtils.isEmpty(listType))
		{
			params.put("list_type", listType);
		}
		// The paging values are put unconditionally, so every call sends them, for example
		// startNum 0 and pageSize 20 go out as "0" and "20".
		params.put("start_num", String.valueOf(startNum));
		params.put("page_size", String.valueOf(pageSize));

		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);

		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);

		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new StampListParser());

		StampList bean = (StampList) resultBean;

		return bean;
	}
	
	/**
	 * Requests stamp detail from the MyStampIngDetail URL, sending mbr_no and stmp_no. It shares
	 * StampDetailParser and the StampDetail result type with getMyStampEndDetail, which adds two
	 * Y/N flags.
	 */
	public StampDetail getMyStampIngDetail(int soTimeout, String mbr_no, String stmp_no)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {

		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyStampIngDetail);

		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();

		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbr_no))
			params.put("mbr_no", mbr_no);
		if (!TextUtils.isEmpty(stmp_no))
			params.put("stmp_no", stmp_no);

		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);

		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);

		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new StampDetailParser());

		StampDetail bean = (StampDetail) resultBean;

		return bean;
	}
	
	/**
	 * Requests the MyOnester summary. Both mbr_no and past_yn are checked only against null, so
	 * their text, including "", is passed through unchanged.
	 */
	public MyOnesterMain getMyOnester(int soTimeout, String mbr_no, String past_yn) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {
		
		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyOnester);
		
		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();
		
		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (mbr_no != null)
			params.put("mbr_no", mbr_no);
		if (past_yn != null)
			params.put("past_yn", past_yn);
		
		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);
		
		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		
		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new MyOnesterParser());
		
		MyOnesterMain bean = (MyOnesterMain) resultBean;
		
		return bean;
	}
	
	/**
	 * Requests MyOnester attendance data with mbr_no as the only endpoint-specific field, skipped
	 * only when null.
	 */
	public MyOnesterAttd getMyOnesterAttd(int soTimeout, String mbr_no) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {
		
		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyOnesterAttd);
		
		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();
		
		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (mbr_no != null)
			params.put("mbr_no", mbr_no);
		
		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);
		
		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		
		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new MyOnesterAttdParser());
		
		MyOnesterAttd bean = (MyOnesterAttd) resultBean;
		
		return bean;
	}
	
	/**
	 * Requests MyOnester benefit-application data. The request is built the same way as
	 * getMyOnesterAttd; only the URL key and parser differ.
	 */
	public MyOnesterBnfAply getMyOnesterBnfAply(int soTimeout, String mbr_no) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {
		
		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyOnesterBnfAply);
		
		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();
		
		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (mbr_no != null)
			params.put("mbr_no", mbr_no);
		
		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);
		
		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		
		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new MyOnesterBnfAplyParser());
		
		MyOnesterBnfAply bean = (MyOnesterBnfAply) resultBean;
		
		return bean;
	}
	
	/**
	 * Requests the favorite brand list from the URL stored under ApiName.MyFavoriteBandList and
	 * parses it with BrandListParser.
	 */
	public BrandList getFavoriteBrandList(int soTimeout, String mbr_no) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {
		
		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyFavoriteBandList);
		
		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();
		
		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (mbr_no != null)
			params.put("mbr_no", mbr_no);
		
		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);
		
		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		
		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new BrandListParser());
		
		BrandList bean = (BrandList) resultBean;
		
		return bean;
	}
	
	/**
	 * Sends the member's edited favorite brands and returns a plain BaseBean from BaseParser.
	 */
	public BaseBean editFavoriteBrandList(int soTimeout, String mbr_no, String brndList) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {
		
		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyEditFavoriteBrand);
		
		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();
		
		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (mbr_no != null)
			params.put("mbr_no", mbr_no);
		// Unlike mbr_no, brndList is put with no check, so the key is always present in the map
		// whatever value is passed, null included.
		params.put("brndList", brndList);
		
		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);
		
		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		
		return ApiCommon.getBaseBeanByHttpPost(httpRequest, new BaseParser());
	}
	
	/**
	 * 좋아요매장리스트
	 * 
	 * @param soTimeout
	 * @param mbr_no
	 * @param lat
	 * @param lon
	 * @param start_num
	 * @param page_size
	 * @return
	 * @throws AccessFailError
	 * @throws ServerError
	 * @throws InterruptedException
	 * @throws TimeoutException
	 */
	public StoreList getLikeStoreList(int soTimeout, String mbr_no, String lat, String lon, int start_num,
			int page_size, int list_type) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
		// Requests a page of liked stores. lat and lon are Strings sent exactly as given when
		// non-null, so any formatting of coordinates is the caller's job. The three int arguments
		// are always sent.
		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyLikeStoreList);
		
		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();
		
		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (mbr_no != null)
			params.put("mbr_no", mbr_no);
		if (lat != null)
			params.put("lat", lat);
		if (lon != null)
			params.put("lon", lon);
		// For example, start_num 10, page_size 10 and list_type 1 are sent as "10", "10" and "1".
		params.put("start_num", String.valueOf(start_num));
		params.put("page_size", String.valueOf(page_size));
		params.put("list_type", String.valueOf(list_type));
		
		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);
		
		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		
		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new StoreListParser());
		
		StoreList bean = (StoreList) resultBean;
		
		return bean;
	}
	
	/**
	 * 좋아요매장 등록/삭제
	 * 
	 * @param soTimeout
	 * @param mbr_no
	 * @param coopco_cd
	 * @param brnd_cd
	 * @param mcht_no
	 * @param isRegist
	 * @return
	 * @throws AccessFailError
	 * @throws ServerError
	 * @throws InterruptedException
	 * @throws TimeoutException
	 */
	public StoreList setLikeStore(int soTimeout, String mbr_no, String coopco_cd, String brnd_cd, String mcht_no,
			boolean isRegist) throws AccessFailError, ServerError, InterruptedException, TimeoutException {
		// Adds or removes one liked store, depending on isRegist. The response is parsed with the
		// same StoreListParser as getLikeStoreList, so it comes back as a StoreList.
		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyEditListStore);
		
		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();
		
		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		
		if (mbr_no != null)
			params.put("mbr_no", mbr_no);
		if (coopco_cd != null)
			params.put("coopco_cd", coopco_cd);
		if (brnd_cd != null)
			params.put("brnd_cd", brnd_cd);
		if (mcht_no != null)
			params.put("mcht_no", mcht_no);
		// The boolean becomes the action_fg text: true sends "REGIST" and false sends "REMOVE".
		// Exactly one of the two is always present.
		if (isRegist)
			params.put("action_fg", "REGIST");
		else
			params.put("action_fg", "REMOVE");
		
		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);
		
		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		
		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new StoreListParser());
		
		StoreList bean = (StoreList) resultBean;
		
		return bean;
	}
	
	/**
	 * Requests the member's dealings for one year. year is a String sent as given when non-null,
	 * with no format check here.
	 */
	public MyOneMainDealbyYear getMyOneMainDealbyYear(int soTimeout, String mbr_no, String year)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {
		
		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyOneMainDealbyYear);
		
		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();
		
		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (mbr_no != null)
			params.put("mbr_no", mbr_no);
		if (year != null)
			params.put("year", year);
		
		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);
		
		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);
		
		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new MyOneMainDealbyYearParser());
		
		MyOneMainDealbyYear bean = (MyOneMainDealbyYear) resultBean;
		
		return bean;
	}

	/**
	 * Sends a new card password as crd_pwd, the same key issueMobileCard uses. Both fields are
	 * omitted when null or empty, and the result is a plain BaseBean from BaseParser.
	 */
	public BaseBean changeCardPassword(int soTimeout, String mbrNo, String password) throws AccessFailError, ServerError,
			InterruptedException, TimeoutException {

		String urlString = OneApiUrlSet.urlInfo.get(ApiName.ChangeCardPassword);

		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<>();

		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);

		if (!TextUtils.isEmpty(mbrNo))
			params.put("mbr_no", mbrNo);
		if (!TextUtils.isEmpty(password))
			params.put("crd_pwd", password);
		
		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);

		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);

		return ApiCommon.getBaseBeanByHttpPost(httpRequest, new BaseParser());
	}
	
	/**
	 * Requests stamp detail from the MyStampEndDetail URL and turns the two booleans into Y/N
	 * flags.
	 */
	public StampDetail getMyStampEndDetail(int soTimeout, String mbr_no, String stmp_no, boolean valid, boolean use)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {

		String urlString = OneApiUrlSet.urlInfo.get(ApiName.MyStampEndDetail);

		HttpRequest httpRequest = null;
		Map<String, String> params = new HashMap<String, String>();

		// set body parameter
		ApiCommon.makeRequestCommonParameter(params, false);
		if (!TextUtils.isEmpty(mbr_no))
			params.put("mbr_no", mbr_no);
		if (!TextUtils.isEmpty(stmp_no))
			params.put("stmp_no", stmp_no);
		// valid maps to comp_yn and use maps to bnf_yn, for example valid=true and use=false send
		// comp_yn=Y and bnf_yn=N. Both flags are always sent.
		params.put("comp_yn", valid ?"Y" : "N");
		params.put("bnf_yn", use ? "Y" : "N");
		
		httpRequest = OneApiHttpClient.getInstance().buildRequest(urlString, params, soTimeout);

		// set headers
		ApiCommon.makeRequestCommonHeaders(httpRequest, CommonEnum.HttpMethod.POST);

		BaseBean resultBean = ApiCommon.getBaseBeanByHttpPost(httpRequest, new StampDetailParser());

		StampDetail bean = (StampDetail) resultBean;

		return bean;
	}
}
