package com.braretra.manager.dto;

/**
 * Every string field defaults to null, not empty, and isSleepAccount defaults to false until
 * assigned.
 */
public class UserInpinCiDto extends BaseDto  {
	/** Hidden Parameter - MID */
	public String userNo = null;
	/** ONE User NO(Enc) */
	public String userNoEnc = null;
	/** Login ID(unMask) */
	public String userId = null;
	/** Login ID */
	public String userIdMask = null;
	/** IPIN_CI Key */
	public String ipinCi = null;
	/** 사용자이름 */
	public String userName = null;
	/** 마스킹 처리된 사용자이름 */
	public String userNameMask = null;
    /** 휴면 계정 여부 */
    public boolean isSleepAccount = false;

	public UserInpinCiDto() {
		super();
	}
}
