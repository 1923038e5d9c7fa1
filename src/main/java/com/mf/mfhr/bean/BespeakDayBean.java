/*
 * Holds one bookable day for the interview time picker: the date text to show and the time slots
 * offered on it.
 */
package com.mf.mfhr.bean;

import java.util.List;

public class BespeakDayBean {

	private String showDate = "";
	
	private List<BespeakTimeBean> times;

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public List<BespeakTimeBean> getTimes() {
		return times;
	}

	public void setTimes(List<BespeakTimeBean> times) {
		this.times = times;
	}
}
