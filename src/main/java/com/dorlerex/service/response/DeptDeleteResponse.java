/*
 * Returns departments after a delete, with the same six Data fields as the add, edit and list
 * responses, declared in a different order.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class DeptDeleteResponse extends ServiceResponse {


    public ArrayList<Data> data = new ArrayList<Data>();
    /**
     * total is text, so a count such as "4" must be parsed before any arithmetic.
     */
    public String total = "";
    public String errCode = "";
    public String errMsg = "";

    public class Data extends ServiceResponse {

        public String Id = "";
        public String Name = "";
        public String CompanyId = "";
        public String Status = "";
        public String CreatedAt = "";
        public String UpdateAt = "";

    }
}
