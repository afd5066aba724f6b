/*
 * Reads the response JSON into a CommonCodeList bean through Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.CommonCodeList;
import com.google.gson.Gson;

import java.io.Reader;

public class CommonCodeParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// Absent input produces an empty CommonCodeList, so callers still receive a bean.
		if (data == null) {
			return new CommonCodeList();
		}

		return new Gson().fromJson(data, CommonCodeList.class);
	}

}
