/*
 * Deserializes the response JSON into CaptchaInfo via Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.CaptchaInfo;
import com.google.gson.Gson;

import java.io.Reader;

public class CaptchaInfoParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// A null reader gives back an unpopulated CaptchaInfo rather than null.
		if (data == null) {
			return new CaptchaInfo();
		}

		return new Gson().fromJson(data, CaptchaInfo.class);
	}

}
