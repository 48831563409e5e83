/*
 * Holds one content string with errCode and errMsg, each defaulting to "".
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 分享APP的返回数据
 */
public class ShareAppResponse extends ServiceResponse {

    public String content = "";
    public String errCode = "";
    public String errMsg = "";
}
