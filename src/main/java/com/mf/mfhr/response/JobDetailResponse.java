/*
 * Job detail reply: the job, its contact record, whether favoriting is enabled, whether contact
 * was already made, and the chat room id, receiver and enterprise IM id, all held in private
 * fields behind plain getters and setters.
 */
package com.mf.mfhr.response;

import com.mf.mfhr.bean.ContactRecordBean;
import com.mf.mfhr.domain.JobBean;

public class JobDetailResponse {

    private ContactRecordBean contactRecord;
    private JobBean job;
    /**
     * The two booleans default to false and roomId to 0 when the reply leaves them out.
     */
    private boolean favoriteEnabled;
    /**
     * Only enterpriseImId starts as an empty string; receiver stays null when absent, so the two
     * need different empty checks.
     */
    private String enterpriseImId="";
    private boolean contacted;
    private int roomId;
    private String receiver;

    public JobBean getJob() {
        return job;
    }

    public void setJob(JobBean job) {
        this.job = job;
    }

    public boolean isFavoriteEnabled() {
        return favoriteEnabled;
    }

    public void setFavoriteEnabled(boolean favoriteEnabled) {
        this.favoriteEnabled = favoriteEnabled;
    }

    public String getEnterpriseImId() {
        return enterpriseImId;
    }

    public void setEnterpriseImId(String enterpriseImId) {
        this.enterpriseImId = enterpriseImId;
    }

    public boolean isContacted() {
        return contacted;
    }

    public void setContacted(boolean contacted) {
        this.contacted = contacted;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public ContactRecordBean getContactRecord() {
        return contactRecord;
    }

    public void setContactRecord(ContactRecordBean contactRecord) {
        this.contactRecord = contactRecord;
    }
}
