/*
 * Conversation list reply: four public counters read directly, plus the message list behind a
 * getter and setter; counters default to 0 when absent.
 */
package com.mf.mfhr.response;

import com.mf.mfhr.bean.ConversationBean;

import java.util.List;

public class ConversationBeanResponse {

    public int recommendCount;
    public int seeResumeCount;
    public int interestedResume;
    public int newJobCount;

    private List<ConversationBean> messages;

    public List<ConversationBean> getMessages() {
        return messages;
    }

    public void setMessages(List<ConversationBean> messages) {
        this.messages = messages;
    }
}
