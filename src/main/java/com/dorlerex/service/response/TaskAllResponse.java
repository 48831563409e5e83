/*
 * Holds a list of task entries together with now, total, taskType, otherTotal and count. Strings
 * default to "" except total, and the list starts empty. Each entry is an inner-class instance
 * bound to this response, and every value in it, times and flags included, is text the reader must
 * parse.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class TaskAllResponse extends ServiceResponse {

    public String now = "";
    /**
     * total defaults to "0" while otherTotal, count and now default to "", so
     * Integer.parseInt(total) works on an unfilled response but the same call on otherTotal throws
     * NumberFormatException.
     */
    public String total = "0";
    public String taskType = "";
    public String otherTotal = "";
    public ArrayList<Data> data = new ArrayList<Data>();
    public String count = "";
    public String errCode = "";
    public String errMsg = "";

    /**
     * Compared with TaskCustomerResponse.Data this type has LastFollow and CustomerMobile but no
     * RemarkComments, BookMoney, SaleFaceUrl, CreatedName or isOPen, so moving entries between the
     * two needs a field-by-field mapping.
     */
    public class Data extends ServiceResponse {
        public String PlanTime = "";
        public String CompletedTime = "";
        public String UpdateAt = "";
        public String CreatedAt = "";
        public String CreatedBy = "";
        public String Status = "";
        public String LastFollow = "";
        public String HasInsurance = "";
        public String NextRecallInterval = "";
        public String Remark = "";
        public String VisitPosition = "";
        public String PaymentMethod = "";
        public String ResultType = "";
        public String ChatMethod = "";
        public String TestModelName = "";
        public String TestModel = "";
        public String OldSaleName = "";
        public String OldSaleId = "";
        public String Level = "";
        public String ReasonType = "";
        public String Budget = "";
        public String VehicleColor = "";
        public String VehicleModelName = "";
        public String VehicleModel = "";
        /**
         * Completed is a string like the rest, so a check must parse or compare the text rather
         * than test it as a boolean.
         */
        public String Completed = "";
        public String PlanFollowType = "";
        public String FollowType = "";
        public String CustomerName = "";
        public String CustomerId = "";
        public String SaleName = "";
        public String SaleId = "";
        public String CompanyId = "";
        public String Id = "";
        public String CustomerMobile = "";
    }
}
