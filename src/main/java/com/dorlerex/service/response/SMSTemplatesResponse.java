/*
 * Holds a list of template entries with errCode and errMsg; there is no total or count, so the
 * list size is the only count available.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class SMSTemplatesResponse extends ServiceResponse {

    public ArrayList<Data> data = new ArrayList<Data>();
    public String errCode = "";
    public String errMsg = "";

    public class Data extends ServiceResponse {

        public String Id = "";
        public String Category = "";
        public String TplId = "";
        public String TplContent = "";
        /**
         * CheckStatus and Status are two separate strings, each "" until filled, so one does not
         * stand in for the other.
         */
        public String CheckStatus = "";
        public String Reason = "";
        public String Sort = "";
        public String Status = "";
        public String CreatedAt = "";
        public String UpdateAt = "";
    }
}
