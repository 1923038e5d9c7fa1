/*
 * Flat record of one chat message in which every field is a String under a short name, with brand
 * preset on construction.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

public class ReviewMessageRecord implements Serializable {
    public static final long serialVersionUID = 1L;

    public String              mid;
    public String              showType;
    public String              showSide;
    public String              pathID;
    public String              tid;
    public String              block;
    public String              msg;
    public String              status;
    public String              type;
    public String              sid;
    public String              hide;
    public String              action;
    public String              landingPage;
    public String              fid;
    public String              pushType;
    public String              ip;
    public String              platform;
    public String              version;
    /**
     * Each new instance starts with "DZB" and keeps it until the field is assigned.
     */
    public String              brand = "DZB";
    public String              rt;
    public String              ut;
    public String              ct;

}
