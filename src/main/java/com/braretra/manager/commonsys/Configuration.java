/*
 * Keeps a process-wide, in-memory store of string settings grouped by section name. Every accessor
 * goes through getSection, which creates an empty section on first use, so no caller ever sees a
 * null section map. Int and boolean values are stored as their String.valueOf text and parsed back
 * on read. When a key is absent, reads return 0 or false.
 */
package com.braretra.manager.commonsys;

import com.braretra.util.common.Quiet;

import java.util.HashMap;

public class Configuration {

	public static final String MEMORY_RUNTIME = "RUNTIME";

	// Sections of configurations
	private static final HashMap<String, HashMap<String, String>> sections = new HashMap<String, HashMap<String, String>>();

	// Get Section method
	private static HashMap<String, String> getSection(String key) {

		// Even read-only calls such as hasKey or getString register an empty section under this
		// key when it is unknown.
		HashMap<String, String> section = Configuration.sections.get(key);

		if (section == null) {
			section = new HashMap<String, String>();
			Configuration.sections.put(key, section);
		}
		return section;
	}

	// Put methods
	public static void put(String section, String key, String value) {
		// Null values are dropped instead of stored, so put(s, k, null) leaves any earlier value
		// for that key in place.
		if (value == null)
			return;
		
		Configuration.getSection(section).put(key, value);
	}

	public static void put(String section, String key, int value) {
		Configuration.getSection(section).put(key, String.valueOf(value));
	}

	public static void put(String section, String key, boolean value) {
		Configuration.getSection(section).put(key, String.valueOf(value));
	}

	// Get methods
	public static String getString(String section, String key) {
		String val = Configuration.getSection(section).get(key);
		return val;
	}

	public static int getInt(String section, String key) {
		return Configuration.getSection(section).containsKey(key) ? Quiet.parseInt(Configuration.getSection(section).get(key)) : 0;
	}

	public static boolean getBoolean(String section, String key) {
		return Configuration.getSection(section).containsKey(key) ? Boolean.parseBoolean(Configuration.getSection(section).get(key)) : false;
	}

	public static boolean getBoolean(String section, String key, boolean defaultValue) {
		if (Configuration.getSection(section).containsKey(key)) {
			return Boolean.parseBoolean(Configuration.getSection(section).get(key));
		}
		else {
			// A missing key is written back with the default, e.g. default true is stored as
			// "true". A later getBoolean(section, key) without a default then returns the same
			// value.
			Configuration.put(section, key, defaultValue);
			return defaultValue;
		}
	}

	// Property checker
	public static boolean hasKey(String section, String key) {
		return Configuration.getSection(section).containsKey(key);
	}

	// Property removers
	public static void removeKey(String section, String key) {
		Configuration.getSection(section).remove(key);
	}

	public static void clear(String section) {
		Configuration.getSection(section).clear();
	}
}
