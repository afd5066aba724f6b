/*
 * Deserializes the response JSON into GugbunList via Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.GugbunList;
import com.google.gson.Gson;

import java.io.Reader;

public class GugbunParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// Without a reader it hands back a default GugbunList rather than null.
		if (data == null) {
			return new GugbunList();
		}

		return new Gson().fromJson(data, GugbunList.class);
	}
}
