/*
 * Bundles the state returned by the switch request in one object: session, user, messaging
 * identity, sign rules, company, call quota and a Base of lookup lists, plus lists for today's
 * task sums, managers, companies, versions and reports, and three feature flags. Each nested type
 * is a non-static inner class, so it can only be created through an enclosing response, which is
 * what the newX methods are for. Object fields start as fresh instances, lists start empty,
 * booleans start false and strings start as "", so a reader gets defaults rather than null for
 * anything left unset.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class UserSwitchResponse extends ServiceResponse {
	/**
	 * Starts as a fresh Session, so session.Token reads "" rather than throwing when nothing has
	 * filled it in.
	 */
	public Session session = new Session();

	/**
	 * Returns a new Session tied to this response on each call. Unlike the other factories, its
	 * name does not match the type it builds.
	 */
	public Session newUserSession() {
		return new Session();
	}
	public User user = new User();

	public User newUser() {
		return new User();
	}
	public Txim txim = new Txim();

	public Txim newTxim() {
		return new Txim();
	}
	public Sign sign = new Sign();

	public Sign newSign() {
		return new Sign();
	}
	/**
	 * These five lists start empty, so iterating over them needs no null check unless something
	 * assigns null to them.
	 */
	public ArrayList<TodaySum> todaySum = new ArrayList<TodaySum>();
	public ArrayList<Managers> managers = new ArrayList<Managers>();
	public ArrayList<Companys> companys = new ArrayList<Companys>();
	/**
	 * Holds Version objects, whose own Version field shares the class name. Java allows this, so
	 * version.get(0).Version reads the string field.
	 */
	public ArrayList<Version> version = new ArrayList<Version>();
	public ArrayList<Reports> reports = new ArrayList<Reports>();
	public Company company = new Company();

	public Company newCompany() {
		return new Company();
	}
	/**
	 * These three flags start false, so a reply that leaves them out reads as off.
	 */
	public boolean phonecall = false;
	public boolean openSns = false;
	public boolean customNextDate = false;
	/**
	 * A single string, not a list, and it defaults to "".
	 */
	public String smstemplates = "";
	public Call call = new Call();

	public Call newCall() {
		return new Call();
	}
	public Base base = new Base();

	public Base newBase() {
		return new Base();
	}

	/**
	 * RecallInterval has no field at this level; instances of it are held in Base.recallInterval,
	 * and this creates one bound to this response.
	 */
	public RecallInterval newRecallInterval() {
		return new RecallInterval();
	}
	public String errCode = "";
	public String errMsg = "";


/**
 * Fields such as IsForce are strings, so a caller must compare their text; the shown code gives no
 * boolean form.
 */
public class Version extends ServiceResponse {
		public String IsForce = "";
		public String CreatedAt = "";
		public String Url = "";
		public String Status = "";
		public String UpdateAt = "";
		public String Version = "";
		public String Type = "";
		public String Id = "";
		public String Desc = "";
} 

/**
 * Has the same fields as UserManagerListResponse.Data, but is a separate type.
 */
public class Managers extends ServiceResponse {
		public String CompanyId = "";
		public String CreatedAt = "";
		public String ManagerId = "";
		public String Status = "";
		public String UpdateAt = "";
		public String UserId = "";
		public String UserName = "";
		public String Id = "";
} 

/**
 * Fuller than Company: it adds fields such as ExpiredTime, MaxUserCount and AllowSms, and it is
 * the element type of the companys list, while Company backs the single company field.
 */
public class Companys extends ServiceResponse {
		public String CreatedAt = "";
		public String UpdateAt = "";
		public String ExpiredTime = "";
		public String Id = "";
		public String Name = "";
		public String Ucode = "";
		public String LicenseImagePath = "";
		public String Topic = "";
		public String SystemTopic = "";
		public String SimpleName = "";
		public String Province = "";
		public String City = "";
		public String PaiZhao = "";
		public String Address = "";
		public String Contact = "";
		public String SmsSign = "";
		public String AllowSms = "";
		public String GroupCode = "";
		public String TxGroupId = "";
		public String FaceUrl = "";
		public String Intro = "";
		public String IsPayAccount = "";
		public String MaxUserCount = "";
		public String Status = "";
} 

/**
 * Reports and each lookup class below it up to RecallResult share seven string fields: Status,
 * Sort, DataDisplay, DataName, DataValue, Category and Id. They stay distinct types, so a list of
 * one cannot hold another.
 */
public class Reports extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class ProductCategory extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class InsurenceCategory extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class CustomerTag extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class ChatMethod extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class CustomerLevel extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class CustomerSource extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class DriveFeeback extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class FollowLevel extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class FollowMethod extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class InfoSource extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

/**
 * Base holds this lookup as a single object, where every other lookup in Base is a list.
 */
public class RecallInterval extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class FailReason extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 

public class RecallResult extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
} 
/**
 * Groups the lookup data. recallInterval starts as a fresh object, and each list starts empty, so
 * a reply missing one category leaves that list empty rather than null.
 */
public class Base extends ServiceResponse {
		public RecallInterval recallInterval = new RecallInterval();
		public ArrayList<InfoSource> infoSource = new ArrayList<InfoSource>();
		public ArrayList<FollowMethod> followMethod = new ArrayList<FollowMethod>();
		public ArrayList<FollowLevel> followLevel = new ArrayList<FollowLevel>();
		public ArrayList<DriveFeeback> driveFeeback = new ArrayList<DriveFeeback>();
		public ArrayList<CustomerSource> customerSource = new ArrayList<CustomerSource>();
		public ArrayList<CustomerLevel> customerLevel = new ArrayList<CustomerLevel>();
		public ArrayList<ChatMethod> chatMethod = new ArrayList<ChatMethod>();
		public ArrayList<FailReason> failReason = new ArrayList<FailReason>();
		public ArrayList<RecallResult> recallResult = new ArrayList<RecallResult>();
		public ArrayList<CustomerTag> customerTag = new ArrayList<CustomerTag>();
		public ArrayList<InsurenceCategory> insurenceCategory = new ArrayList<InsurenceCategory>();
		public ArrayList<ProductCategory> productCategory = new ArrayList<ProductCategory>();
} 
/**
 * Holds a messaging identifier and a token, both strings that start as "".
 */
public class Txim extends ServiceResponse {
		public String identifier = "";
		public String token = "";
} 
/**
 * Call quota for a company. AlertMinutes and AvailableMinutes are strings, so comparing them needs
 * parsing first: Integer.parseInt on the default "" throws NumberFormatException.
 */
public class Call extends ServiceResponse {
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String AlertMinutes = "";
		public String AlertMobile = "";
		public String AvailableMinutes = "";
		public String CompanyId = "";
		public String Id = "";
} 
/**
 * A smaller company shape than Companys, with PaiZhao, Address, Contact and GroupCode added to the
 * basic fields.
 */
public class Company extends ServiceResponse {
		public String Status = "";
		public String Topic = "";
		public String SystemTopic = "";
		public String LicenseImagePath = "";
		public String Referee = "";
		public String Name = "";
		public String Id = "";
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String PaiZhao = "";
		public String Address = "";
		public String Contact = "";
		public String GroupCode = "";
} 
/**
 * One row of the todaySum list. Count is a string and TaskDate is unparsed text.
 */
public class TodaySum extends ServiceResponse {
		public String Count = "";
		public String TaskType = "";
		public String TaskDate = "";
} 
/**
 * InTime, OutTime, WeeklyDays and Whites are raw strings, and the shown code never parses them.
 */
public class Sign extends ServiceResponse {
		public String Status = "";
		public String CompanyId = "";
		public String Id = "";
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String InTime = "";
		public String OutTime = "";
		public String WeeklyDays = "";
		public String Whites = "";
		public String CreatedBy = "";
} 
/**
 * The largest user shape among these responses. It carries Token, TxUserId and TxUserGroupId
 * alongside the member fields, all strings starting as "".
 */
public class User extends ServiceResponse {
		public String Status = "";
		public String InCompany = "";
		public String CompanyId = "";
		public String Role = "";
		public String ControlCount = "";
		public String ControlIds = "";
		public String DeptId = "";
		public String DeptName = "";
		public String Gender = "";
		public String Name = "";
		public String Password = "";
		public String Mobile = "";
		public String Id = "";
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String IsActive = "";
		public String FaceUrl = "";
		public String TxUserId = "";
		public String DeviceType = "";
		public String ChannelId = "";
		public String LastSignTime = "";
		public String LastLoginTime = "";
		public String JoinCompanyDate = "";
		public String FullHead = "";
		public String Ucode = "";
		public String AllowGroup = "";
		public String Token = "";
		public String TxUserGroupId = "";
} 
/**
 * Has the same fields as UserLogoutResponse apart from errCode and errMsg, and backs the session
 * field.
 */
public class Session extends ServiceResponse {
		public String ExpireTime = "";
		public String LogoutTime = "";
		public String LoginTime = "";
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String Status = "";
		public String IpAddress = "";
		public String DeviceVersion = "";
		public String DeviceType = "";
		public String Device = "";
		public String Token = "";
		public String UserId = "";
		public String Id = "";
} 

}
