package com.braretra.manager.dto;

/**
 * All fields default to null. The phone number is held in three parts, and the postal code both
 * split in two and whole as postalCd.
 */
public class VipCardDto extends BaseDto  {
	/** 가입자 명칭(성명) */
	public String userName = null;
	/** 회원 번호 */
	public String userNo = null;
	/** 전화번호 앞3자리 */
	public String userPhoneNumber1 = null;
	/** 전화번호 가운데 3자리 */
	public String userPhoneNumber2 = null;
	/** 전화번호 끝 4자리*/
	public String userPhoneNumber3 = null;
	/** 도로명 주소 ID */
	public String roadAddressId = null;
	/** 도로명 주소 Sequence */
	public String roadAddressSeq = null;
	/** 도로명 주소 */
	public String roadAddress1 = null;
	/** 도로명 상세 주소 */
	public String roadAddress2 = null;
	/** 지번 주소 */
	public String jbAddress1 = null;
	/** 지번 상세 주소 */
	public String jbAddress2 = null;
	/** 우편번호 */
	public String zipCode1 = null;
	/** 우편번호 */
	public String zipCode2 = null;
	/** 우편 번호 */
	public String postalCd = null;
	
	
	public VipCardDto() {
		super();
	}
}
