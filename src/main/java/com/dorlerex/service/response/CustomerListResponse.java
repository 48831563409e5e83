/*
 * Holds a page of customer entries with a total, follow and test counts, and a list of inner Data
 * entries, each a customer record that also carries next follow-up time, recall status and a
 * public flag.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 客户列表
 */
public class CustomerListResponse extends ServiceResponse {

    /**
     * total starts as "0" while count starts empty, so an unfilled response shows a zero total but
     * a blank count.
     */
    public String total = "0";
    public String errCode = "";
    public String errMsg = "";
    /**
     * These counts are ints, unlike total and count, so they can be used directly without parsing.
     */
    public int followCount = 0;
    public int testCount = 0;

    public ArrayList<Data> data = new ArrayList<Data>();

    /**
     * Data is a non-static inner class, so outside code uses this method to create an entry bound
     * to this response; the entry is not added to data.
     */
    public Data newData() {
        return new Data();
    }

    public class Data extends ServiceResponse {

        public String LastFollowAt = "";
        public String NextFollowAt = "";
        public String UpdateAt = "";
        public String CreatedAt = "";
        public String CreatedBy = "";
        public String Status = "";
        public String Budget = "";
        public String ModelName = "";
        public String ModelId = "";
        public String Level = "";
        public String Remark = "";
        public String InfoSource = "";
        public String CustomerSource = "";
        public String UnitName = "";
        public String CustomerType = "";
        public String Gender = "";
        public String Mobile = "";
        public String FullHead = "";
        public String Name = "";
        public String SaleName = "";
        public String SaleId = "";
        public String CompanyId = "";
        public String Id = "";
        public String RecallStatus = "";
        public String IsPublic = "";
    }

    public String count = "";

}
