/*
 * Wraps a push count and the push item list; getPushList creates and keeps an empty list when none
 * was set, so callers never get null.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class PushBoxDto extends BaseDto {
    public int totalCount = 0;
    private ArrayList<PushItemDto> pushList = null;

    public PushBoxDto() {
        super();
    }

    public void setPushList(ArrayList<PushItemDto> pushList) {
        this.pushList = pushList;
    }

    public ArrayList<PushItemDto> getPushList() {
        if(pushList == null) {
            pushList = new ArrayList<PushItemDto>();
        }
        return pushList;
    }
}
