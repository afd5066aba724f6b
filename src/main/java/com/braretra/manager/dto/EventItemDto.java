package com.braretra.manager.dto;

/**
 * Dates are text, and this class does not derive isNew from them; it is set from outside.
 */
public class EventItemDto extends BaseDto {

	public String eventTitle = ""; /** 이벤트 제목 */
	public String eventSeq = ""; /** 이벤트 시퀀스 */
	public String eventApplyStartDate = ""; /** 이벤트응모시작일 */
	public String eventApplyEndDate = ""; /** 이벤트응모종료일 */
	public String eventDescription = ""; /** 이벤트설명 */
	public String eventImageUrl = ""; /** 이벤트이미지URL */
	public String eventLinkUrl = ""; /** 이벤트연결URL */
	public String eventReleaseDate = ""; /** 이벤트공개일 */
	public boolean isRenewalEvent = false; /** 리뉴얼이벤트여부 */
	public String eventWinnerAnnouncementUrl = ""; /** 이벤트당첨발표URL */
	public boolean isRegWinnerAnnounce = false; /** 당첨발표여부 */
	public boolean isNew = false; /** 뉴 아이콘 */
}
