// Stand-in for the chat service's message.
package com.melrolio.framework.chat;

/**
 * Chat line; myself marks own messages.
 */
public class ChatMessage {
    public final ChatChannel channel;
    public final boolean myself;
    public final String user;
    public final String data;

    public ChatMessage(ChatChannel channel, boolean myself, String user, String data) {
        this.channel = channel;
        this.myself = myself;
        this.user = user;
        this.data = data;
    }
}
