package com.braretra.manager.dto;

public class JoinParentAuthDto extends BaseDto {

	public boolean isParentAgree = false;		// 수신동의 여부 (Y/N)
	/**
	 * Starts as "10", meaning not certified, until an auth step sets it.
	 */
	public String parentAuthCert = "10";		// 추가 정보 인증 여부 (1 : 인증 완료, 10 : 인증 안함)
	public String parentAuthType = "";		// 인증 방법 (M : Mobile, S : SMS, I : I-PIN)
	private CertDto certDto = null;

	public JoinParentAuthDto() {
		super();
	}

	/**
	 * Creates an empty CertDto on first access, so this never returns null.
	 */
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
