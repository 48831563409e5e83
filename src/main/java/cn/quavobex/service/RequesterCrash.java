/*
 * Describes a raw-body POST to RequesterManager.URL_crash that carries a single parameter, filled
 * by setParam from a Param instance, and whose marked Response holds token, message and code.
 */
package cn.quavobex.service;

import cn.quavobex.alib.network.ABaseAndroidRequester;
import cn.quavobex.alib.network.ARequestParam;
import cn.quavobex.alib.network.ARequestResult;
import cn.quavobex.alib.network.ARequestType;
import cn.quavobex.alib.network.Http;

import java.io.Serializable;

@ARequestType
(dataType = Http.DataType.TYPE3_RAW, type = "post", url = RequesterManager.URL_crash)
public class RequesterCrash extends ABaseAndroidRequester{
    @ARequestParam
    public String param = "";

    public class Param {
        public String appType = "";
        public String device = "";
        public String deviceName = "";
        public String deviceVersion = "";
        public String appVersion = "";  //版本
        /**
         * Holds the user identifier; a mobile number may be used here.
         */
        public String userId = "";    //可以用手机号
        public String error = "";
    }

    // Overwrites the empty default with g.toJson(obj); until this runs, param stays an empty
    // string.
    public void setParam(Param obj) {
        this.param = g.toJson(obj);
    }

    @ARequestResult
    public class Response implements Serializable {
        public String token = "";
        public String message = "";
        public String code = "";
    }
}
