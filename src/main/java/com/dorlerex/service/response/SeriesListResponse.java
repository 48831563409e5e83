/*
 * Holds a list of series entries with total, errCode and errMsg, strings defaulting to "" and the
 * list starting empty; entries are inner-class instances bound to this response.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class SeriesListResponse extends ServiceResponse {
    public String total = "";
    public ArrayList<Data> data = new ArrayList<Data>();
    public String errCode = "";
    public String errMsg = "";

    public class Data extends ServiceResponse {

        public String UpdateAt = "";
        public String CreatedAt = "";
        public String Status = "";
        public String CategoryName = "";
        public String CategoryId = "";
        public String BrandName = "";
        public String BrandId = "";
        public String Name = "";
        public String Id = "";
        /**
         * Count is text defaulting to ""; Integer.parseInt on it throws until it is filled.
         */
        public String Count = "";
        public String Colors = "";
    }
}
