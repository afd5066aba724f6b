package com.braretra.manager.datamanager.network.parser.model;

/**
 * Every product value, prices and discount rate included, is a String. Null means the value was
 * never set.
 */
public class Product extends BaseBean {
	/**
	 * 상품 ID
	 */
	private String goods_id = null;

	/**
	 * 상품 가격
	 */
	private String goods_price = null;

	/**
	 * 상품 이미지 URL
	 */
	private String list_big_img_url = null;

	/**
	 * 업체명
	 */
	private String rcompany_name = null;

	/**
	 * 상품 브랜드 ID
	 */
	private String brand_id = null;

	/**
	 * 상품명
	 */
	private String goods_name = null;

	/**
	 * 브랜드명
	 */
	private String brand_name = null;

	/**
	 * 카테고리명
	 */
	private String cat_name = null;

	/**
	 * 카테고리 ID
	 */
	private String cat_id = null;

	/**
	 * 상품설명
	 */
	private String goods_info_txt = null;

	/**
	 * 사용설명
	 */
	private String use_info_txt = null;

	/**
	 * 상품명 짧게
	 */
	private String goods_name_disp_short = null;

	/**
	 * 상품가격 (Text)
	 */
	private String goods_price_market = null;

	/**
	 * 상품 이미지 URL(상품리스트 노출용 이미지)
	 */
	private String list_img_url = null;

	/**
	 * 상품 판매 (Text)
	 */
	private String goods_sale_type = null;

	/**
	 * 가격 표시방법(D:할인/C:세일) 온스토어 리스트의 경우에는 해당 정보 없음
	 */
	private String price_disp_type = null;

	/**
	 * 관심상품여부
	 */
	private String favorite = null;

	/**
	 * 판매중 여부
	 */
	private String rcm_yn = null;

	/**
	 * 사용가능 여부
	 */
	private String use_yn = null;

	/**
	 * 할인율
	 */
	private String disc_per = null;

	/**
	 * 상품 ID
	 * 
	 * @return String
	 */
	public String getGoods_id() {
		return goods_id;
	}

	/**
	 * 상품 ID
	 * 
	 * @param goods_id
	 *            goods_id
	 */
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * 상품 가격
	 * 
	 * @return String
	 */
	public String getGoods_price() {
		// goods_price holds the price value. goods_price_market is documented as the price text,
		// so the two can differ in format.
		return goods_price;
	}

	/**
	 * 상품 가격
	 * 
	 * @param goods_price
	 *            goods_price
	 */
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	/**
	 * 상품 이미지 URL
	 * 
	 * @return String
	 */
	public String getList_big_img_url() {
		// list_big_img_url is the large product image. list_img_url is the smaller one used in
		// product lists.
		return list_big_img_url;
	}

	/**
	 * 상품 이미지 URL
	 * 
	 * @param list_big_img_url
	 *            list_big_img_url
	 */
	public void setList_big_img_url(String list_big_img_url) {
		this.list_big_img_url = list_big_img_url;
	}

	/**
	 * 업체명
	 * 
	 * @return String
	 */
	public String getRcompany_name() {
		return rcompany_name;
	}

	/**
	 * 업체명
	 * 
	 * @param rcompany_name
	 *            rcompany_name
	 */
	public void setRcompany_name(String rcompany_name) {
		this.rcompany_name = rcompany_name;
	}

	/**
	 * 상품 브랜드 ID
	 * 
	 * @return String
	 */
	public String getBrand_id() {
		return brand_id;
	}

	/**
	 * 상품 브랜드 ID
	 * 
	 * @param brand_id
	 *            brand_id
	 */
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	/**
	 * 상품명
	 * 
	 * @return String
	 */
	public String getGoods_name() {
		return goods_name;
	}

	/**
	 * 상품명
	 * 
	 * @param goods_name
	 *            goods_name
	 */
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	/**
	 * 브랜드명
	 * 
	 * @return String
	 */
	public String getBrand_name() {
		return brand_name;
	}

	/**
	 * 브랜드명
	 * 
	 * @param brand_name
	 *            brand_name
	 */
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	/**
	 * 카테고리명
	 * 
	 * @return String
	 */
	public String getCat_name() {
		return cat_name;
	}

	/**
	 * 카테고리명
	 * 
	 * @param cat_name
	 *            cat_name
	 */
	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	/**
	 * 카테고리 ID
	 * 
	 * @return String
	 */
	public String getCat_id() {
		return cat_id;
	}

	/**
	 * 카테고리 ID
	 * 
	 * @param cat_id
	 *            cat_id
	 */
	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	/**
	 * 상품설명
	 * 
	 * @return String
	 */
	public String getGoods_info_txt() {
		return goods_info_txt;
	}

	/**
	 * 상품설명
	 * 
	 * @param goods_info_txt
	 *            goods_info_txt
	 */
	public void setGoods_info_txt(String goods_info_txt) {
		this.goods_info_txt = goods_info_txt;
	}

	/**
	 * 사용설명
	 * 
	 * @return String
	 */
	public String getUse_info_txt() {
		return use_info_txt;
	}

	/**
	 * 사용설명
	 * 
	 * @param use_info_txt
	 *            use_info_txt
	 */
	public void setUse_info_txt(String use_info_txt) {
		this.use_info_txt = use_info_txt;
	}

	/**
	 * 상품명 짧게
	 * 
	 * @return String
	 */
	public String getGoods_name_disp_short() {
		// This is a shortened display name held alongside goods_name. Neither is derived from the
		// other here.
		return goods_name_disp_short;
	}

	/**
	 * 상품명 짧게
	 * 
	 * @param goods_name_disp_short
	 *            goods_name_disp_short
	 */
	public void setGoods_name_disp_short(String goods_name_disp_short) {
		this.goods_name_disp_short = goods_name_disp_short;
	}

	/**
	 * 상품가격 (Text)
	 * 
	 * @return String
	 */
	public String getGoods_price_market() {
		return goods_price_market;
	}

	/**
	 * 상품가격 (Text)
	 * 
	 * @param goods_price_market
	 *            goods_price_market
	 */
	public void setGoods_price_market(String goods_price_market) {
		this.goods_price_market = goods_price_market;
	}

	/**
	 * 상품 이미지 URL(상품리스트 노출용 이미지)
	 * 
	 * @return String
	 */
	public String getList_img_url() {
		return list_img_url;
	}

	/**
	 * 상품 이미지 URL(상품리스트 노출용 이미지)
	 * 
	 * @param list_img_url
	 *            list_img_url
	 */
	public void setList_img_url(String list_img_url) {
		this.list_img_url = list_img_url;
	}

	/**
	 * 상품 판매 (Text)
	 * 
	 * @return String
	 */
	public String getGoods_sale_type() {
		return goods_sale_type;
	}

	/**
	 * 상품 판매 (Text)
	 * 
	 * @param goods_sale_type
	 *            goods_sale_type
	 */
	public void setGoods_sale_type(String goods_sale_type) {
		this.goods_sale_type = goods_sale_type;
	}

	/**
	 * 가격 표시방법(D:할인/C:세일) 온스토어 리스트의 경우에는 해당 정보 없음
	 * 
	 * @return String
	 */
	public String getPrice_disp_type() {
		// Per the field comment, this value is absent for OnStore lists, so it stays null there.
		// Check for null before comparing with "D" or "C".
		return price_disp_type;
	}

	/**
	 * 가격 표시방법(D:할인/C:세일) 온스토어 리스트의 경우에는 해당 정보 없음
	 * 
	 * @param price_disp_type
	 *            price_disp_type
	 */
	public void setPrice_disp_type(String price_disp_type) {
		this.price_disp_type = price_disp_type;
	}

	/**
	 * 관심상품여부
	 * 
	 * @return String
	 */
	public String getFavorite() {
		// The favorite flag is held as set, with no normalization to Y/N.
		return favorite;
	}

	/**
	 * 관심상품여부
	 * 
	 * @param favorite
	 *            favorite
	 */
	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	/**
	 * 판매중 여부
	 * 
	 * @return String
	 */
	public String getRcm_yn() {
		// Documented as the on-sale flag, while use_yn separately marks availability. Both are raw
		// strings.
		return rcm_yn;
	}

	/**
	 * 판매중 여부
	 * 
	 * @param rcm_yn
	 *            rcm_yn
	 */
	public void setRcm_yn(String rcm_yn) {
		this.rcm_yn = rcm_yn;
	}

	/**
	 * 사용가능 여부
	 * 
	 * @return String
	 */
	public String getUse_yn() {
		return use_yn;
	}

	/**
	 * 사용가능 여부
	 * 
	 * @param use_yn
	 *            use_yn
	 */
	public void setUse_yn(String use_yn) {
		this.use_yn = use_yn;
	}

	/**
	 * 할인율
	 * 
	 * @return String
	 */
	public String getDisc_per() {
		// The discount rate is stored as text and is not computed from goods_price or
		// goods_price_market.
		return disc_per;
	}

	/**
	 * 할인율
	 * 
	 * @param disc_per
	 *            disc_per
	 */
	public void setDisc_per(String disc_per) {
		this.disc_per = disc_per;
	}

}
