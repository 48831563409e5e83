/*
 * Shows ProfileSummary items as rows with avatar, name and optional description, reusing rows
 * through a ViewHolder kept in the view's tag; each item gives a default avatar resource and may
 * give an image url that replaces it.
 */
package com.tencent.qcloud.timchat.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.model.ProfileSummary;

import java.util.List;

/**
 * 好友、群成员列表（头像、名字、描述）
 */
public class ProfileSummaryAdapter extends ArrayAdapter<ProfileSummary> {

    private final int resourceId;

    /**
     * resource 需含 avatar、name、description
     */
    public ProfileSummaryAdapter(Context context, int resource, List<ProfileSummary> objects) {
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
            // The inflated layout must contain the avatar, name and description ids, or the holder
            // fields end up null.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.description = (TextView) view.findViewById(R.id.description);
            view.setTag(viewHolder);
        }
        ProfileSummary data = getItem(position);
        // The default image is set on every bind, so a recycled row does not keep the last item's
        // picture when this item has no url or while the url loads.
        viewHolder.avatar.setImageResource(data.getAvatarRes());
        // Loaded only when a url exists and ImageLoader has been initialised; otherwise the
        // default stays.
        if (!TextUtils.isEmpty(data.getAvatarUrl()) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(data.getAvatarUrl(), viewHolder.avatar);
        }
        viewHolder.name.setText(data.getName());
        String description = data.getDescription();
        // A null or empty description hides the line, as for group members, whose getDescription
        // returns null.
        viewHolder.description.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        viewHolder.description.setText(description);
        return view;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView description;
    }
}
