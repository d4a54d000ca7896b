// Stand-in for the chat service's session (the chat server can't be had here). The server's
// part: a sent message comes back to the listeners as the sender's own; deliver hands on what
// others say. While paused, delivery waits until resume.
package com.melrolio.framework.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final List<ChatEventListener> listeners = new CopyOnWriteArrayList<>();
    private final ArrayList<ChatMessage> held = new ArrayList<>();
    private boolean paused = false;
    private String user = "";

    public static SessionManager getInstance() {
        return instance;
    }

    public void addListener(ChatEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChatEventListener listener) {
        listeners.remove(listener);
    }

    public synchronized void pause() {
        paused = true;
    }

    public void resume() {
        ArrayList<ChatMessage> messages;
        synchronized (this) {
            paused = false;
            messages = new ArrayList<>(held);
            held.clear();
        }
        dispatch(messages);
    }

    public void send(ChatChannel channel, String data) {
        deliver(new ChatMessage(channel, true, user, data));
    }

    public void deliver(ChatMessage message) {
        synchronized (this) {
            if (paused) {
                held.add(message);
                return;
            }
        }
        ArrayList<ChatMessage> messages = new ArrayList<>();
        messages.add(message);
        dispatch(messages);
    }

    private void dispatch(ArrayList<ChatMessage> messages) {
        if (messages.isEmpty()) {
            return;
        }
        for (ChatEventListener listener : listeners) {
            listener.onChatMessages(messages);
        }
    }
}
