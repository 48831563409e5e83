/*
 * Holds a user's profile reply: a User and a Company object, a set of usage counts and available
 * minutes kept as strings, and error fields. The user and company fields start as fresh instances,
 * so they can be read without a null check as long as nothing assigns null to them.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class UserProfileResponse extends ServiceResponse {
	public User user = new User();

	/**
	 * User is a non-static inner class, so this factory creates one bound to this response. It
	 * returns a new object on each call and leaves the user field unchanged.
	 */
	public User newUser() {
		return new User();
	}
	public Company company = new Company();

	public Company newCompany() {
		return new Company();
	}
	public String errCode = "";
	public String errMsg = "";
	public String availableMinutes = "";
	public String memberCount = "";
	public String modelCount = "";
	public String fileCount = "";
	public String activityCount = "";


public class Company extends ServiceResponse {
		public String CreatedAt = "";
		public String UpdateAt = "";
		public String Id = "";
		public String Name = "";
		public String SimpleName = "";
		public String Referee = "";
		public String Topic = "";
		public String SystemTopic = "";
		public String LicenseImagePath = "";
		public String Status = "";
} 
/**
 * This profile User has no ControlIds or DeptName, unlike the User in UserSwitchResponse, so the
 * two cannot stand in for each other.
 */
public class User extends ServiceResponse {
		public String Status = "";
		public String InCompany = "";
		public String CompanyId = "";
		public String Role = "";
		public String ControlCount = "";
		public String DeptId = "";
		public String Gender = "";
		public String FullHead = "";
		public String Name = "";
		public String Password = "";
		public String Mobile = "";
		public String Id = "";
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String FaceUrl = "";
} 

}
