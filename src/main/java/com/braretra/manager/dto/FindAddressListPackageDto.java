/*
 * Wraps one page of address-search results together with the total hit count the server reported.
 * totalCount is set separately, so it can be larger than the list that was actually received.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class FindAddressListPackageDto extends BaseDto {

	public int totalCount = 0;
	private ArrayList<FindAddressDto> findAddressList = null;

	public FindAddressListPackageDto() {
		super();
	}

	/**
	 * Creates an empty list on first access, so callers can add to or iterate the result without a
	 * null check. This also holds after setFindAddressList(null).
	 */
	public ArrayList<FindAddressDto> getFindAddressList() {
		if (findAddressList == null) {
			findAddressList = new ArrayList<FindAddressDto>();
		}
		return findAddressList;
	}

	public void setFindAddressList(ArrayList<FindAddressDto> findAddressList) {
		this.findAddressList = findAddressList;
	}
}
