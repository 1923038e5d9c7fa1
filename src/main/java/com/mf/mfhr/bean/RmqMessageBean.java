/*
 * A plain bean covering every message-queue event. Each field has a getter and a setter, and a
 * given event fills only the fields it uses.
 */
package com.mf.mfhr.bean;

/**
 * A message pushed through the message queue: event name, and the fields the events carry (video invitation, answer, hang-up, device operation, forced offline).
 */
public class RmqMessageBean {

	/**
	 * Read this first to know which of the other fields are meaningful.
	 */
	private String event;
	private String status;
	private String rabbitQueueSuffix;
	/**
	 * A long, defaulting to 0 when the message has none.
	 */
	private long timestamp;
	private String companyName;
	private String logoUrl;
	/**
	 * Primitive int, so a missing room id reads as 0, and 0 cannot be told apart from a real id of
	 * zero.
	 */
	private int roomId;
	private String senderId;
	/**
	 * Also a primitive int, so an absent value reads as 0.
	 */
	private int contactRecordId;
	private String type;
	/**
	 * Also a primitive int, so an absent value reads as 0.
	 */
	private int flag;
	private String message;

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRabbitQueueSuffix() {
		return rabbitQueueSuffix;
	}

	public void setRabbitQueueSuffix(String rabbitQueueSuffix) {
		this.rabbitQueueSuffix = rabbitQueueSuffix;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public int getContactRecordId() {
		return contactRecordId;
	}

	public void setContactRecordId(int contactRecordId) {
		this.contactRecordId = contactRecordId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
