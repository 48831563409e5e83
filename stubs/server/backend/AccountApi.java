// Backend stand-in: sign-in and the account (login, auto-login, version check, verification codes,
// company application, passwords, logout, company switch, push channel), the agreement pages and
// the crash reports.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountApi extends Api {

    private final SecureRandom random = new SecureRandom();

    public AccountApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/v1/user/login", this::login);
        routes.put("/v1/user/autologin", this::autoLogin);
        routes.put("/v160/base/versions", r -> Store.array(store.table("versions")).toString());
        routes.put("/v1/company/verifycode", r -> verifyCode(r, "company"));
        routes.put("/v1/user/verifycode", r -> verifyCode(r, "user"));
        routes.put("/v1/company/pending", this::companyPending);
        routes.put("/v1/user/password/forget", this::forgetPassword);
        routes.put("/v1/user/password/change", this::changePassword);
        routes.put("/v1/user/logout", this::logout);
        routes.put("/v1/user/switch", this::switchCompany);
        routes.put("/v1/user/channel", this::channel);
        routes.put("/help/privacy.html", r -> page("隐私策略", "我们只为提供服务收集必要的信息，不向第三方出售您的个人信息。"));
        routes.put("/help/security.html", r -> page("安全保证", "您的数据加密传输、分公司隔离保存，只有本公司授权的成员可以查看。"));
        routes.put("/help/terms.html", r -> page("服务条款", "使用车训师即表示您同意遵守本服务条款及相关法律法规。"));
        routes.put("/web/private_policy.html", r -> page("车训师隐私协议", "登录即表示您已阅读并同意车训师隐私协议。"));
        routes.put("/v1/project/YOUR_PROJECT_ID/events/app-error", this::crashReport);
    }

    private Object login(Request r) throws Failure {
        JsonObject u = store.first("users", "Mobile", r.get("mobile"));
        if (u == null || !str(u, "Password").equals(r.get("password"))) {
            throw new Failure("-1", "手机号或密码错误");
        }
        if (!"1".equals(str(u, "Status"))) {
            throw new Failure("-1", "账号已冻结");
        }
        JsonObject s = new JsonObject();
        s.addProperty("Token", UUID.randomUUID().toString().replace("-", ""));
        s.addProperty("UserId", str(u, "Id"));
        s.addProperty("Status", "1");
        s.addProperty("Device", r.get("device"));
        s.addProperty("DeviceType", r.get("deviceType"));
        s.addProperty("DeviceVersion", r.get("deviceVersion"));
        s.addProperty("IpAddress", r.get("ipAddress"));
        s.addProperty("LoginTime", Store.now());
        store.insert("sessions", s);
        u.addProperty("LastLoginTime", Store.now());
        return loginReply(u, s);
    }

    private Object autoLogin(Request r) throws Failure {
        JsonObject u = user(r);
        return loginReply(u, store.first("sessions", "Token", r.get("token")));
    }

    /**
     * A new 6-digit code for the mobile, kept until used (a company application's or a user's);
     * the reply carries it, as the app compares what the user types with it.
     */
    private Object verifyCode(Request r, String purpose) throws Failure {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Failure("-1", "手机号格式不正确");
        }
        if ("user".equals(purpose) && store.first("users", "Mobile", mobile) == null) {
            throw new Failure("-1", "该手机号未注册");
        }
        JsonObject c = new JsonObject();
        c.addProperty("Mobile", mobile);
        c.addProperty("Purpose", purpose);
        c.addProperty("Code", String.format("%06d", random.nextInt(1000000)));
        c.addProperty("Used", "0");
        store.insert("verifyCodes", c);
        JsonObject o = new JsonObject();
        o.addProperty("code", str(c, "Code"));
        return o;
    }

    /** The last unused code made for the mobile and purpose, or null. */
    private JsonObject lastCode(String mobile, String purpose) {
        List<JsonObject> codes = store.all("verifyCodes", "Mobile", mobile);
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject c = codes.get(i);
            if (purpose.equals(str(c, "Purpose")) && "0".equals(str(c, "Used"))) {
                return c;
            }
        }
        return null;
    }

    /**
     * A company application (multipart: its fields and the licence picture), kept as a pending
     * company waiting for review (Status "0").
     */
    private Object companyPending(Request r) throws Failure {
        Map<String, byte[]> parts = UploadApi.multipart(r);
        for (Map.Entry<String, byte[]> e : parts.entrySet()) {
            if (!"licenseImage".equals(e.getKey())) {
                r.form.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        if (r.get("name").isEmpty() || r.get("contactName").isEmpty() || r.get("contactPhone").isEmpty()) {
            throw new Failure("-1", "请填写公司名称、联系人和联系电话");
        }
        if (lastCode(r.get("applyPhone"), "company") == null) {
            throw new Failure("-1", "请先验证申请人手机号");
        }
        JsonObject p = new JsonObject();
        p.addProperty("Name", r.get("name"));
        p.addProperty("ContactName", r.get("contactName"));
        p.addProperty("ContactPhone", r.get("contactPhone"));
        p.addProperty("ApplyPhone", r.get("applyPhone"));
        p.addProperty("ApplyEmail", r.get("applyEmail"));
        p.addProperty("Referee", r.get("ucode"));
        byte[] licence = parts.get("licenseImage");
        String path = "";
        if (licence != null) {
            String key = "licence_" + UUID.randomUUID().toString().replace("-", "");
            store.files.put(key, licence);
            JsonObject up = new JsonObject();
            up.addProperty("Key", key);
            up.addProperty("Size", licence.length);
            store.insert("uploads", up);
            path = "http://127.0.0.1:" + backend.httpPort() + "/files/" + key;
        }
        p.addProperty("LicenseImagePath", path);
        p.addProperty("ReviewFeedback", "");
        p.addProperty("Status", "0");
        return store.insert("pendingCompanies", p);
    }

    /**
     * With the right code the password is reset to a new one, sent to the mobile by SMS (kept in
     * table "sms").
     */
    private Object forgetPassword(Request r) throws Failure {
        JsonObject u = store.first("users", "Mobile", r.get("mobile"));
        if (u == null) {
            throw new Failure("-1", "该手机号未注册");
        }
        JsonObject c = lastCode(r.get("mobile"), "user");
        if (c == null || !str(c, "Code").equals(r.get("code"))) {
            throw new Failure("-1", "验证码错误");
        }
        c.addProperty("Used", "1");
        String password = String.format("%06d", random.nextInt(1000000));
        u.addProperty("Password", md5(password));
        u.addProperty("UpdateAt", Store.now());
        JsonObject sms = new JsonObject();
        sms.addProperty("Mobile", str(u, "Mobile"));
        sms.addProperty("Content", "您的车训师登录密码已重置为" + password + "，请登录后及时修改。");
        store.insert("sms", sms);
        return success();
    }

    private Object changePassword(Request r) throws Failure {
        JsonObject u = user(r);
        if (!str(u, "Password").equals(r.get("oldPassword"))) {
            throw new Failure("-1", "原密码错误");
        }
        u.addProperty("Password", r.get("newPassword"));
        u.addProperty("UpdateAt", Store.now());
        return success();
    }

    /** Ends the session: its token is no longer accepted. */
    private Object logout(Request r) throws Failure {
        user(r);
        JsonObject s = store.first("sessions", "Token", r.get("token"));
        s.addProperty("Status", "0");
        s.addProperty("LogoutTime", Store.now());
        s.addProperty("UpdateAt", Store.now());
        return s;
    }

    /**
     * Moves the user (and the session) to another of the user's companies, with the role and
     * department held there; answers as login does for that company.
     */
    private Object switchCompany(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject member = null;
        for (JsonObject m : store.all("companyUsers", "UserId", str(u, "Id"))) {
            if (r.get("companyId").equals(str(m, "CompanyId")) && "1".equals(str(m, "Status"))) {
                member = m;
            }
        }
        if (member == null) {
            throw new Failure("-1", "您不是该公司的成员");
        }
        JsonObject company = store.byId("companies", str(member, "CompanyId"));
        u.addProperty("CompanyId", str(member, "CompanyId"));
        u.addProperty("Role", str(member, "Role"));
        u.addProperty("DeptId", str(member, "DeptId"));
        u.addProperty("DeptName", str(member, "DeptName"));
        u.addProperty("Ucode", str(company, "Ucode"));
        u.addProperty("UpdateAt", Store.now());
        JsonObject s = store.first("sessions", "Token", r.get("token"));
        s.addProperty("CompanyId", str(member, "CompanyId"));
        s.addProperty("UpdateAt", Store.now());
        JsonObject o = loginReply(u, s);
        o.addProperty("openSns", "1".equals(str(u, "OpenSns")));
        return o;
    }

    /** The device's push channel; the user counts as active from then on. */
    private Object channel(Request r) throws Failure {
        JsonObject u = user(r);
        u.addProperty("ChannelId", r.get("channelId"));
        u.addProperty("DeviceType", r.get("deviceType"));
        u.addProperty("IsActive", "1");
        u.addProperty("UpdateAt", Store.now());
        JsonObject o = copy(u);
        o.addProperty("Password", "");
        return o;
    }

    /** Keeps a crash report as the app posted it (its JSON body). */
    private Object crashReport(Request r) {
        JsonObject report = new JsonObject();
        report.addProperty("Body", new String(r.body, StandardCharsets.UTF_8));
        store.insert("crashReports", report);
        JsonObject o = new JsonObject();
        o.addProperty("token", "crash_" + str(report, "Id"));
        o.addProperty("message", "received");
        o.addProperty("code", "0");
        return o;
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }


    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What login and auto-login answer: the user, the session and everything the app caches. */
    protected JsonObject loginReply(JsonObject u, JsonObject session) {
        String companyId = str(u, "CompanyId");
        JsonObject o = new JsonObject();
        JsonObject user = copy(u);
        user.addProperty("Password", "");
        user.addProperty("Token", str(session, "Token"));
        o.add("user", user);
        o.add("session", session);
        JsonObject txim = new JsonObject();
        txim.addProperty("identifier", str(u, "TxUserId"));
        txim.addProperty("token", "sig_" + str(u, "TxUserId"));
        o.add("txim", txim);
        JsonObject rule = store.first("signRules", "CompanyId", companyId);
        o.add("sign", rule == null ? new JsonObject() : rule);
        o.add("todaySum", new JsonArray());
        o.add("managers", Store.array(store.all("managers", "ManagerId", str(u, "Id"))));
        JsonObject company = store.byId("companies", companyId);
        o.add("company", company);
        JsonArray companys = new JsonArray();
        for (JsonObject m : store.all("companyUsers", "UserId", str(u, "Id"))) {
            if ("1".equals(str(m, "Status"))) {
                companys.add(store.byId("companies", str(m, "CompanyId")));
            }
        }
        if (companys.size() == 0) {
            companys.add(company);
        }
        o.add("companys", companys);
        o.add("version", Store.array(store.table("versions")));
        o.add("reports", Store.array(store.all("dictionary", "Category", "reports")));
        JsonObject call = store.first("calls", "CompanyId", companyId);
        o.add("call", call == null ? new JsonObject() : call);
        o.addProperty("phonecall", call != null ? "true" : "false");
        // the SMS template categories, comma separated
        java.util.Set<String> categories = new java.util.LinkedHashSet<String>();
        for (JsonObject t : store.all("smsTemplates", "Status", "1")) {
            categories.add(str(t, "Category"));
        }
        o.addProperty("smstemplates", String.join(",", categories));
        JsonObject base = new JsonObject();
        for (String cat : new String[] {"infoSource", "followMethod", "followLevel", "driveFeeback",
                "customerSource", "customerLevel", "chatMethod", "failReason", "recallResult", "customerTag",
                "insurenceCategory", "productCategory", "snsType", "storeType", "breakRuleCompany",
                "breakRuleInfo"}) {
            base.add(cat, Store.array(store.all("dictionary", "Category", cat)));
        }
        JsonObject interval = store.first("dictionary", "Category", "recallInterval");
        base.add("recallInterval", interval == null ? new JsonObject() : interval);
        o.add("base", base);
        o.addProperty("isSuper", "2".equals(str(u, "Role")));
        o.addProperty("customNextDate", true);
        return o;
    }
}
