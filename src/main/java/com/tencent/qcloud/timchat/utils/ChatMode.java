/*
 * Process-wide flags and ids that chat screens and app screens set and read to tell each other how
 * a screen was opened. All callers share the single lazily created instance.
 */
package com.tencent.qcloud.timchat.utils;

/**
 * 聊天状态（在聊天与应用页面之间传递的标记）
 */
public class ChatMode {

    private static ChatMode instance;

    /** 消息中心（HomeActivity）存在 */
    public boolean isHome;
    /** 由推送打开 */
    public boolean isPush;
    /** 帐号在其他设备登录，需要重新登录 */
    public boolean ispushloginout;
    /** 聊天由客户详情打开，点客户卡片时回到该详情 */
    public boolean isChatName;
    /** 聊天选中了客户，客户详情需按 CustomerId 重新加载 */
    public boolean isChatCustomer;
    /** 客户详情由聊天打开 */
    public boolean isChatDetail;
    /** 聊天选中的客户 id */
    public String CustomerId = "";
    /** 公司群组 id，如 COMPANY_tx_12 */
    public String companyId = "";
    /** 自己的头像地址 */
    public String mOwnerHeadImg = "";

    /**
     * Synchronized, so two threads calling at once still get one shared instance.
     */
    public static synchronized ChatMode getInstance() {
        if (instance == null) {
            instance = new ChatMode();
        }
        return instance;
    }
}
