/*
 * Serializable extra parameters of a push, nested in PushData as its param: a contact record ID
 * and an identity string.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

/**
 * 附加参数
 */
public class PushParam implements Serializable {

    /**
     * Starts at 0 until set; identity starts as an empty string, and toString prints both.
     */
    private int contactRecordId;
    private String identity = "";//身份

    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getContactRecordId() {
        return contactRecordId;
    }

    public String getIdentity() {
        return identity;
    }

    public void setContactRecordId(int contactRecordId) {
        this.contactRecordId = contactRecordId;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    @Override
    public String toString() {
        return "PushParam{" +
            "contactRecordId=" + contactRecordId +
            ", identity='" + identity + '\'' +
            '}';
    }
}
