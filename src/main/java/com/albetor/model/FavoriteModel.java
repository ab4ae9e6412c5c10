/*
 * Immutable diary entry: the constructor sets all eight String fields and there are no setters.
 * Every field except memid has a getter.
 */
package com.albetor.model;

/**
 * One diary entry (a collected page); addtime is unix seconds.
 */
public class FavoriteModel {

	private String did;
	private String memid;
	private String title;
	private String pic;
	private String content;
	private String addtime;
	private String link;
	private String link_text;

	/**
	 * Arguments come in the order did, memid, title, pic, content, addtime, link, link_text; all
	 * are Strings, so the compiler will not catch two of them swapped.
	 */
	public FavoriteModel(String did, String memid, String title, String pic, String content, String addtime,
			String link, String link_text) {
		this.did = did;
		this.memid = memid;
		this.title = title;
		this.pic = pic;
		this.content = content;
		this.addtime = addtime;
		this.link = link;
		this.link_text = link_text;
	}

	public String getDid() {
		return did;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Seconds held as text: parse the value and multiply by 1000 before building a java.util.Date.
	 */
	public String getAddtime() {
		return addtime;
	}

	public String getLink() {
		return link;
	}

	public String getLink_text() {
		return link_text;
	}
}
