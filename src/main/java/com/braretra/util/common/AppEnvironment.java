package com.braretra.util.common;

/**
 * Global mutable settings. The three server flags are separate booleans, and nothing here keeps
 * exactly one of them true.
 */
public class AppEnvironment {

	/** 개발 서버 사용 여부 */
	public static boolean IS_DEV_SERVER = false;

	/** 스테이징 서버 사용 여부 */
	public static boolean IS_STAGING_SERVER = false;

	/** Real 서버 사용 여부 */
	public static boolean IS_REAL_SERVER = true;
	
	public static int ONETOWN_ENTER_POPUP_SHOW_DAY = 28; //원타운 입장 팝업 표시 기준 일수
	
	public static int BEACON_SERVICE_POPUP_SHOW_DAY = 30; //비콘 서비스 팝업 표시 기준 일수
	
	
	public static int PUSH_STORE_PERIOD = 30; //Push 저장 기간 (일)
	
	public static boolean THREAD_POOL_CLEAR_MODE = false; //Thread Pool Clear Mode
}
