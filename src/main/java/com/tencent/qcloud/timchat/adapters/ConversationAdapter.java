/*
 * Binds each Conversation to a row showing its name, its last message summary and the formatted
 * last message time, reusing rows through a ViewHolder stored in the view's tag.
 */
package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.utils.TimeUtil;

import java.util.List;

/**
 * 会话列表：名字、最后一条消息、时间
 */
public class ConversationAdapter extends ArrayAdapter<Conversation> {

    private final int resourceId;

    public ConversationAdapter(Context context, int resource, List<Conversation> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated without a parent only when no recycled row is given; the three text views
            // are looked up once and kept in the holder.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.mName = (TextView) view.findViewById(R.id.item_conversation_name);
            viewHolder.mMessage = (TextView) view.findViewById(R.id.item_conversation_message);
            viewHolder.mTime = (TextView) view.findViewById(R.id.item_conversation_time);
            view.setTag(viewHolder);
        }
        Conversation data = getItem(position);
        // All three fields are overwritten on every call, so a recycled row never shows the
        // previous conversation's data.
        viewHolder.mName.setText(data.getName());
        viewHolder.mMessage.setText(data.getLastMessageSummary());
        // getLastMessageTime reads the last message, so every Conversation in the list must carry
        // a non-null one.
        viewHolder.mTime.setText(TimeUtil.getChatTimeStr(data.getLastMessageTime()));
        return view;
    }

    private static class ViewHolder {
        TextView mName;
        TextView mMessage;
        TextView mTime;
    }
}
