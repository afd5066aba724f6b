/*
 * Maps a JSON response body onto AuthConfirm using Gson's field binding.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.AuthConfirm;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.google.gson.Gson;

import java.io.Reader;

public class AuthConfirmParser extends OneApiInputStreamParser {
	@Override
	public BaseBean parse(Reader data) {
		// A null reader yields a default AuthConfirm instead of null.
		if (data == null) {
			return new AuthConfirm();
		}

		return new Gson().fromJson(data, AuthConfirm.class);
	}
}
