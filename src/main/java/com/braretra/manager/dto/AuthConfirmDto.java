/*
 * Carries a user's identity-verification result: ipin values, plain and masked user number, id and
 * name, and a sleep-account flag.
 */
package com.braretra.manager.dto;

public class AuthConfirmDto extends BaseDto {

	public String ipinCi = "";
	public String ipinDi = "";
	public String userNo = "";
	public String userNoEnc = "";
	public String userId = "";
	public String userMaskingId = "";
	public String userName = "";
	public String userNameMasking = "";
	public boolean isSleepAccount = false;
}
