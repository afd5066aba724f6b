package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * Intro 정보를 담고 있는 Class.<br />
 * 내부 멤버 변수에 긴급 공지 Noti와 Popup 정보를 담은 ArrayList, FirstVideo 객체를 가지고 있음.
 * 
 */
public class Intro extends BaseBean {
	/**
	 * The version is a string, and text comparison is not numeric: "1.10" sorts before "1.9".
	 */
	private String appver = null; // 어플리케이션 버전
	/**
	 * The flag stays a raw string and is null until set.
	 */
	private String major_yn = null; // 중요 업데이트 여부

	private ArrayList<Noti> emgNotiList = null; // Noti 객체의 ArrayList (긴급 공지사항)
	private ArrayList<Popup> popupList = null; // Popup 객체의 Arraylist
	/**
	 * A single object, not a list. It is null when never set, so check before use.
	 */
	private FirstVideo firstVideo = null; // FirstVideo 객체

	/**
	 * @return appver 어플리케이션 버전
	 */
	public String getAppver() {
		return appver;
	}

	/**
	 * @param appver
	 *            어플리케이션 버전
	 */
	public void setAppver(String appver) {
		this.appver = appver;
	}

	/**
	 * @return major_yn 중요 업데이트 여부
	 */
	public String getMajor_yn() {
		return major_yn;
	}

	/**
	 * @param major_yn
	 *            중요 업데이트 여부
	 */
	public void setMajor_yn(String major_yn) {
		this.major_yn = major_yn;
	}

	/**
	 * @return emgNotiList Noti 객체의 ArrayList (긴급 공지사항)
	 */
	public ArrayList<Noti> getEmgNotiList() {
		return emgNotiList;
	}

	/**
	 * @param emgNotiList
	 *            Noti 객체의 ArrayList (긴급 공지사항)
	 */
	public void setEmgNotiList(ArrayList<Noti> emgNotiList) {
		this.emgNotiList = emgNotiList;
	}

	/**
	 * @return popupList Popup 객체의 Arraylist
	 */
	public ArrayList<Popup> getPopupList() {
		return popupList;
	}

	/**
	 * @param popupList
	 *            Popup 객체의 Arraylist
	 */
	public void setPopupList(ArrayList<Popup> popupList) {
		this.popupList = popupList;
	}

	/**
	 * @return firstVideo FirstVideo 객체
	 */
	public FirstVideo getFirstVideo() {
		return firstVideo;
	}

	/**
	 * @param firstVideo
	 *            FirstVideo 객체
	 */
	public void setFirstVideo(FirstVideo firstVideo) {
		this.firstVideo = firstVideo;
	}
}
