/*
 * Bundle of data for a chat screen: the counterpart's avatar URL, receiver, enterprise name and
 * enterprise IM id, a room id, the related job, the contact record and the list of chat messages,
 * all reached through plain getters and setters with no logic of their own.
 */
package com.mf.mfhr.response;

import com.mf.mfhr.bean.ChatMessageBean;
import com.mf.mfhr.bean.ContactRecordBean;
import com.mf.mfhr.domain.JobBean;

import java.util.List;

public class ChatMessageBeanResponse {

    /**
     * These four strings start as empty strings rather than null, so their getters never return
     * null unless a setter passes null; roomId defaults to 0, and job, contactRecord and imRecords
     * to null.
     */
    private String avatarUrl="";
    private String receiver="";
    private String enterpriseName="";
    private String enterpriseImId="";

    private int roomId;
    private JobBean job;
    private ContactRecordBean contactRecord;//沟通记录
    private List<ChatMessageBean> imRecords;//聊天信息


    public JobBean getJob() {
        return job;
    }

    public void setJob(JobBean job) {
        this.job = job;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseImId() {
        return enterpriseImId;
    }

    public void setEnterpriseImId(String enterpriseImId) {
        this.enterpriseImId = enterpriseImId;
    }

    public ContactRecordBean getContactRecord() {
        return contactRecord;
    }

    public void setContactRecord(ContactRecordBean contactRecord) {
        this.contactRecord = contactRecord;
    }

    public List<ChatMessageBean> getImRecords() {
        return imRecords;
    }

    public void setImRecords(List<ChatMessageBean> imRecords) {
        this.imRecords = imRecords;
    }
}
