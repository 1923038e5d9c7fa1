package com.mf.mfhr.bean;

/**
 * One chat record: who sent it (ENTERPRISE_USER, MOFANG_USER or SYSTEM), its text, its send time
 * (epoch milliseconds as text) and the operation link it offers, if any.
 */
public class ChatMessageBean {

	/**
	 * operation has no accessors and is reached only as a public field.
	 */
	public String sender;
	public String operation;
	private String content;
	private String sendTime;

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
