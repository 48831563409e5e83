/*
 * Describes one form-encoded POST to RequesterManager.URL_add. The four annotated string fields
 * are its request parameters. Each setter replaces one of them with g.toJson of an instance of the
 * matching nested type. Response is the marked result shape, holding success, errCode and errMsg.
 */
package cn.quavobex.service;

import cn.quavobex.alib.network.ABaseAndroidRequester;
import cn.quavobex.alib.network.ARequestParam;
import cn.quavobex.alib.network.ARequestResult;
import cn.quavobex.alib.network.ARequestType;
import cn.quavobex.alib.network.Http;

import java.io.Serializable;

@ARequestType
        (dataType = Http.DataType.TYPE1_FORM, type = "post", url = RequesterManager.URL_add)
public class RequesterAdd extends ABaseAndroidRequester {
    // Each parameter starts as an empty string and keeps that value until its setter runs.
    @ARequestParam
    public String stopTime = "";
    @ARequestParam
    public String startTime = "";
    @ARequestParam
    public String customerId = "";
    @ARequestParam
    public String token = "";

    // StopTime, StartTime, CustomerId and Token declare no members; as inner classes they are
    // created on an existing requester, for example req.new StopTime().
    public class StopTime {

    }

    public class StartTime {

    }

    public class CustomerId {

    }

    public class Token {

    }

    public void setStopTime(StopTime obj) {
        this.stopTime = g.toJson(obj);
    }

    public void setStartTime(StartTime obj) {
        this.startTime = g.toJson(obj);
    }

    public void setCustomerId(CustomerId obj) {
        this.customerId = g.toJson(obj);
    }

    public void setToken(Token obj) {
        this.token = g.toJson(obj);
    }

    @ARequestResult
    public class Response implements Serializable {
        public boolean success = false;
        public String errCode = "";
        public String errMsg = "";
    }

}
