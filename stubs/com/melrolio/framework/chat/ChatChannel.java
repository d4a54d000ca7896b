// Stand-in for the chat service's channels (the chat server can't be had here).
package com.melrolio.framework.chat;

public enum ChatChannel {
    WORLD, GUILD, PRIVATE
}
