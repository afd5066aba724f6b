package com.braretra.manager.dto;

public class MyOnesterBnfAplyDto extends BaseDto {

	public String bnf_day = "";
	public String bnf_cd = ""; // 1 : 포인트, 2 : 쿠폰
	public String bnf_amt = "";
	public String bnf_max = "";
	
	/**
	 * Defaults to 1, so an unset result reads as success.
	 */
	public int result = 1; // 0 : 최대 건수 불만족, 1: 성공
	
	public MyOnesterBnfAplyDto() {
		super();
	}
}
