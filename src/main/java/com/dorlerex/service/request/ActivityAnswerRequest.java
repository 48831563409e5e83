/*
 * Carries a token, a question id and answer text as a ServiceRequest subclass. Any field left
 * unset stays an empty string rather than null.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ActivityAnswerRequest extends ServiceRequest
{
            public String answer = "";              
            public String questionId = "";              
            public String token = "";
            
	  public ActivityAnswerRequest()
	  {
	  
	  }
        /**
         * Assigns the arguments as given, so a null argument replaces the empty default with null.
         */
        public ActivityAnswerRequest(String token,
                	String questionId,
                	String answer)
	  {
		this.token = token;
		this.questionId = questionId;
		this.answer = answer;
	  }

}
