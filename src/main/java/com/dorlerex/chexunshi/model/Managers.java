/*
 * Serializable service-response record linking a manager to a user and company; all fields start
 * as "", so unassigned ones read empty.
 */
package com.dorlerex.chexunshi.model;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.io.Serializable;

public class Managers extends ServiceResponse implements Serializable {

    public String CompanyId = "";

    public String CreatedAt = "";

    public String ManagerId = "";

    public String Status = "";

    public String UpdateAt = "";

    public String UserId = "";

    public String UserName = "";

    public String Id = "";
}
