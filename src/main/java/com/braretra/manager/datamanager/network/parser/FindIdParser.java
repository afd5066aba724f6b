/*
 * Parses the response into SimpleFindId, the bean type this parser produces.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.SimpleFindId;
import com.google.gson.Gson;

import java.io.Reader;

public class FindIdParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// A null reader returns an empty SimpleFindId in place of a Gson result.
		if (data == null) {
			return new SimpleFindId();
		}

		return new Gson().fromJson(data, SimpleFindId.class);
	}
}
