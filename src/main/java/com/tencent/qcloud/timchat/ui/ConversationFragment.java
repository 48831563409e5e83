/*
 * Conversation list screen: on every resume and on every MessageEvent or RefreshEvent notification
 * it rebuilds its rows from the SDK conversation list. refresh drops rows whose conversation is
 * gone, then asks each conversation for its newest local message, and each callback calls put to
 * replace that conversation's row and re-sort newest first. mAdapter also marks the view as alive:
 * it is nulled in onDestroyView so late callbacks stop.
 */
package com.tencent.qcloud.timchat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.adapters.ConversationAdapter;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.model.CustomMessage;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话列表（聊天）：最后一条是文本消息的会话，新的在上
 */
public class ConversationFragment extends Fragment implements Observer {

    private ListView mListView;
    private ConversationAdapter mAdapter;
    private final List<Conversation> mConversationList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        mListView = (ListView) view.findViewById(R.id.fragment_conversation_list);
        mAdapter = new ConversationAdapter(getActivity(), R.layout.item_conversation, mConversationList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mConversationList directly, since the adapter wraps that
                // list.
                mConversationList.get(position).navToDetail(getActivity());
            }
        });
        // Both are removed in onDestroyView; any notification, whatever its data, triggers a full
        // refresh.
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        // Cleared so SDK callbacks still pending after the view is gone return without touching
        // the list.
        mAdapter = null;
    }

    /**
     * 新消息或登录完成时重新读取
     */
    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

    /**
     * 本列表是否收这条最后消息所在的会话
     */
    protected boolean accept(Message lastMessage) {
        // Rows whose last message is a CustomMessage are left out; a subclass can override this to
        // choose rows.
        return !(lastMessage instanceof CustomMessage);
    }

    private void refresh() {
        List<TIMConversation> conversations = TIMManager.getInstance().getConversationList();
        // Rows of conversations the signed-in user no longer has (another user signed in) go.
        Iterator<Conversation> it = mConversationList.iterator();
        while (it.hasNext()) {
            Conversation c = it.next();
            // Matches on both type and peer, so a one-to-one chat and a group with the same id
            // stay separate.
            if (find(conversations, c) == null) {
                it.remove();
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        for (final TIMConversation timConversation : conversations) {
            // One request per conversation for its single newest local message; callbacks arrive
            // one by one, each changing only its own row.
            timConversation.getLocalMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> msgs) {
                    if (mAdapter == null) {
                        return;
                    }
                    // An empty history, a message the factory cannot wrap or one accept rejects
                    // gives null, which put treats as removal.
                    Message last = msgs.isEmpty() ? null : MessageFactory.getMessage(msgs.get(0));
                    put(timConversation, last != null && accept(last) ? last : null);
                }
            });
        }
    }

    private static TIMConversation find(List<TIMConversation> conversations, Conversation c) {
        for (TIMConversation t : conversations) {
            if (t.getType() == c.getType() && t.getPeer().equals(c.getIdentify())) {
                return t;
            }
        }
        return null;
    }

    /**
     * 替换该会话的列表项；last 为 null 时移除
     */
    private void put(TIMConversation timConversation, Message last) {
        Iterator<Conversation> it = mConversationList.iterator();
        while (it.hasNext()) {
            Conversation c = it.next();
            // Removes every existing row for this conversation, so repeated refreshes never
            // duplicate it.
            if (c.getType() == timConversation.getType() && c.getIdentify().equals(timConversation.getPeer())) {
                it.remove();
            }
        }
        if (last != null) {
            mConversationList.add(new Conversation(timConversation, last));
        }
        Collections.sort(mConversationList, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                // Newest first by the sign of the long difference, with no cast to int: a
                // difference of 3,000,000,000 cast to int would become -1,294,967,296 and flip the
                // order.
                long d = b.getLastMessageTime() - a.getLastMessageTime();
                return d > 0 ? 1 : (d < 0 ? -1 : 0);
            }
        });
        // Reached only from onSuccess, after its mAdapter null check.
        mAdapter.notifyDataSetChanged();
    }
}
