/*
 * Holds one request's URL, parameters, headers, connect timeout and optional body, and builds the
 * query string and body text that HttpClient sends. The parameter and header maps passed in are
 * stored by reference, so the caller's maps, putParam and addHeader all change the same objects.
 * GET sends to getUrlWithQuery. POST sends to getUrl with getBody, where an empty body falls back
 * to the encoded parameters.
 */
package com.braretra.manager.datamanager.network;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest {
	private Map<String, List<String>> mHeaders;
	private Map<String, String> mParams;
	private URL mUrl;
	private String url;

	private int mTimeout;
	private String body = "";

	HttpRequest(String url, Map<String, String> params, Map<String, List<String>> headers,
				int timeout) throws MalformedURLException {
		// Parsing here makes a bad URL fail when the request is built, with MalformedURLException.
		// The raw string is also kept so getUrlWithQuery can append the query to it.
		mUrl = new URL(url);
		this.url = url;

		mParams = params;
		mHeaders = headers;
		mTimeout = timeout;
	}

	public URL getUrl() {
		return mUrl;
	}

	public URL getUrlWithQuery() {
		URL url = mUrl;

		if (getParams() != null && !getParams().isEmpty()) {
			String requestUrl = this.url;
			if (requestUrl.contains("?")) {
				if (!requestUrl.endsWith("?") && !requestUrl.endsWith("&")) {
					requestUrl += "&";
				}
				requestUrl += getQueryString();
			} else {
				requestUrl += "?" + getQueryString();
			}
			// If the combined string does not parse, this method returns this null, not the
			// original URL.
			url = null;
			try {
				url = new URL(requestUrl);
			} catch (MalformedURLException e) {}
		}

		return url;
	}

	public int getTimeout() {
		return mTimeout;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public Map<String, List<String>> getHeaders() {
		return mHeaders;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void addHeader(String key, String value) {
		if (null == mHeaders) {
			mHeaders = new HashMap<String, List<String>>();
		}

		List<String> list = mHeaders.get(key);

		if (null != list) {
			list.add(value);
		} else {
			list = new ArrayList<String>();
			list.add(value);
			mHeaders.put(key, list);
		}
	}

	public void removeHeader(String key) {
		mHeaders.remove(key);
	}

	/**
	 * Replaces every existing value for the key, whereas addHeader appends.
	 */
	public void setHeader(String key, String value) {
		if (null == mHeaders) {
			mHeaders = new HashMap<String, List<String>>();
		}

		List<String> list = new ArrayList<String>();
		list.add(value);
		mHeaders.put(key, list);
	}

	public String getBody() {
		// A null or empty body falls back to the encoded parameters, so a POST without setBody
		// sends them form-encoded.
		return null == body || "".equals(body) ? getQueryString() : body;
	}

	public void putParam(String key, String value) {
		if (null == mParams) {
			mParams = new HashMap<String, String>();
		}

		mParams.put(key, value);
	}

	
	public String getQueryString() {
		StringBuilder sb = new StringBuilder();
		
		if(null == mParams) {
			return sb.toString();
		}
		
		boolean isFirst = true;
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			// Parameters with null or empty values are left out. isFirst puts & only between pairs
			// that are written, and the pairs follow the map's iteration order.
			if (entry.getValue() == null || "".equals(entry.getValue())) {
				continue;
			}
			
			if (!isFirst) {
				sb.append("&");
			}
			
			try {
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {}
			
			isFirst = false;
		}
		
		return sb.toString();
	}
}
