/*
 * Describes a customer search call as a POST form request to RequesterManager.URL_customersearch.
 * The annotated public string fields carry the search filters, the count and start values and the
 * token, and the annotated inner Response class models the reply: a total, an error code and
 * message, follow and test counts, and a list of customer records. Every request parameter
 * defaults to an empty string rather than null, and Response starts with total "0", zero counts
 * and an empty list, so a reply that omits fields still leaves readable values.
 */
package cn.quavobex.service;

import cn.pelsanex.core.net.http.ServiceResponse;
import cn.quavobex.alib.network.ABaseAndroidRequester;
import cn.quavobex.alib.network.ARequestParam;
import cn.quavobex.alib.network.ARequestResult;
import cn.quavobex.alib.network.ARequestType;
import cn.quavobex.alib.network.Http;

import com.dorlerex.service.response.CustomerListResponse;

import java.io.Serializable;
import java.util.ArrayList;

@ARequestType
        (dataType = Http.DataType.TYPE1_FORM, type = "post", url = RequesterManager.URL_customersearch)
public class RequesterCustomerSearch extends ABaseAndroidRequester {
    @ARequestParam
    public String endDate = "";
    @ARequestParam
    public String startDate = "";
    @ARequestParam
    public String sources = "";
    @ARequestParam
    public String seriesIds = "";
    @ARequestParam
    public String q = "";
    @ARequestParam
    public String levels = "";
    @ARequestParam
    public String saleIds = "";
    // count and start are strings like every other parameter, so numbers must be set as text, for
    // example "20" and "10".
    @ARequestParam
    public String count = "";
    @ARequestParam
    public String start = "";
    @ARequestParam
    public String token = "";

    public class StopTime {

    }

    public class StartTime {

    }

    public class CustomerId {

    }

    public class Token {

    }

    @ARequestResult
    public class Response implements Serializable {
        public String total = "0";
        public String errCode = "";
        public String errMsg = "";

        public int followCount = 0;
        public int testCount = 0;
        /**
         * Items are CustomerListResponse.Data from the imported response package, not the Data
         * class declared below in this file.
         */
        public ArrayList<CustomerListResponse.Data> data = new ArrayList<>();
        public String count = "";
    }

    // Extends ServiceResponse, so it also carries whatever that base declares. Every field here is
    // a string, so numeric flags such as Gender, RecallStatus and IsPublic must be compared as
    // text, for example "5" or "1".
    public class Data extends ServiceResponse{
        public String LastFollowAt = "";    //最后一次跟进时间
        public String NextFollowAt = "";    //下次跟进时间
        public String UpdateAt = "";    //最后一次修改时间
        public String CreatedAt = "";    //创建时间
        public String CreatedBy = "";    //创建用户id
        public String Status = "";    //客户标签
        public String Budget = "";    //预算
        public String ModelName = "";    //车系名
        public String ModelId = "";    //车系id
        public String Level = "";    //意向等级
        public String Remark = "";    //客户描述
        public String InfoSource = "";    //信息来源
        public String CustomerSource = "";    //客户来源
        public String UnitName = "";    //车型名
        public String CustomerType = "";    //购车类型
        public String Gender = "";    //性别 男1女2
        public String Mobile = "";    //手机号
        public String FullHead = "";   //顾客头像
        public String Name = "";    //顾客名
        public String SaleName = "";    //销售名
        public String SaleId = "";    //销售id
        public String CompanyId = "";    //经销商id
        public String Id = "";    //顾客id
        public String RecallStatus = "";    //回访状态  回访过5 没回访过1
        public String IsPublic = "";    //公海客户1
    }
}
