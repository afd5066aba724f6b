package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.BrareTraAppTerm;
import com.google.gson.Gson;

import java.io.Reader;

public class BrareTraAPpTermParser extends OneApiInputStreamParser {
	@Override
	public BaseBean parse(Reader data) {
		// A null reader yields an empty BrareTraAppTerm rather than null, so callers skip null
		// checks.
		if (data == null) {
			return new BrareTraAppTerm();
		}

		return new Gson().fromJson(data, BrareTraAppTerm.class);
	}
}
