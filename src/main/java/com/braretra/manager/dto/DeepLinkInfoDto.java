/*
 * Keeps deep-link parameters as string pairs in a map; a repeated key overwrites the older value
 * and a missing key returns null.
 */
package com.braretra.manager.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeepLinkInfoDto implements Serializable {
	private Map<String, String> params = new HashMap<String, String>();

	public void setParam(String key, String value)
	{
		params.put(key, value);
	}
	public String getParam(String key) { return params.get(key); }
}
