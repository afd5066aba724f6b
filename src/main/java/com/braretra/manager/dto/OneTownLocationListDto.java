/*
 * Holds a total-count string and a list of location entries that reads as empty rather than null
 * until a list is set.
 */
package com.braretra.manager.dto;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;

import java.util.ArrayList;

public class OneTownLocationListDto extends BaseBean {
    public String totalCount = "";
    private ArrayList<OneTownLocationDto> locationList = null;

    public ArrayList<OneTownLocationDto> getLocationList() {
        if(locationList == null) locationList = new ArrayList<OneTownLocationDto>();
        return locationList;
    }

    /**
     * Despite its getter-style name, this replaces the held list; passing null makes the next
     * no-argument call create a fresh empty list.
     */
    public void getLocationList(ArrayList<OneTownLocationDto> _list) {
        this.locationList = _list;
    }
}
