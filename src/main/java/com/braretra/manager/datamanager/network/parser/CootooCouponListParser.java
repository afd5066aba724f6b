/*
 * Binds the JSON response to CootooCouponList using a Gson instance created per call.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.CootooCouponList;
import com.google.gson.Gson;

import java.io.Reader;

public class CootooCouponListParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// When the reader is null, a default CootooCouponList is returned without touching Gson.
		if (data == null) {
			return new CootooCouponList();
		}

		return new Gson().fromJson(data, CootooCouponList.class);
	}
}
