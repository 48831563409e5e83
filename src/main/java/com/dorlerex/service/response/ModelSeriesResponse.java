/*
 * Holds one series record as flat string fields plus errCode and errMsg, each defaulting to "";
 * unlike the list responses it has no data list.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 获得车系车型回来的结果
 */
public class ModelSeriesResponse extends ServiceResponse {

    public String UpdateAt = "";
    public String CreatedAt = "";
    public String Status = "";
    /**
     * Kept as one string; splitting it into several colours is left to the reader.
     */
    public String Colors = "";
    public String CategoryName = "";
    public String CategoryId = "";
    public String BrandName = "";
    public String BrandId = "";
    public String Name = "";
    public String Id = "";
    public String errCode = "";
    public String errMsg = "";
}
