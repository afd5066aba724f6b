/*
 * Holds the app's shared code values as static constants grouped in nested classes, plus a
 * server-type enum and one method that picks a server type from the AppEnvironment flags. Most
 * groups are string codes that are compared by equality with codes from other parts of the
 * program. The carrier, nationality, gender and mobile-auth term groups use small int indexes
 * instead. Callers read the fields directly, and getServerType is the only code that does any
 * work.
 */
package com.braretra.util.common;

public class Constants {
	
	/**
	 * 접속 서버 종류
	 */
	public enum ServerType {
		DEV,
		STAGING,
		REAL
	}
	
	// 서버타입 체크 : (모듈 전환을 조금 더 편하게하기 위해서 만들어둠)
	public static ServerType getServerType() {
		// The flags are checked in a fixed order, DEV first, then STAGING, then REAL, so if
		// several are true the earliest one wins. If none is true, the REAL default set here is
		// returned.
		ServerType serverType = ServerType.REAL; // default : 리얼서버
		
		if(AppEnvironment.IS_DEV_SERVER) {		
			serverType = ServerType.DEV;
		} else if(AppEnvironment.IS_STAGING_SERVER) {			
			serverType = ServerType.STAGING;
		} else if(AppEnvironment.IS_REAL_SERVER) {
			// This branch assigns the same value as the default, so it only ends the chain and
			// never changes the result.
			serverType = ServerType.REAL;
		}
		
		return serverType;
	}	
	
	
	/**
	 * Card type codes are strings, so compare them with equals, not ==, against values read from
	 * elsewhere.
	 */
	public static final String CARD_J = "1";
	public static final String CARD_Y = "2";
	public static final String CARD_THANKYOU = "3";

	/**
	 * The field is public static and not final, so any code can reassign it at runtime and every
	 * later reader sees the new value.
	 */
	public static String legacyKey = "LEGACY_KEY_PLACEHOLDER";
	
	/**
	 * Appending a package name gives that app's store page address, for example MARKET_PREFIX +
	 * "com.example.app".
	 */
	public final static String MARKET_PREFIX = "http://play.google.com/store/apps/details?id=";
	
	/** 카드 등급 코드 */
	public class CARD_GRADE {
		/**
		 * Grade codes are not in rank order: SVIP is 14 while VVIP is 13, and EXTRA is 33. Compare
		 * them by equality, never numerically.
		 */
		public final static String VVIP = "13";
		public final static String VIP = "11";
		public final static String NORMAL = "10";
		public final static String SVIP = "14";
		public final static String EXTRA = "33";
	}
	
	/** 가입 약관 종류 코드 */
	public class JOIN_TERMS_TYPE_CODE {
		public final static String HELLO_VISION = "28";
		public final static String FINANCE = "20";
		public final static String SERVICE = "10";
		public final static String PRIVACY_C = "30";
		public final static String PRIVACY_M = "11";
		public final static String LOCATION = "31";
		public final static String PARTNER_CARD = "21";
	}
	
	/** 카드상태 코드 */
	public class CARD_STATUS_CODE {
		/**
		 * The status codes run from 10 for a normal card up to 13 for a revoked card.
		 */
		public static final String CARD_REVOKED = "13";
		public static final String CARD_LOST_CANCEL = "12";
		public static final String CARD_LOST = "11";
		public static final String CARD_NORMAL = "10";
	}
	
	/** 공통 코드 */
	public class COMMON_CODE {
		
		public static final String HP070 = "HP070";
		public static final String CM051 = "CM051";
		public static final String CM052 = "CM052";
		public static final String CC010 = "CC010";
	}
	
	
	/** 이동통신사 */
	public class CARRIER_CORP {
		/**
		 * Each MVNO index is its base carrier's index plus 3, for example KT 1 and KT_MVNO 4.
		 */
		public static final int SKT = 0;
		public static final int KT = 1;
		public static final int LGU = 2;
		public static final int SKT_MVNO = 3;
		public static final int KT_MVNO = 4;
		public static final int LGU_MVNO = 5;
	}
	public class NATION_CODE {
		/**
		 * These are zero-based int indexes, like USER_GENDER below, not string codes.
		 */
		public static final int NATIONAL = 0;
		public static final int FOREIGNER = 1;
	}
	public class USER_GENDER {
		public static final int MALE = 0;
		public static final int FEMALE = 1;
	}
	public class AUTH_COMPANY {
		// 본인인증 회사 코드
		public static final String SSP = "20";
		public static final String NICE = "10";
		public static final String KMC = "30";
	}
	public class AUTH_PARSING {
		// 본인인증 출력값 Parsing
		public static final String KMC_PREFIX = "[한국모바일인증(주)]본인인증번호는";
		/**
		 * These are exact literals, so a match depends on the incoming message text being
		 * identical, including brackets and spacing.
		 */
		public static final String NICE_PREFIX = "[NICEID본인확인]인증번호[";
	}
	public class AUTH_TYPE {
		// 인증방법코드 01:아이핀,02:휴대폰
		public static final String IPIN = "01";
		public static final String MOBILE = "02";
	}
	public class MOBILE_AUTH_TERM_TYPE {
		// 휴대폰 인증 약관 종류
		public static final int PRIVACY = 1;	// 개인정보수집 및 이용동의
		public static final int UNIQUE = 2;		// 고유식별정보수집 및 이용동의
		public static final int CARRIER = 3;	// 이동통신사 이용약관
		public static final int SERVICE = 4;	// 서비스약관
	}
	public class FIND_ROAD_TYPE {
		// 도로명주소 검색조건
		public static final String ROAD_NAME = "10";				/* 도로명 */
		public static final String ROAD_NAME_AND_BLD_NO = "10";		/* 도로명+건물번호 */
		public static final String BLD_NAME = "30";					/* 건물명 */
	}
	public class AUTH_ENTER_TYPE {
		// 인증 사용처
		public static final String JOIN = "01"; 				// 회원가입
		public static final String FIND_ID = "02";				// ID찾기
		public static final String FIND_PW = "03";				// 비밀번호찾기
		public static final String CHANGE_USER_NAME = "04";	// 이름 변경
		public static final String SEND_PRESENT = "05";			// 선물하기
		public static final String UNLOCK_ACCOUNT = "07";		// 계정잠금해제
		public static final String WOORI_POINT = "10";			// 우리포인트로전환
		public static final String CHANGE_CARD_PASSWORD = "09"; // 카드 비밀번호 변경
		public static final String DORMANT_ACCOUNT = "15"; 		// 휴면회원 해제
        public static final String DORMANT_CHECK = "97"; 		// 휴면계정 체크
		public static final String INTERNATIONAL_IP = "13"; 	// IP대역해외판별
		public static final String PARENT_AUTH = "98";
		public static final String SHOPPING = "99";
	}

	public class IPIN_CI_BY_MEMBER_TYPE {
        public static final String NORMAL = "1";
        public static final String DORMANT_ACCOUNT = "2";
    }
	
	public class AUTH_ERROR_CODE {
		/**
		 * Only "0" means success. Every other value names a distinct failure and is compared as a
		 * string.
		 */
		public static final String SUCCESS = "0";
		public static final String ERROR = "1";
		public static final String ALREADY_MEMBER = "3";		
		public static final String NO_REACTIVATION = "4";
		public static final String NO_REACTIVATION_30DAYS = "5";
		public static final String WRONG_14AGE_UNDER = "6";
		public static final String WRONG_14AGE_OVER = "7";
		public static final String WRONG_AUTH = "8";
		public static final String DORMANTS_ACCOUNT ="19";
	}


	
}
