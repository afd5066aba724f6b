/*
 * Binds the response body to an Intro bean with Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.Intro;
import com.google.gson.Gson;

import java.io.Reader;

public class IntroParser extends OneApiInputStreamParser {
	@Override
	public BaseBean parse(Reader data) {
		// Null input gives a default Intro, keeping the return non-null for that case.
		if (data == null) {
			return new Intro();
		}

		return new Gson().fromJson(data, Intro.class);
	}
}
