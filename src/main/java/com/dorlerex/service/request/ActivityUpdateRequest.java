/*
 * Has the same field set as ActivityCreateRequest plus activityId and status, held as public
 * strings that default to empty. Values arrive either by direct assignment after the no-argument
 * constructor or through the sixteen-argument constructor. That constructor assigns each argument
 * to the field of the same name without checks.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ActivityUpdateRequest extends ServiceRequest
{
            /**
             * Set only by the last constructor parameter, so a caller that omits it through the
             * no-argument path leaves it empty.
             */
            public String status = "";              
            public String modelIds = "";              
            public String wxid = "";              
            public String companyIntro = "";              
            public String activityIntro = "";              
            public String signNote = "";              
            public String activityTime = "";              
            public String stopTime = "";              
            public String contact = "";              
            public String address = "";              
            public String companyName = "";              
            public String name = "";              
            public String mainImage = "";              
            public String type = "";              
            /**
             * Identifies the activity to change. It stays at the empty default when the
             * no-argument constructor is used and the field is never assigned.
             */
            public String activityId = "";              
            public String token = "";
            
	  public ActivityUpdateRequest()
	  {
	  
	  }
        /**
         * Parameters run token, then activityId, then the same type-to-modelIds sequence as
         * ActivityCreateRequest's constructor, with status last. Every parameter is a String, so a
         * misplaced argument compiles silently.
         */
        public ActivityUpdateRequest(String token,
                	String activityId,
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
                	String modelIds,
                	String status)
	  {
		this.token = token;
		this.activityId = activityId;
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
		this.status = status;
	  }

}
