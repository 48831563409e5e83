// Backend stand-in: a customer's follow-ups and life cycle (follow, booking, delivery, extra
// details, defeat, revival, reassignment, remarks and replies, return visits, attachments) and
// the car-model lists the pickers read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FollowApi extends Api {

    /** Every field of a follow record (TaskCustomerResponse.Data), "" unless set. */
    private static final String[] FOLLOW_FIELDS = {"CompanyId", "CustomerId", "CustomerName",
            "CustomerMobile", "SaleId", "SaleName", "SaleFaceUrl", "CreatedBy", "CreatedName",
            "FollowType", "PlanFollowType", "PlanTime", "Completed", "CompletedTime", "Level", "Method",
            "ChatMethod", "ResultType", "TestModel", "TestModelName", "VehicleModel", "VehicleModelName",
            "VehicleColor", "Budget", "BookMoney", "PaymentMethod", "HasInsurance", "VisitPosition",
            "ReasonType", "Remark", "NextRecallInterval", "OldSaleId", "OldSaleName", "Status"};

    /** The fields of a customer addition that the save posts, by request name. */
    private static final String[] ADDITION_FIELDS = {"vehicleModel", "payMoney", "vehicleColor",
            "productTime", "vehicleNo", "certificationNo", "engineNo", "licenseType", "licensePrefix",
            "licenseSuffix", "licenseFee", "payTax", "otherFee", "vehicleRemark", "loanCompany", "loanTime",
            "firstPay", "loanMoney", "loanPeriod", "monthPay", "serviceFee", "loanRemark", "insuranceCompany",
            "insuranceTime", "insuranceMoney", "insuranceRemark", "productMoney", "productRemark"};

    public FollowApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/v1/follow/handle", this::handle);
        routes.put("/v1/follow/booking", this::booking);
        routes.put("/v1/follow/updatebooking", this::updateBooking);
        routes.put("/v1/follow/deliver", this::deliver);
        routes.put("/v1/follow/fail", this::fail);
        routes.put("/v1/follow/relive", this::relive);
        routes.put("/v1/follow/remark", this::remark);
        routes.put("/v1/follow/reply", this::reply);
        routes.put("/v1/follow/recall", this::recall);
        routes.put("/v1/customer/reassign", this::reassign);
        routes.put("/v1/customer/addition/get", this::additionGet);
        routes.put("/v1/customer/addition/save", this::additionSave);
        routes.put("/v1/customer/image/list", this::imageList);
        routes.put("/v1/customer/image/add", this::imageAdd);
        routes.put("/v1/customer/image/delete", this::imageDelete);
        routes.put("/v1/user/manager/list", this::managerList);
        routes.put("/v1/base/brand/list", this::brandList);
        routes.put("/v1/base/series/list", this::seriesList);
        routes.put("/v1/base/model/list", this::modelList);
        routes.put("/v1/base/model/search", this::modelSearch);
        routes.put("/v160/base/series/search", this::seriesSearch);
        routes.put("/v1/company/model/list", this::companyModelList);
    }

    // ---- follow-ups

    /** A follow-up (沟通/到店/活动/试驾/拜访): completes the open task, plans the next one. */
    private Object handle(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("customerId"));
        if (!r.get("level").isEmpty()) {
            c.addProperty("Level", r.get("level"));
        }
        setModel(c, r.get("vehicleModel"));
        if (!r.get("budget").isEmpty()) {
            c.addProperty("Budget", r.get("budget"));
        }
        JsonObject f = complete(openTask(c), u, c, "1" + r.get("method"), r.get("completedTime"));
        f.addProperty("Method", r.get("method"));
        f.addProperty("ChatMethod", r.get("chatMethod"));
        f.addProperty("ResultType", r.get("resultType"));
        f.addProperty("TestModel", r.get("testModel"));
        f.addProperty("TestModelName", modelName(r.get("testModel")));
        f.addProperty("VisitPosition", r.get("visitPosition"));
        f.addProperty("Remark", r.get("remark"));
        JsonObject next = plan(c, "1" + r.get("nextMethod"), r.get("nextPlanDate"));
        next.addProperty("TestModel", r.get("nextTestModel"));
        next.addProperty("TestModelName", modelName(r.get("nextTestModel")));
        next.addProperty("VisitPosition", r.get("nextVisitPosition"));
        return copy(c);
    }

    /** Booking (订车): level O, the booking recorded, the delivery planned. */
    private Object booking(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("customerId"));
        c.addProperty("Level", "O");
        setModel(c, r.get("vehicleModel"));
        c.addProperty("Budget", r.get("budget"));
        JsonObject f = complete(openTask(c), u, c, "16", r.get("completedTime"));
        f.addProperty("Method", r.get("method"));
        f.addProperty("ChatMethod", r.get("chatMethod"));
        f.addProperty("ResultType", r.get("resultType"));
        f.addProperty("TestModel", r.get("testModel"));
        f.addProperty("TestModelName", modelName(r.get("testModel")));
        f.addProperty("VisitPosition", r.get("visitPosition"));
        bookingDetails(f, r);
        bookingDetails(plan(c, "17", r.get("nextPlanDate")), r);
        return copy(c);
    }

    /** A change of the booking: recorded as 订车信息, the planned delivery moved. */
    private Object updateBooking(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("customerId"));
        if (!"O".equals(str(c, "Level"))) {
            throw new Failure("-1", "客户未订车");
        }
        setModel(c, r.get("vehicleModel"));
        c.addProperty("Budget", r.get("budget"));
        bookingDetails(complete(null, u, c, "19", r.get("completedTime")), r);
        JsonObject task = openTask(c);
        if (task != null && "17".equals(str(task, "PlanFollowType"))) {
            bookingDetails(task, r);
            task.addProperty("VehicleModel", str(c, "ModelId"));
            task.addProperty("VehicleModelName", str(c, "ModelName"));
            task.addProperty("Budget", str(c, "Budget"));
            task.addProperty("PlanTime", day(r.get("nextPlanDate")) + " 00:00:00");
            c.addProperty("NextFollowAt", str(task, "PlanTime"));
        }
        return copy(c);
    }

    /** Delivery (交车): level D, the delivered car kept as the customer's addition, a return visit planned. */
    private Object deliver(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("customerId"));
        c.addProperty("Level", "D");
        c.addProperty("RecallStatus", "1");
        setModel(c, r.get("vehicleModel"));
        c.addProperty("Budget", r.get("budget"));
        JsonObject f = complete(openTask(c), u, c, "17", r.get("completedTime"));
        f.addProperty("Method", r.get("method"));
        f.addProperty("ChatMethod", r.get("chatMethod"));
        f.addProperty("ResultType", r.get("resultType"));
        f.addProperty("TestModel", r.get("testModel"));
        f.addProperty("VisitPosition", r.get("visitPosition"));
        bookingDetails(f, r);
        JsonObject a = addition(c);
        a.addProperty("VehicleModel", str(c, "ModelId"));
        a.addProperty("PayMoney", r.get("budget"));
        a.addProperty("VehicleColor", r.get("vehicleColor"));
        String interval = recallInterval();
        JsonObject next = plan(c, "18", addDays(day(r.get("completedTime")), num(interval, 3)));
        next.addProperty("NextRecallInterval", interval);
        bookingDetails(next, r);
        return copy(c);
    }

    /** Defeat (战败): level F, the open task closed as the defeat. */
    private Object fail(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("customerId"));
        c.addProperty("Level", "F");
        JsonObject f = complete(openTask(c), u, c, "04", Store.now().substring(0, 10));
        f.addProperty("ReasonType", r.get("reasonType"));
        f.addProperty("VehicleModel", r.get("vehicleModel"));
        f.addProperty("VehicleModelName", modelName(r.get("vehicleModel")));
        f.addProperty("Remark", r.get("remark"));
        c.addProperty("NextFollowAt", CustomerApi.NO_TIME);
        return copy(c);
    }

    /** Revival (复活) of a defeated customer: new level, consultant and car, a follow-up planned. */
    private Object relive(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("customerId"));
        if (!"F".equals(str(c, "Level"))) {
            throw new Failure("-1", "客户未战败");
        }
        JsonObject sale = store.byId("users", r.get("saleId"));
        if (sale == null || !str(sale, "CompanyId").equals(str(u, "CompanyId"))) {
            throw new Failure("-1", "跟进顾问不存在");
        }
        String oldId = str(c, "SaleId");
        String oldName = str(c, "SaleName");
        c.addProperty("Level", r.get("level"));
        c.addProperty("SaleId", str(sale, "Id"));
        c.addProperty("SaleName", str(sale, "Name"));
        setModel(c, r.get("modelId"));
        c.addProperty("Budget", r.get("budget"));
        JsonObject f = complete(null, u, c, "05", Store.now().substring(0, 10));
        f.addProperty("SaleId", str(sale, "Id"));
        f.addProperty("SaleName", str(sale, "Name"));
        f.addProperty("OldSaleId", oldId);
        f.addProperty("OldSaleName", oldName);
        f.addProperty("Remark", r.get("remark"));
        String today = Store.now().substring(0, 10);
        plan(c, "11", addDays(today, levelDays(r.get("level"))));
        return copy(c);
    }

    /** Reassignment (再分配) to another consultant, who takes over the open tasks. */
    private Object reassign(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("id"));
        JsonObject sale = store.byId("users", r.get("saleId"));
        if (sale == null || !str(sale, "CompanyId").equals(str(u, "CompanyId"))) {
            throw new Failure("-1", "跟进顾问不存在");
        }
        if (str(sale, "Id").equals(str(c, "SaleId"))) {
            throw new Failure("-1", "客户已由该顾问跟进");
        }
        String oldId = str(c, "SaleId");
        String oldName = str(c, "SaleName");
        c.addProperty("SaleId", str(sale, "Id"));
        c.addProperty("SaleName", str(sale, "Name"));
        for (JsonObject t : store.all("follows", "CustomerId", str(c, "Id"))) {
            // open as the task lists count it: anything not done
            if (!"1".equals(str(t, "Completed"))) {
                t.addProperty("SaleId", str(sale, "Id"));
                t.addProperty("SaleName", str(sale, "Name"));
            }
        }
        JsonObject f = complete(null, u, c, "02", Store.now().substring(0, 10));
        f.addProperty("SaleId", str(sale, "Id"));
        f.addProperty("SaleName", str(sale, "Name"));
        f.addProperty("OldSaleId", oldId);
        f.addProperty("OldSaleName", oldName);
        f.addProperty("Remark", r.get("remark"));
        c.addProperty("UpdateAt", Store.now());
        return copy(c);
    }

    /** A remark (批注): kept open so that it can collect replies; it plans nothing. */
    private Object remark(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("customerId"));
        if (r.get("remark").trim().isEmpty()) {
            throw new Failure("-1", "批注内容不能为空");
        }
        JsonObject f = newFollow(c);
        f.addProperty("SaleId", str(u, "Id"));
        f.addProperty("SaleName", str(u, "Name"));
        f.addProperty("CreatedBy", str(u, "Id"));
        f.addProperty("CreatedName", str(u, "Name"));
        f.addProperty("FollowType", "03");
        f.addProperty("PlanFollowType", "03");
        f.addProperty("Completed", "2");
        f.addProperty("Remark", r.get("remark"));
        store.insert("follows", f);
        // the reply has no replies yet, as text
        JsonObject o = copy(f);
        o.addProperty("RemarkComments", "");
        return o;
    }

    /** A reply to a remark. */
    private Object reply(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject f = store.byId("follows", r.get("pathId"));
        if (f == null || !"03".equals(str(f, "FollowType")) || !str(f, "CompanyId").equals(str(u, "CompanyId"))) {
            throw new Failure("-1", "批注不存在");
        }
        if (r.get("comment").trim().isEmpty()) {
            throw new Failure("-1", "回复内容不能为空");
        }
        JsonArray comments = f.getAsJsonArray("RemarkComments");
        JsonObject m = new JsonObject();
        m.addProperty("Id", comments.size() + 1);
        m.addProperty("RemarkId", str(f, "Id"));
        m.addProperty("UserId", str(u, "Id"));
        m.addProperty("UserName", str(u, "Name"));
        m.addProperty("Comment", r.get("comment"));
        m.addProperty("CreatedAt", Store.now());
        m.addProperty("UpdateAt", Store.now());
        comments.add(m);
        f.addProperty("UpdateAt", Store.now());
        JsonObject o = new JsonObject();
        o.add("data", comments.deepCopy());
        o.addProperty("total", comments.size());
        return o;
    }

    /** A return visit (回访) of a delivered customer: the visit recorded, the next one planned. */
    private Object recall(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("customerId"));
        JsonObject task = store.byId("follows", r.get("pathId"));
        if (task == null || !str(task, "CustomerId").equals(str(c, "Id")) || !"2".equals(str(task, "Completed"))) {
            throw new Failure("-1", "回访任务不存在或已完成");
        }
        JsonObject f = complete(task, u, c, "18", r.get("completedTime"));
        f.addProperty("ChatMethod", r.get("recallMethod"));
        f.addProperty("Method", r.get("recallMethod"));
        f.addProperty("ResultType", r.get("resultType"));
        f.addProperty("Remark", r.get("remark"));
        JsonObject next = plan(c, "18", day(r.get("planTime")));
        next.addProperty("NextRecallInterval", recallInterval());
        next.addProperty("VehicleColor", str(f, "VehicleColor"));
        return copy(c);
    }

    // ---- extra details of a customer's car (补充资料)

    private Object additionGet(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("id"));
        JsonObject a = addition(c).deepCopy();
        a.addProperty("VehicleModelName", modelName(str(a, "VehicleModel")));
        JsonObject o = new JsonObject();
        o.add("addition", a);
        o.add("loanCompanys", Store.array(companyAdditions(u, "loanCompany")));
        o.add("insurenceCompanys", Store.array(companyAdditions(u, "insurenceCompany")));
        o.add("provinces", Store.array(store.table("provinces")));
        o.addProperty("colors", colors(str(a, "VehicleModel")));
        return o;
    }

    private Object additionSave(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("id"));
        JsonObject a = addition(c);
        for (String k : ADDITION_FIELDS) {
            a.addProperty(Character.toUpperCase(k.charAt(0)) + k.substring(1), r.get(k));
        }
        a.add("InsuranceDetails", details(r.get("insurances"), "insurenceCategory"));
        a.add("ProductDetails", details(r.get("products"), "productCategory"));
        a.addProperty("UpdateAt", Store.now());
        // the save's reply has the details as the names posted
        JsonObject o = copy(a);
        o.addProperty("InsuranceDetails", r.get("insurances"));
        o.addProperty("ProductDetails", r.get("products"));
        return o;
    }

    /** The customer's addition record, made from the customer's car when there is none yet. */
    private JsonObject addition(JsonObject c) {
        JsonObject a = store.first("additions", "CustomerId", str(c, "Id"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("CompanyId", str(c, "CompanyId"));
            a.addProperty("CustomerId", str(c, "Id"));
            for (String k : ADDITION_FIELDS) {
                a.addProperty(Character.toUpperCase(k.charAt(0)) + k.substring(1), "");
            }
            a.addProperty("VehicleModel", str(c, "ModelId"));
            a.addProperty("PayMoney", str(c, "Budget"));
            a.addProperty("LicenseType", "1");
            a.addProperty("Status", "1");
            a.add("InsuranceDetails", new JsonArray());
            a.add("ProductDetails", new JsonArray());
            store.insert("additions", a);
        }
        return a;
    }

    /** "交强险,车损险" as detail rows, each with the category (DataDisplay) whose names (DataName) hold it. */
    private JsonArray details(String names, String category) {
        JsonArray out = new JsonArray();
        for (String n : names.split(",")) {
            if (n.trim().isEmpty()) {
                continue;
            }
            JsonObject d = new JsonObject();
            d.addProperty("CompanyAdditionId", "");
            d.addProperty("Name", n.trim());
            d.addProperty("Category", "");
            for (JsonObject e : store.all("dictionary", "Category", category)) {
                if ((" " + str(e, "DataName") + " ").contains(" " + n.trim() + " ")) {
                    d.addProperty("Category", str(e, "DataDisplay"));
                }
            }
            d.addProperty("Count", "1");
            d.addProperty("Fee", "");
            out.add(d);
        }
        return out;
    }

    private List<JsonObject> companyAdditions(JsonObject u, String category) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject e : store.all("companyAdditions", "Category", category)) {
            if (str(e, "CompanyId").equals(str(u, "CompanyId"))) {
                out.add(e);
            }
        }
        return out;
    }

    // ---- attachments

    private Object imageList(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("customerId"));
        JsonObject o = new JsonObject();
        o.add("data", Store.array(store.all("customerImages", "CustomerId", str(c, "Id"))));
        return o;
    }

    private Object imageAdd(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("customerId"));
        int n = 0;
        for (String url : r.get("images").split(",")) {
            if (url.trim().isEmpty()) {
                continue;
            }
            JsonObject i = new JsonObject();
            i.addProperty("CompanyId", num(str(c, "CompanyId"), 0));
            i.addProperty("CustomerId", num(str(c, "Id"), 0));
            i.addProperty("SaleId", num(str(u, "Id"), 0));
            i.addProperty("Url", url.trim());
            store.insert("customerImages", i);
            n++;
        }
        if (n == 0) {
            throw new Failure("-1", "请选择附件");
        }
        attachmentsChanged(u, c, "上传附件" + n + "个");
        JsonObject o = success();
        o.addProperty("Status", "1");
        return o;
    }

    private Object imageDelete(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = customer(u, r.get("customerId"));
        int n = 0;
        for (String id : r.get("imageIds").split(",")) {
            JsonObject i = store.byId("customerImages", id.trim());
            if (i != null && str(i, "CustomerId").equals(str(c, "Id")) && store.remove("customerImages", i)) {
                n++;
            }
        }
        if (n == 0) {
            throw new Failure("-1", "附件不存在");
        }
        attachmentsChanged(u, c, "删除附件" + n + "个");
        JsonObject o = success();
        o.addProperty("Status", "1");
        return o;
    }

    /** An attachment change shows in the customer's history as 附件更新. */
    private void attachmentsChanged(JsonObject u, JsonObject c, String remark) {
        JsonObject f = complete(null, u, c, "22", Store.now().substring(0, 10));
        f.addProperty("Remark", remark);
    }

    // ---- consultants a manager leads

    private Object managerList(Request r) throws Failure {
        JsonObject u = user(r);
        String id = r.get("id").isEmpty() ? str(u, "Id") : r.get("id");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : store.all("managers", "ManagerId", id)) {
            JsonObject member = store.byId("users", str(m, "UserId"));
            if (member != null && "1".equals(str(member, "Status")) && str(m, "CompanyId").equals(str(u, "CompanyId"))) {
                JsonObject o = copy(m);
                o.addProperty("UserName", str(member, "Name"));
                out.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", Store.array(out));
        o.addProperty("total", out.size());
        return o;
    }

    // ---- car models

    private Object brandList(Request r) throws Failure {
        user(r);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : store.table("brands")) {
            JsonObject o = copy(b);
            o.addProperty("Count", store.all("series", "BrandId", str(b, "Id")).size());
            out.add(o);
        }
        return list(out);
    }

    private Object seriesList(Request r) throws Failure {
        user(r);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject s : store.all("series", "BrandId", r.get("brandId"))) {
            JsonObject o = copy(s);
            o.addProperty("Count", store.all("models", "SeriesId", str(s, "Id")).size());
            out.add(o);
        }
        return list(out);
    }

    private Object modelList(Request r) throws Failure {
        user(r);
        return list(store.all("models", "SeriesId", r.get("seriesId")));
    }

    /** Models whose name, series or brand holds the key. */
    private Object modelSearch(Request r) throws Failure {
        user(r);
        String key = r.get("key").trim().toLowerCase();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : store.table("models")) {
            String text = (str(m, "BrandName") + " " + str(m, "SeriesName") + " " + str(m, "Name")).toLowerCase();
            if (!key.isEmpty() && text.contains(key)) {
                JsonObject o = copy(m);
                o.addProperty("Colors", colors(str(m, "Id")));
                out.add(o);
            }
        }
        return page(out, r);
    }

    /** Series whose name or brand holds the key. */
    private Object seriesSearch(Request r) throws Failure {
        user(r);
        String key = r.get("key").trim().toLowerCase();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject s : store.table("series")) {
            String text = (str(s, "BrandName") + " " + str(s, "Name")).toLowerCase();
            if (!key.isEmpty() && text.contains(key)) {
                JsonObject o = copy(s);
                o.addProperty("SeriesId", str(s, "Id"));
                o.addProperty("SeriesName", str(s, "Name"));
                out.add(o);
            }
        }
        return page(out, r);
    }

    /** The company's own models, with brand and colours. */
    private Object companyModelList(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : store.all("companyModels", "CompanyId", str(u, "CompanyId"))) {
            JsonObject o = copy(m);
            JsonObject b = store.byId("brands", str(m, "BrandId"));
            o.addProperty("BrandName", b == null ? str(m, "BrandName") : str(b, "Name"));
            o.addProperty("Colors", colors(str(m, "ModelId")));
            out.add(o);
        }
        return list(out);
    }

    private static JsonObject list(List<JsonObject> recs) {
        JsonObject o = new JsonObject();
        o.add("data", Store.array(recs));
        o.addProperty("total", recs.size());
        return o;
    }

    // ---- helpers

    /** The customer of the user's company; one of another company is refused. */
    private JsonObject customer(JsonObject u, String id) throws Failure {
        JsonObject c = store.byId("customers", id);
        if (c == null || !str(c, "CompanyId").equals(str(u, "CompanyId"))) {
            throw new Failure("-1", "客户不存在");
        }
        return c;
    }

    /** The customer's open task (a planned follow-up not yet done), the latest one; null if none. */
    private JsonObject openTask(JsonObject c) {
        JsonObject open = null;
        for (JsonObject f : store.all("follows", "CustomerId", str(c, "Id"))) {
            if ("2".equals(str(f, "Completed")) && !str(f, "PlanTime").isEmpty()) {
                open = f;
            }
        }
        return open;
    }

    /**
     * Records what was done (followType) on date as the done follow: the task given, or a new
     * record when there is none. It carries the customer's level and car as they are now.
     */
    private JsonObject complete(JsonObject task, JsonObject u, JsonObject c, String followType, String date) {
        JsonObject f = task;
        if (f == null) {
            f = store.insert("follows", newFollow(c));
        }
        f.addProperty("FollowType", followType);
        f.addProperty("Completed", "1");
        f.addProperty("CompletedTime", day(date) + Store.now().substring(10));
        f.addProperty("SaleId", str(u, "Id"));
        f.addProperty("SaleName", str(u, "Name"));
        f.addProperty("SaleFaceUrl", str(u, "FaceUrl"));
        f.addProperty("CreatedBy", str(u, "Id"));
        f.addProperty("CreatedName", str(u, "Name"));
        f.addProperty("Level", str(c, "Level"));
        f.addProperty("VehicleModel", str(c, "ModelId"));
        f.addProperty("VehicleModelName", str(c, "ModelName"));
        f.addProperty("Budget", str(c, "Budget"));
        f.addProperty("UpdateAt", Store.now());
        c.addProperty("LastFollowAt", str(f, "CompletedTime"));
        c.addProperty("UpdateAt", Store.now());
        return f;
    }

    /** A new open task for the customer's consultant: planType on date. */
    private JsonObject plan(JsonObject c, String planType, String date) {
        JsonObject f = newFollow(c);
        f.addProperty("PlanFollowType", planType);
        f.addProperty("PlanTime", day(date) + " 00:00:00");
        f.addProperty("Completed", "2");
        f.addProperty("NextRecallInterval", String.valueOf(levelDays(str(c, "Level"))));
        c.addProperty("NextFollowAt", str(f, "PlanTime"));
        return store.insert("follows", f);
    }

    private JsonObject newFollow(JsonObject c) {
        JsonObject f = new JsonObject();
        for (String k : FOLLOW_FIELDS) {
            f.addProperty(k, "");
        }
        f.addProperty("CompanyId", str(c, "CompanyId"));
        f.addProperty("CustomerId", str(c, "Id"));
        f.addProperty("CustomerName", str(c, "Name"));
        f.addProperty("CustomerMobile", str(c, "Mobile"));
        f.addProperty("SaleId", str(c, "SaleId"));
        f.addProperty("SaleName", str(c, "SaleName"));
        f.addProperty("Level", str(c, "Level"));
        f.addProperty("VehicleModel", str(c, "ModelId"));
        f.addProperty("VehicleModelName", str(c, "ModelName"));
        f.addProperty("Budget", str(c, "Budget"));
        f.addProperty("Status", "1");
        f.add("RemarkComments", new JsonArray());
        return f;
    }

    private static void bookingDetails(JsonObject f, Request r) {
        f.addProperty("VehicleColor", r.get("vehicleColor"));
        f.addProperty("BookMoney", r.get("bookMoney"));
        f.addProperty("PaymentMethod", r.get("paymentMethod"));
        f.addProperty("HasInsurance", r.get("hasInsurance"));
        f.addProperty("Remark", r.get("remark"));
    }

    /** Sets the customer's intended car (ModelId and ModelName) when a model is given. */
    private void setModel(JsonObject c, String modelId) {
        if (!modelId.isEmpty()) {
            c.addProperty("ModelId", modelId);
            c.addProperty("ModelName", modelName(modelId));
        }
    }

    private String modelName(String modelId) {
        JsonObject m = store.byId("models", modelId);
        return m == null ? "" : str(m, "Name");
    }

    /** The colours of a model's series, e.g. "白色,黑色". */
    private String colors(String modelId) {
        JsonObject m = store.byId("models", modelId);
        JsonObject s = m == null ? null : store.byId("series", str(m, "SeriesId"));
        return s == null ? "" : str(s, "Colors");
    }

    /** Days to the next follow-up at a level (the customerLevel dictionary's value). */
    private int levelDays(String level) {
        for (JsonObject e : store.all("dictionary", "Category", "customerLevel")) {
            if (level.equals(str(e, "DataName"))) {
                return num(str(e, "DataValue"), 0);
            }
        }
        return 0;
    }

    private String recallInterval() {
        JsonObject e = store.first("dictionary", "Category", "recallInterval");
        return e == null ? "3" : str(e, "DataValue");
    }

    /** The day of a date or time text ("2024-05-06 10:00:00" gives "2024-05-06"); today when empty. */
    private static String day(String date) {
        String d = date == null ? "" : date.trim();
        return d.length() >= 10 ? d.substring(0, 10) : Store.now().substring(0, 10);
    }

    private static String addDays(String day, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(f.parse(day));
        } catch (ParseException e) {
            cal.setTime(new Date());
        }
        cal.add(Calendar.DAY_OF_MONTH, days);
        return f.format(cal.getTime());
    }
}
