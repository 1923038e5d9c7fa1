/*
 * Orders objects, each of which must be a ConversationBean, newest first by comparing the second
 * argument's update time against the first's.
 */
package com.mf.mfhr.tools;

import com.mf.mfhr.bean.ConversationBean;

import java.util.Comparator;

public class SortByTimestampDesc implements Comparator<Object> {
	@Override
	public int compare(Object object01, Object object02) {
		ConversationBean cb1 = (ConversationBean)object01;
		ConversationBean cb2 = (ConversationBean)object02;
		int flag = cb2.getUpdateTime().compareTo(cb1.getUpdateTime());
		return flag;
	}
}
