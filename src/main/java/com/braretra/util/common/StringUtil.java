/*
 * Formats and checks strings for display: empty checks, grouped numbers, distances in metres or
 * kilometres, card-number spacing, HTML stripping, Korean date text, zero padding and version
 * strings. toDistance chains into numberFormat and numberFormatFloat, and both formatters reset
 * the process-wide default locale to Korea each time they run.
 */
package com.braretra.util.common;

import android.text.TextUtils;

import com.braretra.util.log.CJLog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StringUtil {
	public static final int RIGHT = 1;
	public static final int LEFT = 2;
	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String nvl(String src, String dest) {
		String msg = "";

		if (src == null || src.equals("")) {
			msg = dest;
		} else {
			msg = src;
		}
		return msg;
	}

	public static boolean isNull(String src) {
		boolean isNull = false;

		if (src == null || src.equals("")) {
			isNull = true;
		}

		return isNull;
	}

	/**
	 * True when any element is null, empty or "N"; an empty list gives false, and a null list
	 * throws.
	 */
	public static boolean isNullArrayString(List<String> list) {
		boolean isNull = false;

		for (String src : list) {
			if (src == null || src.equals("") || src.equals("N")) {
				isNull = true;
				break;
			}
		}

		return isNull;
	}

	/**
	 * Cuts at the first dot to drop any fraction, then parses; a failed parse leaves 0, and zero
	 * or negative returns an empty string. Under 1000 gives metres, 850 becomes "850m"; otherwise
	 * kilometres with one decimal, 2345 becomes "2.3km" and 12000 becomes "12km".
	 */
	public static String toDistance(String distance) {
		String returnDistance = "";
		if (distance.contains("."))
			distance = distance.substring(0, distance.indexOf("."));

		int iDistance = 0;
		try {
			iDistance = Quiet.parseInt(distance);
		} catch (Exception e) {

		}

		if (iDistance > 0) {
			if (iDistance < 1000) {
				returnDistance = numberFormat(iDistance) + "m";
			} else {
				String tmp = "" + (iDistance / 1000d);
				CJLog.d("StringUtil", "tmp : " + tmp);
				returnDistance = numberFormatFloat(tmp) + "km";
			}
		}

		return returnDistance;
	}

	public static String numberFormat(int number) {
		return numberFormat(String.valueOf(number));

	}

	public static String numberFormat(String number) {
		if (TextUtils.isEmpty(number)) {
			return "0";
		}

		long value = Quiet.parseLong(number);

		// Changes the JVM-wide default locale for every later locale-sensitive call in the app;
		// the format built next uses Korean symbols, so 1234567 prints as "1,234,567".
		Locale.setDefault(Locale.KOREA);
		DecimalFormat format = new DecimalFormat("###,###,###,###");
		return format.format(value);
	}

	public static String numberFormatFloat(String number) {
		if (TextUtils.isEmpty(number)) {
			return "0";
		}

		double value = Quiet.parseDouble(number);

		Locale.setDefault(Locale.KOREA);
		DecimalFormat format = new DecimalFormat("###,###,###.#");
		return format.format(value);
	}

	/**
	 * Appends a space after every fourth character, including after the last group when the length
	 * is a multiple of four: "12345678" gives "1234 5678 ".
	 */
	public static String addSpaceforCardNo(String strCardNo) {
		String retNum = "";

		int i;
		for (i = 0; i < strCardNo.length(); i++) {
			retNum += strCardNo.charAt(i);

			if (i % 4 == 3)
				retNum += " ";
		}

		return retNum;
	}

	/*
	 * Html 태그 및 특수문자 제거
	 */
	public static String HtmlRemove(String szString) {
		// 특수문자 제거
		String szRet = szString.replaceAll("&[a-z]+;", " ");
		// html 태그 제거
		szRet = szRet.replaceAll("(<([a-z!/]+)[^>]*>)|([\\t\\x0B\\f]+)|(([\\r\\n][\\r\\n])+)|(-->)", "");

		// Entities have become spaces before tags are removed; only lowercase tag names match, and
		// tab, vertical-tab and form-feed runs, paired line breaks and "-->" are deleted too.
		return szRet;
	}

	/*
	 * 날짜 형식 변환 formmat : yyyy-MM-dd -> yyyy년MM월dd일까지
	 */
	public static String DateFormat(String inputDate) {
		// An unparseable input comes back unchanged; the default lenient parser rolls out-of-range
		// fields over instead of failing.
		String returnDate = inputDate;
		try {
			SimpleDateFormat beforedf = new SimpleDateFormat("yyyy-MM-dd");
			Date dateBefore = beforedf.parse(inputDate);
			SimpleDateFormat afterdf = new SimpleDateFormat("yyyy년MM월dd일까지");
			returnDate = afterdf.format(dateBefore);
		} catch (Exception e) {
		}

		return returnDate;
	}

	/*
	 * 날짜 형식 변환 formmat : yyyyMMdd -> yyyy년 MM월 dd일
	 */
	public static String DateToFormat(String inputDate) {
		// Same fallback as DateFormat: an unparseable input is returned as is.
		String returnDate = inputDate;
		try {
			SimpleDateFormat beforedf = new SimpleDateFormat("yyyyMMdd");
			Date dateBefore = beforedf.parse(inputDate);
			SimpleDateFormat afterdf = new SimpleDateFormat("yyyy년 MM월 dd일");
			returnDate = afterdf.format(dateBefore);
		} catch (Exception e) {
		}

		return returnDate;
	}

	/**
	 * Left-pads with zeros to digit characters; 7 with digit 3 gives "007", and a number already
	 * that long is returned unchanged.
	 */
	public static String addZero(int number, int digit) {
		String addStr = String.valueOf(number);

		int nStringLength = addStr.length();

		for (int i = 0; i < digit - nStringLength; i++) {
			addStr = "0" + addStr;
		}

		return addStr;
	}

	/**
	 * Takes the characters at positions 1, 3 and 5, so "v1.2.3" becomes "1.2.3"; null, empty or
	 * shorter than six characters is returned as is, and only single-character parts carry over.
	 */
	public static String getVersionTransform(String versionName) {
		String transform = versionName;
		if (!TextUtils.isEmpty(versionName) && versionName.length() >= 6) {
			transform = String.format("%s.%s.%s", versionName.charAt(1), versionName.charAt(3), versionName.charAt(5));
		}
		return transform;
	}

}
