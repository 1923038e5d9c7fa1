/*
 * One point history entry, built on MFResult; its quantity and time are Strings.
 */
package com.mf.mfhr.domain;

import com.seltaza.network.base.MFResult;

public class ReviewPointRecord extends MFResult {

    public static final long serialVersionUID = 1L;

    public String createTime;
    public String serviceAction;
    public String serviceQuantity;
    public String triggerName;
}
