// Backend stand-in: marketing activities (their sign-ups and questions) and the SMS assistant.
package backend;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Tables: activities, activityDetails (one per activity), activityModels (an activity's test
 * models), activityCustomers (sign-ups from the shared page), activityQuestions, smsTemplates,
 * smsRecords. A sign-up counts as a customer ("2") once the company has a customer with its mobile.
 */
public class MarketingApi extends Api {

    public MarketingApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/v1/activity/list", this::activityList);
        routes.put("/v1/activity/create", this::activityCreate);
        routes.put("/v1/activity/update", this::activityUpdate);
        routes.put("/v1/activity/share", this::activityShare);
        routes.put("/v1/activity/customers", this::activityCustomers);
        routes.put("/v1/activity/questions", this::activityQuestions);
        routes.put("/v1/activity/answer", this::activityAnswer);
        routes.put("/v1/company/series", this::smsSeries);
        routes.put("/v1/customer/smslist", this::smsNum);
        routes.put("/v1/base/sms/templates", this::smsTemplates);
        routes.put("/v1/company/sms/send", this::smsSend);
        routes.put("/v1/company/sms/list", this::smsList);
        routes.put("/v1/company/sms/get", this::smsGet);
        routes.put("/v1/company/sms/cancel", this::smsCancel);
        routes.put("/v1/customer/sms/send", this::customerSmsSend);
        routes.put("/v1/customer/sms/list", this::customerSmsList);
    }

    // ---- activities

    private Object activityList(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : newestFirst(store.all("activities", "CompanyId", str(u, "CompanyId")))) {
            if (str(a, "Status").equals(r.get("status"))) {
                out.add(activityRow(a));
            }
        }
        return page(out, r);
    }

    /** An activity with its detail and test models, as the list rows carry them. */
    private JsonObject activityRow(JsonObject a) {
        JsonObject o = copy(a);
        JsonObject d = store.first("activityDetails", "ActivityId", str(a, "Id"));
        o.add("ActivityDetail", d == null ? new JsonObject() : d);
        o.add("TestModels", Store.array(store.all("activityModels", "ActivityId", str(a, "Id"))));
        return o;
    }

    private Object activityCreate(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject a = new JsonObject();
        a.addProperty("CompanyId", str(u, "CompanyId"));
        a.addProperty("Status", "1");
        a.addProperty("CreatedBy", str(u, "Id"));
        store.insert("activities", a);
        JsonObject d = new JsonObject();
        d.addProperty("ActivityId", str(a, "Id"));
        d.addProperty("CreatedBy", str(u, "Id"));
        store.insert("activityDetails", d);
        saveActivity(a, d, r);
        return a;
    }

    private Object activityUpdate(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject a = store.byId("activities", r.get("activityId"));
        if (a == null || !str(a, "CompanyId").equals(str(u, "CompanyId"))) {
            throw new Failure("-1", "活动不存在");
        }
        if (r.get("status").equals("1") || r.get("status").equals("2")) {
            a.addProperty("Status", r.get("status"));
        }
        saveActivity(a, store.first("activityDetails", "ActivityId", str(a, "Id")), r);
        return a;
    }

    /** Writes the posted fields into the activity, its detail and its test models. */
    private void saveActivity(JsonObject a, JsonObject d, Request r) {
        String now = Store.now();
        a.addProperty("Type", r.get("type"));
        a.addProperty("Name", r.get("name"));
        a.addProperty("StopTime", r.get("stopTime"));
        a.addProperty("UpdateAt", now);
        String[][] fields = {{"Name", "name"}, {"MainImage", "mainImage"}, {"CompanyName", "companyName"},
                {"Address", "address"}, {"Contact", "contact"}, {"StopTime", "stopTime"},
                {"ActivityTime", "activityTime"}, {"SignNote", "signNote"}, {"ActivityIntro", "activityIntro"},
                {"CompanyIntro", "companyIntro"}, {"WxId", "wxid"}};
        for (String[] f : fields) {
            d.addProperty(f[0], r.get(f[1]));
        }
        d.addProperty("Status", str(a, "Status"));
        d.addProperty("UpdateAt", now);
        store.table("activityModels").removeAll(store.all("activityModels", "ActivityId", str(a, "Id")));
        for (String id : ids(r.get("modelIds"))) {
            JsonObject m = new JsonObject();
            m.addProperty("ActivityId", str(a, "Id"));
            m.addProperty("ModelId", id);
            m.addProperty("ModelName", modelName(str(a, "CompanyId"), id));
            m.addProperty("Status", "1");
            m.addProperty("CreatedBy", str(a, "CreatedBy"));
            store.insert("activityModels", m);
        }
    }

    private String modelName(String companyId, String modelId) {
        for (JsonObject m : store.all("companyModels", "ModelId", modelId)) {
            if (str(m, "CompanyId").equals(companyId)) {
                return str(m, "ModelName");
            }
        }
        return str(store.byId("models", modelId), "Name");
    }

    /** The share text of the activity the sign-up link names (its "id" parameter). */
    private Object activityShare(Request r) throws Failure {
        JsonObject u = user(r);
        String url = r.get("url");
        int i = url.indexOf("id=");
        String id = i < 0 ? "" : url.substring(i + 3).split("&")[0];
        JsonObject a = store.byId("activities", id);
        if (a == null || !str(a, "CompanyId").equals(str(u, "CompanyId"))) {
            throw new Failure("-1", "活动不存在");
        }
        JsonObject d = store.first("activityDetails", "ActivityId", id);
        JsonObject o = new JsonObject();
        o.addProperty("content", str(a, "Name") + "：" + str(d, "ActivityIntro") + " 报名地址：" + url);
        return o;
    }

    /** Sign-ups to the company's activities: all of them for a manager, else the user's own. */
    private Object activityCustomers(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : newestFirst(visible("activityCustomers", u))) {
            JsonObject o = copy(c);
            o.addProperty("ActivityName", str(store.byId("activities", str(c, "ActivityId")), "Name"));
            JsonObject customer = customerByMobile(str(u, "CompanyId"), str(c, "Mobile"));
            o.addProperty("Status", customer == null ? "1" : "2");
            o.addProperty("CustomerId", customer == null ? "0" : str(customer, "Id"));
            out.add(o);
        }
        return page(out, r);
    }

    private JsonObject customerByMobile(String companyId, String mobile) {
        for (JsonObject c : store.all("customers", "Mobile", mobile)) {
            if (str(c, "CompanyId").equals(companyId)) {
                return c;
            }
        }
        return null;
    }

    private Object activityQuestions(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject q : newestFirst(visible("activityQuestions", u))) {
            if (str(q, "IsReply").equals(r.get("isReply"))) {
                JsonObject o = copy(q);
                o.addProperty("ActivityName", str(store.byId("activities", str(q, "ActivityId")), "Name"));
                out.add(o);
            }
        }
        return page(out, r);
    }

    private Object activityAnswer(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject q = store.byId("activityQuestions", r.get("questionId"));
        if (q == null || !visible("activityQuestions", u).contains(q)) {
            throw new Failure("-1", "留言不存在");
        }
        if ("2".equals(str(q, "IsReply"))) {
            throw new Failure("-1", "该留言已回复");
        }
        q.addProperty("Reply", r.get("answer"));
        q.addProperty("IsReply", "2");
        q.addProperty("UpdateAt", Store.now());
        return q;
    }

    // ---- SMS assistant

    /** The series of the company's car models. */
    private Object smsSeries(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> out = new ArrayList<JsonObject>();
        List<String> seen = new ArrayList<String>();
        for (JsonObject m : store.all("companyModels", "CompanyId", str(u, "CompanyId"))) {
            JsonObject s = store.byId("series", str(m, "SeriesId"));
            if (s != null && !seen.contains(str(s, "Id"))) {
                seen.add(str(s, "Id"));
                out.add(s);
            }
        }
        return page(out, r);
    }

    private Object smsNum(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(receivers(u, r.get("levels"), r.get("seriesIds")).size()));
        return o;
    }

    /** The company's customers of the given levels whose car model is of one of the series (any if none). */
    private List<JsonObject> receivers(JsonObject u, String levels, String seriesIds) {
        List<String> lv = ids(levels);
        List<String> series = ids(seriesIds);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : store.all("customers", "CompanyId", str(u, "CompanyId"))) {
            String s = str(store.byId("models", str(c, "ModelId")), "SeriesId");
            if (lv.contains(str(c, "Level")) && (series.isEmpty() || series.contains(s))
                    && !str(c, "Mobile").isEmpty()) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * The templates of a category (every category when none is given), in their order: a bare
     * array, which the service wraps as {data: [...]}.
     */
    private Object smsTemplates(Request r) throws Failure {
        user(r);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : store.table("smsTemplates")) {
            if ("1".equals(str(t, "Status")) && (r.get("category").isEmpty() || str(t, "Category").equals(r.get("category")))) {
                out.add(t);
            }
        }
        Collections.sort(out, (a, b) -> num(str(a, "Sort"), 0) - num(str(b, "Sort"), 0));
        return Store.array(out).toString();
    }

    private JsonObject template(String tplId) throws Failure {
        JsonObject t = store.first("smsTemplates", "TplId", tplId);
        if (t == null) {
            throw new Failure("-1", "短信模板不存在");
        }
        return t;
    }

    /** A new SMS record: sent now (status 2) without a send time, else waiting (status 1). */
    private JsonObject smsRecord(JsonObject u, JsonObject tpl, String sendTime, int count) {
        JsonObject s = new JsonObject();
        s.addProperty("CompanyId", str(u, "CompanyId"));
        s.addProperty("SaleId", str(u, "Id"));
        s.addProperty("TemplateId", str(tpl, "TplId"));
        s.addProperty("Category", str(tpl, "Category"));
        s.addProperty("Content", str(tpl, "TplContent"));
        s.addProperty("Count", String.valueOf(count));
        s.addProperty("Status", sendTime.isEmpty() ? "2" : "1");
        s.addProperty("SendTime", sendTime.isEmpty() ? Store.now() : sendTime);
        s.addProperty("FailReason", "");
        return s;
    }

    private Object smsSend(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject tpl = template(r.get("templateId"));
        List<JsonObject> to = receivers(u, r.get("levels"), r.get("serieses"));
        if (to.isEmpty()) {
            throw new Failure("-1", "没有符合条件的客户");
        }
        JsonObject s = smsRecord(u, tpl, r.get("sendTime"), to.size());
        s.addProperty("Type", "1");
        s.addProperty("CustomerId", "0");
        s.addProperty("Levels", r.get("levels"));
        s.addProperty("Serieses", r.get("serieses"));
        store.insert("smsRecords", s);
        return success();
    }

    /** The group messages: all of the company's for a manager, else the user's own. */
    private Object smsList(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject s : newestFirst(visible("smsRecords", u))) {
            if ("1".equals(str(s, "Type"))) {
                out.add(settled(s));
            }
        }
        return page(out, r);
    }

    /** A waiting message whose send time has come counts as sent. */
    private JsonObject settled(JsonObject s) {
        if ("1".equals(str(s, "Status"))) {
            try {
                Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(s, "SendTime"));
                if (!at.after(new Date())) {
                    s.addProperty("Status", "2");
                }
            } catch (ParseException e) {
                // kept waiting
            }
        }
        return s;
    }

    private JsonObject ownSms(JsonObject u, String id) throws Failure {
        JsonObject s = store.byId("smsRecords", id);
        if (s == null || !visible("smsRecords", u).contains(s)) {
            throw new Failure("-1", "短信不存在");
        }
        return settled(s);
    }

    private Object smsGet(Request r) throws Failure {
        return page(Arrays.asList(ownSms(user(r), r.get("id"))), r);
    }

    private Object smsCancel(Request r) throws Failure {
        JsonObject s = ownSms(user(r), r.get("id"));
        if (!"1".equals(str(s, "Status")) && !"4".equals(str(s, "Status"))) {
            throw new Failure("-1", "短信已发送，无法取消");
        }
        s.addProperty("Status", "5");
        s.addProperty("UpdateAt", Store.now());
        return s;
    }

    private Object customerSmsSend(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = store.byId("customers", r.get("customerId"));
        if (c == null || !str(c, "CompanyId").equals(str(u, "CompanyId"))) {
            throw new Failure("-1", "客户不存在");
        }
        JsonObject s = smsRecord(u, template(r.get("templateId")), r.get("sendTime"), 1);
        s.addProperty("Type", "2");
        s.addProperty("CustomerId", str(c, "Id"));
        s.addProperty("Levels", str(c, "Level"));
        store.insert("smsRecords", s);
        return success();
    }

    /** The messages sent to one customer. */
    private Object customerSmsList(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject s : newestFirst(store.all("smsRecords", "CustomerId", r.get("customerId")))) {
            if (str(s, "CompanyId").equals(str(u, "CompanyId"))) {
                out.add(settled(s));
            }
        }
        return page(out, r);
    }

    // ---- shared

    /** Records of the user's company; a consultant (not a manager) sees only the records under his SaleId. */
    private List<JsonObject> visible(String table, JsonObject u) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : store.all(table, "CompanyId", str(u, "CompanyId"))) {
            if ("2".equals(str(u, "Role")) || str(o, "SaleId").equals(str(u, "Id"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> recs) {
        List<JsonObject> out = new ArrayList<JsonObject>(recs);
        Collections.reverse(out);
        return out;
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<String>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }
}
