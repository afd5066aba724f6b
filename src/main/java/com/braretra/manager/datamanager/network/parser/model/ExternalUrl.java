/*
 * Read-only model pairing a url_cd code with its url string; both start null.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class ExternalUrl extends BaseBean {
	private String url_cd = null;
	private String url = null;

	public String getUrl_cd() {
		return url_cd;
	}

	public String getUrl() {
		return url;
	}
}
