/*
 * Request without a token, carrying mobile, key and reqTime as strings. reqTime is not generated
 * here, so the caller must supply it.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

// bean: 用户注册
public class CompanyVerifyCodeRequest extends ServiceRequest
{
            public String mobile = "";              
            public String key = "";              
            public String reqTime = "";
            
	  public CompanyVerifyCodeRequest()
	  {
	  
	  }
        public CompanyVerifyCodeRequest(String mobile,
                	String key,
                	String reqTime)
	  {
		this.mobile = mobile;
		this.key = key;
		this.reqTime = reqTime;
	  }

}
