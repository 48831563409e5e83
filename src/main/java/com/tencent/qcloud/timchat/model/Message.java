/*
 * Base for chat message wrappers: holds one TIMMessage, and subclasses draw it into a ChatAdapter
 * row and give its summary text. getBubbleView shows the left or right panel according to isSelf
 * and returns that side's bubble container; clearView empties it before a subclass adds its views.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

/**
 * 消息基类：包装一条 TIMMessage，在聊天列表中画成左（别人）或右（自己）的气泡
 */
public abstract class Message {

    /**
     * Set by subclass constructors; the getters below read it without a null check.
     */
    protected TIMMessage message;

    /**
     * 在聊天列表项中显示消息
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * 会话列表中显示的摘要
     */
    public abstract String getSummary();

    /**
     * 保存消息内容（如文件）
     */
    public abstract void save();

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public String getSender() {
        return message.getSender();
    }

    /**
     * 取本条消息所在一侧的气泡，并把另一侧隐藏；群聊中别人的消息显示发送者
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        if (isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            return viewHolder.rightMessage;
        }
        viewHolder.leftPanel.setVisibility(View.VISIBLE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        // The sender is shown only for others' messages in group conversations; a message with no
        // conversation counts as not group.
        boolean group = message.getConversation() != null
                && message.getConversation().getType() == TIMConversationType.Group;
        viewHolder.sender.setVisibility(group ? View.VISIBLE : View.GONE);
        viewHolder.sender.setText(getSender());
        return viewHolder.leftMessage;
    }

    /**
     * 清空复用的气泡
     */
    public void clearView(ChatAdapter.ViewHolder viewHolder) {
        // getBubbleView also sets panel visibility, so clearView alone switches a recycled row to
        // this message's side.
        RelativeLayout bubble = getBubbleView(viewHolder);
        // Drops the views and click listener left by the message that used this row before.
        bubble.removeAllViews();
        bubble.setOnClickListener(null);
    }
}
