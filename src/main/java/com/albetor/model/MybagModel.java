package com.albetor.model;

/**
 * One card of the card bag; start and end are unix seconds, status "0"/"1".
 */
public class MybagModel {

	private String card_id;
	private String pic;
	private String price;
	/**
	 * Seconds, so times 1000 for Java milliseconds, e.g. "1" is 1000.
	 */
	private String start;
	private String end;
	private String password;
	/**
	 * A string: compare with "0" or "1" as text.
	 */
	private String status;
	private String content;

	public String getCard_id() {
		return card_id;
	}

	public String getPic() {
		return pic;
	}

	public String getPrice() {
		return price;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public String getPassword() {
		return password;
	}

	public String getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}
}
