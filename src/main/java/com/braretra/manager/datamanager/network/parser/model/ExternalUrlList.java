package com.braretra.manager.datamanager.network.parser.model;

import java.util.ArrayList;

/**
 * 외부 URL정보를 담기 위한 Model Class. </br> 내부에 ExternalUrl Class로 이루어진 ArrayList가 있음.
 * 
 */
public class ExternalUrlList extends BaseBean {

	private ArrayList<ExternalUrl> urlList = null;

	/**
	 * @return urlList 외부 URL정보를 담은 ExternalUrl Class로 이루어진 ArrayList.
	 */
	public ArrayList<ExternalUrl> getUrlList() {
		// Returns the stored list reference, so changes the caller makes are seen by this object.
		// It is null until set.
		return urlList;
	}

	/**
	 * @param urlList
	 *            외부 URL정보를 담은 ExternalUrl Class로 이루어진 ArrayList.
	 */
	public void setUrlList(ArrayList<ExternalUrl> urlList) {
		this.urlList = urlList;
	}
}
