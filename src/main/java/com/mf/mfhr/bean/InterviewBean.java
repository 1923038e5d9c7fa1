/*
 * Plain data holder for one interview arrangement: its id, a room id, several status and result
 * texts, and the time slot attached to it.
 */
package com.mf.mfhr.bean;

/**
 * 面试安排
 */
public class InterviewBean {
	
	private int id;
	/**
	 * The room id starts at 0 and the text fields start empty rather than null, so they can be
	 * read before any setter runs.
	 */
	private int roomId = 0;
	private String interviewStatus = "";
	private String reserveStatus = "";
	private String interviewResult = "";
	private String interviewEvaluation = "";
	
	/**
	 * Stays null until setTimeSlot is called, because it has no default.
	 */
	private InterviewTime timeSlot;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getInterviewStatus() {
		return interviewStatus;
	}

	public void setInterviewStatus(String interviewStatus) {
		this.interviewStatus = interviewStatus;
	}

	public String getReserveStatus() {
		return reserveStatus;
	}

	public void setReserveStatus(String reserveStatus) {
		this.reserveStatus = reserveStatus;
	}

	public String getInterviewResult() {
		return interviewResult;
	}

	public void setInterviewResult(String interviewResult) {
		this.interviewResult = interviewResult;
	}

	public String getInterviewEvaluation() {
		return interviewEvaluation;
	}

	public void setInterviewEvaluation(String interviewEvaluation) {
		this.interviewEvaluation = interviewEvaluation;
	}

	public InterviewTime getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(InterviewTime timeSlot) {
		this.timeSlot = timeSlot;
	}
}
