/*
 * Pairs a chat SDK conversation with its wrapped last Message, giving the conversation list its
 * name, summary and time, and opening the chat when the row is chosen.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.qcloud.timchat.ui.ChatActivity;

/**
 * 会话列表项：一个会话和它的最后一条消息
 */
public class Conversation {

    private final TIMConversation conversation;
    private final Message lastMessage;

    public Conversation(TIMConversation conversation, Message lastMessage) {
        this.conversation = conversation;
        this.lastMessage = lastMessage;
    }

    public String getIdentify() {
        return conversation.getPeer();
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    /**
     * 打开聊天时给的名字，没有时用 id
     */
    public String getName() {
        // Reads the title cache filled by ChatActivity.navToChat; only chats opened in this
        // process with a non-empty name have an entry.
        String name = ChatActivity.getTitle(conversation.getPeer());
        return name == null ? conversation.getPeer() : name;
    }

    public String getLastMessageSummary() {
        return lastMessage.getSummary();
    }

    /** 秒 */
    public long getLastMessageTime() {
        // Requires a non-null lastMessage; the conversation list builds entries only with one.
        return lastMessage.getMessage().timestamp();
    }

    /**
     * 进入聊天
     */
    public void navToDetail(Context context) {
        // Passing getName stores the name in the title cache again.
        ChatActivity.navToChat(context, conversation.getPeer(), conversation.getType(), getName());
    }
}
