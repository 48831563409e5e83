/*
 * Returns departments after an edit; its fields match DeptAddResponse one for one, so both can be
 * handled the same way.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class DeptEditResponse extends ServiceResponse {


    public String total = "";
    public String errCode = "";
    public String errMsg = "";

    public ArrayList<Data> data = new ArrayList<Data>();

    /**
     * Data is a non-static inner class, so creating an entry outside this type needs an existing
     * DeptEditResponse instance.
     */
    public class Data extends ServiceResponse {

        public String UpdateAt = "";
        public String CreatedAt = "";
        public String Status = "";
        public String CompanyId = "";
        public String Name = "";
        public String Id = "";

    }
}
