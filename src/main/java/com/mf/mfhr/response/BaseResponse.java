package com.mf.mfhr.response;

/**
 * Envelope of the older server replies: code 0 is success, message tells why not, result holds
 * the payload as JSON text that callers parse into their own bean.
 */
public class BaseResponse {

	/**
	 * Stays -1 unless the reply sets it, so an envelope with no code reads as a failure.
	 */
	private int code = -1;
	/**
	 * Starts empty rather than null.
	 */
	private String message = "";
	private String result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
