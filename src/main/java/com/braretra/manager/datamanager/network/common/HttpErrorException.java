/*
 * Exception carrying an HTTP error code and message through CodeMessageException, with named
 * constants for common 4xx and 5xx statuses and a static test for error status codes.
 */
package com.braretra.manager.datamanager.network.common;

import com.braretra.manager.datamanager.exception.CodeMessageException;

public class HttpErrorException extends CodeMessageException {
	private static final long serialVersionUID = -2320646594045972067L;

	public static int ERROR_HTTP_400_BAD_REQUEST = 400;
	public static int ERROR_HTTP_401_UNAUTHORIZED = 401;
	public static int ERROR_HTTP_402_UNAUTHORIZED = 402;
	public static int ERROR_HTTP_403_FORBIDDEN = 403;
	public static int ERROR_HTTP_404_NOT_FOUND = 404;
	public static int ERROR_HTTP_405_NOT_ALLOWED = 405;
	public static int ERROR_HTTP_406_NOT_ACCEPTABLE = 406;
	public static int ERROR_HTTP_407_REQUIRE_PROXY_AUTH = 407;
	public static int ERROR_HTTP_408_REQUEST_TIMEOUT = 408;

	public static int ERROR_HTTP_500_INTERNAL_SERVER_ERROR = 500;
	public static int ERROR_HTTP_501_NOT_IMPLEMENTED = 501;
	public static int ERROR_HTTP_502_BAD_GATEWAY = 502;
	public static int ERROR_HTTP_503_SERVICE_UNAVAILABLE = 503;
	public static int ERROR_HTTP_504_GATEWAY_TIMEOUT = 504;
	public static int ERROR_HTTP_505_NOT_SUPORT_VERSION = 505;

	/**
	 * This value lies below 400, so isHttpError returns false for it.
	 */
	public static int ERROR_HTTP_ETC = 83;
	
	
	public static boolean isHttpError(int httpCode) {
		// Accepts 400 up to but not including 600: 404 and 599 count as errors, 399 and 600 do
		// not.
		return ((HttpErrorException.ERROR_HTTP_400_BAD_REQUEST <= httpCode && httpCode < 600)) ? true : false;
	}


	public HttpErrorException(Exception e) {
		super(e);
	}
	
	public HttpErrorException(String errCode, String errMessage) {
		super(errCode, errMessage);
	}

	public HttpErrorException(int errCode, String errMessage) {
		super(errCode, errMessage);
	}

}
