package com.braretra.manager.datamanager.network.parser.model;

/**
 * Every field starts null and has a plain getter and setter with no checks. The accessor names mix
 * styles (getHgNm, getZip_cd1, getMob_no1), so look up the exact name before calling one.
 */
public class VipCardAplyInfo extends BaseBean
{
	private String hg_nm = null;
	/**
	 * The mobile number is held both whole in mob_no and in three parts. Setting one form never
	 * updates the other, so callers must keep them in step.
	 */
	private String mob_no = null;	
	private String mob_no_1 = null;
	private String mob_no_2 = null;
	private String mob_no_3 = null;
	/**
	 * Two address pairs are held side by side, jibun_addr_1/2 and rd_addr_1/2. No pair is derived
	 * from another, and the same holds for zip_cd1 and zip_cd2.
	 */
	private String jibun_addr_1 = null;
	private String jibun_addr_2 = null;
	private String rd_addr_1 = null;
	private String rd_addr_2 = null;
	/**
	 * rd_home_addr_id and rd_home_addr_seq are stored as Strings exactly as set.
	 */
	private String rd_home_addr_id = null;
	private String rd_home_addr_seq = null;
	private String zip_cd1 = null;
	private String zip_cd2 = null;

	
	/**
	 * @return the hg_nm
	 */
	public String getHgNm() {
		return hg_nm;
	}
	/**
	 * @param hg_nm the hg_nm to set
	 */
	public void setHgNm(String hg_nm) {
		this.hg_nm = hg_nm;
	}
	/**
	 * @return the mob_no
	 */
	public String getMobNo() {
		return mob_no;
	}
	/**
	 * @param mob_no the mob_no to set
	 */
	public void setMobNo(String mob_no) {
		this.mob_no = mob_no;
	}	
	/**
	 * @return the zip_cd1
	 */
	public String getZip_cd1() {
		return zip_cd1;
	}
	/**
	 * @param zip_cd1 the zip_cd1 to set
	 */
	public void setZip_cd1(String zip_cd1) {
		this.zip_cd1 = zip_cd1;
	}

	/**
	 * @return the zip_cd2
	 */
	public String getZip_cd2() {
		return zip_cd2;
	}
	/**
	 * @param zip_cd2 the zip_cd2 to set
	 */
	public void setZip_cd2(String zip_cd2) {
		this.zip_cd2 = zip_cd2;
	}	
	/**
	 * @return the mob_no_1
	 */
	public String getMob_no1() {
		return mob_no_1;
	}
	/**
	 * @param mob_no_1 the mob_no_1 to set
	 */
	public void setMob_no1(String mob_no_1) {
		this.mob_no_1 = mob_no_1;
	}

	/**
	 * @return the mob_no_2
	 */
	public String getMob_no2() {
		return mob_no_2;
	}
	/**
	 * @param mob_no_2 the mob_no_2 to set
	 */
	public void setMob_no2(String mob_no_2) {
		this.mob_no_2 = mob_no_2;
	}

	/**
	 * @return the mob_no_3
	 */
	public String getMob_no3() {
		return mob_no_3;
	}
	/**
	 * @param mob_no_3 the mob_no_3 to set
	 */
	public void setMob_no3(String mob_no_3) {
		this.mob_no_3 = mob_no_3;
	}

	/**
	 * @return the jibun_addr_1
	 */
	public String getJibun_addr_1() {
		return jibun_addr_1;
	}
	/**
	 * @param jibun_addr_1 the jibun_addr_1 to set
	 */
	public void setJibun_addr_1(String jibun_addr_1) {
		this.jibun_addr_1 = jibun_addr_1;
	}
	/**
	 * @return the jibun_addr_2
	 */
	public String getJibun_addr_2() {
		return jibun_addr_2;
	}
	/**
	 * @param jibun_addr_2 the jibun_addr_2 to set
	 */
	public void setJibun_addr_2(String jibun_addr_2) {
		this.jibun_addr_2 = jibun_addr_2;
	}
	/**
	 * @return the rd_addr_1
	 */
	public String getRd_addr_1() {
		return rd_addr_1;
	}
	/**
	 * @param rd_addr_1 the rd_addr_1 to set
	 */
	public void setRd_addr_1(String rd_addr_1) {
		this.rd_addr_1 = rd_addr_1;
	}
	/**
	 * @return the rd_addr_2
	 */
	public String getRd_addr_2() {
		return rd_addr_2;
	}
	/**
	 * @param rd_addr_2 the rd_addr_2 to set
	 */
	public void setRd_addr_2(String rd_addr_2) {
		this.rd_addr_2 = rd_addr_2;
	}
	
	/**
	 * @return the rd_home_addr_id
	 */
	public String getRd_home_addr_id() {
		return rd_home_addr_id;
	}
	/**
	 * @param rd_home_addr_id the rd_home_addr_id to set
	 */
	public void setRd_home_addr_id(String rd_home_addr_id) {
		this.rd_home_addr_id = rd_home_addr_id;
	}

	/**
	 * @return the rd_home_addr_seq
	 */
	public String getRd_home_addr_seq() {
		return rd_home_addr_seq;
	}
	/**
	 * @param rd_home_addr_seq the rd_home_addr_seq to set
	 */
	public void setRd_home_addr_seq(String rd_home_addr_seq) {
		this.rd_home_addr_seq = rd_home_addr_seq;
	}
}
