package com.braretra.util.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.braretra.util.log.CJLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Static helpers for input filtering, location lookup, screen capture, unit conversion and
 * validation.
 */
public class CommonUtil {
	private static final String TAG = "CommonUtil";

	/**
	 * Shared by every getMyLocation call, so a later call resets it for an earlier one still
	 * waiting.
	 */
	private static boolean gpsCompleted;

	/** 숫자 입력만 가능하게 필터링 */
	public static InputFilter nfilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Rebuilds the text as it would read after the edit: the part before the edit, the
			// inserted text, then the part after it.
			String strNew = "";

			strNew += dest.subSequence(0, dstart);
			strNew += source.subSequence(start, end);
			strNew += dest.subSequence(dend, dest.length());

			Pattern ps;
			try {
				ps = Pattern.compile("^[0-9]*$");
			} catch (PatternSyntaxException pse) {
				// Syntax error in the regular expression
				return null;
			}

			// Returning "" drops the inserted text, and null accepts it unchanged. The pattern
			// allows the empty string, so clearing the field is accepted.
			if (!ps.matcher(strNew).find()) {
				return "";
			}
			return null;
		}
	};

	/** 이메일에 쓰이는 문자만 입력 가능하게 필터링 */
	public static InputFilter filterEmail = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			String strNew = "";

			strNew += dest.subSequence(0, dstart);
			strNew += source.subSequence(start, end);
			strNew += dest.subSequence(dend, dest.length());

			Pattern ps;
			try {
				ps = Pattern.compile("^[a-zA-Z0-9-|.|-|_]+$");
			} catch (PatternSyntaxException pse) {
				// Syntax error in the regular expression
				return null;
			}

			// Deletions always go through, because the replacement for an empty source is already
			// empty.
			if (!ps.matcher(strNew).find()) {
				return "";
			}
			return null;
		}
	};

	/** 영문 입력만 가능하게 필터링 */
	public static InputFilter filterEng = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			String strNew = "";

			strNew += dest.subSequence(0, dstart);
			strNew += source.subSequence(start, end);
			strNew += dest.subSequence(dend, dest.length());

			Pattern ps;
			try {
				ps = Pattern.compile("^[a-zA-Z]+$");
			} catch (PatternSyntaxException pse) {
				// Syntax error in the regular expression
				return null;
			}

			if (!ps.matcher(strNew).find()) {
				return "";
			}
			return null;
		}
	};

	/** 영문 + 숫자만 입력만 가능하게 필터링 */
	public static InputFilter filterEngNum = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			String strNew = "";

			strNew += dest.subSequence(0, dstart);
			strNew += source.subSequence(start, end);
			strNew += dest.subSequence(dend, dest.length());

			Pattern ps;
			try {
				ps = Pattern.compile("^[a-zA-Z0-9]+$");
			} catch (PatternSyntaxException pse) {
				// Syntax error in the regular expression
				return null;
			}

			if (!ps.matcher(strNew).find()) {
				return "";
			}
			return null;
		}
	};

	/** 한글 입력만 가능하게 필터링 */
	public static InputFilter filterKor = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			String strNew = "";

			strNew += dest.subSequence(0, dstart);
			strNew += source.subSequence(start, end);
			strNew += dest.subSequence(dend, dest.length());

			Pattern ps;
			try {
				ps = Pattern.compile("^[\u3131-\u3163\uac00-\ud7a3]+$");
			} catch (PatternSyntaxException pse) {
				// Syntax error in the regular expression
				return null;
			}

			if (!ps.matcher(strNew).find()) {
				return "";
			}
			return null;
		}
	};

	/** 한글 + 영문 + 숫자만 입력 가능하게 필터링 */
	public static InputFilter filterEngKor = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Unlike the filters above, this checks only the inserted text, not the resulting
			// field content.
			Pattern ps = Pattern
					.compile("^[a-zA-Z0-9\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$");
			if (!ps.matcher(source).matches()) {
				return "";
			}
			return null;
		}
	};

	/**
	 * 가상키보드 숨김
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideKeyboard(Context context, View view) {
		// 키보드 강제 숨김 처리
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// view must be non-null, since its window token is read.
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 파일경로에서 확장자만 추출한다.<br>
	 * ex) fname="/mnt/sdcard/bgm/bgm_00001.mp3" ---> return "mp3"
	 * 
	 * @param fname
	 * @return
	 */
	public static String getFileExt(String fname) {
		// With no dot, lastIndexOf gives -1 and the whole string is returned. "a.b/c" gives "b/c".
		return fname.substring(fname.lastIndexOf(".") + 1);
	}

	/**
	 * Returns null when the URL has no extension or the extension is not known to MimeTypeMap.
	 */
	public static String getMimeType(String url) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		return mime.getMimeTypeFromExtension(extension);
	}

	/**
	 * 현재 위치를 가져온다.
	 * 
	 * @param what
	 * @param context
	 * @param handler
	 */
	public static void getMyLocation(final int what,
			final Context context,
			final Handler handler) {
		// Reports through handler with msg.what = what. obj holds a Location on success, arg1 = 1
		// means no enabled provider, 2 means the provider was disabled, and 3 means there was no
		// fix within 10 seconds.
		final LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		final Criteria criteria = new Criteria();
		final String provider = locationManager.getBestProvider(
				criteria,
				true);
		CJLog.d(TAG, "provider : " + provider);

		if (provider == null) {
			// 해당 모바일에서 위치를 가져올 수 있는 기능이 없음
			if (handler != null) {
				Message msg = Message.obtain();
				msg.what = what;
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}
			return;
		}

		Location location = locationManager.getLastKnownLocation(provider);

		if (location != null) {
			// 기존의 찾은 정보가 있음.
			if (handler != null) {
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = location;
				handler.sendMessage(msg);
			}

		} else {

			final LocationListener listener = new LocationListener() {
				// 위치정보가 바뀔때.
				@Override
				public void onLocationChanged(Location location) {
					if (handler != null) {
						// 찾은 정보
						Message msg = Message.obtain();
						msg.what = what;
						msg.obj = location;
						handler.sendMessage(msg);

						// 위치 정보가 갱신되었으므로 업데이트 해제함.
						locationManager.removeUpdates(this);
					}
					// Set even without a handler, so the timeout does not report failure
					// afterwards.
					gpsCompleted = true;
				}

				// provider가 disable 되었을때.
				@Override
				public void onProviderDisabled(String provider) {
					if (handler != null) {
						Message msg = Message.obtain();
						msg.what = what;
						msg.arg1 = 2;
						handler.sendMessage(msg);

						// 위치 정보 갱신 중지
						locationManager.removeUpdates(this);
					}
				}

				// provider가 enable 되었을때.
				@Override
				public void onProviderEnabled(String provider) {
				}

				// provider의 status가 변경되었을때
				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}
			};
			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// Looper thread.
			Handler h = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 일정 시간후에 발송됨

					CJLog.d(TAG, "send gps ..... gpsComplete : " + gpsCompleted);
					if (!gpsCompleted) {
						// 시간이 지나면 실패메세지 전송.
						Message msg2 = Message.obtain();
						msg2.what = what;
						msg2.arg1 = 3;
						if (handler != null) {
							handler.sendMessage(msg2);
						}
						if (listener != null) {
							locationManager.removeUpdates(listener);
						}
					}
				}
			};
			h.sendEmptyMessageDelayed(0, 10000);

			// 만약에 위치정보가 갱신되면.100ms마다, 1m 이상 이동했을때..
			gpsCompleted = false;
			if (provider != null) {
				// Updates arrive at least 100 ms apart and after at least 1 m of movement.
				locationManager.requestLocationUpdates(provider, 100, 1,
						listener);
			}

		}
	}

	/**
	 * 뷰의 화면을 PNG로 파일에 저장한다.
	 * 
	 * @param view
	 * @param file
	 * @return save success (boolean)
	 */
	public static boolean captureScreen(View view, File file) {
		// Writes the view's drawing cache as PNG. On any exception, including a null cache, any
		// partial file is deleted and false is returned. The drawing cache is left enabled.
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		try {
			view.setDrawingCacheEnabled(true);
			baos = new ByteArrayOutputStream();
			view.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100,
					baos);

			fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());

			return true;
		} catch (Exception e) {
			if (file.exists()) {
				file.delete();
			}
			return false;
		}

		finally {

			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {

				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {

				}
			}
		}

	}

	/**
	 * Converts pixel value to density independent pixel.
	 * 
	 * @param context
	 * @param pixelValue
	 * @return
	 */
	public static int pixelToDip(final Context context, final int pixelValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Treats a density of 1.5 as the baseline and truncates. With density 2.0, 30 px gives
		// (int)(2.0 * 20) = 40.
		return (int) (metrics.density * (pixelValue / 1.5f));
	}

	/**
	 * Converts density independent pixel value to pixel.
	 * 
	 * @param context
	 * @param dip
	 * @return
	 */
	public static int dipToPixel(final Context context, final int dip) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The reverse of pixelToDip, up to truncation. With density 2.0, 40 gives (int)(20 * 1.5)
		// = 30.
		return (int) (dip / metrics.density * 1.5f);
	}

	/** 이메일 유효성 체크 */
	public static boolean isValidEmail(String email) {
		String emailStr = "^[\\w\\-]([\\.\\w])+[\\w]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		Pattern emailPattern = Pattern.compile(emailStr, Pattern.CASE_INSENSITIVE);
		Matcher matcher = emailPattern.matcher(email);
		return matcher.matches();
	}

	/** ID 유효성 체크 */
	public static boolean isValidId(String ID_param) {

		// ID는 영문, 숫자만 허용한다.
		// ID의 길이는 6~12자로 한다.
		if (TextUtils.isEmpty(ID_param) || ID_param.length() < 6 || ID_param.length() > 12) {
			return false;
		}

		/* 영문과 숫자를 모두 포함해야 한다 */
		boolean blnAlpha = Pattern.matches("(.*[a-zA-Z]+.*)", ID_param);
		boolean blnNum = Pattern.matches("(.*[0-9]+.*)", ID_param);

		/* 특수문자 사용 불가 */
		String specialChars = "!\"#$%&'()*+,-./:;<=>?@[]^_`{|}~)";
		char[] strChar = ID_param.toCharArray();
		boolean blnSpecial = false;

		for (int j = 0; j < ID_param.length(); j++) {
			if (specialChars.indexOf(strChar[j]) != -1) {
				blnSpecial = true;
				break;
			}
		}

		if (blnAlpha && blnNum && blnSpecial != true) {
			return true;
		}

		return false;
	}
	
	/**
	 * 서비스의 실행상태를 판별한다.
	 * @param context
	 * @param aService
	 * @return
	 */
	public static Boolean isServiceRunning(Context context, String aService)  {
		// 실행 중인 서비스 목록을 가져온다.
		ActivityManager manager =
                (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE leaves the list uncapped. aService must equal the fully qualified
		// class name.
		List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);

		// 서비스(실행중) 중에 찾을것이 있는지 루프를 돌면서 확인한다.
		Boolean isRunning = false;
		for (ActivityManager.RunningServiceInfo info : serviceList) {
			if (aService.equals(info.service.getClassName())) {
				isRunning = true;
			}
		}
		return isRunning;
	}	
	
	/**
	 * 현재 앱이 백그라운드에 있는지 판별한다.
	 * @param context
	 * @return
	 */
	public static boolean isBackground(final Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task. get(0) throws if the list comes back empty.
		ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
		String curPackageName = runningTaskInfo.topActivity.getPackageName();
		CJLog.d(TAG, "topActivity name : " + curPackageName);
		if (!curPackageName.equals(context.getPackageName())) {
			return true;  
	    } else {
	    	return false;
	    }
	}	
	
	
	/**
	 * @param context
	 * @return the class name of launcher activity or null
	 */
	public static String getLauncherClassName(Context context) {
		// Returns the first launcher activity whose package matches this app, ignoring case, or
		// null if there is none.
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolves) {
			if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
				return resolveInfo.activityInfo.name;
			}
		}
		return null;

	}
}
