/*
 * Application request built without a token. It holds phone numbers, names, an email, a license
 * image reference and a ucode, each a string defaulting to empty.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

// bean: 申请短信接口
public class CompanyPendingRequest extends ServiceRequest
{
            public String ucode = "";              
            public String licenseImage = "";              
            public String applyEmail = "";              
            public String contactPhone = "";              
            public String contactName = "";              
            public String name = "";              
            public String applyPhone = "";
            
	  public CompanyPendingRequest()
	  {
	  
	  }
        /**
         * Takes applyPhone first and ucode last, the reverse of the field order. All seven
         * parameters are Strings, so swapped arguments compile unnoticed.
         */
        public CompanyPendingRequest(String applyPhone,
                	String name,
                	String contactName,
                	String contactPhone,
                	String applyEmail,
                	String licenseImage,
                	String ucode)
	  {
		this.applyPhone = applyPhone;
		this.name = name;
		this.contactName = contactName;
		this.contactPhone = contactPhone;
		this.applyEmail = applyEmail;
		this.licenseImage = licenseImage;
		this.ucode = ucode;
	  }

}
