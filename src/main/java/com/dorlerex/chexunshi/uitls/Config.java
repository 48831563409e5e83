package com.dorlerex.chexunshi.uitls;

/**
 * App-wide keys and codes: cache keys (CacheUtil), intent extras, request codes and the time zone.
 */
public class Config {
    /** 北京时区 */
    public static final String GMT_BEIJING = "GMT+8";

    /** 是否为超级管理员（缓存） */
    public static final String ISSUPER = "issuper";
    /** 是否可手动选择下次跟进日期（缓存） */
    public static final String CUSTOMER_NEXTDATE = "customer_nextdate";
    /** 自动登录返回的数据（缓存） */
    public static final String AUTO_RESPONSE = "auto_response";
    /** 登录返回的数据（缓存） */
    public static final String LOGIN_RESPONSE = "loginResponse";

    /** 登录字典（缓存） */
    public static final String CUSTOMER_ADVISER = "customer_adviser";
    public static final String CUSTOMER_LEVE = "customer_leve";
    public static final String CUSTOMER_SOURCE = "customer_source";
    public static final String FAIL_REASON = "fail_reason";
    public static final String INFO_SOURE = "info_soure";
    public static final String CHAT_METHOD = "chat_method";
    public static final String DRIVER_FEEBACK = "driver_feeback";
    public static final String FOLLOW_LEVEL = "follow_level";
    public static final String RECALL_RESULT = "recall_result";
    public static final String FOLLOW_METHOD = "follow_method";

    /** 客户跟进条目（缓存与 intent extra） */
    public static final String CUSTOMER_DETAIL_ITEM = "customer_detail_item";
    /** 客户附件图片地址列表与当前位置（intent extra） */
    public static final String CUSTOMER_IMAGES = "customer_images";
    public static final String CUSTOMER_IMAGES_POSITION = "customer_images_position";

    /** 客户附件页的请求码与结果码 */
    public static final int RNCLOSURE_REQUEST_CODE = 200;
    public static final int RNCLOSURE_RESULT_CODE = 201;
}
