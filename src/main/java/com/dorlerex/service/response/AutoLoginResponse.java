/*
 * Gathers everything an automatic login returns into one object: session and user records, the
 * Txim identifier and token, a Sign record, today's task counts, managers, companies, versions,
 * report rows, the current company, call minutes and a Base block of lookup lists. During
 * construction, the newX factory methods fill every object-typed field and a new empty ArrayList
 * fills every list, so nothing left unassigned is null. The nested types are inner classes tied to
 * this response, which is why the factories exist: each builds an instance bound to this object.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import com.dorlerex.chexunshi.model.CustomerLevel;
import com.dorlerex.chexunshi.model.CustomerSource;
import com.dorlerex.chexunshi.model.FailReason;
import com.dorlerex.chexunshi.model.InfoSource;
import com.dorlerex.chexunshi.model.Managers;
import com.dorlerex.chexunshi.model.ModeData;

import java.util.ArrayList;

/**
 * 自动登录返回对象
 * 
 * 
 */
public class AutoLoginResponse extends ServiceResponse {

	/**
	 * Field initialisers run top to bottom and call this object's own methods mid-construction;
	 * that works because each factory only builds an inner object and reads no field of this
	 * class.
	 */
	public Session session = newUserSession();
	public User user = newUser();
	public Txim txim = newTxim();
	public Sign sign = newSign();
	/**
	 * Each list starts empty, so callers can loop without null checks; a size of zero means no
	 * entries were filled in.
	 */
	public ArrayList<TodaySum> todaySum = new ArrayList<AutoLoginResponse.TodaySum>();
	public ArrayList<Managers> managers = new ArrayList<Managers>();
	public ArrayList<Companys> companys = new ArrayList<Companys>();
	public ArrayList<Version> version = new ArrayList<AutoLoginResponse.Version>();
	public ArrayList<Reports> reports = new ArrayList<AutoLoginResponse.Reports>();
	public Company company = newCompany();
	/**
	 * phonecall is text, not a boolean: it defaults to the string "false", so tests must compare
	 * strings, e.g. "true".equals(phonecall).
	 */
	public String phonecall = "false";
	public String smstemplates = "";
	public Call call = newCall();
	public Base base = newBase();
	/**
	 * isSuper and customNextDate are real booleans defaulting to false, unlike the string-typed
	 * flags elsewhere in this class.
	 */
	public boolean isSuper = false;
	public boolean customNextDate = false;
	public String errCode = "";
	public String errMsg = "";

	/**
	 * Used by the session field's initialiser even though its name differs from the Session type;
	 * calling it again returns a new object and does not replace the field.
	 */
	public Session newUserSession() {
		return new Session();
	}

	public User newUser() {
		return new User();
	}

	public Txim newTxim() {
		return new Txim();
	}

	public Sign newSign() {
		return new Sign();
	}

	public Company newCompany() {
		return new Company();
	}

	public Call newCall() {
		return new Call();
	}

	public Base newBase() {
		return new Base();
	}

	/**
	 * No field of the outer class calls this directly; Base's recallInterval initialiser does, and
	 * inside Base the call resolves to the enclosing AutoLoginResponse.
	 */
	public RecallInterval newRecallInterval() {
		return new RecallInterval();
	}

	/**
	 * Session record with its Token, device details and login, logout and expiry times, all kept
	 * as raw strings.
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

	/**
	 * The logged-in user's record; it carries its own Token and Password strings, and flags such
	 * as IsActive and AllowGroup as text rather than booleans.
	 */
	public class User extends ServiceResponse {
		public String Status = "";
		public String InCompany = "";
		public String CompanyId = "";
		public String Role = "";
		public String OpenSns = "";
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
	 * identifier and token are lowercase, unlike most field names in this class.
	 */
	public class Txim extends ServiceResponse {
		public String identifier = "";
		public String token = "";
	}

	/**
	 * InTime, OutTime, WeeklyDays and Whites are all kept as text for the caller to parse.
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
	 * One row per task type and date; Count is a string, so summing rows means parsing each, and
	 * Integer.parseInt throws on the empty default.
	 */
	public class TodaySum extends ServiceResponse {
		public String Count = "";
		public String TaskType = "";
		public String TaskDate = "";
	}

	/**
	 * Element of the companys list; it overlaps with Company but adds Province and AllowSms and
	 * lacks Referee, SaleType and the OpenPublic fields, so the two types are not interchangeable.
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
		public String Type = "";
	}

	/**
	 * Each entry has a Version, Url, Desc and an IsForce flag, with IsForce held as a string.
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
	 * Shares the Sort, DataName, DataValue and DataDisplay shape of the lookup types below; Sort
	 * is text, so as strings "10" orders before "9" unless parsed first.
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

	/**
	 * The current company, as opposed to the companys list, with extra OpenPublic settings and a
	 * SaleType.
	 */
	public class Company extends ServiceResponse {
		public String Status = "";
		public String Topic = "";
		public String SystemTopic = "";
		public String LicenseImagePath = "";
		public String Referee = "";
		public String Name = "";
		public String SimpleName = "";
		public String Id = "";
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String PaiZhao = "";
		public String Address = "";
		public String Contact = "";
		public String GroupCode = "";
		public String Type = "";
		public String ExpiredTime = "";
		public String Ucode = "";
		public String City = "";
		public String SmsSign = "";
		public String TxGroupId = "";
		public String FaceUrl = "";
		public String Intro = "";
		public String IsPayAccount = "";
		public String MaxUserCount = "";
		/**
		 * Defaults to "0" rather than empty, unlike the other OpenPublic fields, so an unassigned
		 * value reads as the text zero.
		 */
		public String OpenPublicCustomer = "0";
		public String OpenDuration = "";
		public String OpenPublicDays = "";
		public String OpenPublicFail = "";
		
		
		// 销售类型（经纪人 1，顾问师 2）
		public String SaleType = "";
	}

	/**
	 * AlertMinutes and AvailableMinutes are strings, so any numeric comparison between them needs
	 * parsing first.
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
	 * recallInterval is a single object while every other member is a list that starts empty;
	 * several lists share the imported ModeData element type.
	 */
	public class Base extends ServiceResponse {
		/**
		 * Runs while the base field's Base is being built, when the enclosing response already
		 * exists, so newRecallInterval can bind the new instance to it.
		 */
		public RecallInterval recallInterval = newRecallInterval();
		public ArrayList<InfoSource> infoSource = new ArrayList<InfoSource>();
		public ArrayList<ModeData> followMethod = new ArrayList<ModeData>();
		public ArrayList<ModeData> followLevel = new ArrayList<ModeData>();
		public ArrayList<ModeData> driveFeeback = new ArrayList<ModeData>();
		public ArrayList<CustomerSource> customerSource = new ArrayList<CustomerSource>();
		public ArrayList<CustomerLevel> customerLevel = new ArrayList<CustomerLevel>();
		public ArrayList<ModeData> chatMethod = new ArrayList<ModeData>();
		public ArrayList<FailReason> failReason = new ArrayList<FailReason>();
		public ArrayList<ModeData> recallResult = new ArrayList<ModeData>();
		public ArrayList<CustomerTag> customerTag = new ArrayList<CustomerTag>();
		public ArrayList<InsurenceCategory> insurenceCategory = new ArrayList<InsurenceCategory>();
		public ArrayList<ProductCategory> productCategory = new ArrayList<ProductCategory>();
		public ArrayList<SnsType> snsType = new ArrayList<SnsType>();
		public ArrayList<StoreType> storeType = new ArrayList<StoreType>();
		public ArrayList<BreakRuleCompany> breakRuleCompany = new ArrayList<BreakRuleCompany>();
		public ArrayList<BreakRuleInfo> breakRuleInfo = new ArrayList<BreakRuleInfo>();
	}

	/**
	 * Same shape as Reports; Base holds just one of these, not a list.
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
	 * SnsType, StoreType, BreakRuleCompany and BreakRuleInfo have no Category field, unlike the
	 * other lookup types here.
	 */
	public class SnsType extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Id = "";
	}
	
	public class StoreType extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Id = "";
	}
	
	
	public class BreakRuleCompany extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Id = "";
	}
	
	public class BreakRuleInfo extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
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

	public class DriveFeeback extends ServiceResponse {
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

	// 客户标签
	public class CustomerTag extends ServiceResponse {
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

	public class ProductCategory extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
	}
}
