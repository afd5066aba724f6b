/*
 * Read-only code and name pair with CommonCode's field names but without comm_desc.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class Gugbun extends BaseBean {
	private String comm_cd = null;
	private String comm_nm = null;

	public String getComm_cd() {
		return comm_cd;
	}

	public String getComm_nm() {
		return comm_nm;
	}
}
