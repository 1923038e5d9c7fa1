package com.mf.mfhr.bean;

/**
 * One conversation with a company; conversations sort by their last update (epoch milliseconds as
 * text).
 */
public class ConversationBean {

	/**
	 * Parse before sorting: compared as text, "999" would sort after "1000".
	 */
	private String updateTime;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
