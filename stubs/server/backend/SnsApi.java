// Backend stand-in: the dealer feed, the gRPC service proto.Sns (posts, comments, likes, reports,
// dealer cards).
package backend;

import com.google.gson.JsonObject;

import io.grpc.BindableService;
import io.grpc.stub.StreamObserver;

import proto.Common;
import proto.SnsGrpc;
import proto.SnsOuterClass.SnsAddInfoRequest;
import proto.SnsOuterClass.SnsCommentListReply;
import proto.SnsOuterClass.SnsCommentListRequest;
import proto.SnsOuterClass.SnsDeleteInfoRequest;
import proto.SnsOuterClass.SnsEditInfoRequest;
import proto.SnsOuterClass.SnsGetCompanyContactReply;
import proto.SnsOuterClass.SnsGetCompanyContactRequest;
import proto.SnsOuterClass.SnsGetInfosByCompanyReply;
import proto.SnsOuterClass.SnsGetInfosByCompanyRequest;
import proto.SnsOuterClass.SnsGetMyInfosRequest;
import proto.SnsOuterClass.SnsInfoMessage;
import proto.SnsOuterClass.SnsInfoSupportReply;
import proto.SnsOuterClass.SnsInfoSupportRequest;
import proto.SnsOuterClass.SnsListReply;
import proto.SnsOuterClass.SnsListRequest;
import proto.SnsOuterClass.SnsPostCommentReply;
import proto.SnsOuterClass.SnsPostCommentRequest;
import proto.SnsOuterClass.SnsReplyCommentRequest;
import proto.SnsOuterClass.SnsReportBreakRuleRequest;
import proto.SnsOuterClass.SnsSaveCompanyInfoReply;
import proto.SnsOuterClass.SnsSaveCompanyInfoRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Tables: snsInfos (posts; Status "0" once deleted), snsComments (with the author's reply),
 * snsSupports (one like per user and post), snsReports. A post's city is its company's city.
 */
public class SnsApi extends Api {

    public SnsApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
    }

    @Override
    public List<BindableService> services() {
        return new ArrayList<BindableService>(Arrays.asList(new Sns()));
    }

    /** One call's work; a Failure becomes the reply's err_code and err_msg. */
    private interface Call<T> {
        T run() throws Failure;
    }

    private interface OnError<T> {
        T reply(int code, String msg);
    }

    private <T> void answer(StreamObserver<T> out, Call<T> call, OnError<T> error) {
        T reply;
        synchronized (store) {
            try {
                reply = call.run();
            } catch (Failure f) {
                reply = error.reply(Integer.parseInt(f.code), f.getMessage());
            }
        }
        out.onNext(reply);
        out.onCompleted();
    }

    private static Common.CommonReply common(int code, String msg) {
        return Common.CommonReply.newBuilder().setErrCode(code).setErrMsg(msg).build();
    }

    private class Sns extends SnsGrpc.SnsImplBase {

        @Override
        public void list(SnsListRequest q, StreamObserver<SnsListReply> out) {
            answer(out, () -> {
                userOf(q.getToken());
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject i : posts()) {
                    JsonObject c = store.byId("companies", str(i, "CompanyId"));
                    if ((q.getType() == 0 || q.getType() == num(str(i, "Type"), 0))
                            && (q.getKey().isEmpty() || str(i, "Content").contains(q.getKey())
                                || str(c, "Name").contains(q.getKey()))
                            && place(str(c, "Province"), q.getProvince()) && place(str(c, "City"), q.getCity())) {
                        found.add(i);
                    }
                }
                return SnsListReply.newBuilder().setTotal(found.size())
                        .addAllData(messages(found, q.getStart(), q.getCount(), q.getSince())).build();
            }, (c, m) -> SnsListReply.newBuilder().setErrCode(c).setErrMsg(m).build());
        }

        @Override
        public void getMyInfos(SnsGetMyInfosRequest q, StreamObserver<SnsGetInfosByCompanyReply> out) {
            answer(out, () -> {
                List<JsonObject> found = byField("UserId", str(userOf(q.getToken()), "Id"));
                return SnsGetInfosByCompanyReply.newBuilder().setTotal(found.size())
                        .addAllData(messages(found, q.getStart(), q.getCount(), q.getSince())).build();
            }, (c, m) -> SnsGetInfosByCompanyReply.newBuilder().setErrCode(c).setErrMsg(m).build());
        }

        @Override
        public void getInfosByCompany(SnsGetInfosByCompanyRequest q, StreamObserver<SnsGetInfosByCompanyReply> out) {
            answer(out, () -> {
                userOf(q.getToken());
                List<JsonObject> found = byField("CompanyId", String.valueOf(q.getCompanyId()));
                return SnsGetInfosByCompanyReply.newBuilder().setTotal(found.size())
                        .addAllData(messages(found, q.getStart(), q.getCount(), q.getSince())).build();
            }, (c, m) -> SnsGetInfosByCompanyReply.newBuilder().setErrCode(c).setErrMsg(m).build());
        }

        @Override
        public void addInfo(SnsAddInfoRequest q, StreamObserver<Common.CommonReply> out) {
            answer(out, () -> {
                JsonObject u = userOf(q.getToken());
                JsonObject i = new JsonObject();
                i.addProperty("UserId", str(u, "Id"));
                i.addProperty("CompanyId", str(u, "CompanyId"));
                i.addProperty("Status", "1");
                write(i, q.getType(), q.getContent(), q.getPics());
                store.insert("snsInfos", i);
                return common(0, "");
            }, SnsApi::common);
        }

        @Override
        public void editInfo(SnsEditInfoRequest q, StreamObserver<Common.CommonReply> out) {
            answer(out, () -> {
                write(own(q.getToken(), q.getInfoId()), q.getType(), q.getContent(), q.getPics());
                return common(0, "");
            }, SnsApi::common);
        }

        @Override
        public void deleteInfo(SnsDeleteInfoRequest q, StreamObserver<Common.CommonReply> out) {
            answer(out, () -> {
                own(q.getToken(), q.getInfoId()).addProperty("Status", "0");
                return common(0, "");
            }, SnsApi::common);
        }

        @Override
        public void infoSupport(SnsInfoSupportRequest q, StreamObserver<SnsInfoSupportReply> out) {
            answer(out, () -> {
                JsonObject u = userOf(q.getToken());
                JsonObject i = post(q.getInfoId());
                for (JsonObject s : store.all("snsSupports", "InfoId", str(i, "Id"))) {
                    if (str(s, "UserId").equals(str(u, "Id"))) {
                        return SnsInfoSupportReply.newBuilder().setErrMsg("您已经赞过了").build();
                    }
                }
                JsonObject s = new JsonObject();
                s.addProperty("InfoId", str(i, "Id"));
                s.addProperty("UserId", str(u, "Id"));
                store.insert("snsSupports", s);
                return SnsInfoSupportReply.newBuilder().build();
            }, (c, m) -> SnsInfoSupportReply.newBuilder().setErrCode(c).setErrMsg(m).build());
        }

        @Override
        public void reportBreakRule(SnsReportBreakRuleRequest q, StreamObserver<Common.CommonReply> out) {
            answer(out, () -> {
                JsonObject u = userOf(q.getToken());
                JsonObject r = new JsonObject();
                r.addProperty("UserId", str(u, "Id"));
                r.addProperty("CompanyId", String.valueOf(q.getCompanyId()));
                r.addProperty("InfoId", String.valueOf(q.getInfoId()));
                r.addProperty("Type", String.valueOf(q.getType()));
                store.insert("snsReports", r);
                return common(0, "");
            }, SnsApi::common);
        }

        @Override
        public void commentList(SnsCommentListRequest q, StreamObserver<SnsCommentListReply> out) {
            answer(out, () -> {
                userOf(q.getToken());
                List<JsonObject> found = newestFirst(store.all("snsComments", "InfoId", str(post(q.getInfoId()), "Id")));
                SnsCommentListReply.Builder b = SnsCommentListReply.newBuilder().setTotal(found.size());
                for (JsonObject c : pageOf(found, q.getStart(), q.getCount(), q.getSince())) {
                    b.addData(comment(c));
                }
                return b.build();
            }, (c, m) -> SnsCommentListReply.newBuilder().setErrCode(c).setErrMsg(m).build());
        }

        @Override
        public void postComment(SnsPostCommentRequest q, StreamObserver<SnsPostCommentReply> out) {
            answer(out, () -> {
                JsonObject u = userOf(q.getToken());
                JsonObject c = new JsonObject();
                c.addProperty("InfoId", str(post(q.getInfoId()), "Id"));
                c.addProperty("UserId", str(u, "Id"));
                c.addProperty("CompanyId", str(u, "CompanyId"));
                c.addProperty("Content", q.getContent());
                c.addProperty("Reply", "");
                store.insert("snsComments", c);
                return SnsPostCommentReply.newBuilder().build();
            }, (c, m) -> SnsPostCommentReply.newBuilder().setErrCode(c).setErrMsg(m).build());
        }

        /** The post's author answers a comment, once. */
        @Override
        public void replyComment(SnsReplyCommentRequest q, StreamObserver<SnsPostCommentReply> out) {
            answer(out, () -> {
                JsonObject u = userOf(q.getToken());
                JsonObject c = store.byId("snsComments", String.valueOf(q.getCommentId()));
                if (c == null || !str(post(num(str(c, "InfoId"), 0)), "UserId").equals(str(u, "Id"))) {
                    throw new Failure("-1", "只有发布者可以回复评论");
                }
                if (!str(c, "Reply").isEmpty()) {
                    throw new Failure("-1", "该评论已回复");
                }
                c.addProperty("Reply", q.getContent());
                c.addProperty("ReplyTime", Store.now());
                c.addProperty("ReplyUserId", str(u, "Id"));
                c.addProperty("ReplyCompanyId", str(u, "CompanyId"));
                return SnsPostCommentReply.newBuilder().build();
            }, (c, m) -> SnsPostCommentReply.newBuilder().setErrCode(c).setErrMsg(m).build());
        }

        /** A dealer's card: the user, the company and the company's figures. */
        @Override
        public void getCompanyContact(SnsGetCompanyContactRequest q, StreamObserver<SnsGetCompanyContactReply> out) {
            answer(out, () -> {
                userOf(q.getToken());
                JsonObject u = store.byId("users", String.valueOf(q.getUserId()));
                JsonObject c = store.byId("companies", String.valueOf(q.getCompanyId()));
                if (u == null || c == null) {
                    throw new Failure("-1", "车商不存在");
                }
                return contact(u, c);
            }, (c, m) -> SnsGetCompanyContactReply.newBuilder().setErrCode(c).setErrMsg(m).build());
        }

        @Override
        public void saveCompanyInfo(SnsSaveCompanyInfoRequest q, StreamObserver<SnsSaveCompanyInfoReply> out) {
            answer(out, () -> {
                JsonObject c = store.byId("companies", str(userOf(q.getToken()), "CompanyId"));
                c.addProperty("Contact", q.getContact());
                c.addProperty("FaceUrl", q.getFaceUrl());
                c.addProperty("Intro", q.getIntro());
                c.addProperty("UpdateAt", Store.now());
                return SnsSaveCompanyInfoReply.newBuilder().build();
            }, (c, m) -> SnsSaveCompanyInfoReply.newBuilder().setErrCode(c).setErrMsg(m).build());
        }
    }

    // ---- posts

    /** The posts not deleted, newest first. */
    private List<JsonObject> posts() {
        return newestFirst(store.all("snsInfos", "Status", "1"));
    }

    private List<JsonObject> byField(String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject i : posts()) {
            if (str(i, field).equals(value)) {
                out.add(i);
            }
        }
        return out;
    }

    private JsonObject post(long id) throws Failure {
        JsonObject i = store.byId("snsInfos", String.valueOf(id));
        if (i == null || !"1".equals(str(i, "Status"))) {
            throw new Failure("-1", "该信息已删除");
        }
        return i;
    }

    /** A post of the token's user; no one else may change it. */
    private JsonObject own(String token, long id) throws Failure {
        JsonObject i = post(id);
        if (!str(i, "UserId").equals(str(userOf(token), "Id"))) {
            throw new Failure("-1", "只能修改自己发布的信息");
        }
        return i;
    }

    private static void write(JsonObject i, int type, String content, String pics) throws Failure {
        if (content.trim().isEmpty()) {
            throw new Failure("-1", "请输入发布信息");
        }
        i.addProperty("Type", String.valueOf(type));
        i.addProperty("Content", content);
        i.addProperty("Pics", pics);
        i.addProperty("UpdateAt", Store.now());
    }

    /** "武汉" matches "武汉市"; no filter matches everything. */
    private static boolean place(String have, String wanted) {
        String w = wanted.replaceAll("[省市]$", "");
        return w.isEmpty() || have.replaceAll("[省市]$", "").equals(w);
    }

    /** A page of records (newest first): those older than since when given, else from start. */
    private static List<JsonObject> pageOf(List<JsonObject> recs, int start, int count, long since) {
        List<JsonObject> from = new ArrayList<JsonObject>();
        for (JsonObject r : recs) {
            if (since <= 0 || r.get("Id").getAsLong() < since) {
                from.add(r);
            }
        }
        int skip = since > 0 ? 0 : start;
        int n = count > 0 ? count : from.size();
        return from.subList(Math.min(skip, from.size()), Math.min(skip + n, from.size()));
    }

    private List<SnsInfoMessage> messages(List<JsonObject> recs, int start, int count, long since) {
        List<SnsInfoMessage> out = new ArrayList<SnsInfoMessage>();
        for (JsonObject i : pageOf(recs, start, count, since)) {
            JsonObject u = store.byId("users", str(i, "UserId"));
            JsonObject c = store.byId("companies", str(i, "CompanyId"));
            out.add(SnsInfoMessage.newBuilder()
                    .setId(i.get("Id").getAsLong())
                    .setType(num(str(i, "Type"), 0))
                    .setContent(str(i, "Content"))
                    .setPics(str(i, "Pics"))
                    .setUserId(num(str(i, "UserId"), 0))
                    .setUserName(str(u, "Name"))
                    .setUserFace(str(u, "FaceUrl"))
                    .setCompanyId(num(str(i, "CompanyId"), 0))
                    .setCompanyName(str(c, "Name"))
                    .setCompanySaleType(num(str(c, "SaleType"), 0))
                    .setCommentCount(store.all("snsComments", "InfoId", str(i, "Id")).size())
                    .setSupportCount(store.all("snsSupports", "InfoId", str(i, "Id")).size())
                    .setUpdateAt(str(i, "UpdateAt"))
                    .build());
        }
        return out;
    }

    private Common.SnsCommentMessage comment(JsonObject c) {
        JsonObject u = store.byId("users", str(c, "UserId"));
        JsonObject ru = store.byId("users", str(c, "ReplyUserId"));
        return Common.SnsCommentMessage.newBuilder()
                .setId(c.get("Id").getAsLong())
                .setUserId(num(str(c, "UserId"), 0))
                .setCompanyId(num(str(c, "CompanyId"), 0))
                .setCompanyName(str(store.byId("companies", str(c, "CompanyId")), "Name"))
                .setUserFace(str(u, "FaceUrl"))
                .setContent(str(c, "Content"))
                .setCreatedAt(str(c, "CreatedAt"))
                .setReply(str(c, "Reply"))
                .setReplyTime(str(c, "ReplyTime"))
                .setReplyUserId(num(str(c, "ReplyUserId"), 0))
                .setReplyCompanyId(num(str(c, "ReplyCompanyId"), 0))
                .setReplyUserFace(str(ru, "FaceUrl"))
                .build();
    }

    // ---- dealer card

    /**
     * The card's figures: the team's size; the share of its members signed in today; the customers
     * it took on this month; the share of its customers followed up.
     */
    private SnsGetCompanyContactReply contact(JsonObject u, JsonObject c) {
        String today = Store.now().substring(0, 10);
        List<JsonObject> team = store.all("users", "CompanyId", str(c, "Id"));
        int signed = 0;
        for (JsonObject m : team) {
            signed += str(m, "LastSignTime").startsWith(today) ? 1 : 0;
        }
        List<JsonObject> customers = store.all("customers", "CompanyId", str(c, "Id"));
        int fresh = 0;
        int followed = 0;
        for (JsonObject k : customers) {
            fresh += str(k, "CreatedAt").startsWith(today.substring(0, 7)) ? 1 : 0;
            followed += str(k, "LastFollowAt").isEmpty() ? 0 : 1;
        }
        return SnsGetCompanyContactReply.newBuilder()
                .setUser(Common.UserMessage.newBuilder()
                        .setId(num(str(u, "Id"), 0))
                        .setCompanyId(num(str(u, "CompanyId"), 0))
                        .setName(str(u, "Name"))
                        .setMobile(str(u, "Mobile"))
                        .setFaceUrl(str(u, "FaceUrl")))
                .setCompany(Common.CompanyMessage.newBuilder()
                        .setId(num(str(c, "Id"), 0))
                        .setName(str(c, "Name"))
                        .setSaleType(num(str(c, "SaleType"), 0))
                        .setProvince(str(c, "Province"))
                        .setCity(str(c, "City"))
                        .setAddress(str(c, "Address"))
                        .setContact(str(c, "Contact"))
                        .setIntro(str(c, "Intro"))
                        .setFaceUrl(str(c, "FaceUrl"))
                        .setCreatedAt(str(c, "CreatedAt")))
                .setGroupType(team.size() + "人")
                .setSignRate(team.isEmpty() ? 0 : signed * 100 / team.size())
                .setNewTotal(fresh)
                .setFollowRate(customers.isEmpty() ? 0 : followed * 100 / customers.size())
                .build();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> recs) {
        List<JsonObject> out = new ArrayList<JsonObject>(recs);
        Collections.reverse(out);
        return out;
    }
}
