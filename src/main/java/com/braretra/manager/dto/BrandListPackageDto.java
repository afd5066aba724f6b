/*
 * Pairs a brand list with a total count and a like flag.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class BrandListPackageDto extends BaseDto {

    public int totalCount = 0;
    public boolean likeYn = false;
    private ArrayList<BrandItemDto> brandList = null;

    public void setBrandList(ArrayList<BrandItemDto> list) {
        this.brandList = list;
    }

    /**
     * Creates the list on first access, so the caller always gets a list it can fill directly.
     */
    public ArrayList<BrandItemDto> getBrandList() {
        if (this.brandList == null)
            this.brandList = new ArrayList<BrandItemDto>();
        return this.brandList;
    }
}
