/*
 * Parses the response JSON into EventBannerList via Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.EventBannerList;
import com.google.gson.Gson;

import java.io.Reader;

public class MainBannerParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// Null input returns an empty EventBannerList, not null.
		if (data == null) {
			return new EventBannerList();
		}

		return new Gson().fromJson(data, EventBannerList.class);
	}
}
