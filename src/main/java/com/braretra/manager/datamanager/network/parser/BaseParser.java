/*
 * Parses a response body into a plain BaseBean with a fresh Gson instance.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.google.gson.Gson;

import java.io.Reader;

public class BaseParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// Null input gives an empty BaseBean.
		if (data == null) {
			return new BaseBean();
		}

		return new Gson().fromJson(data, BaseBean.class);
	}
}
