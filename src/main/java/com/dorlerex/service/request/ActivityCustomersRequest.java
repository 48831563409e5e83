/*
 * Paging request for an activity's customers: a token plus start and count. Start and count are
 * strings, so the caller converts the numbers, and an unset field stays empty.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ActivityCustomersRequest extends ServiceRequest
{
            public String count = "";              
            public String start = "";              
            public String token = "";
            
	  public ActivityCustomersRequest()
	  {
	  
	  }
        public ActivityCustomersRequest(String token,
                	String start,
                	String count)
	  {
		this.token = token;
		this.start = start;
		this.count = count;
	  }

}
