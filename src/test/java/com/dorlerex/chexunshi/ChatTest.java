package com.dorlerex.chexunshi;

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

/** J39: the message centre, a chat and its members. */
public class ChatTest extends AppTest {

    /** The shown view with this id (the notice and message lists share one). */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void consultantOpensTheMessageCentreAndChatsWithTheGroup() {
        LoginTest.logIn(this, "13800000002", "123456");
        device.run(1000);
        // as the customer screen's 客户群 (J16) leaves it: the consultant's group, one message sent
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "USERGROUP_tx_1_2")
                .sendMessage(new TextMessage("张三明天到店").getMessage(), new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {
                    }
                });

        click(R.id.activity_main_chatmessageimageview);
        await(HomeActivity.class);
        device.run(500);
        assertEquals(0, ((ListView) shown(view(R.id.fragment_content), R.id.fragment_conversation_list)).getCount());
        click(R.id.activity_home_message);
        device.run(500);
        MemberTest.tapRow(this, (ListView) shown(view(R.id.fragment_content), R.id.fragment_conversation_list), "张三明天到店");
        await(ChatActivity.class);
        device.run(500);
        type(R.id.activity_chat_input, "已安排试驾");
        click(R.id.activity_chat_send);
        ListView chat = view(R.id.activity_chat_list);
        assertEquals(2, chat.getCount());
        assertTrue(MemberTest.row(chat, "已安排试驾") == 1);

        MemberTest.navRight(this);
        await(ChatGroupMemberActivity.class);
        assertTrue(MemberTest.hasText(view(R.id.group_mem_title), "成员列表(2)"));
        ListView members = view(R.id.list);
        assertTrue(MemberTest.row(members, "李顾问") >= 0 && MemberTest.row(members, "王经理") >= 0);
    }
}
