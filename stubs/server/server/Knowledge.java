// Stand-in for the app's backend: the knowledge base (lesson market, recovery, technical alliance). Lessons are read
// with the viewer's permission, made from the viewer's paid lesson orders; lesson orders carry their lesson, a status
// (un_pay, pay_success, or permission_invalid once the paid permission has run out), their buyer and their type (the
// lesson's repository type); a questionnaire preview answers the questionnaire's questions. Knowledge queries name
// entity members (kbLessonQO matches a record's lesson). Every other knowledge path stays generic.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Knowledge {

    static final String LESSONS = "knowledge/lesson";
    static final String PERMISSIONS = "knowledge/permission";
    static final String ORDERS = "knowledge/sale_order";
    static final String QUESTIONNAIRES = "knowledge/questionnaire";
    private static final long DAY = 86400000L;

    private final Store store;

    Knowledge(Store store) {
        this.store = store;
    }

    /** Answers the knowledge reads that need more than the generic handling; null for any other path. */
    JsonElement handle(String path, JsonObject req) {
        if (!path.startsWith("knowledge/")) {
            return null;
        }
        int cut = path.lastIndexOf('/');
        String family = path.substring(0, cut);
        String verb = path.substring(cut + 1);
        if (ORDERS.equals(family)) {
            // Orders are brought up to date before any order call; the call itself stays generic.
            syncOrders();
            return null;
        }
        if (QUESTIONNAIRES.equals(family) && "preview".equals(verb)) {
            JsonObject qo = entityNames(req);
            qo.addProperty("resultType", 1);
            JsonElement one = store.read(QUESTIONNAIRES, qo, verb);
            JsonElement questions = one != null && one.isJsonObject() ? one.getAsJsonObject().get("questions") : null;
            return questions == null ? new JsonArray() : questions;
        }
        if (!"query".equals(verb)) {
            return null;
        }
        JsonObject qo = entityNames(req);
        if (LESSONS.equals(family) || PERMISSIONS.equals(family)) {
            JsonElement result = store.read(LESSONS, qo, verb);
            String viewer = Store.str(qo.get("loginUserId"));
            if (viewer != null && Boolean.TRUE.equals(Store.bool(qo.get("fetchPermission")))) {
                for (JsonObject lesson : records(result)) {
                    JsonObject permission = permission(Store.str(lesson.get("id")), viewer);
                    if (permission != null) {
                        lesson.add("permission", permission);
                    }
                }
            }
            return result;
        }
        return store.read(family, qo, verb);
    }

    /**
     * The QO's kbXxxQO conditions name the entity's xxx member (kbRepository1QO -> repository1QO, kbLessonQO -> lessonQO);
     * a nested condition without the QO suffix (a repository's parentMenu) is one too.
     */
    private static JsonObject entityNames(JsonObject req) {
        JsonObject qo = new JsonObject();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            String key = e.getKey();
            if (key.startsWith("kb") && key.endsWith("QO") && key.length() > 4) {
                key = Character.toLowerCase(key.charAt(2)) + key.substring(3);
            } else if (e.getValue().isJsonObject() && !key.endsWith("QO") && !"head".equals(key)) {
                key = key + "QO";
            }
            qo.add(key, e.getValue());
        }
        return qo;
    }

    /** The lesson objects of a read's answer (a page, a list or one record). */
    private static Iterable<JsonObject> records(JsonElement result) {
        java.util.List<JsonObject> out = new java.util.ArrayList<JsonObject>();
        JsonElement list = result != null && result.isJsonObject() && result.getAsJsonObject().has("list")
                ? result.getAsJsonObject().get("list") : result;
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        } else if (list != null && list.isJsonObject()) {
            out.add(list.getAsJsonObject());
        }
        return out;
    }

    /** The viewer's permission on a lesson from the latest paid order: valid until its days of validity run out. */
    private JsonObject permission(String lessonId, String userId) {
        JsonObject latest = null;
        long latestPaid = 0;
        for (JsonObject order : store.family(ORDERS)) {
            long paid = paidAt(order);
            if (paid > 0 && userId.equals(Store.str(order.get("userId"))) && lessonId != null
                    && lessonId.equals(Store.str(Store.get(order, "lessonId"))) && paid >= latestPaid) {
                latest = order;
                latestPaid = paid;
            }
        }
        if (latest == null) {
            return null;
        }
        JsonObject permission = new JsonObject();
        permission.addProperty("userId", userId);
        permission.addProperty("createDate", latestPaid);
        Long invalid = invalidDate(lessonId, latestPaid);
        if (invalid != null) {
            permission.addProperty("invalidDate", invalid);
        }
        permission.addProperty("valid", invalid == null || System.currentTimeMillis() < invalid);
        return permission;
    }

    /** Pay time plus the lesson's validDays; null when the lesson sets no limit. */
    private Long invalidDate(String lessonId, long paid) {
        JsonObject lesson = store.byId(LESSONS, lessonId);
        JsonElement days = lesson == null ? null : Store.value(lesson, "validDays");
        return days == null || Store.num(days) <= 0 ? null : paid + (long) (Store.num(days) * DAY);
    }

    /** When the order's payment order was paid (0 while unpaid). */
    private static long paidAt(JsonObject order) {
        JsonObject po = Store.obj(order, "paymentOrder");
        if (po == null || !"pay_success".equals(Store.str(po.get("status")))) {
            return 0;
        }
        long paid = (long) Store.num(po.get("payDate"));
        return paid > 0 ? paid : (long) Store.num(order.get("createDate"));
    }

    /** Each order's buyer, type and status, from its creator, its lesson's repository and its payment. */
    private void syncOrders() {
        long now = System.currentTimeMillis();
        for (JsonObject order : store.family(ORDERS)) {
            // Top-level members are set directly: place() would reach the lesson's own type and status.
            if (Store.isNull(order.get("buyerInfoId")) && Store.str(order.get("userId")) != null) {
                order.add("buyerInfoId", order.get("userId"));
            }
            String lessonId = Store.str(Store.get(order, "lessonId"));
            JsonObject lesson = store.byId(LESSONS, lessonId);
            JsonObject holder = Store.find(order, "lessonId");
            if (lesson != null && holder != null) {
                holder.add("lesson", store.out(lesson));
            }
            if (Store.isNull(order.get("type"))) {
                JsonObject repository = lesson == null ? null : Store.obj(lesson, "repository1");
                String type = repository == null ? null : Store.str(repository.get("type"));
                order.addProperty("type", type == null ? "market" : type);
            }
            long paid = paidAt(order);
            String status;
            if (paid == 0) {
                JsonObject po = Store.obj(order, "paymentOrder");
                status = po == null ? Store.str(order.get("payStatus")) : Store.str(po.get("status"));
            } else {
                Long invalid = invalidDate(lessonId, paid);
                status = invalid != null && now >= invalid ? "permission_invalid" : "pay_success";
            }
            order.addProperty("status", status == null ? "un_pay" : status);
        }
    }
}
