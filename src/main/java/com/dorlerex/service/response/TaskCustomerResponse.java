/*
 * Holds a list of task entries with total, count, onlyView, errCode and errMsg, strings defaulting
 * to "" and the list starting empty. Each entry carries its own list of remark comments and an
 * expand flag. Data and RemarkComments are both inner classes of this response, so every instance
 * of either belongs to one TaskCustomerResponse.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskCustomerResponse extends ServiceResponse {

    public String total = "";
    /**
     * A string defaulting to "", so reading it as a flag needs parsing or a text comparison.
     */
    public String onlyView = "";//for privileges
    public String errCode = "";
    public String errMsg = "";
    public ArrayList<Data> data = new ArrayList<Data>();
    public String count = "";

    /**
     * An inner class, so Java serialization of a Data also writes its hidden reference to the
     * enclosing TaskCustomerResponse, which must then be serializable as well.
     */
    public class Data extends ServiceResponse implements Serializable {
        public String PlanTime = "";
        public String CompletedTime = "";
        public String UpdateAt = "";
        public String CreatedAt = "";
        public String CreatedBy = "";
        public String Status = "";
        public String HasInsurance = "";
        public String NextRecallInterval = "";
        /**
         * Inside Data, an expression such as RemarkComments.size() refers to this field, not the
         * nested class, because a variable obscures a type of the same simple name; the list
         * starts empty for each entry.
         */
        public ArrayList<RemarkComments> RemarkComments = new ArrayList<RemarkComments>();
        public String Remark = "";// 备注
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
        /**
         * BookMoney is text like Budget; parse it before any arithmetic, since "" is the unfilled
         * value.
         */
        public String BookMoney = "";
        public String VehicleColor = "";
        public String VehicleModelName = "";
        public String VehicleModel = "";
        public String Completed = "";
        public String PlanFollowType = "";
        public String FollowType = "";
        public String CustomerName = "";
        public String CustomerId = "";
        public String SaleName = "";
        public String SaleId = "";
        public String CompanyId = "";
        public String Id = "";
        public String SaleFaceUrl = "";
        public String CreatedName = "";

        //是否展开
        public boolean isOPen = false;

    }

    /**
     * Nested in TaskCustomerResponse rather than in Data, so an element built outside needs
     * taskCustomerResponse.new RemarkComments().
     */
    public class RemarkComments extends ServiceResponse {
        public String Id = "";
        public String RemarkId = "";//记录id
        public String UserId = "";//创建人uid
        public String UserName = "";//创建人名字
        public String Comment = "";//评论内容
        public String CreatedAt = "";//创建时间
        public String UpdateAt = "";//更新时间
    }
}
