/*
 * Small bean for a news row: link is set only by the three-argument constructor and has no getter
 * here.
 */
package com.syritec.zhongce.model;

/**
 * One row of the home screen's news list: a title with its detail (or time) and its link.
 */
public class NewsItem {
	private String title;
	private String content;
	private String link;

	public NewsItem() {
	}

	public NewsItem(String title, String content, String link) {
		this.title = title;
		this.content = content;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	/** A message's time is shown in the row's second line. */
	public void setTime(String time) {
		// Time and detail share the content field, so setTime replaces any detail and getContent
		// then returns the time.
		this.content = time;
	}
}
