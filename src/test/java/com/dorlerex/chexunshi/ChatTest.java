/*
 * Logs in as a consultant and sends one text message into a group conversation through the chat
 * SDK. It then opens the message centre: the list shown first is empty, and the message appears
 * under the messages tab. From that row the test opens the chat, sends a reply and checks that
 * both messages are listed. It then opens the member screen and checks that it names two members.
 * shownList is needed because both tabs' fragments are under one container with the same list id.
 */
package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.ProfileTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlerex.chexunshi.chatui.ChatGroupMemberActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.model.TextMessage;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.ui.HomeActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

/** The message centre, a chat and its members. */
public class ChatTest extends AppTest {

    /** The list the message centre shows (notices or messages; both fragments use one id). */
    private ListView shownList() {
        // Looks under each child of the container and returns the list that is shown, since a
        // plain findViewById would stop at the first match; it returns null when none is shown.
        ViewGroup content = view(R.id.fragment_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View list = content.getChildAt(i).findViewById(R.id.fragment_conversation_list);
            if (list != null && list.isShown()) {
                return (ListView) list;
            }
        }
        return null;
    }

    @Test
    public void consultantOpensTheMessageCentreAndChatsWithTheGroup() {
        LoginTest.logIn(this, "13800000002", "123456");
        device.run(1000);
        // as the customer screen's 客户群 leaves it: the consultant's group, one message sent
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "USERGROUP_tx_1_2")
                .sendMessage(new TextMessage("张三明天到店").getMessage(), new TIMValueCallBack<TIMMessage>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(TIMMessage msg) {
                    }
                });
        click(R.id.activity_main_chatmessageimageview);
        await(HomeActivity.class);
        device.run(500);
        assertEquals(0, shownList().getCount());
        click(R.id.activity_home_message);
        tapRow(this, shownList(), "张三明天到店");
        await(ChatActivity.class);
        device.run(500);
        type(R.id.activity_chat_input, "已安排试驾");
        click(R.id.activity_chat_send);
        ListView chat = view(R.id.activity_chat_list);
        // Two rows: the message sent before opening the chat at position 0 and the reply at
        // position 1.
        assertEquals(2, chat.getCount());
        assertEquals(1, row(chat, "已安排试驾"));

        navRight();
        await(ChatGroupMemberActivity.class);
        // hasText, row and tapRow come from ProfileTest.
        assertTrue(hasText(view(R.id.group_mem_title), "成员列表(2)"));
        ListView members = view(R.id.list);
        assertTrue(row(members, "李顾问") >= 0 && row(members, "王经理") >= 0);
    }
}
