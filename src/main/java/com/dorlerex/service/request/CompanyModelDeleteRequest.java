/*
 * Request holding a token and an ids string. Any list of ids must be encoded into that single
 * string by the caller.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CompanyModelDeleteRequest extends ServiceRequest
{
            public String ids = "";              
            public String token = "";
            
	  public CompanyModelDeleteRequest()
	  {
	  
	  }
        public CompanyModelDeleteRequest(String token,
                	String ids)
	  {
		this.token = token;
		this.ids = ids;
	  }

}
