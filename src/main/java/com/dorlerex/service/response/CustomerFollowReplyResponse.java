/*
 * Returns comment entries with a total count as text; each inner Data entry points to its parent
 * record through RemarkId and to its writer through UserId.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class CustomerFollowReplyResponse extends ServiceResponse {

    public String total = "";
    public String errCode = "";
    public String errMsg = "";

    /**
     * Starts empty, so an unfilled response yields no comments rather than null.
     */
    public ArrayList<Data> data = new ArrayList<Data>();

    public class Data extends ServiceResponse{

        public String UpdateAt = "";
        public String CreatedAt = "";
        public String Comment = "";
        public String UserName = "";
        public String UserId = "";
        public String RemarkId = "";
        public String Id = "";

    }

}
