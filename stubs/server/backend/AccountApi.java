// Backend stand-in: sign-in and the account (login, auto-login, version check, ...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

public class AccountApi extends Api {

    public AccountApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/v1/user/login", this::login);
        routes.put("/v1/user/autologin", this::autoLogin);
        routes.put("/v160/base/versions", r -> Store.array(store.table("versions")).toString());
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
        companys.add(company);
        o.add("companys", companys);
        o.add("version", Store.array(store.table("versions")));
        o.add("reports", Store.array(store.all("dictionary", "Category", "reports")));
        JsonObject call = store.first("calls", "CompanyId", companyId);
        o.add("call", call == null ? new JsonObject() : call);
        o.addProperty("phonecall", call != null ? "true" : "false");
        o.addProperty("smstemplates", "");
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
