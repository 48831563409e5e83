/*
 * Holds a list of search hits with total, count, errCode and errMsg, strings defaulting to "" and
 * the list starting empty; each hit is an inner-class instance tied to this response.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class SeriesSearchResponse extends ServiceResponse {

    public String total = "";
    public String errCode = "";
    public String errMsg = "";
    public ArrayList<Data> data = new ArrayList<Data>();
    public String count = "";

    public class Data extends ServiceResponse {
        public String UpdateAt = "";
        public String CreatedAt = "";
        public String Status = "";
        public String CategoryName = "";
        public String CategoryId = "";
        public String SeriesName = "";
        public String SeriesId = "";
        public String BrandName = "";
        public String BrandId = "";
        public String Name = "";
        /**
         * A string, so price arithmetic needs parsing, for example new BigDecimal(OfficialPrice),
         * and that constructor throws on "".
         */
        public String OfficialPrice = "";
        public String Colors = "";
        public String Id = "";
    }
}
