/*
 * Read-only model of a video entry with title, youtube_id and contents text; each is null until
 * filled, and only getters exist.
 */
package com.braretra.manager.datamanager.network.parser.model;

public class FirstVideo extends BaseBean {
	private String title = null;
	private String youtube_id = null;
	private String contents = null;

	public String getTitle() {
		return title;
	}

	public String getYoutube_id() {
		return youtube_id;
	}

	public String getContents() {
		return contents;
	}
}
