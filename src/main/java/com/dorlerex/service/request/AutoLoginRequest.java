/*
 * Request carrying only a token. The one-argument constructor stores it as given, including null.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class AutoLoginRequest extends ServiceRequest
{
            public String token = "";
            
	  public AutoLoginRequest()
	  {
	  
	  }
        public AutoLoginRequest(String token)
	  {
		this.token = token;
	  }

}
