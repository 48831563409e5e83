/*
 * Contract for rows shown by ProfileSummaryAdapter and for the action each row runs when clicked.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;

/**
 * 资料摘要（好友、群成员列表项）
 */
public interface ProfileSummary {

    /** 默认头像资源 */
    int getAvatarRes();

    /** 头像地址，没有时为 null 或空 */
    String getAvatarUrl();

    String getName();

    String getDescription();

    String getIdentify();

    /** 点击列表项 */
    void onClick(Context context);
}
