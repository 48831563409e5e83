/*
 * Gathers one follow-up record for a customer: what was done, its result and the plan for the next
 * contact. Every field is a string that defaults to empty. A caller fills it either field by field
 * after the no-argument constructor or through the sixteen-argument constructor.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

// bean: 指定客户添加跟进
public class CustomFollowHandleRequest extends ServiceRequest
{
            public String remark = "";              
            public String customerId = "";              
            public String nextVisitPosition = "";              
            public String nextTestModel = "";              
            public String visitPosition = "";              
            /**
             * Dates and times, such as this field and completedTime, are unparsed strings, so
             * their format is set by the caller.
             */
            public String nextPlanDate = "";              
            public String nextMethod = "";              
            public String resultType = "";              
            public String testModel = "";              
            public String chatMethod = "";              
            public String vehicleModel = "";              
            public String level = "";              
            public String completedTime = "";              
            public String method = "";              
            public String token = "";           
            public String budget = "";
            
	  public CustomFollowHandleRequest()
	  {
	  
	  }
        /**
         * Unlike most request constructors here, this one takes budget before token. The remaining
         * parameters run in the reverse of the field declaration order, ending with customerId and
         * remark. Every parameter is a String, so a shifted argument still compiles.
         */
        public CustomFollowHandleRequest(String budget,
                	String token,
                	String method,
                	String completedTime,
                	String level,
                	String vehicleModel,
                	String chatMethod,
                	String testModel,
                	String resultType,
                	String nextMethod,
                	String nextPlanDate,
                	String visitPosition,
                	String nextTestModel,
                	String nextVisitPosition,
                	String customerId,
                	String remark)
	  {
		  this.budget = budget;
		this.token = token;
		this.method = method;
		this.completedTime = completedTime;
		this.level = level;
		this.vehicleModel = vehicleModel;
		this.chatMethod = chatMethod;
		this.testModel = testModel;
		this.resultType = resultType;
		this.nextMethod = nextMethod;
		this.nextPlanDate = nextPlanDate;
		this.visitPosition = visitPosition;
		this.nextTestModel = nextTestModel;
		this.nextVisitPosition = nextVisitPosition;
		this.customerId = customerId;
		this.remark = remark;
	  }

}
