/*
 * Common reply fields: a numeric status code and its message.
 */
package com.mf.mfhr.response;

import java.io.Serializable;

public class BaseResult implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Stays -1, with a matching message, until parsing overwrites it.
     */
    public int code = -1;

    public String message = "code=-1";
}
