/*
 * Request with a token and an id, both empty strings by default and stored unchanged by the
 * two-argument constructor.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerAdditionGetRequest extends ServiceRequest
{
            public String id = "";              
            public String token = "";
            
	  public CustomerAdditionGetRequest()
	  {
	  
	  }
        public CustomerAdditionGetRequest(String token,
                	String id)
	  {
		this.token = token;
		this.id = id;
	  }

}
