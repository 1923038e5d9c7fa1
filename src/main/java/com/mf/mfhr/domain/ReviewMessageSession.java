/*
 * Flat record of one chat session, with all fields as Strings and brand preset to "DZB" on
 * construction.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

public class ReviewMessageSession implements Serializable {
    public static final long serialVersionUID = 1L;

    public String          prior;
    public String          uid;
    public String          brand = "DZB";
    public String          sid;
    public String          block;
    public String          aid;
    public String          ut;
    public String          status;
    public String          jobID;
    public String          resumeID;
    public String          msg;
    public String          lid;
    public String          ip;
    public String          dl;
    /**
     * The count is kept as text, so it must be parsed before any arithmetic.
     */
    public String          unRead;
    public String          platform;
    public String          clientVersion;

}
