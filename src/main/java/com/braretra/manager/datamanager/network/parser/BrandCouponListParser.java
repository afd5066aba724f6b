/*
 * Parses the JSON reader into BrandCouponList; the reader is left open for the caller to close.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.BrandCouponList;
import com.google.gson.Gson;

import java.io.Reader;

public class BrandCouponListParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// Returns an empty BrandCouponList, not null, when no reader is given.
		if (data == null) {
			return new BrandCouponList();
		}

		return new Gson().fromJson(data, BrandCouponList.class);
	}
}
