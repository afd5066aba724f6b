/*
 * Groups the member-join input with its identity-certification result for one sign-up request.
 * Each getter creates its object on first use, so callers can fill fields without null checks.
 */
package com.braretra.manager.dto;

public class JoinAuthDto extends BaseDto {

	private JoinUserInfoDto userDto = null;
	private CertDto certDto = null;
	
	public JoinAuthDto() {
		super();
	}

	/**
	 * Lazily creates an empty JoinUserInfoDto. A setUserDto(null) is undone by the next call here.
	 */
	public JoinUserInfoDto getUserDto() {
		if(userDto == null) {
			userDto = new JoinUserInfoDto();
		}
		return userDto;
	}

	public void setUserDto(JoinUserInfoDto userDto) {
		this.userDto = userDto;
	}

	public CertDto getCertDto() {
		if(certDto == null) {
			certDto = new CertDto();
		}
		return certDto;
	}

	public void setCertDto(CertDto certDto) {
		this.certDto = certDto;
	}
}
