/*
 * Wraps a raw SDK message in the Message subclass matching the type of its first element.
 */
package com.tencent.qcloud.timchat.model;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

/**
 * 按第一个元素的类型包装消息
 */
public class MessageFactory {

    /**
     * 文本得 TextMessage，自定义得 CustomMessage，其他（或空消息）得 null
     */
    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        // Only element 0 decides: a message whose first element is text becomes a TextMessage
        // whatever its later elements are.
        TIMElem elem = message.getElement(0);
        if (elem instanceof TIMTextElem) {
            return new TextMessage(message);
        }
        if (elem instanceof TIMCustomElem) {
            return new CustomMessage(message);
        }
        return null;
    }
}
