/*
 * Binds the response JSON to a MainImg bean with Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MainImg;
import com.google.gson.Gson;

import java.io.Reader;

public class MainImgParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// A null reader produces a default MainImg rather than null.
		if (data == null) {
			return new MainImg();
		}

		return new Gson().fromJson(data, MainImg.class);
	}
}
