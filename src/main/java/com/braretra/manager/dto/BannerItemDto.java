/*
 * Describes one banner entry with its codes, link target, image URL and description, and display
 * order, all kept as strings.
 */
package com.braretra.manager.dto;

public class BannerItemDto extends BaseDto {

	public String bannerSeq = "";
	public String bannerCode = "";
	public String bannerName = "";
	public String bannerTypeCode = "";
	public String linkTypeCode = "";
	public String linkUrl = "";
	public String imgUrl = "";
	public String imgDesc = "";
	public String displaySeq = "";
}
