/*
 * Parses the response JSON into JibunAddressList via a fresh Gson instance.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.JibunAddressList;
import com.google.gson.Gson;

import java.io.Reader;

public class JibunAddressListParser extends OneApiInputStreamParser {
	@Override
	public BaseBean parse(Reader data) {
		// With no reader, returns an empty JibunAddressList instead of attempting to parse.
		if (data == null) {
			return new JibunAddressList();
		}
		return new Gson().fromJson(data, JibunAddressList.class);
		
	}
}
