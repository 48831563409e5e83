/*
 * Conversation list that keeps only the conversations whose last message is a CustomMessage, by
 * overriding the accept check of ConversationFragment.
 */
package com.tencent.qcloud.timchat.ui;

import com.tencent.qcloud.timchat.model.CustomMessage;
import com.tencent.qcloud.timchat.model.Message;

/**
 * 会话列表（通知）：最后一条是自定义消息（通知、文章、汇总、客户卡片）的会话
 */
public class ConversationNoticeFragment extends ConversationFragment {

    @Override
    protected boolean accept(Message lastMessage) {
        return lastMessage instanceof CustomMessage;
    }
}
