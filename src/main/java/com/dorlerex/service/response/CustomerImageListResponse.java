/*
 * Holds a customer's image list as CustomerImageData entries, with error code and message.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import com.dorlerex.chexunshi.model.CustomerImageData;

import java.util.ArrayList;

/**
 * 客户    图片列表
 *
 */
public class CustomerImageListResponse extends ServiceResponse {

    /**
     * Starts empty, so a response that is never filled yields no images rather than null.
     */
    public ArrayList<CustomerImageData> data = new ArrayList<CustomerImageData>();

    public String errCode = "";
    public String errMsg = "";

}
