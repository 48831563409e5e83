/*
 * Describes a form-encoded POST to RequesterManager.URL_homesummary whose only parameter is token,
 * set from g.toJson of the empty Token type, and whose marked Response nests a Target with monthly
 * numbers.
 */
package cn.quavobex.service;

import cn.quavobex.alib.network.ABaseAndroidRequester;
import cn.quavobex.alib.network.ARequestParam;
import cn.quavobex.alib.network.ARequestResult;
import cn.quavobex.alib.network.ARequestType;
import cn.quavobex.alib.network.Http;

import java.io.Serializable;

@ARequestType
        (dataType = Http.DataType.TYPE1_FORM, type = "post", url = RequesterManager.URL_homesummary)
public class RequesterHomesummary extends ABaseAndroidRequester {
    @ARequestParam
    public String token = "";

    public class Token {

    }

    public void setToken(Token obj) {
        this.token = g.toJson(obj);
    }

    @ARequestResult
    public class Response implements Serializable {
        public String topic = "";
        public boolean todaySign = false;
        /**
         * Starts as a new Target, so reading target.monthDone on a fresh Response gives 0 instead
         * of failing on null.
         */
        public Target target = new Target();
        public int publicCustomerTotal = 0;
        public int openPublicCustomer = 0;
        public String errCode = "";
        public String errMsg = "";
    }

    // Target is an inner class of the requester, so Response's field initializer builds it through
    // the same enclosing requester.
    public class Target implements Serializable {
        public int onOff = 0;
        public int monthTarget = 0;
        public int monthDone = 0;
    }
}
