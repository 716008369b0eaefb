// Stand-in for the app's backend: the conference calls a generic family cannot answer (apply review, join and
// sign-in records, managers by mobile, the viewer's join status and detail buttons, live sign periods and watch time);
// every other conference path goes on to the generic Store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class Conferences {

    static final String CONFERENCES = "conference";
    static final String APPLIES = "conference/apply";
    static final String JOINS = "conference/join";
    static final String SIGNS = "conference/sign";
    static final String MANAGERS = "conference/manager";
    static final String ORDERS = "conference/order";
    static final String CREDITS = "conference/apply/credit";

    private final Store store;

    Conferences(Store store) {
        this.store = store;
    }

    /** Answers the conference paths that need more than the generic handling; null for any other path. */
    JsonElement handle(String path, JsonObject req) {
        if (!path.startsWith(CONFERENCES + "/")) {
            return null;
        }
        settlePaidOrders();
        String user = Store.str(Store.get(Store.obj(req, "head"), "currentUserId"));
        switch (path) {
            case "conference/query":
                return queryConferences(req);
            case "conference/apply/join":
                return applyJoin(req, user);
            case "conference/apply/cancel":
                return applyCancel(req, user);
            case "conference/apply/check":
                return applyCheck(req, user);
            case "conference/apply/query":
                return queryApplies(req);
            case "conference/sign_in":
                return signIn(req, user);
            case "conference/sign/time":
                return signPeriods(req, user);
            case "conference/watch/time":
                return watchTime(req, user);
            case "conference/manager/create":
                return createManager(req, user);
            case "conference/order/create":
                priceOrder(req);
                return null;
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- conferences

    private JsonElement queryConferences(JsonObject qo) {
        String viewer = Store.str(qo.get("loginUserId"));
        if ("my_manage_conference".equals(Store.str(qo.get("dataUseScene")))) {
            // Only the conferences the viewer administers or helps manage.
            JsonArray ids = new JsonArray();
            for (JsonObject c : store.family(CONFERENCES)) {
                if (viewer != null && canManage(c, viewer)) {
                    ids.add(c.get("id"));
                }
            }
            qo.add("ids", ids);
        }
        JsonElement answer = store.handle("conference/query", qo);
        boolean managers = Boolean.TRUE.equals(Store.bool(qo.get("fetchManagers")));
        for (JsonObject c : records(answer)) {
            JsonObject stored = store.byId(CONFERENCES, Store.str(c.get("id")));
            if (stored == null) {
                continue;
            }
            if (managers) {
                JsonArray list = new JsonArray();
                for (JsonObject m : store.family(MANAGERS)) {
                    if (Store.eq(m.get("conferenceId"), c.get("id"))) {
                        list.add(store.out(m));
                    }
                }
                c.add("managers", list);
            }
            if (viewer != null) {
                viewerStatus(stored, c, viewer);
            }
        }
        return answer;
    }

    /** The viewer's join and pay status, and (unless the record has its own) the detail buttons the viewer gets. */
    private void viewerStatus(JsonObject stored, JsonObject c, String viewer) {
        String id = Store.str(stored.get("id"));
        JsonObject apply = latest(APPLIES, id, viewer);
        String applyStatus = apply == null ? null : Store.str(apply.get("status"));
        boolean signed = !mine(SIGNS, id, viewer).isEmpty();
        String join;
        if (applyStatus == null) {
            join = "not_apply";
        } else if ("approved".equals(applyStatus)) {
            join = signed ? "sign_in" : "apply_approved";
        } else if ("wait".equals(applyStatus)) {
            join = "apply_wait";
        } else if ("disapproved".equals(applyStatus)) {
            join = "apply_disapproved";
        } else {
            join = "apply_cancel";
        }
        JsonObject status = c.has("status") && c.get("status").isJsonObject() ? c.getAsJsonObject("status") : new JsonObject();
        status.addProperty("myJoinStatus", join);
        if (apply != null) {
            status.add("myJoinType", apply.get("joinType"));
        }
        status.addProperty("payStatus", paid(id, viewer, "scene") ? "pay_success" : "un_pay");
        status.addProperty("livePayStatus", paid(id, viewer, "live") ? "pay_success" : "un_pay");
        status.addProperty("creditPayStatus", paid(id, viewer, "credit") ? "pay_success" : "un_pay");
        c.add("status", status);
        if (!stored.has("conferenceButtonDTOList")) {
            c.add("conferenceButtonDTOList", buttons(stored, viewer, join, signed));
        }
    }

    private JsonArray buttons(JsonObject c, String viewer, String join, boolean signed) {
        JsonArray list = new JsonArray();
        if (canManage(c, viewer)) {
            list.add(button("manage", "管理人员", "click", null));
            list.add(button("scan", "签到扫描", "click", null));
            return list;
        }
        long now = System.currentTimeMillis();
        boolean active = "apply_wait".equals(join) || "apply_approved".equals(join) || "sign_in".equals(join);
        if (active) {
            list.add(button("apply_record", "报名管理", "click", null));
        } else if (time(c, "endDate") > 0 && now > time(c, "endDate")) {
            list.add(button("apply", "会议过期", "disabled", "会议已结束"));
        } else if (open(c, "applyBeginDate", "applyEndDate", now) || (bool(c, "live") && open(c, "liveApplyBeginDate", "liveApplyEndDate", now))) {
            list.add(button("apply", "我要报名", "click", null));
        } else if (now < time(c, "applyBeginDate")) {
            list.add(button("apply", "暂未开放报名", "show", "报名尚未开始"));
        } else {
            list.add(button("apply", "报名截止", "show", "报名已截止"));
        }
        if ("apply_approved".equals(join) || "sign_in".equals(join)) {
            list.add(button("signup", signed ? "再次签到" : "我要签到", "click", null));
        }
        if (signed && Store.num(Store.value(c, "score")) > 0) {
            list.add(button("credit", "申请学分", "click", null));
        }
        return list;
    }

    private static JsonObject button(String type, String name, String click, String message) {
        JsonObject b = new JsonObject();
        b.addProperty("buttonType", type);
        b.addProperty("buttonName", name);
        b.addProperty("clickType", click);
        if (message != null) {
            b.addProperty("message", message);
        }
        return b;
    }

    // ---------------------------------------------------------------- apply

    private JsonElement applyJoin(JsonObject req, String user) {
        String userId = Store.str(req.get("userId")) != null ? Store.str(req.get("userId")) : user;
        JsonObject c = conference(Store.str(req.get("conferenceId")));
        if (userId == null) {
            throw new Store.Fail("user_not_login", "请先登录");
        }
        JsonObject apply = latest(APPLIES, Store.str(c.get("id")), userId);
        if (apply != null && ("wait".equals(Store.str(apply.get("status"))) || "approved".equals(Store.str(apply.get("status"))))) {
            throw new Store.Fail("conference_apply_exist", "您已报名该会议");
        }
        String joinType = Store.str(req.get("joinType")) == null ? "scene" : Store.str(req.get("joinType"));
        return store.out(newApply(c, userId, joinType, Store.str(req.get("staySituation"))));
    }

    private JsonObject newApply(JsonObject c, String userId, String joinType, String staySituation) {
        JsonObject rec = dated();
        rec.addProperty("conferenceId", Store.str(c.get("id")));
        rec.add("conference", store.out(c));
        rec.addProperty("userId", userId);
        rec.addProperty("userName", userName(userId));
        rec.addProperty("joinType", joinType);
        rec.addProperty("staySituation", staySituation);
        rec.addProperty("status", "wait");
        store.insert(APPLIES, rec);
        count(c, "applyNum", 1);
        return rec;
    }

    private JsonElement applyCancel(JsonObject req, String user) {
        String id = Store.str(req.get("conferenceId"));
        boolean any = false;
        for (JsonObject a : mine(APPLIES, id, user)) {
            String status = Store.str(a.get("status"));
            if ("wait".equals(status) || "approved".equals(status)) {
                a.addProperty("status", "cancel");
                a.addProperty("lastModifyDate", System.currentTimeMillis());
                count(store.byId(CONFERENCES, id), "applyNum", -1);
                for (JsonObject j : mine(JOINS, id, user)) {
                    store.delete(JOINS, j);
                    count(store.byId(CONFERENCES, id), "joinNum", -1);
                }
                any = true;
            }
        }
        if (!any) {
            throw new Store.Fail("conference_apply_record_not_found", "没有可取消的报名");
        }
        return null;
    }

    /** Review by the conference admin or a manager: approved adds the join record (its id is the sign-in QR code). */
    private JsonElement applyCheck(JsonObject req, String user) {
        JsonObject apply = store.byId(APPLIES, Store.str(req.get("conferenceApplyRecordId")));
        if (apply == null) {
            throw new Store.Fail("conference_apply_record_not_found", "报名记录不存在");
        }
        JsonObject c = conference(Store.str(apply.get("conferenceId")));
        String operator = Store.str(req.get("operatorUserId")) != null ? Store.str(req.get("operatorUserId")) : user;
        if (!canManage(c, operator)) {
            throw new Store.Fail("not_conference_admin", "不是会议管理人员");
        }
        boolean approve = Boolean.TRUE.equals(Store.bool(req.get("approve")));
        if (approve) {
            double allowed = Store.num(Store.value(c, "allowJoinNum"));
            if (allowed > 0 && Store.num(Store.value(c, "joinNum")) >= allowed) {
                throw new Store.Fail("conference_join_num_full", "参会人数已满");
            }
            JsonObject join = dated();
            join.addProperty("conferenceId", Store.str(c.get("id")));
            join.addProperty("userId", Store.str(apply.get("userId")));
            join.addProperty("conferenceApplyRecordId", Store.str(apply.get("id")));
            join.add("joinType", apply.get("joinType"));
            join.addProperty("liveWatchTime", 0);
            JsonElement head = Store.get(store.byId(Accounts.USERS, Store.str(apply.get("userId"))), "headImage");
            if (head != null && head.isJsonObject() && head.getAsJsonObject().has("specImageMap")) {
                join.add("specImageMap", head.getAsJsonObject().get("specImageMap").deepCopy());
            }
            store.insert(JOINS, join);
            count(c, "joinNum", 1);
        }
        apply.addProperty("status", approve ? "approved" : "disapproved");
        if (Store.str(req.get("remark")) != null) {
            apply.add("remark", req.get("remark"));
        }
        apply.addProperty("operatorUserId", operator);
        apply.addProperty("lastModifyDate", System.currentTimeMillis());
        return store.out(apply);
    }

    /** The generic query, with each record's conference brought up to date and the review counts of its conference. */
    private JsonElement queryApplies(JsonObject qo) {
        JsonElement answer = store.handle("conference/apply/query", qo);
        for (JsonObject a : records(answer)) {
            String id = Store.str(a.get("conferenceId"));
            JsonObject c = store.byId(CONFERENCES, id);
            if (c != null) {
                a.add("conference", store.out(c));
            }
            int all = 0;
            int wait = 0;
            int approved = 0;
            int disapproved = 0;
            for (JsonObject x : store.family(APPLIES)) {
                if (Store.eq(x.get("conferenceId"), a.get("conferenceId"))) {
                    String s = Store.str(x.get("status"));
                    all++;
                    wait += "wait".equals(s) ? 1 : 0;
                    approved += "approved".equals(s) ? 1 : 0;
                    disapproved += "disapproved".equals(s) ? 1 : 0;
                }
            }
            a.addProperty("applyCount", all);
            a.addProperty("waitCount", wait);
            a.addProperty("approvedCount", approved);
            a.addProperty("disapprovedCount", disapproved);
        }
        return answer;
    }

    // ---------------------------------------------------------------- sign-in

    /**
     * Scanned: the QR code is a join record id and the operator must manage the conference. Live: the viewer signs
     * in with a photo under their own join record, inside one of the sign-in periods.
     */
    private JsonElement signIn(JsonObject req, String user) {
        JsonObject c = conference(Store.str(req.get("conferenceId")));
        String joinId = Store.str(req.get("conferenceJoinRecordId"));
        JsonObject join;
        String operator;
        if (joinId != null) {
            join = store.byId(JOINS, joinId);
            if (join == null || !Store.eq(join.get("conferenceId"), c.get("id"))) {
                throw new Store.Fail("conference_join_record_not_found", "无参会资格");
            }
            operator = Store.str(req.get("operatorUserId")) != null ? Store.str(req.get("operatorUserId")) : user;
            if (!canManage(c, operator)) {
                throw new Store.Fail("not_conference_admin", "签到失败，无权限");
            }
        } else {
            List<JsonObject> mine = mine(JOINS, Store.str(c.get("id")), user);
            if (mine.isEmpty()) {
                throw new Store.Fail("conference_join_record_not_found", "没有报名或未通过审核，不能签到");
            }
            join = mine.get(0);
            operator = user;
        }
        long now = System.currentTimeMillis();
        JsonArray periods = periods(c);
        boolean inPeriod = periods.size() == 0;
        for (JsonElement p : periods) {
            inPeriod |= now >= time(p, 0) && now <= time(p, 1);
        }
        JsonObject sign = dated();
        sign.addProperty("conferenceId", Store.str(c.get("id")));
        sign.add("conference", store.out(c));
        sign.addProperty("userId", Store.str(join.get("userId")));
        sign.addProperty("userName", userName(Store.str(join.get("userId"))));
        sign.addProperty("conferenceJoinRecordId", Store.str(join.get("id")));
        sign.addProperty("operatorUserId", operator);
        sign.add("joinType", req.has("joinType") ? req.get("joinType") : join.get("joinType"));
        if (Store.str(req.get("imageId")) != null) {
            sign.add("imageId", req.get("imageId"));
        }
        sign.addProperty("signResult", inPeriod ? "success" : "overtime");
        store.insert(SIGNS, sign);
        return store.out(sign);
    }

    /** The conference's sign-in periods with the viewer's result in each: success, overtime (missed) or no_sign. */
    private JsonElement signPeriods(JsonObject req, String user) {
        String id = Store.str(req.get("conferenceId"));
        if (id == null) {
            id = Store.str(Store.get(Store.obj(req, "conferenceQO"), "id"));
        }
        JsonObject c = conference(id);
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonElement p : periods(c)) {
            long start = time(p, 0);
            long end = time(p, 1);
            boolean signed = false;
            for (JsonObject s : mine(SIGNS, id, user)) {
                long at = (long) Store.num(s.get("createDate"));
                signed |= at >= start && at <= end && "success".equals(Store.str(s.get("signResult")));
            }
            JsonObject dto = new JsonObject();
            dto.addProperty("startTime", start);
            dto.addProperty("endTime", end);
            dto.addProperty("signResult", signed ? "success" : now > end ? "overtime" : "no_sign");
            list.add(dto);
        }
        return list;
    }

    private JsonElement watchTime(JsonObject req, String user) {
        String id = Store.str(req.get("conferenceId"));
        List<JsonObject> joins = mine(JOINS, id, user);
        if (joins.isEmpty()) {
            throw new Store.Fail("conference_join_record_not_found", "没有参会记录");
        }
        JsonObject join = joins.get(0);
        join.add("liveWatchTime", Store.number(Store.num(req.get("liveWatchTime"))));
        return store.out(join);
    }

    // ---------------------------------------------------------------- managers and orders

    private JsonElement createManager(JsonObject req, String user) {
        JsonObject c = conference(Store.str(req.get("conferenceId")));
        String operator = Store.str(req.get("operateUserId")) != null ? Store.str(req.get("operateUserId")) : user;
        if (!canManage(c, operator)) {
            throw new Store.Fail("not_conference_admin", "不是会议管理人员");
        }
        String mobile = Store.str(req.get("managerUserMobile"));
        JsonObject found = null;
        for (JsonObject u : store.family(Accounts.USERS)) {
            if (mobile != null && (mobile.equals(Store.str(Store.get(u, "mobile"))) || mobile.equals(Store.str(Store.get(u, "loginName"))))) {
                found = u;
            }
        }
        if (found == null) {
            throw new Store.Fail("user_not_found", "手机号码不存在");
        }
        String userId = Store.str(found.get("id"));
        if (canManage(c, userId)) {
            throw new Store.Fail("manager_exist", "该工作人员已存在");
        }
        JsonObject m = dated();
        m.addProperty("conferenceId", Store.str(c.get("id")));
        m.addProperty("userId", userId);
        m.addProperty("userName", userName(userId));
        m.addProperty("mobile", mobile);
        store.insert(MANAGERS, m);
        return store.out(m);
    }

    /** A live or credit order is priced with the conference's live or credit fee (the payment family prices scene). */
    private void priceOrder(JsonObject req) {
        JsonObject c = store.byId(CONFERENCES, Store.str(req.get("conferenceId")));
        String type = Store.str(req.get("businessType"));
        if (c == null || type == null || "scene".equals(type) || req.has("amount")) {
            return;
        }
        req.add("amount", Store.number(Store.num(Store.value(c, type + "_tuitionFee"))));
        req.add("pointAmount", Store.number(Store.num(Store.value(c, type + "_tuitionFeePoint"))));
    }

    /** A paid scene or live order becomes an apply record waiting for review; a paid credit order a credit apply. */
    private void settlePaidOrders() {
        for (JsonObject order : new ArrayList<JsonObject>(store.family(ORDERS))) {
            String pay = Store.str(order.get("payStatus"));
            order.addProperty("status", pay == null ? "un_pay" : pay);
            if (!"pay_success".equals(pay) || order.has("applyRecordId") || order.has("creditApplyId")) {
                continue;
            }
            JsonObject c = store.byId(CONFERENCES, Store.str(order.get("conferenceId")));
            String userId = Store.str(order.get("userId"));
            if (c == null || userId == null) {
                continue;
            }
            String type = Store.str(order.get("businessType"));
            if ("credit".equals(type)) {
                JsonObject credit = new JsonObject();
                credit.addProperty("conferenceId", Store.str(c.get("id")));
                credit.addProperty("userId", userId);
                store.insert(CREDITS, credit);
                order.addProperty("creditApplyId", Store.str(credit.get("id")));
            } else {
                JsonObject apply = newApply(c, userId, type == null ? "scene" : type, Store.str(order.get("staySituation")));
                order.addProperty("applyRecordId", Store.str(apply.get("id")));
            }
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("userName", userName(userId));
            userInfo.add("staySituation", order.get("staySituation"));
            order.add("userInfo", userInfo);
            JsonObject po = Store.obj(order, "paymentOrder");
            JsonObject baseInfo = new JsonObject();
            baseInfo.add("amount", order.get("amount"));
            baseInfo.add("pointAmount", order.get("pointAmount"));
            baseInfo.add("payChannel", po == null ? null : po.get("payChannel"));
            order.add("baseInfo", baseInfo);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** A new record with its own creation time (a record holding a conference would otherwise not get one). */
    private static JsonObject dated() {
        JsonObject rec = new JsonObject();
        rec.addProperty("createDate", System.currentTimeMillis());
        rec.addProperty("lastModifyDate", System.currentTimeMillis());
        return rec;
    }

    private JsonObject conference(String id) {
        JsonObject c = store.byId(CONFERENCES, id);
        if (c == null) {
            throw new Store.Fail("conference_not_exist", "会议不存在");
        }
        return c;
    }

    /** The conference's admin (adminInfo.userId) or one of its managers. */
    private boolean canManage(JsonObject c, String userId) {
        if (userId == null) {
            return false;
        }
        if (userId.equals(Store.str(Store.get(Store.obj(c, "adminInfo"), "userId")))) {
            return true;
        }
        for (JsonObject m : store.family(MANAGERS)) {
            if (Store.eq(m.get("conferenceId"), c.get("id")) && userId.equals(Store.str(m.get("userId")))) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> mine(String family, String conferenceId, String userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : store.family(family)) {
            if (userId != null && Store.eq(r.get("conferenceId"), new JsonPrimitive(String.valueOf(conferenceId)))
                    && userId.equals(Store.str(r.get("userId")))) {
                list.add(r);
            }
        }
        return list;
    }

    private JsonObject latest(String family, String conferenceId, String userId) {
        JsonObject last = null;
        for (JsonObject r : mine(family, conferenceId, userId)) {
            last = r;
        }
        return last;
    }

    private boolean paid(String conferenceId, String userId, String type) {
        for (JsonObject o : mine(ORDERS, conferenceId, userId)) {
            String t = Store.str(o.get("businessType")) == null ? "scene" : Store.str(o.get("businessType"));
            if (type.equals(t) && "pay_success".equals(Store.str(o.get("payStatus")))) {
                return true;
            }
        }
        return false;
    }

    private String userName(String userId) {
        JsonObject u = store.byId(Accounts.USERS, userId);
        String name = Store.str(Store.get(u, "name"));
        return name != null ? name : Store.str(Store.get(u, "nickName"));
    }

    private void count(JsonObject c, String key, int delta) {
        JsonObject holder = c == null ? null : Store.find(c, key);
        if (holder != null) {
            holder.add(key, Store.number(Math.max(0, Store.num(holder.get(key)) + delta)));
        }
    }

    private static JsonArray periods(JsonObject c) {
        JsonElement p = Store.value(c, "signInDates");
        return p != null && p.isJsonArray() ? p.getAsJsonArray() : new JsonArray();
    }

    private static long time(JsonElement period, int i) {
        return period.isJsonArray() && period.getAsJsonArray().size() > i ? (long) Store.num(period.getAsJsonArray().get(i)) : 0;
    }

    private static long time(JsonObject c, String key) {
        return (long) Store.num(Store.value(c, key));
    }

    private static boolean open(JsonObject c, String begin, String end, long now) {
        return time(c, begin) > 0 && now >= time(c, begin) && (time(c, end) == 0 || now <= time(c, end));
    }

    private static boolean bool(JsonObject c, String key) {
        return Boolean.TRUE.equals(Store.bool(Store.value(c, key)));
    }

    /** The records in a read answer: the page's list, the list, or the unique record. */
    private static List<JsonObject> records(JsonElement answer) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonElement items = answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("list")
                ? answer.getAsJsonObject().get("list") : answer;
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        } else if (items != null && items.isJsonObject()) {
            list.add(items.getAsJsonObject());
        }
        return list;
    }
}
