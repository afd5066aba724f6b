/*
 * Bundles a banner list with a total count, a card number and an available-point string for one
 * response.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class BannerListPackageDto extends BaseDto {

    public int totalCount = 0;
    public String cardNumber = "";
    public String availablePoint = "";
    private ArrayList<BannerItemDto> bannerList = null;

    /**
     * Creates an empty list on the first call when none is set, so the caller always gets a list
     * it can add to; calling setBannerList(null) brings this lazy creation back.
     */
    public ArrayList<BannerItemDto> getBannerList() {
        if (bannerList == null) {
            bannerList = new ArrayList<BannerItemDto>();
        }
        return bannerList;
    }

    public void setBannerList(ArrayList<BannerItemDto> value) {
        bannerList = value;
    }
}
