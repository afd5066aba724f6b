/*
 * Maps response JSON onto BrandList with Gson.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.BrandList;
import com.google.gson.Gson;

import java.io.Reader;

public class BrandListParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// No reader means a default BrandList; Gson can still return null for a completely empty
		// body.
		if (data == null) {
			return new BrandList();
		}
		return new Gson().fromJson(data, BrandList.class);
	}
}
