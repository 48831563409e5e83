/*
 * Holds a list of model entries with total, errCode and errMsg, all strings defaulting to "", and
 * the list starts empty.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class ModelListResponse extends ServiceResponse {

    /**
     * Text, not a number; Integer.parseInt("") throws, so an unfilled total needs a guard before
     * arithmetic.
     */
    public String total = "";
    public ArrayList<Data> data = new ArrayList<Data>();
    public String errCode = "";
    public String errMsg = "";

    /**
     * An inner class, so an element built outside needs modelListResponse.new Data().
     */
    public class Data extends ServiceResponse {
        public String UpdateAt = "";
        public String CreatedAt = "";
        public String Status = "";
        public String CategoryName = "";
        public String CategoryId = "";
        public String SeriesName = "";
        public String SeriesId = "";
        public String BrandName = "";
        public String OfficialPrice = "";
        public String BrandId = "";
        public String Name = "";
        public String Id = "";
    }
}
