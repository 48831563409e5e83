/*
 * Holds the department list with a total and error code and message; each inner Data entry has id,
 * name, company, status and timestamps as text.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class DeptListResponse extends ServiceResponse {


    public String total = "";
    public String errCode = "";
    public String errMsg = "";

    /**
     * This class does not derive total from the list size, so an empty list and an empty total
     * both mean nothing has been filled.
     */
    public ArrayList<Data> data = new ArrayList<>();

    public class Data extends ServiceResponse {

        public String Id = "";
        public String Name = "";
        public String CompanyId = "";
        public String Status = "";
        public String CreatedAt = "";
        public String UpdateAt = "";

    }
}
