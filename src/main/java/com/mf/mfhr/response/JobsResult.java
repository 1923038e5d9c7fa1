package com.mf.mfhr.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the job category list the job filter shows: categories (JobType), their sub-categories
 * (SubType) and the positions under those (NameCodePair); isCheck marks what the user picked.
 */
public class JobsResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public Data result;

	/**
	 * Every nested class is Serializable so the whole category tree can be passed as one value.
	 */
	public static class Data implements Serializable {
		public ArrayList<JobType> jobTypes;
	}

	public static class JobType implements Serializable {
		public String name;
		public ArrayList<SubType> val;
	}

	public static class SubType implements Serializable {
		public String name;
		/**
		 * A sub-category's isCheck and its positions' isCheck are separate fields, and nothing
		 * here keeps them in step.
		 */
		public boolean isCheck;
		public ArrayList<NameCodePair> val;
	}

	public static class NameCodePair implements Serializable {
		public String name;
		public String code;
		public boolean isCheck;
	}
}
