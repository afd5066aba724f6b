/*
 * Carries an emergency notice text, null rather than empty by default, and a forced-exit flag.
 */
package com.braretra.manager.dto;

public class EmergencyNotiDto extends BaseDto {

	public String emergencyContent = null;
	public boolean isForceExit = false;
}
