/*
 * Request holding a token, a customer id and a call type, all as strings.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CallStartRequest extends ServiceRequest
{
            public String customerId = "";              
            public String token = "";              
            /**
             * Defaults to "0" rather than empty, unlike the other fields. A request built with the
             * no-argument constructor still carries a type value.
             */
            public String type = "0";
            
	  public CallStartRequest()
	  {
	  
	  }
        public CallStartRequest(String token,
                	String customerId,
                	String type)
	  {
		this.token = token;
		this.customerId = customerId;
		this.type = type;
	  }

}
