/*
 * Holds a customer's deal details as thirty string fields plus token and id, covering vehicle,
 * payment, licence, loan, insurance and add-on products. The constructor sets only token and id. A
 * caller builds the request first and then assigns each detail field it needs, and any field left
 * alone stays an empty string.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerAdditionSaveRequest extends ServiceRequest
{
	
	public String id = "";
            public String token = "";
            
            public String vehicleModel = "";              
            /**
             * Money amounts such as this one, the fees and the loan figures are strings. No
             * numeric formatting or checking happens in this class.
             */
            public String payMoney = "";              
            public String vehicleColor = "";              
            public String productTime = "";              
            public String vehicleNo = "";              
            public String certificationNo = "";              
            public String engineNo = "";              
            public String licenseType = "";              
            public String licensePrefix = "";              
            public String licenseSuffix = "";              
            public String licenseFee = "";              
            public String payTax = "";              
            public String otherFee = "";              
            public String vehicleRemark = "";              
            public String loanCompany = "";              
            public String loanTime = "";              
            public String firstPay = "";              
            public String loanMoney = "";              
            public String loanPeriod = "";              
            public String monthPay = "";              
            public String serviceFee = "";              
            public String loanRemark = "";              
            public String insuranceCompany = "";              
            public String insuranceTime = "";              
            public String insuranceMoney = "";              
            public String productMoney = "";              
            public String productRemark = "";              
            /**
             * insurances and products are single strings, so any list of items must be encoded by
             * the caller.
             */
            public String insurances = "";              
            public String products = "";              
            public String insuranceRemark = "";
            
	  public CustomerAdditionSaveRequest()
	  {
	  
	  }
        /**
         * Leaves all thirty detail fields at their empty default, and no constructor fills them.
         */
        public CustomerAdditionSaveRequest(String token,
                	String id
                	)
	  {
		this.token = token;
		this.id = id;
		
	  }

}
