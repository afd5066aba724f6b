/*
 * Parses the response into MemberCertificate, returned typed as BaseBean.
 */
package com.braretra.manager.datamanager.network.parser;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.manager.datamanager.network.parser.model.MemberCertificate;
import com.google.gson.Gson;

import java.io.Reader;

public class LoginParser extends OneApiInputStreamParser {

	@Override
	public BaseBean parse(Reader data) {
		// A null reader returns null here rather than an empty bean, so callers must check before
		// use.
		if (data == null) {
			return null;
		}
		return new Gson().fromJson(data, MemberCertificate.class);
	}
}
