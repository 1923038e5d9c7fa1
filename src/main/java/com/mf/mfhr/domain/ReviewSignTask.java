/*
 * Result of one sign-in, with quantity and a flag for the fifth day.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

public class ReviewSignTask implements Serializable {

    public static final long serialVersionUID = 1L;

    public String signInID;
    public int quantity;
    public boolean isFifthDay;

}
