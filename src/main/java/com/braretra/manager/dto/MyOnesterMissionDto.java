/*
 * Holds one mission entry as six strings. Unlike most DTOs here, every field starts as null, so
 * readers must null-check before using the values.
 */
package com.braretra.manager.dto;

public class MyOnesterMissionDto extends BaseDto{
	public String ostEvtYm 	= null;
	public String evtTitle 	= null;
	public String mstSeq 	= null;
	public String mstTitle 	= null;
	public String mstContents = null;
	public String succYn 	= null;
	
	public MyOnesterMissionDto() {
		super();
	}
}
