package com.mf.mfhr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The job categories as the older category path answers them: their version, whether the cached
 * copy is to be replaced, and the top-level categories.
 */
public class JobTypeBean implements Serializable {

	/**
	 * Serialized copies written under a different value no longer read back, so change this only
	 * on purpose.
	 */
	private static final long serialVersionUID = 1L;

	private String version;
	private boolean needUpdate;
	/**
	 * Each entry may nest further sub-categories through its val.
	 */
	private List<JobTypesBean> jobTypes;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public List<JobTypesBean> getJobTypes() {
		return jobTypes;
	}

	public void setJobTypes(List<JobTypesBean> jobTypes) {
		this.jobTypes = jobTypes;
	}
}
