/*
 * A serializable node of the job category tree: a display name, a code, and a child list of the
 * same type.
 */
package com.mf.mfhr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A job category: its name and code, and the categories under it.
 */
public class JobTypesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	/**
	 * The child categories. When this is null or empty the node is a leaf, and JobTypesActivity
	 * returns it as the selection.
	 */
	private List<JobTypesBean> val;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<JobTypesBean> getVal() {
		return val;
	}

	public void setVal(List<JobTypesBean> val) {
		this.val = val;
	}
}
