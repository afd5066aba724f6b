/*
 * Bundles a card list with a total count, mobile-card presence and number, and whether a card
 * password is registered.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class CardListPackageDto extends BaseDto {

	public boolean hasMobileCard = false;
	public String mobileCardNo = "";
	public boolean isCardPasswordRegist = false;
	public int totalCount = 0;

	private ArrayList<CardItemDto> cardList = null;

	public void setCardList(ArrayList<CardItemDto> list) {
		this.cardList = list;
	}

	/**
	 * Returns the card list, creating an empty one on first use so callers never need a null
	 * check.
	 */
	public ArrayList<CardItemDto> getCardList() {
		if (this.cardList == null)
			this.cardList = new ArrayList<CardItemDto>();
		return this.cardList;
	}
}
