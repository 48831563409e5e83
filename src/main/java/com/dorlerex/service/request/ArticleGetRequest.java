/*
 * Request holding a token and an article id, both strings that default to empty. The second
 * constructor assigns them without checks.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ArticleGetRequest extends ServiceRequest
{
            public String id = "";              
            public String token = "";
            
	  public ArticleGetRequest()
	  {
	  
	  }
        public ArticleGetRequest(String token,
                	String id)
	  {
		this.token = token;
		this.id = id;
	  }

}
