/*
 * Holds the HttpMethod enum that ApiCommon matches by name to choose GET-only headers.
 */
package com.braretra.manager.datamanager.network.common;

public class CommonEnum {
	public static enum HttpMethod {
		GET, POST
	};
}
