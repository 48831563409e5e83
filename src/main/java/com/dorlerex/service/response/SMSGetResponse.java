/*
 * Holds a list of Data entries with total, count, errCode and errMsg, each string defaulting to ""
 * and the list starting empty; elements are inner-class instances tied to this response.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class SMSGetResponse extends ServiceResponse{

    public ArrayList<Data> data = new ArrayList<Data>();
    /**
     * total and count are strings, so arithmetic needs parsing and fails on the default "".
     */
    public String total = "";
    public String count = "";
    public String errCode = "";
    public String errMsg = "";

    /**
     * Matches the sixteen fields of SMSCanccelResponse.Data, but changing one class does not
     * change the other.
     */
    public class Data extends ServiceResponse {
        public String Id = "";
        public String CompanyId = "";
        public String SaleId = "";
        public String Type = "";
        public String CustomerId = "";
        public String Levels = "";
        public String Serieses = "";
        public String TemplateId = "";
        public String Content = "";
        public String FailReason = "";
        public String Count = "";
        public String Fee = "";
        public String Status = "";
        public String SendTime = "";
        public String CreatedAt = "";
        public String UpdateAt = "";

    }
}
