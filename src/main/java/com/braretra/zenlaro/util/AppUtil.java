/*
 * Static Android helpers that check whether a package is installed, build Intents that open a
 * store page or launch a package, read and compare version strings, and set TalkBack descriptions
 * from a view's selected state. getAppLaunch takes the current login token from UserManager and
 * attaches it, URL-encoded, to the launch Intent. The dotted-version comparisons split both
 * strings and compare the segments as integers through Quiet.parseInt.
 */
package com.braretra.zenlaro.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.util.common.Quiet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class AppUtil {

	/*************************************************
	 * 앱 실행, 설치 체크
	 *************************************************/
	public static boolean getInstallCheck(Context context, String packageName) {
		try {
			// A package that is not installed throws, and the catch returns false. A null
			// activities array also throws in the loop and returns false.
			ActivityInfo[] activityInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities;
			for (ActivityInfo item : activityInfo) {
				if (item.packageName.equals(packageName))
					return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/*************************************************
	 * 마켓 띄우기
	 *************************************************/
	public static Intent getMarket(String package_name) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + package_name));
		return intent;
	}

	/*************************************************
	 * 앱 런칭
	 *************************************************/
	public static Intent getAppLaunch(Context context, String package_name) {
		// An empty or null package name yields null.
		if (TextUtils.isEmpty(package_name)) {
			return null;
		} else {
			// This is null when the package has no launch Intent, and that null is returned by
			// either return below.
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(package_name);
			String loginToken = UserManager.getInstance().getLoginContext().getLoginToken().toString();
			if(TextUtils.isEmpty(loginToken)) {
				return intent;
			}
			if(intent != null) {
				String sEncodedToken = loginToken;
				try {
					// If UTF-8 encoding throws, the unencoded token is sent instead.
					sEncodedToken = URLEncoder.encode(loginToken, Charset.forName("UTF-8").name());
				} catch(UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				intent.putExtra("cjssoq", sEncodedToken);
			}
			return intent;
		}
	}

	/**
	 * ProgramVer를 읽어온다
	 */
	public static String getProgramVer(Context context) {
		// "3.0" is kept only when the lookup throws.
		String ProgramVer = "3.0";
		try {
			ProgramVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return ProgramVer;
	}

	public static String getAppVersion(Context context) {
		String appVersion = "3.0.0";
        try {
        	appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}

        // Each dotted segment gets a leading zero and the pieces are joined: "3.0.0" gives
        // "030000", and "1.12.3" gives "0101203".
        String versionCode = "";
        if (!TextUtils.isEmpty(appVersion)) {
        	String[] arrVersion = appVersion.split("\\.");
        	for (String v : arrVersion) {
        		versionCode += "0" + v;
        	}
        }

        return versionCode;
    }

	/**
	 * 어플리케이션 버전을 비교하여 새 버전이 더 높을 경우 true, 같거나 낮을 경우 false를 반환한다.
	 */
	public static boolean isNewAppVersion(Context context, String appVer) {

		String strVer = getProgramVer(context);
		boolean isNewVersion = false;

		// A blank appVer, or one equal to the installed version after trimming, returns false.
		// Otherwise the first differing segment decides, so installed "3.1" against "3.2" is true.
		// If all shared segments match, the result is whether appVer has at least as many
		// segments, so "3.1" against "3.1.0" is true.
		if (appVer != null && !appVer.trim().equals("") && !strVer.trim().equals(appVer.trim())) {
			// 버전비교
			String[] curVer = strVer.split("\\.");
			String[] newVer = appVer.split("\\.");

			int curVerLen = curVer.length;
			int newVerLen = newVer.length;

			int minVerLen = curVerLen < newVerLen ? curVerLen : newVerLen;

			for (int i = 0; i < minVerLen; i++) {
				int curIntVer = Quiet.parseInt(curVer[i]);
				int newIntVer = Quiet.parseInt(newVer[i]);

				if (curIntVer != newIntVer)
					return curIntVer <= newIntVer;
			}

			isNewVersion = curVerLen <= newVerLen;
		}

		return isNewVersion;
	}

	/**
	 * 어플리케이션 버전을 비교하여 새 버전이 더 높을 경우 true, 같거나 낮을 경우 false를 반환한다.
	 */
	public static boolean isNewAppVersion(String strVer, String appVer) {

		boolean isNewVersion = false;
		// Both strings are parsed whole rather than by segment. "030000" against "030100" gives
		// true, and equal values fall through to false.
		if (appVer != null && !appVer.trim().equals("") && !strVer.trim().equals(appVer.trim())) {
			// 버전비교
			int curIntVer = Quiet.parseInt(strVer);
			int newIntVer = Quiet.parseInt(appVer);

			if (curIntVer != newIntVer)
				return curIntVer <= newIntVer;
		}

		return isNewVersion;
	}

	/**
	 * 어플리케이션 최소버전체크하여 적을경우 true, 같거나 클경우 false를 반환한다.
	 */
	public static boolean isMinAppVersion(String strVer, String minVer) {
		boolean isNewVersion = false;

		if (minVer != null && !minVer.trim().equals("") && !strVer.trim().equals(minVer.trim())) {
			// 버전비교
			String[] curVer = strVer.split("\\.");
			String[] newVer = minVer.split("\\.");

			int curVerLen = curVer.length;
			int newVerLen = newVer.length;

			int minVerLen = curVerLen < newVerLen ? curVerLen : newVerLen;

			// A smaller current segment at the first difference means the version is below the
			// minimum, so "2.9" against "3.0" is true. If the shared segments match, the segment
			// counts decide, as in isNewAppVersion.
			for (int i = 0; i < minVerLen; i++) {
				int curIntVer = Quiet.parseInt(curVer[i]);
				int minIntVer = Quiet.parseInt(newVer[i]);

				if (curIntVer != minIntVer)
					return curIntVer < minIntVer;
			}

			isNewVersion = curVerLen <= newVerLen;
		}

		return isNewVersion;
	}

	/**
	 * The text follows the selected state, not the enabled state. The overloads below append
	 * message directly after that text.
	 */
	public static void setSelectButtonContentDescription(Context context, Button button) {
		if(button.isSelected()) {
			button.setContentDescription(context.getString(R.string.talkback_button_enabled));
		} else {
			button.setContentDescription(context.getString(R.string.talkback_button_diabled));
		}
	}

	public static void setSelectButtonContentDescription(Context context, Button button, String message) {
		if(button.isSelected()) {
			button.setContentDescription(context.getString(R.string.talkback_button_enabled) + message);
		} else {
			button.setContentDescription(context.getString(R.string.talkback_button_diabled) + message);
		}
	}

	public static void setSelectButtonContentDescription(Context context, TextView button, String message) {
		if(button.isSelected()) {
			button.setContentDescription(context.getString(R.string.talkback_button_enabled) + message);
		} else {
			button.setContentDescription(context.getString(R.string.talkback_button_diabled) + message);
		}
	}

}
