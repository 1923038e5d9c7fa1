/*
 * Pairs a job with its company for one recommendation entry, with read and faked flags that
 * default to false.
 */
package com.mf.mfhr.bean;

import com.mf.mfhr.domain.CompanyBean;
import com.mf.mfhr.domain.JobBean;

public class RecommendJobBean {
	
	private JobBean job;
	private boolean read;
	private boolean faked;
	private CompanyBean company;
	/**
	 * The type, showTime and content fields are public with no accessors and stay null until
	 * assigned.
	 */
	public String type;
	public String showTime;
	public String content;
	public JobBean getJob() {
		return job;
	}
	public void setJob(JobBean job) {
		this.job = job;
	}
	public CompanyBean getCompany() {
		return company;
	}
	public void setCompany(CompanyBean company) {
		this.company = company;
	}
	public boolean isRead() {
		return read;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
	public boolean isFaked() {
		return faked;
	}
	public void setFaked(boolean faked) {
		this.faked = faked;
	}
}
