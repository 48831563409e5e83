/*
 * Paged search request in which key is the search text and start and count set the page window,
 * all as strings. The constructor order is token, key, start, count.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CarModelSearchRequest extends ServiceRequest
{
            public String count = "";              
            public String start = "";              
            public String key = "";              
            public String token = "";
            
	  public CarModelSearchRequest()
	  {
	  
	  }
        public CarModelSearchRequest(String token,
                	String key,
                	String start,
                	String count)
	  {
		this.token = token;
		this.key = key;
		this.start = start;
		this.count = count;
	  }

}
