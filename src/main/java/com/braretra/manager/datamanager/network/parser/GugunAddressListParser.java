/*
 * Reads the JSON response into GugunAddressList through Gson field binding.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.GugunAddressList;
import com.google.gson.Gson;

import java.io.Reader;

public class GugunAddressListParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// A null reader short-circuits to an empty GugunAddressList, so no Gson parse is
		// attempted.
		if (data == null) {
			return new GugunAddressList();
		}
		return new Gson().fromJson(data, GugunAddressList.class);
	}

}
