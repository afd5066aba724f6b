/*
 * Describes one card: info, number and masked number, registration date, status and type names and
 * codes, and a report type.
 */
package com.braretra.manager.dto;

public class CardItemDto extends BaseDto {

	public String cardInfo = "";
    public String cardNumber = "";
	public String cardNumberMasking = "";
	public String cardRegDate = "";
	public String cardStatusName = "";
	public String cardStatusCode = "";
	public String cardTypeName = "";
	public String cardTypeCode = "";
	public String reqReportType = "";
}
