/*
 * Serializable share payload whose fields start as empty strings, except for a fixed default
 * description text.
 */
package com.mf.mfhr.bean;

import java.io.Serializable;

public class ShareContentBean  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String shareUrl = "";
	public String shareTitle = "";
	public String shareDescription = "见证一天面10家公司的奇迹，就来星河人才，在家面试！";
	public String shareImageUrl = "";
}
