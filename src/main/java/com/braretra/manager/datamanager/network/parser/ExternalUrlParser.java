/*
 * Maps the response JSON to an ExternalUrlList bean through Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.ExternalUrlList;
import com.google.gson.Gson;

import java.io.Reader;

public class ExternalUrlParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// Null input returns a default ExternalUrlList, keeping the result non-null for that case.
		if (data == null) {
			return new ExternalUrlList();
		}

		return new Gson().fromJson(data, ExternalUrlList.class);
	}
}
