package com.braretra.manager.dto;

/**
 * All fields default to empty strings, so unset links read as "" rather than null.
 */
public class BenefitItemDto extends BaseDto {
	
	public String title = ""; 					/** 혜택타이틀 */
	public String imageUrl = ""; 				/** 혜택이미지URL */
	public String targetUrl = ""; 				/** 대상URL */
	public String img_desc = ""; 				/** IMAGE WEB 설명 */
	public String deeplinkCode = "";			/** 딥링크 코드 */
	public String deeplinkSeq = "";				/** 딥링크 시퀀스 */
	public String linkTypecode = ""; 			/** 링크 구분 코드 */
}
