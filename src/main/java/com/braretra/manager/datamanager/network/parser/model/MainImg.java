package com.braretra.manager.datamanager.network.parser.model;

/**
 * 메인 백그라운드 이미지 경로와 설명을 저장하는 용도의 클래스<br />
 * 
 */
public class MainImg extends BaseBean {
	/**
	 * The path and description are set separately, so either may be null while the other is
	 * present.
	 */
	private String bg_img_path = null; // 백그라운드 이미지 경로.
	private String bg_img_desc = null; // 백그라운드 이미지 설명

	public String getBg_img_path() {
		return bg_img_path;
	}

	public void setBg_img_path(String bg_img_path) {
		this.bg_img_path = bg_img_path;
	}

	public String getBg_img_desc() {
		return bg_img_desc;
	}

	public void setBg_img_desc(String bg_img_desc) {
		this.bg_img_desc = bg_img_desc;
	}

}
