/*
 * Holds a single attendance count as text, null until setAttdCnt is called.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class MyOnesterAttd extends BaseBean {

	private String attd_cnt = null;

	public String getAttdCnt() {
		return attd_cnt;
	}

	public void setAttdCnt(String attd_cnt) {
		this.attd_cnt = attd_cnt;
	}

}
