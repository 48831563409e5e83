/*
 * Holds a list of series entries with total, count, errCode and errMsg; strings default to "" and
 * the list starts empty. Each entry also carries a selection flag kept on the entry object.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class SMSSeriesResponse extends ServiceResponse{

    public String total = "";
    public String count = "";
    public String errCode = "";
    public String errMsg = "";
    public ArrayList<Data> data = new ArrayList<Data>();

    /**
     * An inner class, so new entries built outside need smsSeriesResponse.new Data().
     */
    public class Data extends ServiceResponse {

        public String Id = "";
        public String Name = "";
        public String BrandId = "";
        public String BrandName = "";
        public String CategoryId = "";
        public String Status = "";
        public String UpdateAt = "";
        public String CreatedAt = "";
        public String CategoryName = "";
        public String Colors = "";
        public String Count = "";
        /**
         * A plain boolean among string fields, false for every new entry; the flag lives on the
         * entry object, so it lasts only as long as that object is kept.
         */
        public boolean isSelect = false;
    }
}
