package com.braretra.manager.datamanager.network.parser.model;

/**
 * 이벤트 항목을 담는 class<br />
 * 이벤트 일련번호와 이벤트 타입, 이벤트 제목, 썸네일 이미지, 전시 시작/종료일, 응모 시작/종료일 등을 담음.
 * 
 */
public class Event extends BaseBean {

	/**
	 * Every field, row_num and the dates included, is a string that starts null. Nothing here
	 * parses or validates them.
	 */
	private String row_num = null; // 가져온 데이터의 순서
	private String evt_seq = null; // 이벤트 일련번호
	/**
	 * evt_cd and evt_cd_nm are set separately, so the name is not derived from the code.
	 */
	private String evt_cd = null; // 이벤트진행구분
	private String evt_typ = null; // 이벤트배너타입
	private String title = null; // 이벤트 제목
	private String mob_typ = null; // 모바일 타입
	/**
	 * The field is mob_link_ur and its accessors are getMob_link_ur/setMob_link_ur. Renaming
	 * either changes the bean property name.
	 */
	private String mob_link_ur = null; // 모바일 링크 이벤트페이지URL
	/**
	 * The display and apply periods are four independent strings, and no order between start and
	 * end dates is enforced here.
	 */
	private String disp_fr_dy = null; // 전시 시작일자
	private String disp_to_dy = null; // 전시 종료일자
	private String aply_fr_dy = null; // 응모시작일자
	private String aply_to_dy = null; // 응모종료일자
	private String disp_win_dy = null; // 당첨발표일자
	/**
	 * The display order is a string, so sorting on it directly compares text: "10" sorts before
	 * "9".
	 */
	private String disp_array = null; // 전시 순서
	private String evt_cd_nm = null; // 이벤트진행현황명
	private String moblist_img = null; // 모바일 썸네일 이미지
	private String moblist_img_desc = null; // 모바일 썸네일 이미지설명
	/**
	 * Only the raw string is stored, so values other than Y or N are kept as given.
	 */
	private String win_cmpt_yn = null; // 당첨완료여부(Y: 당첨완료, N : 당첨미완료)
	private String is_new = null; // 새소식여부

	/**
	 * @return row_num 가져온 데이터의 순서
	 */
	public String getRow_num() {
		return row_num;
	}

	/**
	 * @param row_num
	 *            가져온 데이터의 순서
	 */
	public void setRow_num(String row_num) {
		this.row_num = row_num;
	}

	/**
	 * @return evt_seq 이벤트 일련번호
	 */
	public String getEvt_seq() {
		return evt_seq;
	}

	/**
	 * @param evt_seq
	 *            이벤트 일련번호
	 */
	public void setEvt_seq(String evt_seq) {
		this.evt_seq = evt_seq;
	}

	/**
	 * @return evt_cd 이벤트진행구분
	 */
	public String getEvt_cd() {
		return evt_cd;
	}

	/**
	 * @param evt_cd
	 *            이벤트진행구분
	 */
	public void setEvt_cd(String evt_cd) {
		this.evt_cd = evt_cd;
	}

	/**
	 * @return evt_typ 이벤트배너타입
	 */
	public String getEvt_typ() {
		return evt_typ;
	}

	/**
	 * @param evt_typ
	 *            이벤트배너타입
	 */
	public void setEvt_typ(String evt_typ) {
		this.evt_typ = evt_typ;
	}

	/**
	 * @return title 이벤트 제목
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            이벤트 제목
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return mob_typ 모바일 타입
	 */
	public String getMob_typ() {
		return mob_typ;
	}

	/**
	 * @param mob_typ
	 *            모바일 타입
	 */
	public void setMob_typ(String mob_typ) {
		this.mob_typ = mob_typ;
	}

	/**
	 * @return mob_link_ur 모바일 링크 이벤트페이지URL
	 */
	public String getMob_link_ur() {
		return mob_link_ur;
	}

	/**
	 * @param mob_link_ur
	 *            모바일 링크 이벤트페이지URL
	 */
	public void setMob_link_ur(String mob_link_ur) {
		this.mob_link_ur = mob_link_ur;
	}

	/**
	 * @return disp_fr_dy 전시 시작일자
	 */
	public String getDisp_fr_dy() {
		return disp_fr_dy;
	}

	/**
	 * @param disp_fr_dy
	 *            전시 시작일자
	 */
	public void setDisp_fr_dy(String disp_fr_dy) {
		this.disp_fr_dy = disp_fr_dy;
	}

	/**
	 * @return disp_to_dy 전시 종료일자
	 */
	public String getDisp_to_dy() {
		return disp_to_dy;
	}

	/**
	 * @param disp_to_dy
	 *            전시 종료일자
	 */
	public void setDisp_to_dy(String disp_to_dy) {
		this.disp_to_dy = disp_to_dy;
	}

	/**
	 * @return aply_fr_dy 응모시작일자
	 */
	public String getAply_fr_dy() {
		return aply_fr_dy;
	}

	/**
	 * @param aply_fr_dy
	 *            응모시작일자
	 */
	public void setAply_fr_dy(String aply_fr_dy) {
		this.aply_fr_dy = aply_fr_dy;
	}

	/**
	 * @return aply_to_dy 응모종료일자
	 */
	public String getAply_to_dy() {
		return aply_to_dy;
	}

	/**
	 * @param aply_to_dy
	 *            응모종료일자
	 */
	public void setAply_to_dy(String aply_to_dy) {
		this.aply_to_dy = aply_to_dy;
	}

	/**
	 * @return disp_win_dy 당첨발표일자
	 */
	public String getDisp_win_dy() {
		return disp_win_dy;
	}

	/**
	 * @param disp_win_dy
	 *            당첨발표일자
	 */
	public void setDisp_win_dy(String disp_win_dy) {
		this.disp_win_dy = disp_win_dy;
	}

	/**
	 * @return disp_array 전시 순서
	 */
	public String getDisp_array() {
		return disp_array;
	}

	/**
	 * @param disp_array
	 *            전시 순서
	 */
	public void setDisp_array(String disp_array) {
		this.disp_array = disp_array;
	}

	/**
	 * @return evt_cd_nm 이벤트진행현황명
	 */
	public String getEvt_cd_nm() {
		return evt_cd_nm;
	}

	/**
	 * @param evt_cd_nm
	 *            이벤트진행현황명
	 */
	public void setEvt_cd_nm(String evt_cd_nm) {
		this.evt_cd_nm = evt_cd_nm;
	}

	/**
	 * @return moblist_img 모바일 썸네일 이미지
	 */
	public String getMoblist_img() {
		return moblist_img;
	}

	/**
	 * @param moblist_img
	 *            모바일 썸네일 이미지
	 */
	public void setMoblist_img(String moblist_img) {
		this.moblist_img = moblist_img;
	}

	/**
	 * @return moblist_img_desc 모바일 썸네일 이미지설명
	 */
	public String getMoblist_img_desc() {
		return moblist_img_desc;
	}

	/**
	 * @param moblist_img_desc
	 *            모바일 썸네일 이미지설명
	 */
	public void setMoblist_img_desc(String moblist_img_desc) {
		this.moblist_img_desc = moblist_img_desc;
	}

	/**
	 * @return win_cmpt_yn 당첨완료여부(Y: 당첨완료, N : 당첨미완료)
	 */
	public String getWin_cmpt_yn() {
		return win_cmpt_yn;
	}

	/**
	 * @param win_cmpt_yn
	 *            당첨완료여부(Y: 당첨완료, N : 당첨미완료)
	 */
	public void setWin_cmpt_yn(String win_cmpt_yn) {
		this.win_cmpt_yn = win_cmpt_yn;
	}

	/**
	 * @return is_new 새소식여부
	 */
	public String getIs_new() {
		return is_new;
	}

	/**
	 * @param is_new
	 *            새소식여부
	 */
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
}
