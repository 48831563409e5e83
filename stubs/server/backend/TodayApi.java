// Backend stand-in: calls of the jobs in this area (see README): today's summary, tasks, calendar,
// sign-in and nearby places, system messages, reports and their pages, the calculator pages and
// the customer pool.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.grpc.stub.StreamObserver;

import proto.Common;
import proto.CustomerOuterClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TodayApi extends Api {

    /** The task tabs' types and the planned follow types (PlanFollowType) each one takes. */
    private static final String[][] TASK_TYPES = {
            {"1", "11"}, {"2", "12", "13", "14"}, {"3", "15"}, {"5", "16", "17"}, {"6", "18"}, {"7", "04"}};
    /** Follow types counted as follow-ups in the reports. */
    private static final List<String> FOLLOW_UPS = Arrays.asList("11", "12", "13", "14", "15", "18");

    public TodayApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/v1/follow/task/summary", this::taskSummary);
        routes.put("/v1/follow/task/today", r -> taskDayList(r, false));
        routes.put("/v160/follow/task/delay", r -> taskDayList(r, true));
        routes.put("/v160/follow/task/count", this::taskCount);
        routes.put("/v1/follow/task/total", this::taskTotal);
        routes.put("/v160/follow/task/all", this::taskAll);
        routes.put("/v1/follow/task/bydate", this::taskByDate);
        routes.put("/v1/user/todaysign", this::todaySign);
        routes.put("/v1/user/sign2", this::sign);
        routes.put("/v1/user/alerts", this::alerts);
        routes.put("/v1/place/search", this::placeSearch);
        routes.put("/v200/user/homesummary", this::homeSummary);
        routes.put("/v200/report/person/summary", this::reportSummary);
        routes.put("/v200/report/person/rank", this::reportRank);
        routes.put("/report/other.html", this::reportPage);
        routes.put("/help/calculator-full.html", r -> calculatorPage(false));
        routes.put("/help/calculator-loan.html", r -> calculatorPage(true));
    }

    // ---- dates

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String day(String time) {
        return time == null || time.length() < 10 ? "" : time.substring(0, 10);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(time);
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    // ---- who and which follows

    /** The user and the sales people the user manages. */
    private Set<String> visibleSales(JsonObject u) {
        Set<String> ids = new HashSet<String>();
        ids.add(str(u, "Id"));
        for (JsonObject m : store.all("managers", "ManagerId", str(u, "Id"))) {
            if ("1".equals(str(m, "Status"))) {
                ids.add(str(m, "UserId"));
            }
        }
        return ids;
    }

    /** The posted sales ids (comma-joined) among those visible, or all visible when none. */
    private Set<String> scope(JsonObject u, String saleIds) {
        Set<String> visible = visibleSales(u);
        if (saleIds.trim().isEmpty()) {
            return visible;
        }
        Set<String> ids = new HashSet<String>();
        for (String id : saleIds.split(",")) {
            if (visible.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static boolean open(JsonObject f) {
        return !"1".equals(str(f, "Completed"));
    }

    private static boolean ofTaskType(JsonObject f, String taskType) {
        for (String[] t : TASK_TYPES) {
            if (t[0].equals(taskType)) {
                return Arrays.asList(t).subList(1, t.length).contains(str(f, "PlanFollowType"));
            }
        }
        return false;
    }

    /** A task that is still open and was planned before today. */
    private static boolean overdue(JsonObject f) {
        String d = day(str(f, "PlanTime"));
        return open(f) && !d.isEmpty() && d.compareTo(today()) < 0;
    }

    /** Follows of the sales in scope, narrowed by customer name and intended car series. */
    private List<JsonObject> follows(JsonObject u, Set<String> sales, String customerName, String seriesId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : store.all("follows", "CompanyId", str(u, "CompanyId"))) {
            if (!sales.contains(str(f, "SaleId")) || "0".equals(str(f, "Status"))) {
                continue;
            }
            if (!customerName.isEmpty() && !str(f, "CustomerName").contains(customerName)) {
                continue;
            }
            if (!seriesId.isEmpty()) {
                JsonObject c = store.byId("customers", str(f, "CustomerId"));
                JsonObject model = c == null ? null : store.byId("models", str(c, "ModelId"));
                if (model == null || !seriesId.equals(str(model, "SeriesId"))) {
                    continue;
                }
            }
            out.add(f);
        }
        return out;
    }

    /** The tasks of a tab: open ones (completed "2", or overdue with showDelay "1") or those done in the last 7 days. */
    private static List<JsonObject> tasks(List<JsonObject> all, String taskType, String completed, String showDelay) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String weekAgo = daysAgo(7);
        for (JsonObject f : all) {
            if (!ofTaskType(f, taskType)) {
                continue;
            }
            if ("7".equals(taskType)) {
                // defeats awaiting a decision; "1" keeps those of the last 7 days
                if (open(f) && (!"1".equals(completed) || day(str(f, "CreatedAt")).compareTo(weekAgo) >= 0)) {
                    out.add(f);
                }
            } else if ("1".equals(completed)) {
                if (!open(f) && day(str(f, "CompletedTime")).compareTo(weekAgo) >= 0) {
                    out.add(f);
                }
            } else if ("1".equals(showDelay) ? overdue(f) : open(f)) {
                out.add(f);
            }
        }
        final boolean done = "1".equals(completed) && !"7".equals(taskType);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return done ? str(b, "CompletedTime").compareTo(str(a, "CompletedTime"))
                        : str(a, "PlanTime").compareTo(str(b, "PlanTime"));
            }
        });
        return out;
    }

    /** A follow as the task lists show it: open tasks read Completed "2", with the customer's last follow. */
    private JsonObject taskRow(JsonObject f) {
        JsonObject o = copy(f);
        if (open(f)) {
            o.addProperty("Completed", "2");
        }
        JsonObject c = store.byId("customers", str(f, "CustomerId"));
        if (c != null) {
            if (str(o, "CustomerMobile").isEmpty()) {
                o.addProperty("CustomerMobile", str(c, "Mobile"));
            }
            if (str(o, "Level").isEmpty()) {
                o.addProperty("Level", str(c, "Level"));
            }
        }
        o.addProperty("LastFollow", lastFollow(str(f, "CustomerId")));
        if (str(o, "CreatedBy").isEmpty()) {
            o.addProperty("CreatedBy", str(f, "SaleId"));
        }
        JsonObject creator = store.byId("users", str(o, "CreatedBy"));
        o.addProperty("CreatedName", creator != null ? str(creator, "Name") : str(f, "SaleName"));
        JsonObject sale = store.byId("users", str(f, "SaleId"));
        o.addProperty("SaleFaceUrl", str(sale, "FaceUrl"));
        return o;
    }

    /** The customer's latest done follow, as "沟通 2024-05-01 李顾问"; "" when none. */
    private String lastFollow(String customerId) {
        JsonObject last = null;
        for (JsonObject f : store.all("follows", "CustomerId", customerId)) {
            if (!open(f) && (last == null || str(f, "CompletedTime").compareTo(str(last, "CompletedTime")) > 0)) {
                last = f;
            }
        }
        if (last == null) {
            return "";
        }
        return followName(str(last, "FollowType")) + " " + day(str(last, "CompletedTime")) + " " + str(last, "SaleName");
    }

    private static String followName(String type) {
        String[] names = {"01", "建档", "02", "再分配", "03", "批注", "04", "战败", "05", "复活", "06", "抢客户",
                "11", "沟通", "12", "到店", "13", "活动", "14", "试驾", "15", "拜访", "16", "订车", "17", "交车",
                "18", "回访", "19", "订车信息"};
        for (int i = 0; i < names.length; i += 2) {
            if (names[i].equals(type)) {
                return names[i + 1];
            }
        }
        return "跟进";
    }

    private static int count(List<JsonObject> recs, boolean overdue, boolean todayOnly) {
        int n = 0;
        for (JsonObject f : recs) {
            if (overdue ? overdue(f) : open(f) && (!todayOnly || day(str(f, "PlanTime")).equals(today()))) {
                n++;
            }
        }
        return n;
    }

    // ---- today and tasks

    private Object taskSummary(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> all = follows(u, visibleSales(u), "", "");
        JsonArray sums = new JsonArray();
        for (String[] t : TASK_TYPES) {
            List<JsonObject> ofType = tasks(all, t[0], "2", "");
            JsonObject s = new JsonObject();
            s.addProperty("TaskType", t[0]);
            s.addProperty("TaskDate", today());
            s.addProperty("Count", count(ofType, false, true));
            s.addProperty("DelayCount", count(ofType, true, false));
            sums.add(s);
        }
        JsonObject o = new JsonObject();
        o.add("company", store.byId("companies", str(u, "CompanyId")));
        o.add("sums", sums);
        return o;
    }

    /** Today's open tasks of a type, or the overdue ones; total is the list's, otherTotal the other's. */
    private Object taskDayList(Request r, boolean delayed) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> open = tasks(follows(u, visibleSales(u), "", ""), r.get("taskType"), "2", "");
        List<JsonObject> todays = new ArrayList<JsonObject>();
        List<JsonObject> late = new ArrayList<JsonObject>();
        for (JsonObject f : open) {
            if (overdue(f)) {
                late.add(taskRow(f));
            } else if (day(str(f, "PlanTime")).equals(today())) {
                todays.add(taskRow(f));
            }
        }
        JsonObject o = page(delayed ? late : todays, r);
        o.addProperty("otherTotal", delayed ? todays.size() : late.size());
        o.addProperty("now", today());
        o.addProperty("taskType", r.get("taskType"));
        return o;
    }

    private Object taskCount(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> all = follows(u, scope(u, r.get("saleIds")), r.get("customerName"), r.get("seriesId"));
        String type = r.get("taskType");
        JsonObject o = new JsonObject();
        o.addProperty("uncompletedCount", tasks(all, type, "2", "").size());
        o.addProperty("completedCount", tasks(all, type, "1", "").size());
        o.addProperty("delayCount", tasks(all, type, "2", "1").size());
        return o;
    }

    /** A tab's badge: the open tasks of its type. */
    private Object taskTotal(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> all = follows(u, scope(u, r.get("saleIds")), r.get("customerName"), r.get("seriesId"));
        JsonObject o = new JsonObject();
        o.addProperty("total", tasks(all, r.get("taskType"), "2", "").size());
        o.addProperty("otherTotal", tasks(all, r.get("taskType"), "2", "1").size());
        o.addProperty("taskType", r.get("taskType"));
        o.addProperty("now", today());
        return o;
    }

    private Object taskAll(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> all = follows(u, scope(u, r.get("saleIds")), r.get("customerName"), r.get("seriesId"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : tasks(all, r.get("taskType"), r.get("completed"), r.get("showDelay"))) {
            rows.add(taskRow(f));
        }
        JsonObject o = page(rows, r);
        o.addProperty("otherTotal", tasks(all, r.get("taskType"), "2", "1").size());
        o.addProperty("taskType", r.get("taskType"));
        o.addProperty("now", today());
        return o;
    }

    /** The calendar's day: follows done that day and tasks planned for it. */
    private Object taskByDate(Request r) throws Failure {
        JsonObject u = user(r);
        String day = r.get("day");
        if (parse(day) == null) {
            throw new Failure("-1", "日期格式不正确");
        }
        Set<String> sales = visibleSales(u);
        List<JsonObject> all = follows(u, sales, "", "");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : all) {
            if (open(f) ? day(str(f, "PlanTime")).equals(day) : day(str(f, "CompletedTime")).equals(day)) {
                rows.add(taskRow(f));
            }
        }
        JsonObject o = page(rows, r);
        if ("1".equals(r.get("getDelay"))) {
            JsonArray sums = new JsonArray();
            for (String id : sales) {
                List<JsonObject> own = follows(u, Collections.singleton(id), "", "");
                JsonObject s = new JsonObject();
                s.addProperty("UserId", id);
                s.addProperty("Count", count(own, true, false));
                s.addProperty("SalestaskCount", count(own, false, true));
                sums.add(s);
            }
            o.add("delaySums", sums);
        }
        o.addProperty("group", sales.size() > 1);
        return o;
    }

    // ---- sign-in

    private List<JsonObject> signsToday(JsonObject u) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject s : store.all("signs", "UserId", str(u, "Id"))) {
            if (day(str(s, "CreatedAt")).equals(today())) {
                out.add(s);
            }
        }
        return out;
    }

    private static boolean hasType(List<JsonObject> signs, String type) {
        for (JsonObject s : signs) {
            if (type.equals(str(s, "Type"))) {
                return true;
            }
        }
        return false;
    }

    /** Today's start and end of work (inoff) and field sign-ins (data, paged). */
    private Object todaySign(Request r) throws Failure {
        JsonObject u = user(r);
        JsonArray inoff = new JsonArray();
        List<JsonObject> field = new ArrayList<JsonObject>();
        for (JsonObject s : signsToday(u)) {
            if ("3".equals(str(s, "Type"))) {
                field.add(s);
            } else {
                inoff.add(s);
            }
        }
        JsonObject o = page(field, r);
        o.add("inoff", inoff);
        return o;
    }

    /** Type 1 starts work, 2 ends it (once a day each, 2 after 1), 3 is a field sign-in. */
    private Object sign(Request r) throws Failure {
        JsonObject u = user(r);
        String type = r.get("type");
        if (!Arrays.asList("1", "2", "3").contains(type)) {
            throw new Failure("-1", "签到类型不正确");
        }
        if (r.get("latitude").isEmpty() || r.get("longitude").isEmpty()) {
            throw new Failure("-1", "未获取到位置，请稍后再试");
        }
        List<JsonObject> today = signsToday(u);
        if ("1".equals(type) && hasType(today, "1")) {
            throw new Failure("-1", "今天已经签到过了");
        }
        if ("2".equals(type) && !hasType(today, "1")) {
            throw new Failure("-1", "需先进行上班签到");
        }
        if ("2".equals(type) && hasType(today, "2")) {
            throw new Failure("-1", "今天已经签退过了");
        }
        JsonObject rule = store.first("signRules", "CompanyId", str(u, "CompanyId"));
        String now = Store.now();
        String time = now.substring(11, 16);
        Calendar c = Calendar.getInstance();
        String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1);
        JsonObject s = new JsonObject();
        s.addProperty("CompanyId", str(u, "CompanyId"));
        s.addProperty("UserId", str(u, "Id"));
        s.addProperty("Type", type);
        s.addProperty("Place", r.get("place"));
        s.addProperty("Address", r.get("address"));
        s.addProperty("Latitude", r.get("latitude"));
        s.addProperty("Longitude", r.get("longitude"));
        s.addProperty("Device", r.get("device"));
        s.addProperty("DeviceId", r.get("deviceId"));
        s.addProperty("IsDelay", "1".equals(type) && time.compareTo(str(rule, "InTime")) > 0 ? "1" : "0");
        s.addProperty("IsEarly", "2".equals(type) && time.compareTo(str(rule, "OutTime")) < 0 ? "1" : "0");
        s.addProperty("IsOt", Arrays.asList(str(rule, "WeeklyDays").split(",")).contains(weekday) ? "0" : "1");
        s.addProperty("IsWhite", Arrays.asList(str(rule, "Whites").split(",")).contains(str(u, "Id")) ? "1" : "0");
        s.addProperty("Status", "1");
        s.addProperty("CreatedBy", str(u, "Id"));
        s.addProperty("CreatedAt", now);
        store.insert("signs", s);
        u.addProperty("LastSignTime", now);
        JsonObject o = new JsonObject();
        o.add("msg", s);
        return o;
    }

    /**
     * Nearby places from the table "places" (Title, Snippet, Lat, Lon, City, Type): those matching
     * the keywords, types ("|"-joined) and city, within radius metres of lat/lon when given,
     * nearest first when asked, one page of pageSize from page 0.
     */
    private Object placeSearch(Request r) {
        String keywords = r.get("keywords").trim();
        List<String> types = r.get("types").isEmpty() ? null : Arrays.asList(r.get("types").split("\\|"));
        boolean bound = !r.get("lat").isEmpty() && !r.get("lon").isEmpty();
        double lat = bound ? Double.parseDouble(r.get("lat")) : 0;
        double lon = bound ? Double.parseDouble(r.get("lon")) : 0;
        int radius = num(r.get("radius"), 3000);
        List<JsonObject> found = new ArrayList<JsonObject>();
        Set<String> otherCities = new HashSet<String>();
        for (JsonObject p : store.table("places")) {
            if (!keywords.isEmpty() && !str(p, "Title").contains(keywords) && !str(p, "Snippet").contains(keywords)) {
                continue;
            }
            if (types != null && !types.contains(str(p, "Type"))) {
                continue;
            }
            if (!r.get("city").isEmpty() && !r.get("city").contains(str(p, "City"))) {
                otherCities.add(str(p, "City"));
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", str(p, "Id"));
            o.addProperty("title", str(p, "Title"));
            o.addProperty("snippet", str(p, "Snippet"));
            o.addProperty("lat", p.get("Lat").getAsDouble());
            o.addProperty("lon", p.get("Lon").getAsDouble());
            if (bound) {
                long d = Math.round(metres(lat, lon, p.get("Lat").getAsDouble(), p.get("Lon").getAsDouble()));
                if (d > radius) {
                    continue;
                }
                o.addProperty("distance", d);
            }
            found.add(o);
        }
        if (bound && "true".equals(r.get("sortByDistance"))) {
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong());
                }
            });
        }
        int size = num(r.get("pageSize"), 20);
        int from = num(r.get("page"), 0) * size;
        JsonArray pois = new JsonArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            pois.add(found.get(i));
        }
        JsonArray cities = new JsonArray();
        if (found.isEmpty()) {
            for (String city : otherCities) {
                JsonObject c = new JsonObject();
                c.addProperty("cityName", city);
                cities.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.add("pois", pois);
        o.add("suggestionCities", cities);
        return o;
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dLat = p2 - p1;
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    // ---- messages and members

    /** The user's system messages, newest first; UpdateAt in milliseconds. */
    private Object alerts(Request r) throws Failure {
        JsonObject u = user(r);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : store.all("alerts", "UserId", str(u, "Id"))) {
            JsonObject o = copy(a);
            Date at = parse(str(a, "UpdateAt"));
            o.addProperty("UpdateAt", at == null ? 0 : at.getTime());
            if (str(o, "CustomerId").isEmpty()) {
                o.addProperty("CustomerId", "0");
            }
            rows.add(o);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(b.get("UpdateAt").getAsLong(), a.get("UpdateAt").getAsLong());
                return c != 0 ? c : Long.compare(b.get("Id").getAsLong(), a.get("Id").getAsLong());
            }
        });
        return page(rows, r);
    }

    // ---- home summary and reports

    private Object homeSummary(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject company = store.byId("companies", str(u, "CompanyId"));
        String month = today().substring(0, 7);
        JsonObject target = null;
        for (JsonObject t : store.all("targets", "UserId", str(u, "Id"))) {
            if (month.equals(str(t, "Month"))) {
                target = t;
            }
        }
        int done = 0;
        for (JsonObject f : follows(u, Collections.singleton(str(u, "Id")), "", "")) {
            if (!open(f) && "17".equals(str(f, "FollowType")) && str(f, "CompletedTime").startsWith(month)) {
                done++;
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("onOff", target == null ? 0 : 1);
        t.addProperty("monthTarget", target == null ? 0 : num(str(target, "Target"), 0));
        t.addProperty("monthDone", done);
        int pool = 0;
        for (JsonObject c : store.all("customers", "CompanyId", str(u, "CompanyId"))) {
            if ("1".equals(str(c, "IsPublic"))) {
                pool++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("topic", str(company, "Topic"));
        o.addProperty("todaySign", hasType(signsToday(u), "1"));
        o.add("target", t);
        o.addProperty("publicCustomerTotal", pool);
        o.addProperty("openPublicCustomer", num(str(company, "OpenPublicCustomer"), 0));
        return o;
    }

    /** The periods of a report: dateType 1, the last 7 days; 2, the last 6 months; oldest first. */
    private static List<String> periods(String dateType) {
        List<String> out = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        boolean months = "2".equals(dateType);
        SimpleDateFormat f = new SimpleDateFormat(months ? "yyyy-MM" : "yyyy-MM-dd", Locale.CHINA);
        for (int i = 0; i < (months ? 6 : 7); i++) {
            out.add(0, f.format(c.getTime()));
            c.add(months ? Calendar.MONTH : Calendar.DAY_OF_MONTH, -1);
        }
        return out;
    }

    /** What a report series counts for the sales in scope in a period (a date or month prefix). */
    private int reportCount(JsonObject u, Set<String> sales, String series, String period) {
        int n = 0;
        if ("new".equals(series)) {
            for (JsonObject c : store.all("customers", "CompanyId", str(u, "CompanyId"))) {
                if (sales.contains(str(c, "SaleId")) && str(c, "CreatedAt").startsWith(period)) {
                    n++;
                }
            }
            return n;
        }
        if ("sign".equals(series)) {
            for (String id : sales) {
                for (JsonObject s : store.all("signs", "UserId", id)) {
                    if ("1".equals(str(s, "Type")) && str(s, "CreatedAt").startsWith(period)) {
                        n++;
                    }
                }
            }
            return n;
        }
        for (JsonObject f : follows(u, sales, "", "")) {
            String type = str(f, "FollowType");
            if ("fail".equals(series)) {
                if (("04".equals(type) || "04".equals(str(f, "PlanFollowType"))) && str(f, "CreatedAt").startsWith(period)) {
                    n++;
                }
            } else if (!open(f) && str(f, "CompletedTime").startsWith(period)
                    && ("follow".equals(series) ? FOLLOW_UPS.contains(type)
                    : type.equals("booking".equals(series) ? "16" : "17"))) {
                n++;
            }
        }
        return n;
    }

    private Object reportSummary(Request r) throws Failure {
        JsonObject u = user(r);
        Set<String> sales = visibleSales(u);
        JsonObject o = new JsonObject();
        for (String series : new String[] {"sign", "new", "follow", "fail", "deliver", "booking"}) {
            JsonArray sums = new JsonArray();
            for (String p : periods(r.get("dateType"))) {
                JsonObject s = new JsonObject();
                s.addProperty("Name", p.length() > 7 ? p.substring(5) : p);
                s.addProperty("Count", reportCount(u, sales, series, p));
                s.addProperty("FaceUrl", "");
                sums.add(s);
            }
            o.add(series + "Sums", sums);
        }
        return o;
    }

    /** The company's members ranked by this period's counts, most first. */
    private Object reportRank(Request r) throws Failure {
        JsonObject u = user(r);
        List<String> ps = periods(r.get("dateType"));
        String period = ps.get(ps.size() - 1);
        JsonObject o = new JsonObject();
        for (String series : new String[] {"new", "follow", "deliver", "booking"}) {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject m : store.all("users", "CompanyId", str(u, "CompanyId"))) {
                if (!"1".equals(str(m, "InCompany"))) {
                    continue;
                }
                JsonObject s = new JsonObject();
                s.addProperty("Name", str(m, "Name"));
                s.addProperty("FaceUrl", str(m, "FaceUrl"));
                s.addProperty("Count", reportCount(u, Collections.singleton(str(m, "Id")), series, period));
                rows.add(s);
            }
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return b.get("Count").getAsInt() - a.get("Count").getAsInt();
                }
            });
            o.add(series + "Sums", Store.array(rows));
        }
        return o;
    }

    /** The further report: this month's counts of the user's team, the asked type's row marked. */
    private Object reportPage(Request r) throws Failure {
        JsonObject u = user(r);
        Set<String> sales = visibleSales(u);
        String month = today().substring(0, 7);
        String[][] rows = {{"2", "new", "建档"}, {"5", "follow", "跟进"}, {"3", "booking", "订车"},
                {"4", "deliver", "交车"}, {"7", "fail", "战败"}, {"8", "sign", "签到"}};
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>报表</title></head><body>");
        html.append("<h3>").append(month).append(" 报表</h3><table>");
        for (String[] row : rows) {
            String mark = row[0].equals(r.get("type")) ? " class=\"on\"" : "";
            html.append("<tr").append(mark).append("><td>").append(row[2]).append("</td><td>")
                    .append(reportCount(u, sales, row[1], month)).append("</td></tr>");
        }
        return html.append("</table><a href=\"cxsapp:back\">返回</a></body></html>").toString();
    }

    /** The calculator pages: they compute in the page and answer getSummary() for sharing. */
    private static String calculatorPage(boolean loan) {
        String script = loan
                ? "function calc(){var p=+v('price'),d=p*(+v('down'))/100,n=(+v('years'))*12,i=(+v('rate'))/1200;"
                + "var m=i>0?(p-d)*i*Math.pow(1+i,n)/(Math.pow(1+i,n)-1):(p-d)/n;"
                + "return {first:Math.round(d),monthly:Math.round(m),interest:Math.round(m*n-(p-d))};}"
                + "function getSummary(){var c=calc();return '车价：'+v('price')+'元\\n首付：'+c.first+'元\\n月供：'+c.monthly"
                + "+'元（'+v('years')+'年）\\n总利息：'+c.interest+'元';}"
                : "function calc(){var p=+v('price'),tax=Math.round(p/1.13*0.1),reg=500,ins=+v('insurance');"
                + "return {tax:tax,total:p+tax+reg+ins};}"
                + "function getSummary(){var c=calc();return '车价：'+v('price')+'元\\n购置税：'+c.tax+'元\\n上牌：500元\\n保险：'"
                + "+v('insurance')+'元\\n合计：'+c.total+'元';}";
        String inputs = loan
                ? "车价<input id=\"price\" value=\"100000\">首付比例%<input id=\"down\" value=\"30\">"
                + "年限<input id=\"years\" value=\"3\">年利率%<input id=\"rate\" value=\"4.75\">"
                : "车价<input id=\"price\" value=\"100000\">保险<input id=\"insurance\" value=\"3000\">";
        return "<html><head><meta charset=\"utf-8\"><title>" + (loan ? "贷款" : "全款") + "</title></head><body>"
                + inputs + "<p id=\"out\"></p><script>function v(id){return document.getElementById(id).value;}"
                + script + "document.getElementById('out').innerText=getSummary();</script></body></html>";
    }

    // ---- the customer pool (gRPC Customer)

    private static String orDate(String time) {
        return time == null || time.isEmpty() ? CustomerApi.NO_TIME : time;
    }

    /** Customer.PublicList: the pool's customers, filtered by original adviser, level and q, sorted by orderBy. */
    void publicList(CustomerOuterClass.CustomerListRequest request,
                    StreamObserver<CustomerOuterClass.CustomerListReply> out) {
        CustomerOuterClass.CustomerListReply.Builder reply = CustomerOuterClass.CustomerListReply.newBuilder();
        synchronized (store) {
            try {
                JsonObject u = userOf(request.getToken());
                List<String> sales = request.getSaleIds().isEmpty() ? null : Arrays.asList(request.getSaleIds().split(","));
                List<String> levels = request.getLevels().isEmpty() ? null : Arrays.asList(request.getLevels().split(","));
                final int orderBy = request.getOrderBy();
                String stale = daysAgo(15);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject c : store.all("customers", "CompanyId", str(u, "CompanyId"))) {
                    if (!"1".equals(str(c, "IsPublic"))
                            || sales != null && !sales.contains(str(c, "SaleId"))
                            || levels != null && !levels.contains(str(c, "Level"))
                            || !request.getQ().isEmpty() && !str(c, "Name").contains(request.getQ())
                            && !str(c, "Mobile").contains(request.getQ())) {
                        continue;
                    }
                    boolean drove = false;
                    for (JsonObject f : store.all("follows", "CustomerId", str(c, "Id"))) {
                        drove |= !open(f) && "14".equals(str(f, "FollowType"));
                    }
                    if (orderBy == 4 && (day(str(c, "CreatedAt")).compareTo(stale) > 0
                            || Arrays.asList("O", "D").contains(str(c, "Level")))
                            || orderBy == 5 && drove || orderBy == 6 && !drove) {
                        continue;
                    }
                    rows.add(c);
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        if (orderBy == 2) {
                            return str(b, "LastFollowAt").compareTo(str(a, "LastFollowAt"));
                        } else if (orderBy == 3) {
                            // the next follow-up soonest first, customers without one last
                            return orDate(str(a, "NextFollowAt")).replace(CustomerApi.NO_TIME, "9")
                                    .compareTo(orDate(str(b, "NextFollowAt")).replace(CustomerApi.NO_TIME, "9"));
                        }
                        return str(b, "CreatedAt").compareTo(str(a, "CreatedAt"));
                    }
                });
                reply.setTotal(rows.size());
                int start = Math.max(0, request.getStart());
                int count = request.getCount() > 0 ? request.getCount() : rows.size();
                for (int i = start; i < rows.size() && i < start + count; i++) {
                    JsonObject c = rows.get(i);
                    reply.addData(Common.CustomerSimpleMessage.newBuilder()
                            .setId(Long.parseLong(str(c, "Id")))
                            .setName(str(c, "Name"))
                            .setLevel(str(c, "Level"))
                            .setSaleId(num(str(c, "SaleId"), 0))
                            .setSaleName(str(c, "SaleName"))
                            .setCreatedAt(orDate(str(c, "CreatedAt")))
                            .setLastFollowAt(orDate(str(c, "LastFollowAt")))
                            .setNextFollowAt(orDate(str(c, "NextFollowAt"))));
                }
            } catch (Failure f) {
                reply.setErrCode(Integer.parseInt(f.code)).setErrMsg(f.getMessage());
            }
        }
        out.onNext(reply.build());
        out.onCompleted();
    }

    /** Customer.GetPublicCustomer: takes a customer out of the pool for the caller, with a follow "06". */
    void getPublicCustomer(CustomerOuterClass.GetPublicCustomerRequest request,
                           StreamObserver<Common.CommonReply> out) {
        Common.CommonReply.Builder reply = Common.CommonReply.newBuilder();
        synchronized (store) {
            try {
                JsonObject u = userOf(request.getToken());
                JsonObject company = store.byId("companies", str(u, "CompanyId"));
                JsonObject c = store.byId("customers", String.valueOf(request.getCustomerId()));
                if (!"1".equals(str(company, "OpenPublicCustomer"))) {
                    throw new Failure("-1", "公司未开放客户池");
                }
                if (c == null || !str(c, "CompanyId").equals(str(u, "CompanyId")) || !"1".equals(str(c, "IsPublic"))) {
                    throw new Failure("-1", "该客户已不在客户池中");
                }
                String now = Store.now();
                JsonObject f = new JsonObject();
                f.addProperty("CompanyId", str(u, "CompanyId"));
                f.addProperty("CustomerId", str(c, "Id"));
                f.addProperty("CustomerName", str(c, "Name"));
                f.addProperty("CustomerMobile", str(c, "Mobile"));
                f.addProperty("SaleId", str(u, "Id"));
                f.addProperty("SaleName", str(u, "Name"));
                f.addProperty("OldSaleId", str(c, "SaleId"));
                f.addProperty("OldSaleName", str(c, "SaleName"));
                f.addProperty("FollowType", "06");
                f.addProperty("Level", str(c, "Level"));
                f.addProperty("Completed", "1");
                f.addProperty("CompletedTime", now);
                f.addProperty("Status", "1");
                f.addProperty("CreatedBy", str(u, "Id"));
                store.insert("follows", f);
                c.addProperty("IsPublic", "0");
                c.addProperty("SaleId", str(u, "Id"));
                c.addProperty("SaleName", str(u, "Name"));
                c.addProperty("LastFollowAt", now);
                c.addProperty("UpdateAt", now);
            } catch (Failure f) {
                reply.setErrCode(Integer.parseInt(f.code)).setErrMsg(f.getMessage());
            }
        }
        out.onNext(reply.build());
        out.onCompleted();
    }
}
