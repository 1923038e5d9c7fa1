// Stand-in for the Easemob chat SDK (no registry serves it; used by the older screens only): the chat entry point. No chat service exists
// here: login and send report failure on a worker thread, as the SDK calls back off the main thread;
// conversations are kept locally, and registered listeners are kept but get no events.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        fail(callBack);
    }

    public void logout() {
    }

    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message, EMCallBack callBack) {
        fail(callBack);
    }

    /**
     * The events array is ignored here, while the SDK passes on only the listed event types.
     */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    private static void fail(final EMCallBack callBack) {
        new Thread(() -> callBack.onError(-1, "no chat service available")).start();
    }
}
