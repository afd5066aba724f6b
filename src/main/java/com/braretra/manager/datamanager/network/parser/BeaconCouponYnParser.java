/*
 * Turns a JSON reader into a BeaconCouponYn bean through Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.BeaconCouponYn;
import com.google.gson.Gson;

import java.io.Reader;

public class BeaconCouponYnParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// Missing input yields a default-constructed bean rather than null, so no Gson call
		// happens.
		if (data == null) {
			return new BeaconCouponYn();
		}

		return new Gson().fromJson(data, BeaconCouponYn.class);
	}
}
