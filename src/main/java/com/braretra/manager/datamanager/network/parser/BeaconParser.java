/*
 * Reads the response JSON into BeaconDetail via Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.BeaconDetail;
import com.google.gson.Gson;

import java.io.Reader;

public class BeaconParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// With no reader, returns a fresh BeaconDetail so the caller still gets a bean.
		if (data == null) {
			return new BeaconDetail();
		}

		return new Gson().fromJson(data, BeaconDetail.class);
	}
}
