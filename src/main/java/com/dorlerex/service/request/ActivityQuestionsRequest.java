/*
 * Paging request with an isReply filter. isReply is a string, not a boolean, so whatever text the
 * caller passes is stored unchanged. Start and count are also strings.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ActivityQuestionsRequest extends ServiceRequest
{
            public String isReply = "";              
            public String count = "";              
            public String start = "";              
            public String token = "";
            
	  public ActivityQuestionsRequest()
	  {
	  
	  }
        public ActivityQuestionsRequest(String token,
                	String start,
                	String count,
                	String isReply)
	  {
		this.token = token;
		this.start = start;
		this.count = count;
		this.isReply = isReply;
	  }

}
