package com.braretra.manager.datamanager.network.parser.model;

/**
 * Both fields start null and stay null until set. The Yn flag is kept as a raw string, not a
 * boolean.
 */
public class CaptchaInfo extends BaseBean {
	private String captchaAuthYn = null; // 캡차 인증 여부
	private String captchaAuthUrl = null; // 캡차 인증 URL
	
	/**
	 * @return captchaAuthYn
	 */
	public String getCaptchaAuthYn() {
		return captchaAuthYn;
	}
	
	/**
	 * @param captchaAuthYn 설정할 captchaAuthYn
	 */
	public void setCaptchaAuthYn(String captchaAuthYn) {
		this.captchaAuthYn = captchaAuthYn;
	}
	
	/**
	 * @return captchaAuthUrl
	 */
	public String getCaptchaAuthUrl() {
		return captchaAuthUrl;
	}
	
	/**
	 * @param captchaAuthUrl 설정할 captchaAuthUrl
	 */
	public void setCaptchaAuthUrl(String captchaAuthUrl) {
		this.captchaAuthUrl = captchaAuthUrl;
	}
	
}
