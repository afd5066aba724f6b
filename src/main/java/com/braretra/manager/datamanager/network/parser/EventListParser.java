/*
 * Converts the JSON response body into an EventList with Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.EventList;
import com.google.gson.Gson;

import java.io.Reader;

public class EventListParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// A null reader yields an empty EventList; any other reader goes straight to Gson.
		if (data == null) {
			return new EventList();
		}

		return new Gson().fromJson(data, EventList.class);
	}
}
