/*
 * Converts the response body into a BrandCouponDetail through Gson's reflection-based binding.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.BrandCouponDetail;
import com.google.gson.Gson;

import java.io.Reader;

public class BrandCouponDetailParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// Null input short-circuits to a default BrandCouponDetail, avoiding a Gson call on null.
		if (data == null) {
			return new BrandCouponDetail();
		}

		return new Gson().fromJson(data, BrandCouponDetail.class);
	}
}
