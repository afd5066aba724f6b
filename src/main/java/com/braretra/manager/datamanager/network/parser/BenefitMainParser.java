/*
 * Binds the response JSON to a BenefitMain bean using a new Gson per call.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.BenefitMain;
import com.google.gson.Gson;

import java.io.Reader;

public class BenefitMainParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// A null reader returns an empty BenefitMain instead of reaching Gson.
		if (data == null) {
			return new BenefitMain();
		}

		return new Gson().fromJson(data, BenefitMain.class);
	}
}
