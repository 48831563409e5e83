/*
 * Request holding a token and modelIds as one string. The constructor assigns both unchanged and
 * does no splitting or validation.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CompanyModelAddRequest extends ServiceRequest
{
            public String modelIds = "";              
            public String token = "";
            
	  public CompanyModelAddRequest()
	  {
	  
	  }
        public CompanyModelAddRequest(String token,
                	String modelIds)
	  {
		this.token = token;
		this.modelIds = modelIds;
	  }

}
