/*
 * Request carrying only a token, which defaults to empty and is set unchanged by the one-argument
 * constructor.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

// bean: 选车模块
public class CompanyModelListRequest extends ServiceRequest
{
            public String token = "";
            
	  public CompanyModelListRequest()
	  {
	  
	  }
        public CompanyModelListRequest(String token)
	  {
		this.token = token;
	  }

}
