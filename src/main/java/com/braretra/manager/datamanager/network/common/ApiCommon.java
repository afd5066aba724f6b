/*
 * Shared request plumbing for API calls: the two fetch helpers send an HttpRequest through the
 * OneApiHttpClient singleton and hand the response to the supplied parser, while the other two add
 * common headers and form parameters. Header building reads the session cookie from UserManager's
 * current login context at call time, so requests built before login carry no cookie.
 */
package com.braretra.manager.datamanager.network.common;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.HttpRequest;
import com.braretra.manager.datamanager.network.OneApiHttpClient;
import com.braretra.manager.datamanager.network.api.user.LoginContext;
import com.braretra.manager.datamanager.network.parser.impl.IOneApiParser;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.util.common.DeviceWrapper;

import java.util.Map;
import java.util.concurrent.TimeoutException;

public class ApiCommon {

	/**
	 * Both request helpers turn HTTP-status failures into ServerError, so callers catch one type
	 * for server faults.
	 */
	public static BaseBean getBaseBeanByHttpGet(HttpRequest request, IOneApiParser parser)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {
		try {
			return parser.parse(OneApiHttpClient.getInstance().get(request));
		} catch (HttpErrorException e) {
			// Keeps the error code and message; the HttpErrorException itself is not attached as
			// the cause.
			throw new ServerError(e.getErrCode(), e.getMessage());
		}
	}

	public static BaseBean getBaseBeanByHttpPost(HttpRequest request, IOneApiParser parser)
			throws AccessFailError, ServerError, InterruptedException, TimeoutException {
		try {
			return parser.parse(OneApiHttpClient.getInstance().post(request));
		} catch (HttpErrorException e) {
			throw new ServerError(e.getErrCode(), e.getMessage());
		}
	}

	public static void makeRequestCommonHeaders(HttpRequest request, CommonEnum.HttpMethod httpMethod) {
		String str_ContentType = "application/x-www-form-urlencoded charset=utf-8";
		request.addHeader("Content-Type", str_ContentType);
		request.addHeader("Accept-Language", "ko,en");
		request.addHeader("Connection", "Keep-Alive");
		// Only GET requests ask for identity encoding, meaning an uncompressed body; POST leaves
		// Accept-Encoding unset.
		if (httpMethod.name().equalsIgnoreCase("GET")) {
			request.addHeader("Accept-Encoding", "identity");
		}

		// A null context, null token or empty token string leaves the request without a Cookie
		// header.
		if (UserManager.getInstance().getLoginContext() != null) {
			LoginContext loginContext = UserManager.getInstance().getLoginContext();

			if (loginContext.getLoginToken() != null) {
				String cookieValue = loginContext.getLoginToken().toString();

				if (cookieValue != null && cookieValue.length() > 0)
					request.addHeader("Cookie", cookieValue);
			}
		}
	}

	public static void makeRequestCommonParameter(Map<String, String> parameters, boolean needDeviceId) {
		// Adds a fixed device_type of "2" plus app version and device id from DeviceWrapper,
		// overwriting any entries already under these keys.
		parameters.put("device_type", "2");
		parameters.put("appver", DeviceWrapper.getInstance().getAppVersion());
		parameters.put("device_id", DeviceWrapper.getInstance().getDeviceId());
	}
}
