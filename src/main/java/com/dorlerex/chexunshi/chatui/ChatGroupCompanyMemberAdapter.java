/*
 * Binds each GetUserGroupListResponse.Data in the list to a row showing its name and avatar.
 * Recycled rows are reused through a HolderView stored in the tag, so each row's views are looked
 * up only once.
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
import com.dorlerex.service.response.GetUserGroupListResponse;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.List;

public class ChatGroupCompanyMemberAdapter extends BasicAdapter {
    public ChatGroupCompanyMemberAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatGroupCompanyMemberAdapter.HolderView holder = null;
        View v = null;
        // A fresh row is inflated with no parent and its views are cached in a HolderView on the
        // tag. A recycled row reuses that tag, which must therefore be a HolderView of this class.
        if (convertView == null) {
            holder = new ChatGroupCompanyMemberAdapter.HolderView();
            v = mInflater.inflate(R.layout.item_chatprofile_summary, null);
            holder.mDescription = (TextView) v.findViewById(R.id.description);
            holder.mName = (TextView) v.findViewById(R.id.name);
            holder.mavatar = (CircleImageView) v.findViewById(R.id.avatar);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ChatGroupCompanyMemberAdapter.HolderView) v.getTag();
        }
        // The list passed to the constructor must hold only Data items; any other element type
        // fails this cast.
        GetUserGroupListResponse.Data model = (GetUserGroupListResponse.Data) list.get(position);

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
     * Caches the avatar, name and description views of one row.
     */
    public class HolderView {
        private CircleImageView mavatar;
        private TextView mName;
        private TextView mDescription;
    }
}
