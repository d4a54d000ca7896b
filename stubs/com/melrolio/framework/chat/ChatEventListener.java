// Stand-in for the chat service's listener.
package com.melrolio.framework.chat;

import java.util.ArrayList;

public interface ChatEventListener {
    void onChatConnected(ChatChannel channel, ArrayList session);

    void onChatMessages(ArrayList messages);
}
