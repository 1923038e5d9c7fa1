// Stand-in for the Tencent IM SDK (no registry serves it): an offline push notification. No push service
// exists here, so none is ever delivered; the fields keep their empty values.
package com.tencent;

public class TIMOfflinePushNotification {
    private boolean valid;
    private String title;
    private String content;
    private String conversationId;
    private String conversationType;
    private String senderIdentifier;
    private String senderNickName;
    private TIMGroupReceiveMessageOpt groupReceiveMsgOpt;
    private String groupName;
    private byte[] ext = new byte[0];
    private String sound;

    public boolean isValid() { return valid; }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getConversationId() { return conversationId; }

    public String getConversationType() { return conversationType; }

    public String getSenderIdentifier() { return senderIdentifier; }

    public String getSenderNickName() { return senderNickName; }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() { return groupReceiveMsgOpt; }

    public String getGroupName() { return groupName; }

    public byte[] getExt() { return ext; }

    public String getSound() { return sound; }
}
