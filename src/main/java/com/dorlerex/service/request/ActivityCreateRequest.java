/*
 * Collects the fields for creating an activity as public strings that start empty. A caller either
 * assigns fields directly after the no-argument constructor or passes all fourteen values
 * positionally to the full constructor.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ActivityCreateRequest extends ServiceRequest
{
            /**
             * A single string, so several model ids must already be combined by the caller. This
             * class does no joining or splitting.
             */
            public String modelIds = "";              
            public String wxid = "";              
            public String companyIntro = "";              
            public String activityIntro = "";              
            public String signNote = "";              
            /**
             * Times are plain strings and are not parsed here, so their format is whatever the
             * caller supplies.
             */
            public String activityTime = "";              
            public String stopTime = "";              
            public String contact = "";              
            public String address = "";              
            public String companyName = "";              
            public String name = "";              
            public String mainImage = "";              
            public String type = "";              
            public String token = "";
            
	  public ActivityCreateRequest()
	  {
	  
	  }
        /**
         * Every parameter is a String, so a swapped argument still compiles and lands in the wrong
         * field. Token comes first and stopTime comes before activityTime, the reverse of the
         * field declaration order.
         */
        public ActivityCreateRequest(String token,
                	String type,
                	String mainImage,
                	String name,
                	String companyName,
                	String address,
                	String contact,
                	String stopTime,
                	String activityTime,
                	String signNote,
                	String activityIntro,
                	String companyIntro,
                	String wxid,
                	String modelIds)
	  {
		this.token = token;
		this.type = type;
		this.mainImage = mainImage;
		this.name = name;
		this.companyName = companyName;
		this.address = address;
		this.contact = contact;
		this.stopTime = stopTime;
		this.activityTime = activityTime;
		this.signNote = signNote;
		this.activityIntro = activityIntro;
		this.companyIntro = companyIntro;
		this.wxid = wxid;
		this.modelIds = modelIds;
	  }

}
