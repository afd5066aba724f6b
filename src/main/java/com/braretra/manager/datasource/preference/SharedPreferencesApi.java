/*
 * Wraps one private preferences file as a process-wide singleton and exposes typed get and set
 * pairs for settings, popup flags and the logged-in user's profile. getInstance(Context) must run
 * once before the no-argument getInstance is used. Missing values fall back to per-key defaults.
 * Some keys are prefixes that get a user id or popup sequence appended. initUserData removes the
 * profile keys together on logout, while settings and per-user flags stay.
 */
package com.braretra.manager.datasource.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 앱 설정 및 로그인 사용자 정보 저장소 (SharedPreferences)
 */
public class SharedPreferencesApi {
	/**
	 * Every instance opens this same file, so values written by one screen are seen by all others
	 * in the process.
	 */
	private static final String PREF_NAME = "braretra_pref";

	private static final String KEY_ALLOW_LOCATION = "allow_location";
	private static final String KEY_ALLOW_PUSH = "allow_push";
	private static final String KEY_APP_VERSION = "app_version";
	private static final String KEY_AUTO_LOGIN = "auto_login";
	private static final String KEY_AUTO_LOGIN_USER_ID = "auto_login_user_id";
	private static final String KEY_AUTO_LOGIN_USER_PASSWORD = "auto_login_user_password";
	private static final String KEY_BEACON_SETTING_POPUP_DISPLAY = "beacon_setting_popup_display";
	private static final String KEY_BEACON_USE = "beacon_use";
	private static final String KEY_BEACON_VISIT_DATE = "beacon_visit_date";
	private static final String KEY_CJ_BEACON_TERM = "cj_beacon_term";
	private static final String KEY_CJ_ONESTER_TERM = "cj_onester_term";
	private static final String KEY_CARD_NUMBER = "card_number";
	private static final String KEY_CARD_NUMBER_EXIST = "card_number_exist";
	private static final String KEY_GUIDE_POPUP_DISPLAY = "guide_popup_display";
	private static final String KEY_LOCATION_X = "location_x";
	private static final String KEY_LOCATION_Y = "location_y";
	/**
	 * This is a prefix key with the user id appended, so "abc" reads and writes
	 * login_brand_popup_display_abc and each account keeps its own flag.
	 */
	private static final String KEY_LOGIN_BRAND_POPUP_DISPLAY = "login_brand_popup_display_";
	private static final String KEY_LOGIN_EDIT_BRAND = "login_edit_brand_";
	private static final String KEY_LOGOUT_BRAND_POPUP_DISPLAY = "logout_brand_popup_display";
	private static final String KEY_SHARE_FACEBOOK = "share_facebook";
	private static final String KEY_SHARE_GOOGLE = "share_google";
	private static final String KEY_SHARE_KAKAO = "share_kakao";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_USER_GRADE = "user_grade";
	private static final String KEY_USER_SEX = "user_sex";
	private static final String KEY_USER_POINT = "user_point";
	private static final String KEY_USER_CARD_TYPE = "user_card_type";
	private static final String KEY_USER_PASSWORD = "user_password";
	private static final String KEY_USER_COUPON_COUNT = "user_coupon_count";
	private static final String KEY_FIRST_ENTER = "first_enter";
	private static final String KEY_FIRST_LOGIN = "first_login";
	/**
	 * Also a prefix: setMainEventPopupDoNotSee appends the popup sequence, which gives one stored
	 * time per popup.
	 */
	private static final String KEY_MAIN_EVENT_POPUP_DO_NOT_SEE = "main_event_popup_do_not_see_";

	/**
	 * These are the keys cleared by initUserData. The auto-login keys, the first-enter and
	 * first-login flags and every prefixed per-user key are not listed, so they survive a logout.
	 */
	private static final String[] USER_KEYS = { KEY_USER_ID, KEY_USER_NAME, KEY_USER_GRADE, KEY_USER_SEX,
			KEY_USER_POINT, KEY_USER_CARD_TYPE, KEY_USER_PASSWORD, KEY_USER_COUPON_COUNT, KEY_CARD_NUMBER,
			KEY_CARD_NUMBER_EXIST };

	/**
	 * Set by the first getInstance(Context) call and never replaced afterwards.
	 */
	private static SharedPreferencesApi instance = null;

	private final SharedPreferences pref;

	private SharedPreferencesApi(Context context) {
		// Only the application context is kept, so the static instance does not hold on to the
		// Activity that created it.
		pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that concurrent first calls still create one instance; the context passed on
	 * later calls is ignored.
	 */
	public static synchronized SharedPreferencesApi getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesApi(context);
		}
		return instance;
	}

	/** getInstance(Context) 가 먼저 호출되어 있어야 한다. */
	public static synchronized SharedPreferencesApi getInstance() {
		// Returns null, not a new instance, when that has not happened, and any method call on the
		// result then throws.
		return instance;
	}

	private boolean getBoolean(String key, boolean def) {
		return pref.getBoolean(key, def);
	}

	/**
	 * apply updates the in-memory values at once and writes the file in the background, so no
	 * success result is available here.
	 */
	private void putBoolean(String key, boolean value) {
		pref.edit().putBoolean(key, value).apply();
	}

	/**
	 * Absent strings come back as "" rather than null, which is why callers test them with
	 * TextUtils.isEmpty.
	 */
	private String getString(String key) {
		return pref.getString(key, "");
	}

	private void putString(String key, String value) {
		pref.edit().putString(key, value).apply();
	}

	public boolean getAllowLocation() {
		return getBoolean(KEY_ALLOW_LOCATION, false);
	}

	public void setAllowLocation(boolean allow) {
		putBoolean(KEY_ALLOW_LOCATION, allow);
	}

	/**
	 * Push defaults to allowed, unlike location, which defaults to off.
	 */
	public boolean getAllowPush() {
		return getBoolean(KEY_ALLOW_PUSH, true);
	}

	public void setAllowPush(boolean allow) {
		putBoolean(KEY_ALLOW_PUSH, allow);
	}

	public String getAppVersion() {
		return getString(KEY_APP_VERSION);
	}

	public void setAppVersion(String version) {
		putString(KEY_APP_VERSION, version);
	}

	public boolean getAutoLogin() {
		return getBoolean(KEY_AUTO_LOGIN, false);
	}

	public void setAutoLogin(boolean autoLogin) {
		putBoolean(KEY_AUTO_LOGIN, autoLogin);
	}

	public String getAutoLoginUserId() {
		return getString(KEY_AUTO_LOGIN_USER_ID);
	}

	public String getAutoLoginUserPassword() {
		return getString(KEY_AUTO_LOGIN_USER_PASSWORD);
	}

	/**
	 * Returns 0 until setBeaconSettingPopupDisplay has stored a time.
	 */
	public long getBeaconSettingPopupDisplay() {
		return pref.getLong(KEY_BEACON_SETTING_POPUP_DISPLAY, 0L);
	}

	/**
	 * Uses commit, which writes synchronously and returns whether the write succeeded, unlike the
	 * apply-based setters.
	 */
	public boolean setBeaconSettingPopupDisplay(long time) {
		return pref.edit().putLong(KEY_BEACON_SETTING_POPUP_DISPLAY, time).commit();
	}

	public boolean getBeaconUse() {
		return getBoolean(KEY_BEACON_USE, false);
	}

	public void setBeaconUse(boolean use) {
		putBoolean(KEY_BEACON_USE, use);
	}

	public long getBeaconVisitDate() {
		return pref.getLong(KEY_BEACON_VISIT_DATE, 0L);
	}

	public void saveBeaconVisitDate(long time) {
		pref.edit().putLong(KEY_BEACON_VISIT_DATE, time).apply();
	}

	public boolean getCJBeaconTerm() {
		return getBoolean(KEY_CJ_BEACON_TERM, false);
	}

	public boolean getCJOnesterTerm() {
		return getBoolean(KEY_CJ_ONESTER_TERM, false);
	}

	public void setCJBeaconTerm(boolean term) {
		putBoolean(KEY_CJ_BEACON_TERM, term);
	}

	public void setCJOnesterTerm(boolean term) {
		putBoolean(KEY_CJ_ONESTER_TERM, term);
	}

	public String getCardNumber() {
		return getString(KEY_CARD_NUMBER);
	}

	public void setCardNumber(String cardNumber) {
		putString(KEY_CARD_NUMBER, cardNumber);
	}

	public boolean getCardNumberExist() {
		return getBoolean(KEY_CARD_NUMBER_EXIST, false);
	}

	public void setCardNumberExist(boolean exist) {
		putBoolean(KEY_CARD_NUMBER_EXIST, exist);
	}

	public boolean getGuidePopupDisplay() {
		return getBoolean(KEY_GUIDE_POPUP_DISPLAY, false);
	}

	public void setGuidePopupDisplay(boolean display) {
		putBoolean(KEY_GUIDE_POPUP_DISPLAY, display);
	}

	/**
	 * Coordinates are kept as text; "" means none has been stored yet.
	 */
	public String getLocationX() {
		return getString(KEY_LOCATION_X);
	}

	public void setLocationX(String x) {
		putString(KEY_LOCATION_X, x);
	}

	public String getLocationY() {
		return getString(KEY_LOCATION_Y);
	}

	public void setLocationY(String y) {
		putString(KEY_LOCATION_Y, y);
	}

	/**
	 * Defaults to true, so the popup counts as due for a user until false is stored under that
	 * user's key.
	 */
	public boolean getLoginBrandPopupDisplay(String userId) {
		return getBoolean(KEY_LOGIN_BRAND_POPUP_DISPLAY + userId, true);
	}

	public void setLoginBrandPopupDisplay(String userId, boolean display) {
		putBoolean(KEY_LOGIN_BRAND_POPUP_DISPLAY + userId, display);
	}

	public boolean getLoginEditBrand(String userId) {
		return getBoolean(KEY_LOGIN_EDIT_BRAND + userId, false);
	}

	/**
	 * Also defaults to true when never written.
	 */
	public boolean getLogoutBrandPopupDisplay() {
		return getBoolean(KEY_LOGOUT_BRAND_POPUP_DISPLAY, true);
	}

	public void setLogoutBrandPopupDisplay(boolean display) {
		putBoolean(KEY_LOGOUT_BRAND_POPUP_DISPLAY, display);
	}

	public boolean getShareFacebookOnOff() {
		return getBoolean(KEY_SHARE_FACEBOOK, false);
	}

	public void setShareFacebookOnOff(boolean on) {
		putBoolean(KEY_SHARE_FACEBOOK, on);
	}

	public boolean getShareGoogleOnOff() {
		return getBoolean(KEY_SHARE_GOOGLE, false);
	}

	public void setShareGoogleOnOff(boolean on) {
		putBoolean(KEY_SHARE_GOOGLE, on);
	}

	public boolean getShareKakaoOnOff() {
		return getBoolean(KEY_SHARE_KAKAO, false);
	}

	public void setShareKakaoOnOff(boolean on) {
		putBoolean(KEY_SHARE_KAKAO, on);
	}

	public String getUserId() {
		return getString(KEY_USER_ID);
	}

	public void setUserId(String userId) {
		putString(KEY_USER_ID, userId);
	}

	public String getUserName() {
		return getString(KEY_USER_NAME);
	}

	public void setUserName(String name) {
		putString(KEY_USER_NAME, name);
	}

	public String getUserGrade() {
		return getString(KEY_USER_GRADE);
	}

	public void setUserGrade(String grade) {
		putString(KEY_USER_GRADE, grade);
	}

	public String getUserSex() {
		return getString(KEY_USER_SEX);
	}

	public void setUserSex(String sex) {
		putString(KEY_USER_SEX, sex);
	}

	/**
	 * Points are kept as text, like the other profile values.
	 */
	public String getUserPoint() {
		return getString(KEY_USER_POINT);
	}

	public void setUserPoint(String point) {
		putString(KEY_USER_POINT, point);
	}

	public String getUserCardType() {
		return getString(KEY_USER_CARD_TYPE);
	}

	public void setUserCardType(String cardType) {
		putString(KEY_USER_CARD_TYPE, cardType);
	}

	public String getUserPassword() {
		return getString(KEY_USER_PASSWORD);
	}

	/**
	 * Uses a synchronous commit with a success result, like setBeaconSettingPopupDisplay.
	 */
	public boolean setUserPassword(String password) {
		return pref.edit().putString(KEY_USER_PASSWORD, password).commit();
	}

	public void setUserCouponCount(String count) {
		putString(KEY_USER_COUPON_COUNT, count);
	}

	/**
	 * Returns true on a fresh install. setFirstEnter is the only writer here and initUserData
	 * leaves this key alone, so once false it stays false.
	 */
	public boolean isFirstEnter() {
		return getBoolean(KEY_FIRST_ENTER, true);
	}

	/** 앱 최초 실행(인트로)을 마쳤음을 기록한다. */
	public void setFirstEnter() {
		putBoolean(KEY_FIRST_ENTER, false);
	}

	/**
	 * Follows the same pattern as isFirstEnter; BaseActivity.checkServiceSettingPopup clears it
	 * the first time it reads true, so the first-login popups appear once per install.
	 */
	public boolean isFirstLogin() {
		return getBoolean(KEY_FIRST_LOGIN, true);
	}

	/** 최초 로그인 처리를 마쳤음을 기록한다. */
	public void setFirstLogin() {
		putBoolean(KEY_FIRST_LOGIN, false);
	}

	/**
	 * A later call for the same sequence overwrites the earlier time.
	 */
	public void setMainEventPopupDoNotSee(String popupSeq, long until) {
		pref.edit().putLong(KEY_MAIN_EVENT_POPUP_DO_NOT_SEE + popupSeq, until).apply();
	}

	/** 로그아웃 시 사용자 정보를 지운다. */
	public void initUserData() {
		// One editor collects every removal, so apply commits them as a single change instead of
		// ten separate writes.
		SharedPreferences.Editor editor = pref.edit();
		for (String key : USER_KEYS) {
			editor.remove(key);
		}
		editor.apply();
	}
}
