/*
 * Groups account, messaging and job-target values as plain state with no logic of its own. The
 * credential, queue and nonce fields sit behind getters and setters. The profile and target fields
 * are public and are read and written directly.
 */
package com.mf.mfhr.bean;

public class LoginBean 
{	
	private String mobile;
	private String imMeId;
	private String imMePwd;
	private String rabbitUsername;
	private String rabbitPassword;
	private String rabbitVhost;
	private String rabbitParam;
	private String rabbitQueueSuffix;
	private String anychatPassword;
	private String rabbitQueue;
	private String nonce_str;
	/**
	 * Starts at 0, so a bean whose timestamp was never set reads 0 rather than a real time.
	 */
	private long timestamp = 0;
	private boolean resumeExist;
	
	/**
	 * These public fields have no accessors; callers assign them directly, and any field left
	 * unset stays null.
	 */
	public String currentStatus;
	public String categoryCode;
	public String targetPosition;
	
	/**
	 * 目标期望
	 */
	public String categoryCodes;
	public String targetWorkLocation;
	public String targetJobTypes;
	public String targetSalary;
	
	
	// 目标期望数据是否已收集
	private boolean targetInfoCollection;
	
	public String gender;
	public String avatarUrl;
	public String targetJobType;
	public String name;
	
	public String getRabbitQueue() {
		return rabbitQueue;
	}

	public void setRabbitQueue(String rabbitQueue) {
		this.rabbitQueue = rabbitQueue;
	}
	

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Returns the field's current value, which is false unless something inside this class assigns
	 * it.
	 */
	public boolean isResumeExist() {
		return resumeExist;
	}

	public void setResumeExist(boolean resumeExist) {
		
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getImMeId() {
		return imMeId;
	}

	public void setImMeId(String imMeId) {
		this.imMeId = imMeId;
	}

	public String getImMePwd() {
		return imMePwd;
	}

	public void setImMePwd(String imMePwd) {
		this.imMePwd = imMePwd;
	}
	
	public String getRabbitUsername() {
		return rabbitUsername;
	}
	
	public void setRabbitUsername(String rabbitUsername) {
		this.rabbitUsername = rabbitUsername;
	}
	
	public String getRabbitPassword() {
		return rabbitPassword;
	}
	
	public void setRabbitPassword(String rabbitPassword) {
		this.rabbitPassword = rabbitPassword;
	}
	
	public String getRabbitVhost() {
		return rabbitVhost;
	}

	public void setRabbitVhost(String rabbitVhost) {
		this.rabbitVhost = rabbitVhost;
	}

	public String getRabbitParam() {
		return rabbitParam;
	}

	public void setRabbitParam(String rabbitParam) {
		this.rabbitParam = rabbitParam;
	}

	public String getRabbitQueueSuffix() {
		return rabbitQueueSuffix;
	}

	public void setRabbitQueueSuffix(String rabbitQueueSuffix) {
		this.rabbitQueueSuffix = rabbitQueueSuffix;
	}
	
	public String getAnychatPassword() {
		return anychatPassword;
	}
	
	public void setAnychatPassword(String anychatPassword) {
		this.anychatPassword = anychatPassword;
	}

	public boolean isTargetInfoCollection() {
		return targetInfoCollection;
	}

	public void setTargetInfoCollection(boolean targetInfoCollection) {
		this.targetInfoCollection = targetInfoCollection;
	}
		
}
