/*
 * Binds each GetCustomerGroudUsersItem to a summary row with its name and avatar. It uses the same
 * row layout and tag-stored HolderView recycling as the company member adapter.
 */
package com.dorlerex.chexunshi.chatui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelsanex.core.BasicAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlerex.chexunshi.R;
import com.dorlerex.service.response.GetCustomerGroudUsersResponse;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.List;

public class ChatGroupMemberAdapter extends BasicAdapter {

    public ChatGroupMemberAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatGroupMemberAdapter.HolderView holder = null;
        View v = null;
        // Inflates a row without a parent and caches its views in the tag. A recycled convertView
        // must therefore carry a HolderView of this class.
        if (convertView == null) {
            holder = new ChatGroupMemberAdapter.HolderView();
            v = mInflater.inflate(R.layout.item_chatprofile_summary, null);
            holder.mDescription = (TextView) v.findViewById(R.id.description);
            holder.mName = (TextView) v.findViewById(R.id.name);
            holder.mavatar = (CircleImageView) v.findViewById(R.id.avatar);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ChatGroupMemberAdapter.HolderView) v.getTag();
        }
        // The list must contain only GetCustomerGroudUsersItem objects; other elements fail this
        // cast.
        GetCustomerGroudUsersResponse.GetCustomerGroudUsersItem model = (GetCustomerGroudUsersResponse.GetCustomerGroudUsersItem) list.get(position);

        // The name is set on every bind, so a recycled row never keeps the previous item's name.
        holder.mName.setText(model.Name);

        // Without a FaceUrl the avatar is reset, so a recycled row does not show another user's
        // picture.
        if (!TextUtils.isEmpty(model.FaceUrl)) ImageLoader.getInstance().displayImage(model.FaceUrl, holder.mavatar);
        else {
            ImageLoader.getInstance().cancelDisplayTask(holder.mavatar);
            holder.mavatar.setImageResource(R.drawable.defaut_headimg);
        }


        return v;
    }

    /**
     * Holds the views of one row, so getView skips findViewById when a row is recycled.
     */
    public class HolderView {
        private CircleImageView mavatar;
        private TextView mName;
        private TextView mDescription;
    }
}
