// Backend stand-in: customers (list, search, add, get, update, phone check), their follow list,
// calls and call records, recall stop/start, and the Customer gRPC Get.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.grpc.stub.StreamObserver;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import proto.Common;
import proto.CustomerOuterClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomerApi extends Api {

    /** A time not set (the app blanks dates that contain it). */
    static final String NO_TIME = "0001-01-01 00:00:00";
    /** Follow types that are records of the customer's file, not follow-ups with the customer. */
    private static final List<String> FILE_TYPES = Arrays.asList("01", "02", "03", "04", "05", "06");

    public CustomerApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/v1/customer/list", this::list);
        routes.put("/v1/customer/search", this::search);
        routes.put("/v160/customer/add", this::add);
        routes.put("/v1/customer/get", r -> viewable(user(r), r.get("id")));
        routes.put("/v1/customer/update", this::update);
        routes.put("/v1/customer/checkphone", this::checkPhone);
        routes.put("/v1/follow/task/customer", this::follows);
        routes.put("/v1/call/start", this::callStart);
        routes.put("/v1/customer/call/list", this::callList);
        routes.put("/v200/follow/call/add", this::callAdd);
        routes.put("/v200/customer/get4widget", this::widget);
        routes.put("/v1/follow/stoprecall", r -> recall(r, "2"));
        routes.put("/v1/follow/startrecall", r -> recall(r, "1"));
        routes.put("/v1/company/model/series", this::modelSeries);
    }

    // ---- who sees what

    /** Sales whose customers the user sees: himself and those he manages. */
    Set<String> saleIds(JsonObject u) {
        Set<String> ids = new HashSet<String>();
        ids.add(str(u, "Id"));
        for (JsonObject m : store.all("managers", "ManagerId", str(u, "Id"))) {
            ids.add(str(m, "UserId"));
        }
        return ids;
    }

    boolean editable(JsonObject u, JsonObject c) {
        return str(c, "CompanyId").equals(str(u, "CompanyId")) && saleIds(u).contains(str(c, "SaleId"));
    }

    /** The customer, if the user may see it: one of his sales' or one in the pool. */
    JsonObject viewable(JsonObject u, String id) throws Failure {
        JsonObject c = store.byId("customers", id);
        if (c == null || !str(c, "CompanyId").equals(str(u, "CompanyId"))) {
            throw new Failure("-1", "客户不存在");
        }
        if (!editable(u, c) && !"1".equals(str(c, "IsPublic"))) {
            throw new Failure("-1", "无权查看该客户");
        }
        return c;
    }

    JsonObject ownCustomer(JsonObject u, String id) throws Failure {
        JsonObject c = viewable(u, id);
        if (!editable(u, c)) {
            throw new Failure("-1", "无权操作该客户");
        }
        return c;
    }

    // ---- lists

    private Object list(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> recs = customers(u, r.get("q"), r.get("levels"), r.get("saleIds"));
        String order = r.get("orderBy");
        if ("4".equals(order)) {
            String before = daysFromNow(-15);
            List<JsonObject> open = new ArrayList<JsonObject>();
            for (JsonObject c : recs) {
                if (str(c, "CreatedAt").compareTo(before) < 0 && !"ODF".contains(str(c, "Level"))) {
                    open.add(c);
                }
            }
            recs = open;
        } else if ("5".equals(order) || "6".equals(order)) {
            List<JsonObject> tested = new ArrayList<JsonObject>();
            for (JsonObject c : recs) {
                if ((testCount(c) > 0) == "6".equals(order)) {
                    tested.add(c);
                }
            }
            recs = tested;
        }
        if ("1".equals(order) || "4".equals(order)) {
            recs.sort(newest("CreatedAt"));
        } else if ("3".equals(order)) {
            // soonest planned follow first, customers with none last
            recs.sort(Comparator.comparing((JsonObject c) -> NO_TIME.equals(str(c, "NextFollowAt")))
                    .thenComparing(c -> str(c, "NextFollowAt")));
        } else {
            recs.sort(newest("LastFollowAt"));
        }
        return listReply(recs, r);
    }

    private Object search(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> recs = customers(u, r.get("q"), r.get("levels"), r.get("saleIds"));
        Set<String> sources = set(r.get("sources"));
        Set<String> series = set(r.get("seriesIds"));
        String from = r.get("startDate");
        String to = r.get("endDate");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : recs) {
            String day = str(c, "CreatedAt").substring(0, 10);
            JsonObject model = store.byId("models", str(c, "ModelId"));
            if ((sources.isEmpty() || sources.contains(str(c, "CustomerSource")))
                    && (series.isEmpty() || model != null && series.contains(str(model, "SeriesId")))
                    && (from.isEmpty() || day.compareTo(from) >= 0)
                    && (to.isEmpty() || day.compareTo(to) <= 0)) {
                found.add(c);
            }
        }
        found.sort(newest("LastFollowAt"));
        return listReply(found, r);
    }

    /** The company's customers of the sales the user sees, by name/mobile/pinyin, level and sale. */
    private List<JsonObject> customers(JsonObject u, String q, String levels, String saleIds) {
        Set<String> sales = saleIds(u);
        Set<String> asked = set(saleIds);
        Set<String> lv = set(levels);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : store.all("customers", "CompanyId", str(u, "CompanyId"))) {
            if (sales.contains(str(c, "SaleId"))
                    && (asked.isEmpty() || asked.contains(str(c, "SaleId")))
                    && (lv.isEmpty() || lv.contains(str(c, "Level")))
                    && (q.isEmpty() || str(c, "Name").contains(q) || str(c, "Mobile").contains(q)
                        || str(c, "FullHead").contains(q.toLowerCase()))) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject listReply(List<JsonObject> recs, Request r) {
        JsonObject o = page(recs, r);
        int followed = 0;
        int tested = 0;
        for (JsonObject c : recs) {
            followed += followCount(c) > 0 ? 1 : 0;
            tested += testCount(c) > 0 ? 1 : 0;
        }
        o.addProperty("followCount", followed);
        o.addProperty("testCount", tested);
        return o;
    }

    /** Follow-ups done with the customer (calls, talks, visits, ...), not file records. */
    int followCount(JsonObject c) {
        int n = 0;
        for (JsonObject f : store.all("follows", "CustomerId", str(c, "Id"))) {
            if ("1".equals(str(f, "Completed")) && !FILE_TYPES.contains(str(f, "FollowType"))) {
                n++;
            }
        }
        return n;
    }

    /** Test drives done: a test-drive follow, or a follow that names the car driven. */
    int testCount(JsonObject c) {
        int n = 0;
        for (JsonObject f : store.all("follows", "CustomerId", str(c, "Id"))) {
            if ("1".equals(str(f, "Completed"))
                    && ("14".equals(str(f, "FollowType")) || !str(f, "TestModel").isEmpty())) {
                n++;
            }
        }
        return n;
    }

    // ---- add, update, phone check

    private Object add(Request r) throws Failure {
        JsonObject u = user(r);
        String mobile = r.get("mobile").trim();
        checkFields(u, r.get("name"), mobile, null);
        String level = r.get("level");
        if (!isLevel(level)) {
            throw new Failure("-1", "客户级别不正确");
        }
        JsonObject c = new JsonObject();
        c.addProperty("CompanyId", str(u, "CompanyId"));
        c.addProperty("SaleId", str(u, "Id"));
        c.addProperty("SaleName", str(u, "Name"));
        c.addProperty("Status", "1");
        c.addProperty("IsPublic", "0");
        c.addProperty("RecallStatus", "1");
        c.addProperty("CreatedBy", str(u, "Id"));
        fill(c, r, mobile);
        String now = Store.now();
        // an order, delivery or defeat day (levels O, D, F) is the day of the first follow
        String done = r.get("completedTime").length() >= 10 ? r.get("completedTime").substring(0, 10) + now.substring(10) : now;
        c.addProperty("LastFollowAt", done);
        c.addProperty("NextFollowAt", NO_TIME);
        store.insert("customers", c);

        // the file opens with its first follow, carrying what the form said about the deal
        JsonObject f = follow(c, u, "01");
        f.addProperty("Completed", "1");
        f.addProperty("CompletedTime", done);
        f.addProperty("Remark", str(c, "Remark"));
        for (String[] k : new String[][] {{"BookMoney", "bookMoney"}, {"PaymentMethod", "paymentMethod"},
                {"HasInsurance", "hasInsurance"}, {"VehicleColor", "vehicleColor"}, {"ReasonType", "reasonType"}}) {
            f.addProperty(k[0], r.get(k[1]));
        }
        // the car a defeated customer bought instead, as the defeat keeps it
        if (!r.get("failModel").isEmpty()) {
            JsonObject m = store.byId("models", r.get("failModel"));
            f.addProperty("VehicleModel", r.get("failModel"));
            f.addProperty("VehicleModelName", m == null ? "" : str(m, "Name"));
        }
        store.insert("follows", f);
        // a planned delivery (an ordered car) is the next follow
        if (!r.get("planTime").isEmpty()) {
            JsonObject t = follow(c, u, "");
            t.addProperty("PlanFollowType", "17");
            t.addProperty("PlanTime", time(r.get("planTime")));
            t.addProperty("Completed", "2");
            store.insert("follows", t);
            c.addProperty("NextFollowAt", str(t, "PlanTime"));
        }
        return c;
    }

    private Object update(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = ownCustomer(u, r.get("id"));
        String mobile = r.get("mobile").trim();
        checkFields(u, r.get("name"), mobile, c);
        if (!isLevel(r.get("level"))) {
            throw new Failure("-1", "客户级别不正确");
        }
        // the tag screen resends the customer without these three: an empty one keeps its value
        String weixin = r.get("weixin").isEmpty() ? str(c, "Weixin") : r.get("weixin");
        String birthday = r.get("birthday").isEmpty() ? str(c, "Birthday") : r.get("birthday");
        String address = r.get("address").isEmpty() ? str(c, "Address") : r.get("address");
        fill(c, r, mobile);
        c.addProperty("Weixin", weixin);
        c.addProperty("Birthday", birthday);
        c.addProperty("Address", address);
        c.addProperty("UpdateAt", Store.now());
        return c;
    }

    private void checkFields(JsonObject u, String name, String mobile, JsonObject self) throws Failure {
        if (name.trim().isEmpty()) {
            throw new Failure("-1", "请输入姓名");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new Failure("-1", "请输入正确的手机号");
        }
        for (JsonObject o : store.all("customers", "Mobile", mobile)) {
            if (o != self && str(o, "CompanyId").equals(str(u, "CompanyId"))) {
                throw new Failure("-1", "该手机号已是" + str(o, "SaleName") + "的客户");
            }
        }
    }

    private boolean isLevel(String level) {
        for (JsonObject d : store.all("dictionary", "Category", "customerLevel")) {
            if (str(d, "DataName").equals(level)) {
                return true;
            }
        }
        return false;
    }

    /** The fields the add and edit forms post. */
    private void fill(JsonObject c, Request r, String mobile) throws Failure {
        String modelId = r.get("modelId");
        JsonObject model = null;
        if (!modelId.isEmpty()) {
            model = store.first("companyModels", "ModelId", modelId);
            if (model == null || !str(model, "CompanyId").equals(str(c, "CompanyId"))) {
                throw new Failure("-1", "车型不存在");
            }
        }
        String name = r.get("name").trim();
        c.addProperty("Name", name);
        c.addProperty("FullHead", pinyin(name));
        c.addProperty("Mobile", mobile);
        c.addProperty("Weixin", r.get("weixin"));
        c.addProperty("Gender", r.get("gender"));
        c.addProperty("CustomerType", r.get("type"));
        c.addProperty("UnitName", r.get("unitName"));
        c.addProperty("CustomerSource", r.get("customerSource"));
        c.addProperty("InfoSource", r.get("infoSource"));
        c.addProperty("Level", r.get("level"));
        c.addProperty("ModelId", modelId);
        c.addProperty("ModelName", model == null ? "" : str(model, "ModelName"));
        c.addProperty("Budget", r.get("budget").isEmpty() ? "0" : r.get("budget"));
        c.addProperty("Remark", r.get("remark"));
        c.addProperty("Tag", r.get("tag"));
        c.addProperty("Birthday", r.get("birthday"));
        c.addProperty("Address", r.get("address"));
    }

    /** Of the posted numbers (comma-joined), those already the company's customers. */
    private Object checkPhone(Request r) throws Failure {
        JsonObject u = user(r);
        StringBuilder known = new StringBuilder();
        for (String phone : set(r.get("phone"))) {
            for (JsonObject c : store.all("customers", "Mobile", phone)) {
                if (str(c, "CompanyId").equals(str(u, "CompanyId"))) {
                    known.append(known.length() == 0 ? "" : ",").append(phone);
                    break;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("data", known.toString());
        return o;
    }

    // ---- follows of one customer

    /** A follow record of the customer, by the user. */
    private JsonObject follow(JsonObject c, JsonObject u, String type) {
        JsonObject f = new JsonObject();
        f.addProperty("CompanyId", str(c, "CompanyId"));
        f.addProperty("CustomerId", str(c, "Id"));
        f.addProperty("CustomerName", str(c, "Name"));
        f.addProperty("CustomerMobile", str(c, "Mobile"));
        f.addProperty("SaleId", str(c, "SaleId"));
        f.addProperty("SaleName", str(c, "SaleName"));
        f.addProperty("FollowType", type);
        f.addProperty("PlanFollowType", "");
        f.addProperty("PlanTime", "");
        f.addProperty("CompletedTime", "");
        f.addProperty("Level", str(c, "Level"));
        f.addProperty("VehicleModel", str(c, "ModelId"));
        f.addProperty("VehicleModelName", str(c, "ModelName"));
        f.addProperty("Budget", str(c, "Budget"));
        f.addProperty("Remark", "");
        f.addProperty("Status", "1");
        f.addProperty("CreatedBy", str(u, "Id"));
        f.add("RemarkComments", new JsonArray());
        return f;
    }

    private Object follows(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = viewable(u, r.get("customerId"));
        List<JsonObject> recs = new ArrayList<JsonObject>();
        for (JsonObject f : store.all("follows", "CustomerId", str(c, "Id"))) {
            JsonObject o = copy(f);
            JsonObject by = store.byId("users", str(f, "CreatedBy"));
            JsonObject sale = store.byId("users", str(f, "SaleId"));
            o.addProperty("CreatedName", str(by, "Name"));
            o.addProperty("SaleFaceUrl", str(sale, "FaceUrl"));
            recs.add(o);
        }
        // newest first
        recs.sort(Comparator.comparing((JsonObject f) -> f.get("Id").getAsLong()).reversed());
        JsonObject o = page(recs, r);
        o.addProperty("onlyView", editable(u, c) ? "false" : "true");
        return o;
    }

    // ---- calls

    /** The platform calls the user back and then the customer. */
    private Object callStart(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject callee;
        if ("1".equals(r.get("type"))) {
            // a marketing activity's customer
            callee = store.byId("activityCustomers", r.get("customerId"));
            if (callee == null || !str(callee, "CompanyId").equals(str(u, "CompanyId"))) {
                throw new Failure("-1", "客户不存在");
            }
        } else {
            callee = ownCustomer(u, r.get("customerId"));
        }
        JsonObject plan = store.first("calls", "CompanyId", str(u, "CompanyId"));
        if (plan == null || num(str(plan, "AvailableMinutes"), 0) <= 0) {
            throw new Failure("-1", "平台通话时长不足");
        }
        JsonObject call = callRecord(u, callee, "1");
        if ("1".equals(r.get("type"))) {
            call.remove("CustomerId");
            call.addProperty("ActivityCustomerId", str(callee, "Id"));
        }
        call.addProperty("StartTime", Store.now());
        call.addProperty("StopTime", NO_TIME);
        call.addProperty("DurationSec", "0");
        call.addProperty("Status", "1");
        return store.insert("callRecords", call);
    }

    /** A call dialled on the phone, reported when it ends. */
    private Object callAdd(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = ownCustomer(u, r.get("customerId"));
        long sec;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sec = (f.parse(r.get("stopTime")).getTime() - f.parse(r.get("startTime")).getTime()) / 1000;
        } catch (ParseException e) {
            throw new Failure("-1", "通话时间不正确");
        }
        if (sec < 0) {
            throw new Failure("-1", "通话时间不正确");
        }
        JsonObject call = callRecord(u, c, "2");
        call.addProperty("StartTime", r.get("startTime"));
        call.addProperty("StopTime", r.get("stopTime"));
        call.addProperty("DurationSec", String.valueOf(sec));
        call.addProperty("Status", sec > 0 ? "2" : "3");
        store.insert("callRecords", call);
        JsonObject f = follow(c, u, "07");
        f.addProperty("Completed", "1");
        f.addProperty("CompletedTime", r.get("stopTime"));
        f.addProperty("Remark", "通话" + sec + "秒");
        store.insert("follows", f);
        c.addProperty("LastFollowAt", r.get("stopTime"));
        return success();
    }

    private JsonObject callRecord(JsonObject u, JsonObject callee, String method) {
        JsonObject call = new JsonObject();
        call.addProperty("CompanyId", str(u, "CompanyId"));
        call.addProperty("CustomerId", str(callee, "Id"));
        call.addProperty("CallMethod", method);
        call.addProperty("CallerId", str(u, "Id"));
        call.addProperty("Caller", str(u, "Mobile"));
        call.addProperty("CallerName", str(u, "Name"));
        call.addProperty("CalleeId", str(callee, "Id"));
        call.addProperty("Callee", str(callee, "Mobile"));
        call.addProperty("CalleeName", str(callee, "Name"));
        call.addProperty("Amount", "0");
        call.addProperty("Reason", "");
        call.addProperty("PlayUrl", "");
        call.addProperty("RecordUrl", "");
        call.addProperty("Session", "");
        return call;
    }

    private Object callList(Request r) throws Failure {
        JsonObject c = viewable(user(r), r.get("id"));
        List<JsonObject> recs = new ArrayList<JsonObject>(store.all("callRecords", "CustomerId", str(c, "Id")));
        recs.sort(Comparator.comparing((JsonObject x) -> x.get("Id").getAsLong()).reversed());
        JsonObject o = page(recs, r);
        o.addProperty("recordsTotal", recs.size());
        o.addProperty("recordsFiltered", recs.size());
        return o;
    }

    // ---- recall, the widget, car series

    private Object recall(Request r, String status) throws Failure {
        JsonObject c = ownCustomer(user(r), r.get("customerId"));
        c.addProperty("RecallStatus", status);
        c.addProperty("UpdateAt", Store.now());
        return c;
    }

    /** The customer of a phone number (the caller-id widget); numbers are numbers. */
    private Object widget(Request r) throws Failure {
        JsonObject u = user(r);
        for (JsonObject c : store.all("customers", "Mobile", r.get("mobile"))) {
            if (editable(u, c)) {
                JsonObject o = copy(c);
                for (String k : new String[] {"CreatedBy", "Status", "InfoSource", "CustomerSource",
                        "CustomerType", "Gender", "SaleId", "CompanyId", "Id"}) {
                    o.addProperty(k, num(str(c, k), 0));
                }
                o.addProperty("Budget", (int) Double.parseDouble(budget(c)));
                return o;
            }
        }
        throw new Failure("-1", "未找到该号码的客户");
    }

    /** The series of a model (its colours). */
    private Object modelSeries(Request r) throws Failure {
        user(r);
        JsonObject model = store.byId("models", r.get("modelId"));
        JsonObject series = model == null ? null : store.byId("series", str(model, "SeriesId"));
        if (series == null) {
            throw new Failure("-1", "车型不存在");
        }
        return series;
    }

    /** Customer.Get: one customer with its follow-up and test-drive counts. */
    void get(CustomerOuterClass.CustomerGetRequest request,
             StreamObserver<CustomerOuterClass.CustomerGetReply> out) {
        CustomerOuterClass.CustomerGetReply.Builder b = CustomerOuterClass.CustomerGetReply.newBuilder();
        synchronized (store) {
            try {
                JsonObject c = viewable(userOf(request.getToken()), String.valueOf(request.getCustomerId()));
                b.setCustomer(Common.CustomerMessage.newBuilder()
                        .setId(c.get("Id").getAsLong())
                        .setCompanyId(num(str(c, "CompanyId"), 0))
                        .setName(str(c, "Name"))
                        .setMobile(str(c, "Mobile"))
                        .setGender(num(str(c, "Gender"), 0))
                        .setLevel(str(c, "Level"))
                        .setBudget((int) Double.parseDouble(budget(c)))
                        .setModelId(str(c, "ModelId"))
                        .setModelName(str(c, "ModelName"))
                        .setCustomerSource(num(str(c, "CustomerSource"), 0))
                        .setCustomerType(num(str(c, "CustomerType"), 0))
                        .setInfoSource(num(str(c, "InfoSource"), 0))
                        .setUnitName(str(c, "UnitName"))
                        .setRemark(str(c, "Remark"))
                        .setTag(str(c, "Tag"))
                        .setSaleId(num(str(c, "SaleId"), 0))
                        .setSaleName(str(c, "SaleName"))
                        .setRecallStatus(num(str(c, "RecallStatus"), 0))
                        .setIsPublic(num(str(c, "IsPublic"), 0)));
                b.setFollowCount(followCount(c));
                b.setTestCount(testCount(c));
            } catch (Failure f) {
                b.setErrCode(num(f.code, -1)).setErrMsg(f.getMessage());
            }
        }
        out.onNext(b.build());
        out.onCompleted();
    }

    // ---- helpers

    private static String budget(JsonObject c) {
        String b = str(c, "Budget");
        return b.matches("\\d+(\\.\\d+)?") ? b : "0";
    }

    private static Set<String> set(String commaList) {
        Set<String> s = new HashSet<String>();
        for (String v : commaList.split(",")) {
            if (!v.trim().isEmpty()) {
                s.add(v.trim());
            }
        }
        return s;
    }

    private static Comparator<JsonObject> newest(String field) {
        return Comparator.comparing((JsonObject c) -> str(c, field))
                .thenComparing(c -> c.get("Id").getAsLong()).reversed();
    }

    /** A posted date ("yyyy-MM-dd") as a time. */
    private static String time(String s) {
        return s.length() == 10 ? s + " 00:00:00" : s;
    }

    private static String daysFromNow(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    static String pinyin(String name) {
        HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
        f.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        f.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char ch : name.toCharArray()) {
            String[] p = null;
            try {
                p = PinyinHelper.toHanyuPinyinStringArray(ch, f);
            } catch (Exception e) {
                p = null;
            }
            sb.append(p != null && p.length > 0 ? p[0] : String.valueOf(Character.toLowerCase(ch)));
        }
        return sb.toString();
    }
}
