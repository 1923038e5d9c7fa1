/*
 * Display texts for a push notification: title, message and shown time.
 */
package com.mf.mfhr.response;

public class PushInfo {
	public String title;

	public String message;

	// 推送通知显示的时间
	public String showTime;
}
