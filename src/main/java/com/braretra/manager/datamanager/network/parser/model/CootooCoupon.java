/*
 * Holds one coupon product entry as read from a network response: transaction identifiers, a
 * partner goods code, list image URLs, names, two prices, a usage-limit message and a price
 * display type. Every field is a String that starts as null and has a plain getter and setter, so
 * a value the response lacks stays null. Nothing here validates, converts or cross-checks values,
 * prices included. Instances are collected in CootooCouponList.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class CootooCoupon extends BaseBean {
	private static final long serialVersionUID = 7255239071071315122L;

	/**
	 * podt, poid and trid are stored exactly as received; no format or length is enforced.
	 */
	private String podt = null; //PODT
	private String poid = null; //POID
	private String trid = null; //트랜ID
	private String goods_id = null; //제휴사 상품코드
	private String list_big_img_url = null; //리스트 상품 이미지 URL
	private String list_img_url = null; //리스트 상품 썸네일 이미지 URL
	private String goods_name = null; //상품명
	/**
	 * Kept separate from goods_name; the two setters are independent, so nothing keeps the short
	 * display name in step with the full name.
	 */
	private String goods_name_disp_short = null; //출력용 상품명
	/**
	 * Both prices stay as text, so callers that compare or compute must parse them and handle null
	 * or non-numeric values.
	 */
	private String goods_price_market = null; //시장가격
	private String goods_price = null; //판매가격
	/**
	 * Holds a message string rather than a parsed date, so it can be shown as is but not compared
	 * as a date.
	 */
	private String limit_date = null; //사용제한일 msg
	private String price_disp_type = null; //가격출력형태
	/**
	 * Has no note of its own and is a field apart from trid; it changes only through setTid.
	 */
	private String tid = null;

	public String getPodt() {
		return podt;
	}

	public void setPodt(String podt) {
		this.podt = podt;
	}

	public String getPoid() {
		return poid;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public String getTrid() {
		return trid;
	}

	public void setTrid(String trid) {
		this.trid = trid;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getList_big_img_url() {
		return list_big_img_url;
	}

	public void setList_big_img_url(String list_big_img_url) {
		this.list_big_img_url = list_big_img_url;
	}

	public String getList_img_url() {
		return list_img_url;
	}

	public void setList_img_url(String list_img_url) {
		this.list_img_url = list_img_url;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_name_disp_short() {
		return goods_name_disp_short;
	}

	public void setGoods_name_disp_short(String goods_name_disp_short) {
		this.goods_name_disp_short = goods_name_disp_short;
	}

	public String getGoods_price_market() {
		return goods_price_market;
	}

	public void setGoods_price_market(String goods_price_market) {
		this.goods_price_market = goods_price_market;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getLimit_date() {
		return limit_date;
	}

	public void setLimit_date(String limit_date) {
		this.limit_date = limit_date;
	}

	public String getPrice_disp_type() {
		return price_disp_type;
	}

	public void setPrice_disp_type(String price_disp_type) {
		this.price_disp_type = price_disp_type;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

}
