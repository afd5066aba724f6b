/*
 * Parses trimmed text to int, long or double and returns 0 on any failure, including null input,
 * since the NullPointerException from trim is caught; a returned 0 therefore cannot be told apart
 * from a parsed zero. close only closes an open cursor and swallows errors.
 */
package com.braretra.util.common;

import android.database.Cursor;

/**
 * 예외 없이 숫자 변환, 자원 해제 (실패 시 0)
 */
public class Quiet {

	public static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long parseLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double parseDouble(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static void close(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			// ignore
		}
	}
}
