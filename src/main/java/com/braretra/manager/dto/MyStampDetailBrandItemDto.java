package com.braretra.manager.dto;

/**
 * Describes one brand tied to a stamp, with its name, images, link, codes and offline-store flag.
 * The strings default to empty and the flag defaults to false.
 */
public class MyStampDetailBrandItemDto extends BaseDto {

	public String brandName = "";
	public String appIcon = "";
	public String linkUrl = "";
	public boolean isOfflineStore = false;
	public String brandBiImg2 = "";
	public String brandBiImg3 = "";
	public String coopcoCode = "";
	public String brandCode = "";

    public MyStampDetailBrandItemDto () {
        super();
    }
}
