package com.mf.mfhr.bean;

/**
 * Reply of resumes/check-exist: whether the user already has a resume.
 */
public class ResumeExist {

	/**
	 * A reply without this field leaves it false.
	 */
	private boolean exist;

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}
}
