/*
 * Renders chat message rows from a list of Message objects, reusing recycled rows through a
 * ViewHolder kept in each view's tag. getView resets the parts every row shares, the time line and
 * both avatars, then hands the holder to the message's showMessage, which fills the left or right
 * bubble itself.
 */
package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.utils.ChatMode;
import com.tencent.qcloud.timchat.utils.TimeUtil;

import java.util.List;

/**
 * 聊天消息列表：每条消息自己画进气泡，相隔 5 分钟以上的消息前显示时间
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * Gap of 300, compared with timestamps in seconds: after a message at 1000, one at 1301 shows
     * its time (301 > 300) and one at 1300 does not.
     */
    private static final long TIME_GAP = 5 * 60;

    private final int resourceId;

    public ChatAdapter(Context context, int resource, List<Message> objects) {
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
            // Only for a new row: the views are looked up once and cached in the holder stored as
            // the tag.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.systemMessage = (TextView) view.findViewById(R.id.item_chat_message_time);
            viewHolder.leftPanel = (RelativeLayout) view.findViewById(R.id.item_chat_message_leftpanel);
            viewHolder.leftAvatar = (ImageView) view.findViewById(R.id.item_chat_message_leftavatar);
            viewHolder.sender = (TextView) view.findViewById(R.id.item_chat_message_sender);
            viewHolder.leftMessage = (RelativeLayout) view.findViewById(R.id.item_chat_message_leftmessage);
            viewHolder.rightPanel = (RelativeLayout) view.findViewById(R.id.item_chat_message_rightpanel);
            viewHolder.rightAvatar = (ImageView) view.findViewById(R.id.item_chat_message_rightavatar);
            viewHolder.rightMessage = (RelativeLayout) view.findViewById(R.id.item_chat_message_rightmessage);
            view.setTag(viewHolder);
        }
        Message message = getItem(position);
        long time = message.getMessage().timestamp();
        // Position 0 always shows the time, which also keeps getItem from being called with -1.
        boolean showTime = position == 0
                || time - getItem(position - 1).getMessage().timestamp() > TIME_GAP;
        viewHolder.systemMessage.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so a recycled row never keeps another message's time.
        viewHolder.systemMessage.setText(TimeUtil.getChatTimeStr(time));
        // Both avatars go back to the default because the row may be recycled; the left one always
        // stays default, and the right one is replaced only when a url exists and the image loader
        // is initialised.
        viewHolder.leftAvatar.setImageResource(R.drawable.head_other);
        viewHolder.rightAvatar.setImageResource(R.drawable.head_other);
        // Own avatar: the face url kept in ChatMode when the chat was opened.
        String head = ChatMode.getInstance().mOwnerHeadImg;
        if (!TextUtils.isEmpty(head) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(head, viewHolder.rightAvatar);
        }
        message.showMessage(viewHolder, getContext());
        return view;
    }

    /**
     * Fields are public because Message and its subclasses set the panels and bubbles directly.
     */
    public static class ViewHolder {
        public TextView systemMessage;
        public RelativeLayout leftPanel;
        public ImageView leftAvatar;
        public TextView sender;
        public RelativeLayout leftMessage;
        public RelativeLayout rightPanel;
        public ImageView rightAvatar;
        public RelativeLayout rightMessage;
    }
}
