/*
 * Holds the data returned by a login as one tree of public, mutable fields. That tree covers the
 * user and the session, the current company and a list of companies, the Txim, Sign and Call
 * records, version and report entries, today's task counts, and a Base block of lookup lists.
 * Every field starts non-null: strings as "" (a few as "0" or "false"), lists empty, and single
 * nested objects already built, so readers can chain into nested fields without null checks unless
 * something assigns null. The nested types are inner classes, so each instance belongs to an
 * enclosing LoginResponse, and the newX methods build such instances for outside callers. Values
 * that look numeric, dated or boolean are kept as strings and must be parsed by whoever reads
 * them.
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
 * 登录返回的结果
 */
public class LoginResponse extends ServiceResponse {

    /**
     * Built up front so reads such as user.Name work before anything is assigned; assigning null
     * here would turn those reads into NullPointerExceptions.
     */
    public User user = new User();
    /**
     * An inner class, so an instance needs an enclosing LoginResponse; code outside this class
     * gets one through newUser() or loginResponse.new User().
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
     * Returns a fresh User tied to this response on each call; the user field is left as it was,
     * so the caller must assign the result to replace it.
     */
    public User newUser() {
        return new User();
    }

    /**
     * The identifier and token pair are both plain strings that stay "" until something fills
     * them.
     */
    public Txim txim = new Txim();
    public class Txim extends ServiceResponse {
        public String identifier = "";
        public String token = "";
    }

    /**
     * Same pattern as newUser(): a new instance each call, with the txim field left unchanged.
     */
    public Txim newTxim() {
        return new Txim();
    }

    /**
     * Already built like user, so sign.InTime and the other fields read as "" rather than failing
     * when nothing was filled.
     */
    public Sign sign = new Sign();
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
     * Gives a new Sign bound to this response without replacing the sign field.
     */
    public Sign newSign() {
        return new Sign();
    }

    /**
     * TodaySum has no factory method, so an element made outside this class needs
     * loginResponse.new TodaySum(); Count is text and must be parsed, and Integer.parseInt("")
     * throws NumberFormatException.
     */
    public ArrayList<TodaySum> todaySum = new ArrayList<TodaySum>();
    public class TodaySum extends ServiceResponse {
        public String Count = "";
        public String TaskType = "";
        public String TaskDate = "";
    }

    /**
     * Holds the shared Managers model type rather than a nested class, so its elements carry no
     * link to this response.
     */
    public ArrayList<Managers> managers = new ArrayList<Managers>();

    /**
     * Like todaySum, Companys, Version and Reports have no factory method; elements for these
     * lists are built with loginResponse.new Companys() and the like.
     */
    public ArrayList<Companys> companys = new ArrayList<Companys>();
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
     * Every field of an entry, IsForce included, is a string defaulting to "", so callers must
     * parse it before treating it as a flag or number.
     */
    public ArrayList<Version> version = new ArrayList<Version>();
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
     * Each Reports entry has the same seven string fields as several Base lookup types; Sort is
     * text, so sorting by it directly puts "10" before "9" unless it is parsed to a number first.
     */
    public ArrayList<Reports> reports = new ArrayList<Reports>();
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
     * Built up front like user, so session.Token and the rest read as "" until filled.
     */
    public Session session = new Session();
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
     * Returns a new Session tied to this response; the session field is not replaced.
     */
    public Session newSession() {
        return new Session();
    }

    /**
     * Built up front so company fields can be read without a null check.
     */
    public Company company = new Company();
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
         * OpenPublicCustomer defaults to "0" instead of "", so Integer.parseInt on an unfilled
         * value gives 0, while the same call on OpenDuration, OpenPublicDays or OpenPublicFail
         * throws NumberFormatException until they are set.
         */
        public String OpenPublicCustomer = "0";
        public String OpenDuration = "";
        public String OpenPublicDays = "";
        public String OpenPublicFail = "";
        public String SaleType = "";
    }

    /**
     * Returns a new Company bound to this response; the company field is left as it was.
     */
    public Company newCompany() {
        return new Company();
    }

    /**
     * A string, not a boolean: Boolean.parseBoolean("false") gives false, and so does any text
     * other than "true" in any letter case.
     */
    public String phonecall = "false";
    public Call call = new Call();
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
     * Returns a new Call bound to this response without touching the call field.
     */
    public Call newCall() {
        return new Call();
    }

    /**
     * Kept as one string, "" when absent, rather than as a list of entries.
     */
    public String smstemplates = "";

    /**
     * Base only groups lookup lists; every list starts empty and recallInterval starts as a built
     * object.
     */
    public Base base = new Base();
    public class Base extends ServiceResponse {
        /**
         * A single RecallInterval rather than a list like its siblings, already built so its
         * fields read as "".
         */
        public RecallInterval recallInterval = new RecallInterval();
        /**
         * InfoSource, ModeData, CustomerSource, CustomerLevel and FailReason come from the
         * imported model package; the lists from customerTag on use nested classes of this file,
         * whose elements need an enclosing LoginResponse.
         */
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
     * Same seven string fields as Reports, each defaulting to "".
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

    /**
     * Returns a new RecallInterval tied to this response; base.recallInterval is not replaced.
     */
    public RecallInterval newRecallInterval() {
        return new RecallInterval();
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

    /**
     * Repeats the seven-field shape of Reports, but as its own class, so a field added here does
     * not appear in the look-alike types.
     */
    public class CustomerTag extends ServiceResponse {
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
     * Same seven-field shape as CustomerTag, declared separately, so changes here stay local to
     * productCategory entries.
     */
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

    /**
     * SnsType, StoreType, BreakRuleCompany and BreakRuleInfo lack the Category field, so code
     * reading Category from the seven-field types does not carry over to these four.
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

    /**
     * Returns a new Base with empty lists; the base field keeps its current object.
     */
    public Base newBase() {
        return new Base();
    }

    /**
     * isSuper and customNextDate are real booleans defaulting to false, unlike the string-valued
     * flags elsewhere in this class.
     */
    public boolean isSuper = false;
    public boolean customNextDate = false;
    /**
     * errCode and errMsg start as "", so a check on them sees "" whenever they were never
     * assigned.
     */
    public String errCode = "";
    public String errMsg = "";
}
