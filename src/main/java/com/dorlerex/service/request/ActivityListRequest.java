/*
 * Paging request with a status filter, all held as strings. The full constructor takes token,
 * start, count and status in that order, the reverse of the field declarations.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ActivityListRequest extends ServiceRequest
{
            public String status = "";              
            public String count = "";              
            public String start = "";              
            public String token = "";
            
	  public ActivityListRequest()
	  {
	  
	  }
        public ActivityListRequest(String token,
                	String start,
                	String count,
                	String status)
	  {
		this.token = token;
		this.start = start;
		this.count = count;
		this.status = status;
	  }

}
