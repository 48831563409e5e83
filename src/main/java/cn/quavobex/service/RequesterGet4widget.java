/*
 * Describes a form-encoded POST to RequesterManager.URL_get4widget with mobile and token
 * parameters, each set from g.toJson of an empty nested type. Its marked Response carries one
 * customer record plus errCode and errMsg, with time fields such as CreatedAt kept as strings
 * rather than parsed dates.
 */
package cn.quavobex.service;

import cn.quavobex.alib.network.ABaseAndroidRequester;
import cn.quavobex.alib.network.ARequestParam;
import cn.quavobex.alib.network.ARequestResult;
import cn.quavobex.alib.network.ARequestType;
import cn.quavobex.alib.network.Http;

import java.io.Serializable;

@ARequestType
        (dataType = Http.DataType.TYPE1_FORM, type = "post", url = RequesterManager.URL_get4widget)
public class RequesterGet4widget extends ABaseAndroidRequester {
    @ARequestParam
    public String mobile = "";
    @ARequestParam
    public String token = "";

    // Mobile and Token have no members; being inner classes, they are instantiated as req.new
    // Mobile() on an existing requester.
    public class Mobile {

    }

    public class Token {

    }

    public void setMobile(Mobile obj) {
        this.mobile = g.toJson(obj);
    }

    public void setToken(Token obj) {
        this.token = g.toJson(obj);
    }

    @ARequestResult
    public class Response implements Serializable {
        public String LastFollowAt = "";    //最后一次跟进时间
        public String UpdateAt = "";    //最后一次修改时间
        public String CreatedAt = "";    //创建时间
        public int CreatedBy = 0;    //创建用户id
        public int Status = 0;    //客户标签
        public int Budget = 0;    //预算
        public String ModelName = "";    //车系名
        public String ModelId = "";    //车系id
        public String Level = "";    //意向等级
        public String Remark = "";    //客户描述
        public int InfoSource = 0;    //信息来源
        public int CustomerSource = 0;    //客户来源
        public String UnitName = "";    //车型名
        public int CustomerType = 0;    //购车类型
        public int Gender = 0;    //性别 男1女2
        public String Mobile = "";    //手机号
        public String FullHead = "";   //顾客头像
        public String Name = "";    //顾客名
        public String SaleName = "";    //销售名
        public int SaleId = 0;    //销售id
        public int CompanyId = 0;    //经销商id
        public int Id = 0;    //顾客id
        /**
         * Error details sit beside the customer fields in the same Response rather than in a
         * separate type.
         */
        public String errCode = "";
        public String errMsg = "";
    }
}
