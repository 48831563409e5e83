/*
 * Holds a token and a url. Both default to empty strings and are assigned unchanged by the
 * two-argument constructor.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ActivityShareRequest extends ServiceRequest
{
            public String url = "";              
            public String token = "";
            
	  public ActivityShareRequest()
	  {
	  
	  }
        public ActivityShareRequest(String token,
                	String url)
	  {
		this.token = token;
		this.url = url;
	  }

}
