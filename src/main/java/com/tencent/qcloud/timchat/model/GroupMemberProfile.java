/*
 * Wraps a group member's SDK info as a ProfileSummary list item, with name, role and mute end time
 * set afterwards by callers; clicking it opens a one-to-one chat with that member.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.ui.ChatActivity;

import java.io.Serializable;

/**
 * 群成员资料（可放进 Intent 传给成员详情）
 */
public class GroupMemberProfile implements ProfileSummary, Serializable {

    private String identify;
    private String name;
    private int roleType;
    /** 禁言到期时间（秒），0 为未禁言 */
    private long quietTime;

    public GroupMemberProfile(TIMGroupMemberInfo info) {
        identify = info.getUser();
        // The name starts as the user id and stays so until setName is called.
        name = info.getUser();
    }

    @Override
    public int getAvatarRes() {
        // Members always show the default avatar; getAvatarUrl returns null, so the adapter loads
        // nothing.
        return R.drawable.head_other;
    }

    @Override
    public String getAvatarUrl() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        // A null description makes ProfileSummaryAdapter hide the description line.
        return null;
    }

    @Override
    public String getIdentify() {
        return identify;
    }

    /**
     * 点成员进入与他的单聊
     */
    @Override
    public void onClick(Context context) {
        // Passing the name also records it as the chat title in ChatActivity's cache.
        ChatActivity.navToChat(context, identify, TIMConversationType.C2C, name);
    }

    /** 群名片 */
    public String getNameCard() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRole() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public long getQuietTime() {
        return quietTime;
    }

    public void setQuietTime(long quietTime) {
        this.quietTime = quietTime;
    }
}
