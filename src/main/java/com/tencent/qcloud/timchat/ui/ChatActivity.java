/*
 * Chat screen for one conversation, one-to-one or group, chosen by the id and type in the Intent.
 * It loads the latest messages when started, appends new ones as MessageEvent reports them and as
 * its own sends succeed, and renders them through ChatAdapter over messageList. navToChat is the
 * entry point and also records titles in a static map that the conversation list reads through
 * getTitle. For groups, a members button fetches members from the app's backend and opens the
 * member screen.
 */
package com.tencent.qcloud.timchat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.pelsanex.core.base.BaseActivity;
import cn.pelsanex.core.net.IBasicAsyncTask;

import com.dorlerex.chexunshi.chatui.ChatGroupMemberActivity;
import com.dorlerex.chexunshi.loginapply.LoginActivity;
import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.service.request.GetCustomerGroudUsersRequest;
import com.dorlerex.service.response.GetCustomerGroudUsersResponse;
import com.dorlerex.service.response.GetUserGroupListResponse;
import com.dorlerex.service.service.GetCustomerGroudUsersService;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.model.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面：单聊（C2C）或群聊（Group），列出会话消息，发送文本
 */
public class ChatActivity extends BaseActivity implements Observer {

    /** 一次读取的消息条数 */
    private static final int MESSAGE_COUNT = 50;

    /** 打开聊天时给的名字，会话列表用它显示 */
    private static final Map<String, String> sTitles = new HashMap<>();

    private ListView mListView;
    private EditText mInputEdittext;
    private Button mSendBtn;

    /**
     * Peer id for one-to-one chats or group id for groups; with type it picks the conversation and
     * filters incoming messages in update.
     */
    private String identify;
    private TIMConversationType type;
    private String name;
    private TIMConversation conversation;
    /**
     * Backing list of the adapter; only initData and addMessage change it, each followed by
     * notifyDataSetChanged.
     */
    private final List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;

    /**
     * 进入聊天
     *
     * @param identify 对方 id（单聊）或群 id（群聊）
     * @param name     标题
     */
    public static void navToChat(Context context, String identify, TIMConversationType type, String name) {
        // An empty name leaves any earlier title for this id in place.
        if (!TextUtils.isEmpty(name)) {
            sTitles.put(identify, name);
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        // Android requires a new-task flag when an activity is started from a context that is not
        // an activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开过的聊天的名字，没有时为 null
     */
    public static String getTitle(String identify) {
        return sTitles.get(identify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        identify = intent.getStringExtra("identify");
        type = (TIMConversationType) intent.getSerializableExtra("type");
        name = intent.getStringExtra("name");
        // Fetched before the view is built; initData, sendText and showMembers rely on it and on
        // identify.
        conversation = TIMManager.getInstance().getConversation(type, identify);
        setContentView(R.layout.activity_chat);
        navigationBar.titleText.setTextColor(Color.parseColor("#333333"));
        navigationBar.setBackground("#ffffff");
        navigationBar.setTitle(TextUtils.isEmpty(name) ? identify : name);
        navigationBar.displayLeftButton();
        navigationBar.setLeftIcon(getResources().getDrawable(R.drawable.nav_back_icon), null, null, null);
        navigationBar.leftBtn.setText("");
        // Group chats show their members.
        if (type == TIMConversationType.Group) {
            navigationBar.displayRightButton();
            navigationBar.rightBtn.setTextColor(Color.parseColor("#333333"));
            navigationBar.rightBtn.setText("成员");
            navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMembers();
                }
            });
        }
    }

    @Override
    protected void initComp() {
        mListView = (ListView) findViewById(R.id.activity_chat_list);
        mInputEdittext = (EditText) findViewById(R.id.activity_chat_input);
        mSendBtn = (Button) findViewById(R.id.activity_chat_send);
        adapter = new ChatAdapter(this, R.layout.item_chat_message, messageList);
        mListView.setAdapter(adapter);
        // Registered here and removed in onDestroy; in between every MessageEvent notification
        // reaches update.
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    protected void initListener() {
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    @Override
    protected void initData() {
        // Asks for up to MESSAGE_COUNT messages with a null anchor message.
        conversation.getMessage(MESSAGE_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                toast(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                // Newest first from the SDK: the list shows them oldest at the top.
                messageList.clear();
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    // Messages the factory cannot wrap, neither text nor custom or empty, are
                    // dropped, so the list can hold fewer than were fetched.
                    Message message = MessageFactory.getMessage(msgs.get(i));
                    if (message != null) {
                        messageList.add(message);
                    }
                }
                adapter.notifyDataSetChanged();
                // Scrolls to the last row, the newest message.
                mListView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * 发送文本
     */
    private void sendText() {
        String text = mInputEdittext.getText().toString();
        // Whitespace-only input is ignored, but other text is sent untrimmed: "  hi " goes out
        // with its spaces.
        if (text.trim().length() == 0) {
            return;
        }
        // The input is cleared at once, before the send result; on failure only the SDK's error
        // text is shown.
        mInputEdittext.setText("");
        TextMessage message = new TextMessage(text);
        conversation.sendMessage(message.getMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                toast(desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                // The same sent message can also arrive through MessageEvent; addMessage keeps one
                // copy.
                addMessage(msg);
            }
        });
    }

    /**
     * 新消息：属于本会话的加到列表末尾
     */
    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage msg = (TIMMessage) data;
        TIMConversation c = msg.getConversation();
        // Only messages whose conversation has this chat's type and peer are added; a message
        // without a conversation is ignored.
        if (c != null && c.getType() == type && c.getPeer().equals(identify)) {
            addMessage(msg);
        }
    }

    /**
     * The listener and the send callback both report a sent message: it is added once.
     */
    private void addMessage(TIMMessage msg) {
        // Compares by object identity, scanning the whole list once per new message.
        for (Message m : messageList) {
            if (m.getMessage() == msg) {
                return;
            }
        }
        Message message = MessageFactory.getMessage(msg);
        if (message == null) {
            return;
        }
        messageList.add(message);
        adapter.notifyDataSetChanged();
        mListView.setSelection(adapter.getCount() - 1);
    }

    /**
     * 群成员：客户群先取客户相关用户；公司群没有接口，成员列表为空
     */
    private void showMembers() {
        final Intent intent = new Intent(this, ChatGroupMemberActivity.class);
        intent.putExtra("id", identify);
        intent.putExtra("type", "Private");
        // Ids containing COMPANY_ get an empty member list and no request is sent.
        if (identify.contains("COMPANY_")) {
            intent.putExtra("item", new ArrayList<GetUserGroupListResponse.Data>());
            startActivity(intent);
            return;
        }
        GetCustomerGroudUsersRequest request = new GetCustomerGroudUsersRequest();
        request.token = AppModel.getInstance().token;
        // Takes the part after the last underscore: an id ending in "_42" sends "42"; with no
        // underscore lastIndexOf gives -1 and the whole id is sent.
        request.id = identify.substring(identify.lastIndexOf("_") + 1);
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null)
                    return;
                GetCustomerGroudUsersResponse response = (GetCustomerGroudUsersResponse) result;
                // Error code "-100" opens the login screen and "-1" shows the server message; any
                // other code opens the member screen with response.list.
                if (!isEmpty(response.errCode) && response.errCode.equals("-100")) {
                    pushActivity(LoginActivity.class, true);
                    return;
                }
                if (!isEmpty(response.errCode) && response.errCode.equals("-1")) {
                    toast(response.errMsg);
                    return;
                }
                intent.putExtra("item", response.list);
                startActivity(intent);
            }
        }, request, new GetCustomerGroudUsersService());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so MessageEvent no longer holds this finished activity or calls update on
        // it.
        MessageEvent.getInstance().deleteObserver(this);
    }
}
