/*
 * Holds seventeen public string fields describing a customer, all starting as empty strings. The
 * thirteen-argument constructor fills most of them, and the rest are set by assigning fields on
 * the instance.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerUpdateRequest extends ServiceRequest {
    public String remark = "";

    public String budget = "";

    public String modelId = "";

    public String level = "";

    public String infoSource = "";

    public String customerSource = "";

    public String unitName = "";

    public String type = "";

    public String gender = "";

    public String name = "";

    public String weixin = "";

    /**
     * mobile, tag, birthday and address are not constructor parameters, so they stay empty unless
     * a caller sets them after construction.
     */
    public String mobile = "";

    public String id = "";

    public String token = "";

    public String tag = "";

    public String birthday = "";

    public String address = "";

    public CustomerUpdateRequest() {
    }

    /**
     * Parameters run from token and id through name, weixin and the other profile fields, with
     * remark last. All are strings, so misordered arguments still compile.
     */
    public CustomerUpdateRequest(String token, String id, String name,
                                 String weixin, String gender, String type, String unitName,
                                 String customerSource, String infoSource, String level,
                                 String modelId, String budget, String remark) {
        this.token = token;
        this.id = id;
        this.name = name;
        this.weixin = weixin;
        this.gender = gender;
        this.type = type;
        this.unitName = unitName;
        this.customerSource = customerSource;
        this.infoSource = infoSource;
        this.level = level;
        this.modelId = modelId;
        this.budget = budget;
        this.remark = remark;
    }

}
