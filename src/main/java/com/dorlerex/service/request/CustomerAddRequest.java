/*
 * Describes a new customer as public strings that start empty. The constructor fills thirteen of
 * them. The rest, covering tag, booking, payment, insurance, timing, colour, failure reason,
 * birthday and address, can only be set by assigning the fields directly, and otherwise stay empty
 * strings.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerAddRequest extends ServiceRequest
{
            public String remark = "";              
            public String budget = "";              
            public String modelId = "";              
            public String level = "";              
            public String infoSource = "";              
            public String customerSource = "";              
            public String unitName = "";              
            public String type = "";              
            public String gender = "";              
            public String mobile = "";              
            public String name = "";              
            public String weixin = "";              
            public String token = "";
            /**
             * No constructor sets this field or any field below it, so assign them directly after
             * construction.
             */
            public String tag = "";
           
            public String bookMoney = "";
            public String paymentMethod = "";
            public String hasInsurance = "";
            public String completedTime = "";
            public String planTime = "";
            public String vehicleColor = "";
           
            public String reasonType = "";
            public String failModel = "";
            public String birthday = "";
            public String address = "";
            
	  public CustomerAddRequest()
	  {
	  
	  }
        /**
         * Parameters run from token to remark, the reverse of the first thirteen field
         * declarations. The constructor leaves the eleven later fields untouched, so a caller that
         * uses only this constructor leaves them empty.
         */
        public CustomerAddRequest(String token,
                	String name,
                	String weixin,
                	String mobile,
                	String gender,
                	String type,
                	String unitName,
                	String customerSource,
                	String infoSource,
                	String level,
                	String modelId,
                	String budget,
                	String remark)
	  {
		this.token = token;
		this.name = name;
		this.weixin = weixin;
		this.mobile = mobile;
		this.gender = gender;
		this.type = type;
		this.unitName = unitName;
		this.customerSource = customerSource;
		this.infoSource = infoSource;
		this.level = level;
		this.modelId = modelId;
		this.budget = budget;
		this.remark = remark;
	  }

}
