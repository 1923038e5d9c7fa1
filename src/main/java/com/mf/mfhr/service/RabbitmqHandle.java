/*
 * Callback that MfhrRabbitmq invokes with each raw message body, on its worker thread.
 */
package com.mf.mfhr.service;

public interface RabbitmqHandle {

	public void handleMessage(String msg);
}
