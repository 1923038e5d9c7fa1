/*
 * A point figure, an mb figure, a count and a viewContact flag, all plain primitives.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

public class ReviewPoint implements Serializable {

    public static final long serialVersionUID = 1L;

    public int point;
    public int mb;
    public boolean viewContact;
    public int count;
}
