/*
 * Adapts an SDK user profile to ProfileSummary for friend lists, with a selection flag held only
 * in this object. The display name falls back from remark to nickname to identifier, and the group
 * name is the first friend group or a default string resource.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;

import cn.pelsanex.core.base.BaseApplication;

import com.tencent.TIMUserProfile;
import com.tencent.qcloud.timchat.R;

/**
 * 好友详细资料
 */
public class FriendProfile implements ProfileSummary{

    private TIMUserProfile profile;
    private boolean isSelected;
    public FriendProfile(TIMUserProfile profile){
        this.profile = profile;
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.head_other;
    }

    @Override
    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }

    @Override
    public String getName() {
        // equals("") treats an empty string as unset and needs the remark and nickname to be
        // non-null.
        if (!profile.getRemark().equals("")) return profile.getRemark();
        if (!profile.getNickName().equals("")) return profile.getNickName();
        return profile.getIdentifier();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void onClick(Context context) {
        FriendshipInfo.getInstance().isFriend(profile.getIdentifier());
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String getIdentify() {
        return profile.getIdentifier();
    }

    public String getRemark() {
        return profile.getRemark();
    }

    public String getGroupName(){
        // An empty group list yields the localized default name; otherwise only the first group is
        // returned, cast to String.
        if (profile.getFriendGroups().size() == 0) return BaseApplication.context.getString(R.string.default_group_name);
        return (String) profile.getFriendGroups().get(0);
    }
}
