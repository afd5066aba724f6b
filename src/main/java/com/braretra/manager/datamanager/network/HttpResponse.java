/*
 * Carries the header fields and body bytes of one completed response. The constructor stores both
 * arguments as given, replacing the empty defaults, so a null argument comes back as null.
 */
package com.braretra.manager.datamanager.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpResponse {
	private Map<String, List<String>> mResponseHeaders = new HashMap<String, List<String>>();
	private byte[] mData = new byte[0];

	public HttpResponse(Map<String, List<String>> headers, byte[] data) {
		mResponseHeaders = headers;
		mData = data;
	}

	public byte[] getBody() {
		return mData;
	}

	public Map<String, List<String>> getHeaders() {
		return mResponseHeaders;
	}
}
