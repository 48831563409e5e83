/*
 * Holds customer search results with the same counters as CustomerListResponse, and a nested Data
 * type whose fields match CustomerListResponse.Data one for one.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 搜索客户
 */
public class CustomerSearchListResponse extends ServiceResponse {

    /**
     * total starts as "0" and count starts empty, as in CustomerListResponse.
     */
    public String         total       = "0";
    public String         errCode     = "";
    public String         errMsg      = "";
    /**
     * followCount and testCount are ints and need no parsing, unlike the string counters.
     */
    public int            followCount = 0;
    public int            testCount   = 0;


    /**
     * Elements are of type CustomerListResponse.Data, so they are created through a
     * CustomerListResponse instance, for example its newData().
     */
    public ArrayList<CustomerListResponse.Data> data        = new ArrayList<CustomerListResponse.Data>();

    /**
     * Creates an entry of the Data type nested in this class, bound to this response; it does not
     * add anything to data.
     */
    public Data newData() {
        return new Data();
    }

    public class Data extends ServiceResponse {

        public String LastFollowAt   = "";
        public String NextFollowAt   = "";
        public String UpdateAt   = "";
        public String CreatedAt  = "";
        public String CreatedBy  = "";
        public String Status     = "";
        public String Budget     = "";
        public String ModelName  = "";
        public String ModelId    = "";
        public String Level      = "";
        public String Remark     = "";
        public String InfoSource   = "";
        public String CustomerSource = "";
        public String UnitName   = "";
        public String CustomerType = "";
        public String Gender     = "";
        public String Mobile     = "";
        public String FullHead   = "";
        public String Name       = "";
        public String SaleName   = "";
        public String SaleId     = "";
        public String CompanyId  = "";
        public String Id         = "";
        public String RecallStatus = "";
        public String IsPublic = "";
    }

    public String count = "";
}
