// Stand-in for the Easemob chat SDK (no registry serves it; used by the older screens only): a chat message with its body, ends, time and
// extra attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type { TXT }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final Type type;
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private TextMessageBody body;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void addBody(TextMessageBody body) {
        this.body = body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public TextMessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * Only String values can be stored in this stub, so this always throws here; the SDK also has
     * an int setAttribute, and this returns the values stored by it.
     */
    public int getIntAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (!(value instanceof Integer)) throw new EaseMobException("no int attribute " + name);
        return (Integer) value;
    }

    public String getStringAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (!(value instanceof String)) throw new EaseMobException("no string attribute " + name);
        return (String) value;
    }
}
