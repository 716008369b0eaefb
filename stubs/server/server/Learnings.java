// Stand-in for the app's backend: continuing education (learnings) for the signed-in user: applying (a learning sold
// before study waits for its "learning/order" to be paid), the user's learning and order status on each learning,
// each lesson's (resource's) study status, practice answers checked against the question's answer, the study
// schedule and applying for the points once every lesson is finished. Records: "learning", "learning/resource",
// "learning/apply", "learning/order" (created and paid by Payments), "learning/resource/answer" and
// "learning/resource/finish". Every other learning path goes on to Payments or the generic Store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Learnings {

    static final String LEARNINGS = "learning";
    static final String RESOURCES = "learning/resource";
    static final String APPLIES = "learning/apply";
    static final String ORDERS = "learning/order";
    static final String ANSWERS = "learning/resource/answer";
    static final String FINISHES = "learning/resource/finish";

    private final Store store;
    private final Payments payments;

    Learnings(Store store, Payments payments) {
        this.store = store;
        this.payments = payments;
    }

    /** Answers the learning paths that need more than the generic handling; null for any other path. */
    JsonElement handle(String path, JsonObject req) {
        if (!path.startsWith(LEARNINGS + "/")) {
            return null;
        }
        settlePaidOrders();
        String user = Store.str(Store.get(Store.obj(req, "head"), "currentUserId"));
        switch (path) {
            case "learning/query":
                return each(store.read(LEARNINGS, req, "query"), user, null);
            case "learning/apply/join":
                return applyJoin(req, signedIn(user));
            case "learning/apply/query":
                return each(store.read(APPLIES, req, "query"), user, "learning");
            case "learning/order/create":
                return createOrder(path, req, signedIn(user));
            case "learning/resource/query":
                return queryResources(req, user);
            case "learning/resource/answer":
                return answer(req, signedIn(user));
            case "learning/resource/finish":
                return finish(req, signedIn(user));
            case "learning/user_schedule/query":
                return querySchedule(req, user);
            case "learning/apply_point":
                return applyPoint(req, signedIn(user));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- apply and pay

    private JsonElement applyJoin(JsonObject req, String user) {
        JsonObject learning = learning(Store.str(req.get("learningId")));
        JsonObject record = applyRecord(user, Store.str(learning.get("id")));
        if (record == null) {
            if (expired(learning)) {
                throw new Store.Fail("learning_finish", "该课程已过期");
            }
            record = new JsonObject();
            record.addProperty("learningId", Store.str(learning.get("id")));
            record.add("learning", store.out(learning));
            record.addProperty("userId", user);
            record.addProperty("status", paidBefore(learning) ? "wait" : "learning");
            record.addProperty("applyPoint", false);
            store.insert(APPLIES, record);
            JsonObject status = status(learning);
            status.add("joinNum", Store.number(Store.num(status.get("joinNum")) + 1));
        }
        JsonObject answer = new JsonObject();
        if ("wait".equals(Store.str(record.get("status")))) {
            JsonObject order = order(record);
            if (order == null) {
                order = orderOf(payments.handle(ORDERS + "/create", orderCommand(req, record, user)));
            }
            answer = store.out(order).getAsJsonObject();
        }
        answer.add("applyRecord", store.out(record));
        return answer;
    }

    private JsonElement createOrder(String path, JsonObject req, String user) {
        JsonObject record = store.byId(APPLIES, Store.str(req.get("applyRecordId")));
        if (record == null || !user.equals(Store.str(record.get("userId")))) {
            throw new Store.Fail("record_not_exist", "申请记录不存在");
        }
        JsonObject order = order(record);
        if (order != null && "pay_success".equals(Store.str(order.get("status")))) {
            throw new Store.Fail("order_paid", "订单已支付");
        }
        if (order == null) {
            order = orderOf(payments.handle(path, orderCommand(req, record, user)));
        }
        return store.out(order);
    }

    private JsonObject orderCommand(JsonObject req, JsonObject record, String user) {
        JsonObject command = new JsonObject();
        if (req.has("head")) {
            command.add("head", req.get("head"));
        }
        command.addProperty("applyRecordId", Store.str(record.get("id")));
        command.addProperty("userId", user);
        return command;
    }

    private JsonObject orderOf(JsonElement created) {
        JsonObject order = store.byId(ORDERS, Store.str(created.getAsJsonObject().get("id")));
        order.addProperty("status", Store.str(order.get("payStatus")));
        return order;
    }

    /** The apply record's latest order, if any. */
    private JsonObject order(JsonObject record) {
        JsonObject found = null;
        for (JsonObject o : store.family(ORDERS)) {
            if (Store.eq(o.get("applyRecordId"), record.get("id"))) {
                found = o;
            }
        }
        return found;
    }

    /** Orders paid (by balance, points or Ping++'s webhook) carry their status over; their waiting records start. */
    private void settlePaidOrders() {
        for (JsonObject o : store.family(ORDERS)) {
            o.addProperty("status", Store.str(o.get("payStatus")));
            JsonObject record = store.byId(APPLIES, Store.str(o.get("applyRecordId")));
            if (record != null && "pay_success".equals(Store.str(o.get("payStatus"))) && "wait".equals(Store.str(record.get("status")))) {
                record.addProperty("status", "learning");
            }
        }
    }

    // ---------------------------------------------------------------- lessons and answers

    private JsonElement queryResources(JsonObject req, String user) {
        JsonObject qo = req.deepCopy();
        if (!qo.has("orderBySort")) {
            qo.addProperty("orderBySort", 1);
        }
        String viewer = Store.str(req.get("loginUserId")) != null ? Store.str(req.get("loginUserId")) : user;
        JsonElement result = store.read(RESOURCES, qo, "query");
        for (JsonObject r : items(result)) {
            view(r, viewer);
        }
        return result;
    }

    private JsonElement answer(JsonObject req, String user) {
        JsonObject resource = resource(Store.str(req.get("learningResourceId")));
        mayStudy(resource, user);
        JsonObject question = null;
        for (JsonElement q : questions(resource)) {
            if (Store.eq(q.getAsJsonObject().get("questionId"), req.get("questionId"))) {
                question = q.getAsJsonObject();
            }
        }
        if (question == null) {
            throw new Store.Fail("question_not_exist", "题目不存在");
        }
        String given = Store.str(req.get("answer"));
        boolean right = given != null && given.trim().equalsIgnoreCase(String.valueOf(Store.str(question.get("answer"))).trim());
        JsonObject record = answerRecord(user, Store.str(resource.get("id")), Store.str(question.get("questionId")));
        if (record == null) {
            record = new JsonObject();
            record.addProperty("userId", user);
            record.addProperty("learningResourceId", Store.str(resource.get("id")));
            record.addProperty("questionId", Store.str(question.get("questionId")));
            store.insert(ANSWERS, record);
        }
        record.addProperty("answer", given);
        record.addProperty("answerStatus", right ? "right" : "wrong");
        if (allRight(resource, user)) {
            finished(resource, user);
        }
        return view(store.out(resource).getAsJsonObject(), user);
    }

    /** A lesson without practice questions is finished once played to the end; one with questions needs them all right. */
    private JsonElement finish(JsonObject req, String user) {
        JsonObject resource = resource(Store.str(req.get("learningResourceId")));
        mayStudy(resource, user);
        if (allRight(resource, user)) {
            finished(resource, user);
        }
        return view(store.out(resource).getAsJsonObject(), user);
    }

    /** Only an applied (not waiting) user may study, and only a lesson that is not locked behind an earlier one. */
    private void mayStudy(JsonObject resource, String user) {
        String status = learningStatus(learning(Store.str(resource.get("learningId"))), user);
        if (!"learning".equals(status) && !"success".equals(status)) {
            throw new Store.Fail("learning_not_apply", "请先申请学习");
        }
        if ("lock".equals(finishStatus(resource, user))) {
            throw new Store.Fail("learning_resource_lock", "请先学习上一课");
        }
    }

    private boolean allRight(JsonObject resource, String user) {
        for (JsonElement q : questions(resource)) {
            JsonObject a = answerRecord(user, Store.str(resource.get("id")), Store.str(q.getAsJsonObject().get("questionId")));
            if (a == null || !"right".equals(Store.str(a.get("answerStatus")))) {
                return false;
            }
        }
        return true;
    }

    private void finished(JsonObject resource, String user) {
        for (JsonObject f : store.family(FINISHES)) {
            if (Store.eq(f.get("learningResourceId"), resource.get("id")) && user.equals(Store.str(f.get("userId")))) {
                return;
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", user);
        f.addProperty("learningResourceId", Store.str(resource.get("id")));
        f.addProperty("learningId", Store.str(resource.get("learningId")));
        store.insert(FINISHES, f);
    }

    /** The wire copy of a lesson for a user: its learning, study status and questions with the user's results. */
    private JsonObject view(JsonObject r, String user) {
        JsonObject learning = store.byId(LEARNINGS, Store.str(r.get("learningId")));
        if (learning != null) {
            r.add("learning", decorate(store.out(learning).getAsJsonObject(), user));
        }
        JsonObject stored = store.byId(RESOURCES, Store.str(r.get("id")));
        if (user != null && stored != null) {
            r.addProperty("finishStatus", finishStatus(stored, user));
        }
        if (r.has("questions") && r.get("questions").isJsonArray()) {
            for (JsonElement e : r.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject a = user == null ? null : answerRecord(user, Store.str(r.get("id")), Store.str(q.get("questionId")));
                if (a != null) {
                    q.addProperty("answerStatus", Store.str(a.get("answerStatus")));
                }
                // The answer shows only once the user has answered right.
                if (a == null || !"right".equals(Store.str(a.get("answerStatus")))) {
                    q.remove("answer");
                    q.remove("analysis");
                }
            }
        }
        return r;
    }

    /** finish, learning (the first lesson not yet finished) or lock. */
    private String finishStatus(JsonObject resource, String user) {
        for (JsonObject r : resources(Store.str(resource.get("learningId")))) {
            boolean done = isFinished(r, user);
            if (r == resource) {
                return done ? "finish" : "learning";
            }
            if (!done) {
                return "lock";
            }
        }
        return "lock";
    }

    private boolean isFinished(JsonObject resource, String user) {
        for (JsonObject f : store.family(FINISHES)) {
            if (Store.eq(f.get("learningResourceId"), resource.get("id")) && Store.eq(f.get("userId"), new JsonPrimitive(user))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- schedule and points

    private JsonElement querySchedule(JsonObject req, String user) {
        String userId = Store.str(req.get("userId")) != null ? Store.str(req.get("userId")) : user;
        String learningId = Store.str(req.get("learningId"));
        if (learningId == null) {
            learningId = Store.str(Store.get(Store.obj(req, "learningQO"), "id"));
        }
        JsonObject learning = store.byId(LEARNINGS, learningId);
        if (userId == null || learning == null || applyRecord(userId, learningId) == null) {
            return JsonNull.INSTANCE;
        }
        return schedule(learning, userId);
    }

    private JsonElement applyPoint(JsonObject req, String user) {
        JsonObject learning = learning(Store.str(req.get("learningId")));
        JsonObject record = applyRecord(user, Store.str(learning.get("id")));
        if (record == null || "wait".equals(Store.str(record.get("status")))) {
            throw new Store.Fail("learning_not_apply", "请先申请学习");
        }
        if (finishedCount(learning, user) < resources(Store.str(learning.get("id"))).size()) {
            throw new Store.Fail("learning_not_finish", "请先学完全部课程");
        }
        if ("sale_after".equals(Store.str(learning.get("saleMethod"))) && price(learning) > 0) {
            JsonObject order = order(record);
            if (order == null || !"pay_success".equals(Store.str(order.get("status")))) {
                throw new Store.Fail("learning_not_pay", "请先支付学费");
            }
        }
        record.addProperty("applyPoint", true);
        return schedule(learning, user);
    }

    private JsonObject schedule(JsonObject learning, String user) {
        JsonObject record = applyRecord(user, Store.str(learning.get("id")));
        int done = finishedCount(learning, user);
        JsonObject s = new JsonObject();
        s.addProperty("learningId", Store.str(learning.get("id")));
        s.addProperty("userId", user);
        s.addProperty("currentFinishSort", done);
        s.addProperty("finish", done >= resources(Store.str(learning.get("id"))).size());
        s.addProperty("applyPoint", record != null && Boolean.TRUE.equals(Store.bool(record.get("applyPoint"))));
        s.add("learning", decorate(store.out(learning).getAsJsonObject(), user));
        return s;
    }

    private int finishedCount(JsonObject learning, String user) {
        int done = 0;
        for (JsonObject r : resources(Store.str(learning.get("id")))) {
            if (isFinished(r, user)) {
                done++;
            }
        }
        return done;
    }

    // ---------------------------------------------------------------- learning views

    /** The user's statuses on each learning of a result (or on each record's learning when key is given). */
    private JsonElement each(JsonElement result, String user, String key) {
        for (JsonObject item : items(result)) {
            if (key == null) {
                decorate(item, user);
            } else {
                JsonObject learning = store.byId(LEARNINGS, Store.str(item.get(key + "Id")));
                String owner = Store.str(item.get("userId")) != null ? Store.str(item.get("userId")) : user;
                if (learning != null) {
                    item.add(key, decorate(store.out(learning).getAsJsonObject(), owner));
                }
                if ("learning".equals(Store.str(item.get("status"))) && "success".equals(learningStatus(learning, owner))) {
                    item.addProperty("status", "success");
                }
            }
        }
        return result;
    }

    /** Adds status.finish (past its end date), status.resourceMaxSort and, for a user, learningStatus and learningOrderStatus. */
    private JsonObject decorate(JsonObject learning, String user) {
        JsonObject stored = store.byId(LEARNINGS, Store.str(learning.get("id")));
        if (stored == null) {
            return learning;
        }
        JsonObject status = learning.has("status") && learning.get("status").isJsonObject() ? learning.getAsJsonObject("status") : new JsonObject();
        learning.add("status", status);
        status.addProperty("finish", expired(stored));
        status.addProperty("resourceMaxSort", resources(Store.str(stored.get("id"))).size());
        if (user != null) {
            learning.addProperty("learningStatus", learningStatus(stored, user));
            JsonObject record = applyRecord(user, Store.str(stored.get("id")));
            JsonObject order = record == null ? null : order(record);
            learning.addProperty("learningOrderStatus", order == null ? "not_order" : Store.str(order.get("status")));
        }
        return learning;
    }

    /** not_apply, wait (applied, not paid), learning, or success (every lesson finished). */
    private String learningStatus(JsonObject learning, String user) {
        JsonObject record = user == null || learning == null ? null : applyRecord(user, Store.str(learning.get("id")));
        if (record == null) {
            return "not_apply";
        }
        if ("wait".equals(Store.str(record.get("status")))) {
            return "wait";
        }
        List<JsonObject> all = resources(Store.str(learning.get("id")));
        return !all.isEmpty() && finishedCount(learning, user) >= all.size() ? "success" : "learning";
    }

    // ---------------------------------------------------------------- helpers

    private static String signedIn(String user) {
        if (user == null) {
            throw new Store.Fail("user_not_login", "请先登录");
        }
        return user;
    }

    private JsonObject learning(String id) {
        JsonObject learning = store.byId(LEARNINGS, id);
        if (learning == null) {
            throw new Store.Fail("record_not_exist", "该继续教育不存在");
        }
        return learning;
    }

    private JsonObject resource(String id) {
        JsonObject resource = store.byId(RESOURCES, id);
        if (resource == null) {
            throw new Store.Fail("record_not_exist", "课程不存在");
        }
        return resource;
    }

    private JsonObject applyRecord(String user, String learningId) {
        for (JsonObject r : store.family(APPLIES)) {
            if (Store.eq(r.get("learningId"), new JsonPrimitive(learningId)) && Store.eq(r.get("userId"), new JsonPrimitive(user))) {
                return r;
            }
        }
        return null;
    }

    private JsonObject answerRecord(String user, String resourceId, String questionId) {
        for (JsonObject a : store.family(ANSWERS)) {
            if (user.equals(Store.str(a.get("userId"))) && Store.eq(a.get("learningResourceId"), new JsonPrimitive(resourceId))
                    && Store.eq(a.get("questionId"), new JsonPrimitive(questionId))) {
                return a;
            }
        }
        return null;
    }

    /** The learning's lessons in their order. */
    private List<JsonObject> resources(String learningId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : store.family(RESOURCES)) {
            if (Store.eq(r.get("learningId"), new JsonPrimitive(learningId))) {
                list.add(r);
            }
        }
        Collections.sort(list, (a, b) -> Double.compare(Store.num(a.get("sort")), Store.num(b.get("sort"))));
        return list;
    }

    private static JsonArray questions(JsonObject resource) {
        return resource.has("questions") && resource.get("questions").isJsonArray() ? resource.getAsJsonArray("questions") : new JsonArray();
    }

    private static JsonObject status(JsonObject learning) {
        if (!learning.has("status") || !learning.get("status").isJsonObject()) {
            learning.add("status", new JsonObject());
        }
        return learning.getAsJsonObject("status");
    }

    private static boolean expired(JsonObject learning) {
        JsonElement end = Store.get(learning, "endDate");
        return end != null && Store.num(end) > 0 && Store.num(end) < System.currentTimeMillis();
    }

    private static double price(JsonObject learning) {
        return Store.num(Store.get(learning, "tuitionFee"));
    }

    /** Sold before study with a price: the apply waits for its order to be paid. */
    private static boolean paidBefore(JsonObject learning) {
        return "sale_before".equals(Store.str(learning.get("saleMethod"))) && price(learning) > 0;
    }

    private static List<JsonObject> items(JsonElement result) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonArray arr = result.isJsonArray() ? result.getAsJsonArray()
                : result.isJsonObject() && result.getAsJsonObject().has("list") && result.getAsJsonObject().get("list").isJsonArray()
                ? result.getAsJsonObject().getAsJsonArray("list") : null;
        if (arr != null) {
            for (JsonElement e : arr) {
                list.add(e.getAsJsonObject());
            }
        } else if (result.isJsonObject()) {
            list.add(result.getAsJsonObject());
        }
        return list;
    }
}
