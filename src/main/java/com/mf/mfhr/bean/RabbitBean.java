package com.mf.mfhr.bean;

/**
 * The message-queue account the server hands out (rabbit-info).
 */
public class RabbitBean {

	/**
	 * The queue name exactly as the server handed it out.
	 */
	private String rabbitQueue;

	public String getRabbitQueue() {
		return rabbitQueue;
	}

	public void setRabbitQueue(String rabbitQueue) {
		this.rabbitQueue = rabbitQueue;
	}
}
