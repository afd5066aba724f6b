package com.braretra.manager.datamanager.network.parser.model;

/**
 * 서비스 약관 항목을 담는 class<br />
 * 약관 순위, 버전 번호, 구분, 제목, 내용 등을 담음.
 * 
 */
public class JoinTerms extends BaseBean {

	/**
	 * The rank is a string, so ordering by it directly is textual: "10" comes before "2".
	 */
	private String rnk = null; // 서비스 약관 순위
	/**
	 * The accessors use lower-case names (getAgrverno, setAgrtypcd, getAgrtitle, getAgrcnts) while
	 * the fields are camel case. JavaBeans property names follow the accessors.
	 */
	private String agrVerNo = null; // 서비스 약관 버전 번호
	private String agrTypCd = null; // 서비스 약관 구분
	private String agrTitle = null; // 서비스 약관 제목
	private String agrCnts = null; // 서비스 약관 내용
	/**
	 * The mobile text is kept apart from agrCnts, and setting one does not fill the other.
	 */
	private String mobAgrCnts = null; // 서비스 약관 내용(모바일)
	private String effchar1 = null;
	private String effchar3 = null; // 효력 발생일

	/**
	 * @return rnk 서비스 약관 순위
	 */
	public String getRnk() {
		return rnk;
	}

	/**
	 * @param rnk
	 *            서비스 약관 순위
	 */
	public void setRnk(String rnk) {
		this.rnk = rnk;
	}

	/**
	 * @return agrverno 서비스 약관 버전 번호
	 */
	public String getAgrverno() {
		return agrVerNo;
	}

	/**
	 * @param agrverno
	 *            서비스 약관 버전 번호
	 */
	public void setAgrverno(String agrverno) {
		this.agrVerNo = agrverno;
	}

	/**
	 * @return agrtypcd 서비스 약관 구분
	 */
	public String getAgrtypcd() {
		return agrTypCd;
	}

	/**
	 * @param agrtypcd
	 *            서비스 약관 구분
	 */
	public void setAgrtypcd(String agrtypcd) {
		this.agrTypCd = agrtypcd;
	}

	/**
	 * @return agrtitle 서비스 약관 제목
	 */
	public String getAgrtitle() {
		return agrTitle;
	}

	/**
	 * @param agrtitle
	 *            서비스 약관 제목
	 */
	public void setAgrtitle(String agrtitle) {
		this.agrTitle = agrtitle;
	}

	/**
	 * @return agrcnts 서비스 약관 내용
	 */
	public String getAgrcnts() {
		return agrCnts;
	}

	/**
	 * @param agrcnts
	 *            서비스 약관 내용
	 */
	public void setAgrcnts(String agrcnts) {
		this.agrCnts = agrcnts;
	}

	/**
	 * @return effchar1
	 */
	public String getEffchar1() {
		return effchar1;
	}

	/**
	 * @param effchar1
	 *            설정할 effchar1
	 */
	public void setEffchar1(String effchar1) {
		this.effchar1 = effchar1;
	}

	/**
	 * @return effchar3 효력 발생일
	 */
	public String getEffchar3() {
		return effchar3;
	}

	/**
	 * @param effchar3
	 *            효력 발생일
	 */
	public void setEffchar3(String effchar3) {
		this.effchar3 = effchar3;
	}

	/**
	 * @return mobAgrCnts 모바일용 서비스 약관 내용
	 */
	public String getMobAgrCnts() {
		return mobAgrCnts;
	}

	/**
	 * @param mobAgrCnts
	 *            모바일용 서비스 약관 내용
	 */
	public void setMobAgrCnts(String mobAgrCnts) {
		this.mobAgrCnts = mobAgrCnts;
	}
}
