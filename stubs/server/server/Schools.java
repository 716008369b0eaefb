// Stand-in for the app's backend: the lecture room (health specials and their lessons) calls a generic family cannot
// answer: a new special or lesson gets its author and special, collect and praise toggle and answer their cancel flag,
// lessons are hidden, shown and counted as played, and lessons and collected specials read their special as it is now.
// Every other health_special / health_lesson path goes on to the generic Store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class Schools {

    static final String SPECIALS = "health_special";
    static final String COLLECTS = "health_special/collect";
    static final String LESSONS = "health_lesson";
    static final String PRAISES = "health_lesson/praise";

    private final Store store;

    Schools(Store store) {
        this.store = store;
    }

    /** Answers the lecture room paths that need more than the generic handling; null for any other path. */
    JsonElement handle(String path, JsonObject req) {
        if (!path.startsWith(SPECIALS + "/") && !path.startsWith(LESSONS + "/")) {
            return null;
        }
        String user = Store.str(Store.get(Store.obj(req, "head"), "currentUserId"));
        String actor = Store.str(req.get("userId")) != null ? Store.str(req.get("userId")) : user;
        switch (path) {
            case "health_special/create":
                return createSpecial(req, user);
            case "health_special/collect":
                return collect(req, actor);
            case "health_special/collect/query":
                return each(store.read(COLLECTS, req, "query"), "healthSpecial");
            case "health_lesson/create":
                return createLesson(req);
            case "health_lesson/hide":
                return show(req, false);
            case "health_lesson/show":
                return show(req, true);
            case "health_lesson/praise":
                return praise(req, actor);
            case "health_lesson/play_media_count":
                return played(req);
            case "health_lesson/query":
                return each(store.read(LESSONS, req, "query"), "special");
            default:
                return null;
        }
    }

    /** A new special of the author the command names (a visitor's device id, or the signed-in user). */
    private JsonElement createSpecial(JsonObject req, String user) {
        String author = Store.str(req.get("authorUserId")) != null ? Store.str(req.get("authorUserId")) : user;
        if (author == null) {
            throw new Store.Fail("user_not_login", "请先登录");
        }
        JsonObject rec = store.newRecord(SPECIALS, req, null);
        store.place(rec, "authorUserId", new JsonPrimitive(author));
        rec.add("authorInfo", authorInfo(author));
        return store.out(rec);
    }

    /** PostAuthorInfo of a stored user; a visitor (device id) has only the id and a plain nickname. */
    private JsonObject authorInfo(String userId) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId);
        JsonObject u = store.byId(Accounts.USERS, userId);
        if (u == null) {
            info.addProperty("userNickName", "游客");
            return info;
        }
        info.addProperty("userType", Store.str(u.get("userType")));
        info.addProperty("userName", Store.str(Store.get(u, "name")));
        String nick = Store.str(Store.get(u, "nickName"));
        info.addProperty("userNickName", nick != null ? nick : Store.str(Store.get(u, "name")));
        info.addProperty("mobile", Store.str(Store.get(u, "mobile")));
        JsonElement head = Store.get(u, "headImage");
        if (head != null && head.isJsonObject() && Store.get(head.getAsJsonObject(), "specImageMap") != null) {
            info.add("headSpecImageMap", Store.get(head.getAsJsonObject(), "specImageMap").deepCopy());
        }
        return info;
    }

    /** Collects the special, or removes the collection when the user has it; answers the command with cancel set. */
    private JsonElement collect(JsonObject req, String userId) {
        JsonObject special = store.byId(SPECIALS, Store.str(req.get("healthSpecialId")));
        if (special == null) {
            throw new Store.Fail("record_not_exist", "专题不存在");
        }
        if (userId == null) {
            throw new Store.Fail("user_not_login", "请先登录");
        }
        List<JsonObject> mine = relations(COLLECTS, "healthSpecialId", Store.str(special.get("id")), userId);
        boolean cancel = !mine.isEmpty();
        if (cancel) {
            for (JsonObject r : mine) {
                store.delete(COLLECTS, r);
            }
        } else {
            JsonObject r = new JsonObject();
            r.addProperty("healthSpecialId", Store.str(special.get("id")));
            r.addProperty("userId", userId);
            store.insert(COLLECTS, r);
        }
        add(special, "collectNum", cancel ? -1 : 1);
        return answer("healthSpecialId", Store.str(special.get("id")), userId, cancel);
    }

    /** A new lesson in the special the command names. */
    private JsonElement createLesson(JsonObject req) {
        JsonObject special = store.byId(SPECIALS, Store.str(req.get("healthSpecialId")));
        if (special == null) {
            throw new Store.Fail("record_not_exist", "专题不存在");
        }
        JsonObject rec = store.newRecord(LESSONS, req, null);
        rec.add("special", brief(special));
        add(special, "lessonNum", 1);
        return store.out(rec);
    }

    private JsonElement show(JsonObject req, boolean show) {
        JsonObject lesson = lesson(req);
        JsonObject status = Store.obj(lesson, "status");
        if (status == null) {
            status = new JsonObject();
            lesson.add("status", status);
        }
        status.addProperty("show", show);
        return store.out(lesson);
    }

    /**
     * Praises the lesson, or withdraws the user's praise when there is one (as collect does); the answer's cancel
     * says which happened, and the players count up or down by it.
     */
    private JsonElement praise(JsonObject req, String userId) {
        JsonObject lesson = lesson(req);
        if (userId == null) {
            throw new Store.Fail("user_not_login", "请先登录");
        }
        List<JsonObject> mine = relations(PRAISES, "healthLessonId", Store.str(lesson.get("id")), userId);
        boolean cancel = !mine.isEmpty();
        if (cancel) {
            for (JsonObject r : mine) {
                store.delete(PRAISES, r);
            }
        } else {
            JsonObject r = new JsonObject();
            r.addProperty("healthLessonId", Store.str(lesson.get("id")));
            r.addProperty("userId", userId);
            store.insert(PRAISES, r);
        }
        add(lesson, "praiseNum", cancel ? -1 : 1);
        return answer("healthLessonId", Store.str(lesson.get("id")), userId, cancel);
    }

    private JsonElement played(JsonObject req) {
        JsonObject lesson = lesson(req);
        add(lesson, "playNum", 1);
        return store.out(lesson);
    }

    private JsonObject lesson(JsonObject req) {
        JsonObject lesson = store.byId(LESSONS, Store.str(req.get("healthLessonId")));
        if (lesson == null) {
            throw new Store.Fail("record_not_exist", "课程不存在");
        }
        return lesson;
    }

    private List<JsonObject> relations(String family, String key, String targetId, String userId) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject r : store.family(family)) {
            if (Store.eq(r.get(key), new JsonPrimitive(targetId)) && Store.eq(r.get("userId"), new JsonPrimitive(userId))) {
                mine.add(r);
            }
        }
        return mine;
    }

    /** Adds delta to the record's status counter (never below 0). */
    private static void add(JsonObject rec, String counter, int delta) {
        JsonObject status = Store.obj(rec, "status");
        if (status == null) {
            status = new JsonObject();
            rec.add("status", status);
        }
        status.add(counter, Store.number(Math.max(0, Store.num(status.get(counter)) + delta)));
    }

    private static JsonObject answer(String key, String targetId, String userId, boolean cancel) {
        JsonObject o = new JsonObject();
        o.addProperty(key, targetId);
        o.addProperty("userId", userId);
        o.addProperty("cancel", cancel);
        return o;
    }

    /** The special as a lesson carries it: id, title and author. */
    private JsonObject brief(JsonObject special) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "title", "authorUserId", "authorInfo"}) {
            if (special.has(k)) {
                b.add(k, store.out(special.get(k)));
            }
        }
        return b;
    }

    /** Replaces each answered record's special (key "special" or "healthSpecial", from its id) by the stored one. */
    private JsonElement each(JsonElement result, String key) {
        JsonArray list = result.isJsonArray() ? result.getAsJsonArray()
                : result.isJsonObject() && result.getAsJsonObject().has("list") ? result.getAsJsonObject().getAsJsonArray("list") : null;
        if (list != null) {
            for (JsonElement e : list) {
                fresh(e.getAsJsonObject(), key);
            }
        } else if (result.isJsonObject()) {
            fresh(result.getAsJsonObject(), key);
        }
        return result;
    }

    private void fresh(JsonObject rec, String key) {
        JsonObject held = Store.obj(rec, key);
        String id = held != null ? Store.str(held.get("id")) : Store.str(rec.get(key + "Id"));
        JsonObject special = store.byId(SPECIALS, id);
        if (special != null) {
            rec.add(key, "special".equals(key) ? brief(special) : store.out(special));
        }
    }
}
