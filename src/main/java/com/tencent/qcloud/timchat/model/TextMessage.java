/*
 * Text chat message: wraps a received message or builds an outgoing one from a string, and shows
 * the joined text in one TextView inside the bubble.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 创建要发送的文本消息
     */
    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Clears the recycled bubble and sets the panel side before adding the new view, so views
        // from an earlier message do not pile up.
        clearView(viewHolder);
        TextView tv = new TextView(context);
        tv.setTextSize(16);
        tv.setText(getSummary());
        getBubbleView(viewHolder).addView(tv);
    }

    /**
     * 各文本元素连起来
     */
    @Override
    public String getSummary() {
        // Non-text elements are skipped: elements text "Hi", custom, text "!" give "Hi!".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i) instanceof TIMTextElem) {
                sb.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return sb.toString();
    }

    @Override
    public void save() {

    }
}
