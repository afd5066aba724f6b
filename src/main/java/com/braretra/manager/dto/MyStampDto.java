package com.braretra.manager.dto;

/**
 * Describes one stamp campaign: its number, titles, date range, benefit day, where and how stamps
 * are saved, contents, and the completion and benefit-received flags.
 */
public class MyStampDto extends BaseDto {
	public String stampNo = "";
	public String title = "";
	public String benefitTitle = "";
	public String stampStartDate = "";
	public String stampEndDate = "";
	public String benefitPayday = "";
	public String saveStoreInfo = "";
	public String saveInfo = "";
	public String contents = "";
	public boolean isComplete = false;
	public boolean isReceivedBenefit = false;

	public MyStampDto() {
		super();
	}
}
