/*
 * Parsed from a chat push's param string; holds the contact record id.
 */
package com.mf.mfhr.response;

public class ImParam {

    public int contactRecordId;

}
