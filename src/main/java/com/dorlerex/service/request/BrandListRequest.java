/*
 * Request carrying only a token, empty by default. The constructor stores the argument unchanged.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class BrandListRequest extends ServiceRequest
{
            public String token = "";
            
	  public BrandListRequest()
	  {
	  
	  }
        public BrandListRequest(String token)
	  {
		this.token = token;
	  }

}
