/*
 * Adds two authentication fields, empty by default, on top of BaseBean.
 */
package com.braretra.manager.dto;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;

public class BaseAuthDto extends BaseBean {
	public String ioAuthSeq = "";
	public String ioAuthDate = "";
}
