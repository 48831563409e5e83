// Backend stand-in: calls of the jobs in this area (see README): profile, members, departments,
// company car models, files, versions, feedback, notice, share, chat users, articles, help page.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CompanyApi extends Api {

    /** md5 of "123456": the password of a new member and of a reset one. */
    private static final String FIRST_PASSWORD = "e10adc3949ba59abbe56e057f20f883e";

    public CompanyApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("/v1/user/profile", this::profile);
        routes.put("/v1/user/changeface", this::changeFace);
        routes.put("/v1/base/share", this::share);
        routes.put("/v1/user/list", r -> page(members(user(r)), r));
        routes.put("/v1/user/add", this::addMember);
        routes.put("/v1/user/edit", this::editMember);
        routes.put("/v1/user/password/reset", this::resetPassword);
        routes.put("/v1/user/manager/edit", this::editManagers);
        routes.put("/v1/user/outoffice", this::outOffice);
        routes.put("/v1/dept/list", r -> depts(user(r)));
        routes.put("/v1/dept/add", this::addDept);
        routes.put("/v1/dept/edit", this::editDept);
        routes.put("/v1/company/model/add", this::addModels);
        routes.put("/v1/company/model/delete", this::deleteModels);
        routes.put("/v1/file/list", r -> page(files(user(r)), r));
        routes.put("/v1/file/add", this::addFile);
        routes.put("/v1/file/delete", this::deleteFiles);
        routes.put("/v1/base/versions", this::versions);
        routes.put("/v1/base/feedback", this::feedback);
        routes.put("/v1/company/topic/edit", this::editTopic);
        routes.put("/v1/customer/users", this::customerUsers);
        routes.put("/v1/base/article/get", this::article);
        routes.put("/help", r -> "<html><head><meta charset=\"utf-8\"><title>使用帮助</title></head>"
                + "<body><h1>使用帮助</h1><p>客户、任务、战绩、营销与消息的使用说明。</p>"
                + "<a href=\"cxsapp:back\">返回</a></body></html>");
    }

    // ---- profile

    private Object profile(Request r) throws Failure {
        JsonObject u = user(r);
        String companyId = str(u, "CompanyId");
        JsonObject o = new JsonObject();
        o.add("user", person(u));
        o.add("company", store.byId("companies", companyId));
        JsonObject call = store.first("calls", "CompanyId", companyId);
        o.addProperty("availableMinutes", call == null ? "0" : str(call, "AvailableMinutes"));
        o.addProperty("memberCount", String.valueOf(members(u).size()));
        o.addProperty("modelCount", String.valueOf(store.all("companyModels", "CompanyId", companyId).size()));
        o.addProperty("fileCount", String.valueOf(files(u).size()));
        o.addProperty("activityCount", String.valueOf(store.all("activities", "CompanyId", companyId).size()));
        return o;
    }

    private Object changeFace(Request r) throws Failure {
        JsonObject u = user(r);
        if (r.get("faceUrl").isEmpty()) {
            throw new Failure("-1", "头像地址不能为空");
        }
        u.addProperty("FaceUrl", r.get("faceUrl"));
        u.addProperty("UpdateAt", Store.now());
        return person(u);
    }

    private Object share(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject o = new JsonObject();
        o.addProperty("content", "车训师，更好的汽车销售管理神器！邀请码：" + str(u, "Ucode"));
        return o;
    }

    // ---- members

    /** The company's members still in office, by name's pinyin. */
    private List<JsonObject> members(JsonObject u) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : store.all("users", "CompanyId", str(u, "CompanyId"))) {
            if ("1".equals(str(m, "InCompany"))) {
                out.add(person(m));
            }
        }
        Collections.sort(out, (a, b) -> str(a, "FullPinYin").compareTo(str(b, "FullPinYin")));
        return out;
    }

    /** A user as the app sees it: no password; ControlIds/ControlCount from the managers table. */
    private JsonObject person(JsonObject u) {
        JsonObject p = copy(u);
        p.addProperty("Password", "");
        List<String> ids = new ArrayList<String>();
        for (JsonObject m : store.all("managers", "ManagerId", str(u, "Id"))) {
            ids.add(str(m, "UserId"));
        }
        p.addProperty("ControlIds", String.join(",", ids));
        p.addProperty("ControlCount", String.valueOf(ids.size()));
        return p;
    }

    private JsonObject member(JsonObject u, String id) throws Failure {
        JsonObject m = store.byId("users", id);
        if (m == null || !str(m, "CompanyId").equals(str(u, "CompanyId")) || !"1".equals(str(m, "InCompany"))) {
            throw new Failure("-1", "成员不存在");
        }
        return m;
    }

    /** Checks name and mobile as the server would; mobile must not be another user's. */
    private void checkPerson(Request r, String selfId) throws Failure {
        if (r.get("name").trim().isEmpty()) {
            throw new Failure("-1", "姓名不能为空");
        }
        if (!r.get("mobile").matches("1\\d{10}")) {
            throw new Failure("-1", "手机号格式不正确");
        }
        JsonObject other = store.first("users", "Mobile", r.get("mobile"));
        if (other != null && !str(other, "Id").equals(selfId)) {
            throw new Failure("-1", "该手机号已被使用");
        }
    }

    /** Sets the member's department from deptId ("0" or "": none). */
    private void setDept(JsonObject m, String deptId) {
        JsonObject d = store.byId("depts", deptId);
        if (d == null || !str(d, "CompanyId").equals(str(m, "CompanyId"))) {
            m.addProperty("DeptId", "0");
            m.addProperty("DeptName", "");
        } else {
            m.addProperty("DeptId", str(d, "Id"));
            m.addProperty("DeptName", str(d, "Name"));
        }
    }

    private void setName(JsonObject m, String name) {
        m.addProperty("Name", name);
        StringBuilder full = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
            full.append(py == null || py.length == 0 ? String.valueOf(c).toLowerCase() : py[0].replaceAll("[0-9]", ""));
        }
        m.addProperty("FullPinYin", full.toString());
        m.addProperty("FullHead", full.toString());
    }

    private Object addMember(Request r) throws Failure {
        JsonObject u = user(r);
        checkPerson(r, null);
        List<String> managers = new ArrayList<String>();
        for (String managerId : ids(r.get("managers"))) {
            managers.add(str(member(u, managerId), "Id"));
        }
        JsonObject m = new JsonObject();
        m.addProperty("CompanyId", str(u, "CompanyId"));
        setName(m, r.get("name").trim());
        m.addProperty("Mobile", r.get("mobile"));
        m.addProperty("Password", FIRST_PASSWORD);
        m.addProperty("Role", "2".equals(r.get("role")) ? "2" : "1");
        m.addProperty("Gender", "2".equals(r.get("gender")) ? "2" : "1");
        m.addProperty("Status", "1");
        m.addProperty("InCompany", "1");
        m.addProperty("OpenSns", str(u, "OpenSns"));
        setDept(m, r.get("deptId"));
        m.addProperty("IsActive", "0");
        m.addProperty("FaceUrl", "");
        m.addProperty("DeviceType", "");
        m.addProperty("ChannelId", "");
        m.addProperty("LastSignTime", "");
        m.addProperty("LastLoginTime", "");
        m.addProperty("JoinCompanyDate", Store.now().substring(0, 10));
        m.addProperty("Ucode", str(u, "Ucode"));
        m.addProperty("AllowGroup", "0");
        m.addProperty("TxUserGroupId", "");
        store.insert("users", m);
        m.addProperty("TxUserId", "user_" + str(m, "Id"));
        // the member reports to the chosen managers
        for (String managerId : managers) {
            addManager(u, managerId, m);
        }
        return person(m);
    }

    private void addManager(JsonObject u, String managerId, JsonObject m) {
        JsonObject rec = new JsonObject();
        rec.addProperty("CompanyId", str(u, "CompanyId"));
        rec.addProperty("ManagerId", managerId);
        rec.addProperty("UserId", str(m, "Id"));
        rec.addProperty("UserName", str(m, "Name"));
        rec.addProperty("Status", "1");
        store.insert("managers", rec);
    }

    private Object editMember(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject m = member(u, r.get("id"));
        checkPerson(r, str(m, "Id"));
        setName(m, r.get("name").trim());
        m.addProperty("Mobile", r.get("mobile"));
        m.addProperty("Gender", "2".equals(r.get("gender")) ? "2" : "1");
        // one's own role and state are not changed here
        if (!str(m, "Id").equals(str(u, "Id"))) {
            m.addProperty("Role", "2".equals(r.get("role")) ? "2" : "1");
            m.addProperty("Status", "2".equals(r.get("status")) ? "2" : "1");
            if ("2".equals(str(m, "Status"))) {
                endSessions(str(m, "Id"));
            }
        }
        setDept(m, r.get("deptId"));
        m.addProperty("UpdateAt", Store.now());
        for (JsonObject rec : store.all("managers", "UserId", str(m, "Id"))) {
            rec.addProperty("UserName", str(m, "Name"));
        }
        return person(m);
    }

    private Object resetPassword(Request r) throws Failure {
        JsonObject m = member(user(r), r.get("id"));
        m.addProperty("Password", FIRST_PASSWORD);
        m.addProperty("UpdateAt", Store.now());
        return success();
    }

    /** id now manages exactly the members in ids. */
    private Object editManagers(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject m = member(u, r.get("id"));
        List<JsonObject> controlled = new ArrayList<JsonObject>();
        for (String id : ids(r.get("ids"))) {
            controlled.add(member(u, id));
        }
        for (JsonObject rec : store.all("managers", "ManagerId", str(m, "Id"))) {
            store.remove("managers", rec);
        }
        for (JsonObject c : controlled) {
            addManager(u, str(m, "Id"), c);
        }
        JsonObject o = new JsonObject();
        o.add("data", Store.array(store.all("managers", "ManagerId", str(m, "Id"))));
        o.addProperty("total", o.getAsJsonArray("data").size());
        return o;
    }

    /** The member leaves; their customers and open tasks go to the colleague transId. */
    private Object outOffice(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject m = member(u, r.get("id"));
        if (str(m, "Id").equals(str(u, "Id"))) {
            throw new Failure("-1", "不能将自己设为离职");
        }
        if (r.get("transId").isEmpty() || r.get("transId").equals(str(m, "Id"))) {
            throw new Failure("-1", "请选择跟进顾问");
        }
        JsonObject to = member(u, r.get("transId"));
        for (JsonObject c : store.all("customers", "SaleId", str(m, "Id"))) {
            c.addProperty("SaleId", str(to, "Id"));
            c.addProperty("SaleName", str(to, "Name"));
            c.addProperty("UpdateAt", Store.now());
        }
        for (JsonObject f : store.all("follows", "SaleId", str(m, "Id"))) {
            if ("0".equals(str(f, "Completed"))) {
                f.addProperty("SaleId", str(to, "Id"));
                f.addProperty("SaleName", str(to, "Name"));
            }
        }
        for (JsonObject rec : new ArrayList<JsonObject>(store.table("managers"))) {
            if (str(rec, "UserId").equals(str(m, "Id")) || str(rec, "ManagerId").equals(str(m, "Id"))) {
                store.remove("managers", rec);
            }
        }
        m.addProperty("InCompany", "0");
        m.addProperty("Status", "2");
        m.addProperty("UpdateAt", Store.now());
        endSessions(str(m, "Id"));
        return person(m);
    }

    private void endSessions(String userId) {
        for (JsonObject s : store.all("sessions", "UserId", userId)) {
            s.addProperty("Status", "0");
            s.addProperty("LogoutTime", Store.now());
        }
    }

    // ---- departments

    private JsonObject depts(JsonObject u) {
        JsonObject o = new JsonObject();
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonObject d : store.all("depts", "CompanyId", str(u, "CompanyId"))) {
            if ("1".equals(str(d, "Status"))) {
                all.add(d);
            }
        }
        o.add("data", Store.array(all));
        o.addProperty("total", all.size());
        return o;
    }

    private void checkDeptName(JsonObject u, String name, String selfId) throws Failure {
        if (name.trim().isEmpty()) {
            throw new Failure("-1", "组织名称不能为空");
        }
        for (JsonObject d : store.all("depts", "CompanyId", str(u, "CompanyId"))) {
            if (name.trim().equals(str(d, "Name")) && !str(d, "Id").equals(selfId)) {
                throw new Failure("-1", "该组织已存在");
            }
        }
    }

    private Object addDept(Request r) throws Failure {
        JsonObject u = user(r);
        checkDeptName(u, r.get("name"), null);
        JsonObject d = new JsonObject();
        d.addProperty("CompanyId", str(u, "CompanyId"));
        d.addProperty("Name", r.get("name").trim());
        d.addProperty("Status", "1");
        store.insert("depts", d);
        return depts(u);
    }

    private Object editDept(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject d = store.byId("depts", r.get("id"));
        if (d == null || !str(d, "CompanyId").equals(str(u, "CompanyId"))) {
            throw new Failure("-1", "组织不存在");
        }
        checkDeptName(u, r.get("name"), str(d, "Id"));
        d.addProperty("Name", r.get("name").trim());
        d.addProperty("UpdateAt", Store.now());
        for (JsonObject m : store.all("users", "DeptId", str(d, "Id"))) {
            m.addProperty("DeptName", str(d, "Name"));
        }
        return depts(u);
    }

    // ---- company car models (the lists are FollowApi's)

    private JsonObject companyModels(JsonObject u) {
        List<JsonObject> mine = store.all("companyModels", "CompanyId", str(u, "CompanyId"));
        JsonObject o = new JsonObject();
        o.add("data", Store.array(mine));
        o.addProperty("total", mine.size());
        return o;
    }

    private Object addModels(Request r) throws Failure {
        JsonObject u = user(r);
        List<String> ids = ids(r.get("modelIds"));
        if (ids.isEmpty()) {
            throw new Failure("-1", "请选择要添加的车型");
        }
        for (String id : ids) {
            JsonObject model = store.byId("models", id);
            if (model == null) {
                throw new Failure("-1", "车型不存在");
            }
            boolean have = false;
            for (JsonObject cm : store.all("companyModels", "CompanyId", str(u, "CompanyId"))) {
                have |= id.equals(str(cm, "ModelId"));
            }
            if (!have) {
                JsonObject cm = new JsonObject();
                cm.addProperty("CompanyId", str(u, "CompanyId"));
                cm.addProperty("ModelId", str(model, "Id"));
                cm.addProperty("ModelName", str(model, "Name"));
                cm.addProperty("SeriesId", str(model, "SeriesId"));
                cm.addProperty("SeriesName", str(model, "SeriesName"));
                cm.addProperty("BrandId", str(model, "BrandId"));
                cm.addProperty("BrandName", str(model, "BrandName"));
                cm.addProperty("OfficialPrice", str(model, "OfficialPrice"));
                JsonObject series = store.byId("series", str(model, "SeriesId"));
                cm.addProperty("Colors", str(series, "Colors"));
                cm.addProperty("Status", "1");
                store.insert("companyModels", cm);
            }
        }
        return companyModels(u);
    }

    private Object deleteModels(Request r) throws Failure {
        JsonObject u = user(r);
        List<String> ids = ids(r.get("ids"));
        if (ids.isEmpty()) {
            throw new Failure("-1", "请选择要删除的车型");
        }
        for (JsonObject cm : store.all("companyModels", "CompanyId", str(u, "CompanyId"))) {
            if (ids.contains(str(cm, "Id"))) {
                store.remove("companyModels", cm);
            }
        }
        return companyModels(u);
    }

    // ---- files

    /** The company's files, newest first. */
    private List<JsonObject> files(JsonObject u) {
        List<JsonObject> out = new ArrayList<JsonObject>(store.all("files", "CompanyId", str(u, "CompanyId")));
        Collections.reverse(out);
        return out;
    }

    private Object addFile(Request r) throws Failure {
        JsonObject u = user(r);
        if (r.get("fileName").trim().isEmpty() || r.get("fileUrl").isEmpty()) {
            throw new Failure("-1", "文件名不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("CompanyId", str(u, "CompanyId"));
        f.addProperty("FileName", r.get("fileName").trim());
        f.addProperty("FileUrl", r.get("fileUrl"));
        f.addProperty("FileSize", r.get("fileSize"));
        f.addProperty("Status", "1");
        f.addProperty("CreatedBy", str(u, "Id"));
        store.insert("files", f);
        JsonObject o = new JsonObject();
        JsonArray data = new JsonArray();
        data.add(f);
        o.add("data", data);
        o.addProperty("total", files(u).size());
        o.addProperty("count", 1);
        return o;
    }

    private Object deleteFiles(Request r) throws Failure {
        JsonObject u = user(r);
        List<String> ids = ids(r.get("ids"));
        if (ids.isEmpty()) {
            throw new Failure("-1", "请选择要删除文件");
        }
        for (JsonObject f : files(u)) {
            if (ids.contains(str(f, "Id"))) {
                store.remove("files", f);
            }
        }
        List<JsonObject> left = files(u);
        JsonObject o = new JsonObject();
        o.add("data", Store.array(left));
        o.addProperty("total", left.size());
        o.addProperty("count", left.size());
        return o;
    }

    // ---- more

    /** A bare array of the published versions (the service wraps it). */
    private Object versions(Request r) throws Failure {
        user(r);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : store.all("versions", "Status", "1")) {
            JsonObject o = new JsonObject();
            for (String k : new String[] {"Type", "IsForce", "Version", "Desc", "Url"}) {
                o.addProperty(k, str(v, k));
            }
            out.add(o);
        }
        return Store.array(out).toString();
    }

    private Object feedback(Request r) throws Failure {
        JsonObject u = user(r);
        if (r.get("context").trim().isEmpty()) {
            throw new Failure("-1", "反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("UserId", str(u, "Id"));
        f.addProperty("CompanyId", str(u, "CompanyId"));
        f.addProperty("Context", r.get("context"));
        f.addProperty("Device", r.get("device"));
        f.addProperty("DeviceType", r.get("deviceType"));
        f.addProperty("DeviceVersion", r.get("deviceVersion"));
        store.insert("feedbacks", f);
        return success();
    }

    private Object editTopic(Request r) throws Failure {
        JsonObject u = user(r);
        JsonObject c = store.byId("companies", str(u, "CompanyId"));
        c.addProperty("Topic", r.get("topic"));
        c.addProperty("UpdateAt", Store.now());
        return c;
    }

    // ---- chat

    /**
     * A bare array: the members of a consultant's customer group (USERGROUP_<company>_<id>, as the
     * customer screen opens it): the consultant and those who manage the consultant.
     */
    private Object customerUsers(Request r) throws Failure {
        JsonObject sale = member(user(r), r.get("id"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        out.add(person(sale));
        for (JsonObject m : store.all("managers", "UserId", str(sale, "Id"))) {
            JsonObject p = store.byId("users", str(m, "ManagerId"));
            if (p != null && p != sale && "1".equals(str(p, "InCompany"))) {
                out.add(person(p));
            }
        }
        return Store.array(out).toString();
    }

    private Object article(Request r) throws Failure {
        user(r);
        JsonObject a = store.byId("articles", r.get("id"));
        if (a == null) {
            throw new Failure("-1", "文章不存在");
        }
        return a;
    }

    /** The ids of a comma list, without empty ones. */
    private static List<String> ids(String list) {
        List<String> out = new ArrayList<String>();
        for (String s : Arrays.asList(list.split(","))) {
            if (!s.trim().isEmpty() && !out.contains(s.trim())) {
                out.add(s.trim());
            }
        }
        return out;
    }
}
