/*
 * Contract for a pull-to-refresh header, driven by drag offsets, release and completion calls,
 * with four state codes.
 */
package com.mf.mfhr.view.recycler;

public interface IRefreshHeader {

	public static final int STATE_REFRESH_PULL = 0;
	public static final int STATE_REFRESH_RELEASE = 1;
	public static final int STATE_REFRESHING = 2;
	public static final int STATE_REFRESHED = 3;
	
	void onMove(float deltaY);
	
	void refreshCompleted();
	
	boolean releaseAction();
}
