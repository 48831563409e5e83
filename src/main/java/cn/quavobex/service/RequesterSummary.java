/*
 * Describes a form-encoded POST to RequesterManager.URL_summary with dateType and token
 * parameters, filled from g.toJson of empty nested types. Its marked Response holds six lists,
 * adding signSums and failSums to the four categories also used by RequesterRank. It redeclares
 * its own row types instead of sharing RequesterRank's.
 */
package cn.quavobex.service;

import cn.quavobex.alib.network.ABaseAndroidRequester;
import cn.quavobex.alib.network.ARequestParam;
import cn.quavobex.alib.network.ARequestResult;
import cn.quavobex.alib.network.ARequestType;
import cn.quavobex.alib.network.Http;

import java.io.Serializable;
import java.util.ArrayList;

@ARequestType
(dataType = Http.DataType.TYPE1_FORM, type = "post", url = RequesterManager.URL_summary)
public class RequesterSummary extends ABaseAndroidRequester {
    @ARequestParam
    public String dateType = "";
    @ARequestParam
    public String token = "";

    public class DateType {

    }

    public class Token {

    }

    // Replaces the empty default with g.toJson(obj); until a setter runs, the parameter stays an
    // empty string.
    public void setDateType(DateType obj) {
        this.dateType = g.toJson(obj);
    }

    public void setToken(Token obj) {
        this.token = g.toJson(obj);
    }

    @ARequestResult
    public class Response implements Serializable {
        /**
         * All six lists start empty rather than null, so code can call signSums.size() on a fresh
         * Response and get 0.
         */
        public ArrayList<SignSums> signSums = new ArrayList<>();
        public ArrayList<NewSums> newSums = new ArrayList<>();
        public ArrayList<FollowSums> followSums = new ArrayList<>();
        public ArrayList<FailSums> failSums = new ArrayList<>();
        public ArrayList<DeliverSums> deliverSums = new ArrayList<>();
        public ArrayList<BookingSums> bookingSums = new ArrayList<>();
        /**
         * errCode and errMsg sit beside the lists in the same Response, so a reply's error details
         * and data are read from one object.
         */
        public String errCode = "";
        public String errMsg = "";
    }

    // The six row types declare identical fields but are distinct classes. An element of one
    // category therefore cannot be added to another category's list without copying its values
    // into a new instance.
    public class SignSums implements Serializable{
        public int Count4 = 0;
        public int Count3 = 0;
        public int Count2 = 0;
        public int Count = 0;
        public String FaceUrl = "";
        public String Name = "";
    }

    public class NewSums implements Serializable{
        public int Count4 = 0;
        public int Count3 = 0;
        public int Count2 = 0;
        public int Count = 0;
        public String FaceUrl = "";
        public String Name = "";
    }

    public class FollowSums implements Serializable{
        public int Count4 = 0;
        public int Count3 = 0;
        public int Count2 = 0;
        public int Count = 0;
        public String FaceUrl = "";
        public String Name = "";
    }

    public class FailSums implements Serializable{
        public int Count4 = 0;
        public int Count3 = 0;
        public int Count2 = 0;
        public int Count = 0;
        public String FaceUrl = "";
        public String Name = "";
    }

    public class DeliverSums implements Serializable{
        public int Count4 = 0;
        public int Count3 = 0;
        public int Count2 = 0;
        public int Count = 0;
        public String FaceUrl = "";
        public String Name = "";
    }

    public class BookingSums implements Serializable{
        public int Count4 = 0;
        public int Count3 = 0;
        public int Count2 = 0;
        public int Count = 0;
        public String FaceUrl = "";
        public String Name = "";
    }
}
