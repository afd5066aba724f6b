/*
 * Packages a store count, a store list and one town record. Both getters build and keep an empty
 * object on first access when nothing was set, so reads never return null.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class OneTownStoreListPackageDto extends BaseDto{
    public int totalCount = 0;
    private ArrayList<StoreItemDto> storeList = null;

    private OneTownDto oneTown = null;

    public OneTownStoreListPackageDto() {
        super();
    }

    public void setStoreList(ArrayList<StoreItemDto> _storeList) {
        this.storeList = _storeList;
    }

    public ArrayList<StoreItemDto> getStoreList() {
        if(storeList == null) storeList = new ArrayList<StoreItemDto>();
        return storeList;
    }

    /**
     * Creates and keeps a default OneTownDto when none is held, so callers can read its fields at
     * once; setOneTown(null) brings this path back.
     */
    public OneTownDto getOneTown() {
        if(oneTown == null) {
            oneTown = new OneTownDto();
        }
        return oneTown;
    }

    public void setOneTown(OneTownDto oneTown) {
        this.oneTown = oneTown;
    }
}
