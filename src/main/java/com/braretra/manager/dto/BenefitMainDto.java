/*
 * Wraps a benefit item list with its total count; the list is created empty on first access
 * through getBenefitList.
 */
package com.braretra.manager.dto;

import java.util.ArrayList;

public class BenefitMainDto extends BaseDto {
	public int totalCount = 0; /** 총건수 */
	
	private ArrayList<BenefitItemDto> benefitList = null;
	
	public ArrayList<BenefitItemDto> getBenefitList() {
		
		if (this.benefitList == null) this.benefitList = new ArrayList<BenefitItemDto>();
		return this.benefitList;
	}
	public void setBenefitList(ArrayList<BenefitItemDto> list) { this.benefitList = list; }
}
