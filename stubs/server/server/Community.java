// Stand-in for the app's backend: community groups (watching, posts, replies), votes and rankings. Records live in
// the Store's families "group", "group/watch_record", "group/post", "group/post/reply", "vote/activity",
// "vote/candidate" and "vote/candidate/vote"; rankings are computed from "point/trade" and the posts. Group and
// post reads, the reply reads, the vote activity reads and the rank categories ("rank") stay generic.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Community {

    static final String GROUPS = "group";
    static final String WATCHES = "group/watch_record";
    static final String POSTS = "group/post";
    static final String REPLIES = "group/post/reply";
    static final String VOTE_ACTIVITIES = "vote/activity";
    static final String CANDIDATES = "vote/candidate";
    static final String VOTES = "vote/candidate/vote";
    static final String POINT_TRADES = "point/trade";

    /** Groups handed out by one recommendation. */
    private static final int RECOMMEND_SIZE = 4;
    /** Rows of one ranking. */
    private static final int RANK_SIZE = 100;
    private static final long DAY = 86400000L;

    private final Store store;

    Community(Store store) {
        this.store = store;
    }

    /** Answers the community paths that need more than the generic handling; null for any other path. */
    JsonElement handle(String path, JsonObject req) {
        String user = Store.str(Store.get(Store.obj(req, "head"), "currentUserId"));
        String actor = Store.str(req.get("userId")) != null ? Store.str(req.get("userId")) : user;
        switch (path) {
            case "group/recommend/query":
                return recommend(req);
            case "group/watch":
                return watch(req, actor);
            case "group/watch_record/query":
                for (JsonObject w : store.family(WATCHES)) {
                    w.add("group", current(GROUPS, w.get("groupId")));
                }
                return store.read(WATCHES, req, "query");
            case "group/post/query":
                for (JsonObject p : store.family(POSTS)) {
                    p.add("group", current(GROUPS, p.get("groupId")));
                }
                return store.read(POSTS, withoutZeroOrders(req), "query");
            case "group/post/create":
                return createPost(req, actor);
            case "group/post/remove":
                return removePost(req, user);
            case "group/post/reply/create":
                return createReply(req, actor);
            case "vote/candidate/query":
                rankCandidates(Store.str(req.get("activityId")));
                return store.read(CANDIDATES, withoutZeroOrders(req), "query");
            case "vote/candidate/vote":
                return vote(req, actor);
            case "rank/query":
                return rank(req);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- groups

    /** The shown groups by the query's order, without the last batch (lastGroupIds) while others are left. */
    private JsonElement recommend(JsonObject req) {
        JsonObject qo = req.deepCopy();
        qo.remove("lastGroupIds");
        qo.remove("pageNo");
        qo.remove("pageSize");
        qo.addProperty("resultType", 2);
        List<JsonObject> all = items(store.read(GROUPS, withoutZeroOrders(qo), "query"));
        List<String> last = new ArrayList<String>();
        if (req.has("lastGroupIds") && req.get("lastGroupIds").isJsonArray()) {
            for (JsonElement id : req.getAsJsonArray("lastGroupIds")) {
                last.add(Store.str(id));
            }
        }
        List<JsonObject> fresh = new ArrayList<JsonObject>();
        for (JsonObject g : all) {
            if (!last.contains(Store.str(g.get("id")))) {
                fresh.add(g);
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonObject g : (fresh.isEmpty() ? all : fresh).subList(0, Math.min(RECOMMEND_SIZE, (fresh.isEmpty() ? all : fresh).size()))) {
            answer.add(g);
        }
        return answer;
    }

    /** Watches (or with cancel, stops watching) a group; the group's watchNum counts its watchers. */
    private JsonElement watch(JsonObject req, String userId) {
        loggedIn(userId);
        JsonObject group = store.byId(GROUPS, Store.str(req.get("targetGroupId")));
        if (group == null) {
            throw new Store.Fail("record_not_exist", "圈子不存在");
        }
        String groupId = Store.str(group.get("id"));
        boolean cancel = Boolean.TRUE.equals(Store.bool(req.get("cancel")));
        List<JsonObject> same = new ArrayList<JsonObject>();
        int watchers = 0;
        for (JsonObject w : store.family(WATCHES)) {
            if (groupId.equals(Store.str(w.get("groupId")))) {
                watchers++;
                if (userId.equals(Store.str(w.get("userId")))) {
                    same.add(w);
                }
            }
        }
        if (cancel) {
            for (JsonObject w : same) {
                store.delete(WATCHES, w);
            }
            watchers -= same.size();
        } else if (same.isEmpty()) {
            if (Boolean.TRUE.equals(Store.bool(Store.value(group, "remove")))) {
                throw new Store.Fail("group_removed", "该圈子已被删除");
            }
            JsonObject w = new JsonObject();
            w.addProperty("userId", userId);
            w.addProperty("groupId", groupId);
            w.add("group", store.out(group));
            store.insert(WATCHES, w);
            watchers++;
        }
        status(group).addProperty("watchNum", watchers);
        return store.out(group);
    }

    // ---------------------------------------------------------------- posts

    private JsonElement createPost(JsonObject req, String userId) {
        loggedIn(userId);
        JsonObject group = store.byId(GROUPS, Store.str(req.get("groupId")));
        if (group == null || Boolean.TRUE.equals(Store.bool(Store.value(group, "remove")))) {
            throw new Store.Fail("record_not_exist", "圈子不存在");
        }
        if (Boolean.FALSE.equals(Store.bool(Store.value(group, "canCreatePost")))) {
            throw new Store.Fail("no_permission", "对不起!您没有发帖权限");
        }
        String title = text(req, "title");
        if (title == null) {
            throw new Store.Fail("param_error", "请填写标题");
        }
        String content = text(req, "content");
        if (content == null) {
            throw new Store.Fail("param_error", "请填写内容");
        }
        long now = System.currentTimeMillis();
        JsonObject post = new JsonObject();
        post.addProperty("groupId", Store.str(group.get("id")));
        post.add("group", store.out(group));
        post.addProperty("authorId", userId);
        post.add("authorInfo", author(userId));
        JsonObject base = new JsonObject();
        base.addProperty("title", title);
        base.addProperty("content", content);
        base.add("images", images(req.get("imageIds")));
        base.addProperty("createDate", now);
        post.add("baseInfo", base);
        JsonObject status = new JsonObject();
        status.addProperty("replyNum", 0);
        status.addProperty("lastReplyDate", now);
        status.addProperty("canReply", true);
        status.addProperty("canPostShow", true);
        status.addProperty("remove", false);
        post.add("status", status);
        post.addProperty("createDate", now);
        store.insert(POSTS, post);
        countPosts(group);
        return store.out(post);
    }

    /** Only the author removes a post; it stays stored with status.remove true. */
    private JsonElement removePost(JsonObject req, String user) {
        JsonObject post = store.byId(POSTS, Store.str(req.get("postId")));
        if (post == null || Boolean.TRUE.equals(Store.bool(Store.value(post, "remove")))) {
            throw new Store.Fail("record_not_exist", "帖子不存在");
        }
        if (user == null || !user.equals(Store.str(post.get("authorId")))) {
            throw new Store.Fail("no_permission", "只能删除自己的帖子");
        }
        status(post).addProperty("remove", true);
        JsonObject group = store.byId(GROUPS, Store.str(post.get("groupId")));
        if (group != null) {
            countPosts(group);
        }
        return JsonNull.INSTANCE;
    }

    /** A reply to a post, or to one of its floors: the next floor; the post's replyNum and lastReplyDate follow. */
    private JsonElement createReply(JsonObject req, String userId) {
        loggedIn(userId);
        JsonObject post = store.byId(POSTS, Store.str(req.get("targetPostId")));
        if (post == null || Boolean.TRUE.equals(Store.bool(Store.value(post, "remove")))) {
            throw new Store.Fail("record_not_exist", "帖子不存在");
        }
        if (Boolean.FALSE.equals(Store.bool(Store.value(post, "canReply")))) {
            throw new Store.Fail("no_permission", "对不起!您没有回复该帖子的权限");
        }
        String postId = Store.str(post.get("id"));
        JsonObject target = null;
        if (Store.str(req.get("targetPostReplyId")) != null) {
            target = store.byId(REPLIES, Store.str(req.get("targetPostReplyId")));
            if (target == null || !postId.equals(Store.str(target.get("postId")))) {
                throw new Store.Fail("record_not_exist", "所回复的楼层不存在");
            }
        }
        String content = text(req, "content");
        if (content == null) {
            throw new Store.Fail("param_error", "请填写内容");
        }
        int floor = 1;
        for (JsonObject r : store.family(REPLIES)) {
            floor += postId.equals(Store.str(r.get("postId"))) ? 1 : 0;
        }
        long now = System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        reply.addProperty("postId", postId);
        reply.addProperty("floor", floor);
        reply.addProperty("content", content);
        reply.add("images", images(req.get("imageIds")));
        reply.add("authorInfo", author(userId));
        if (target != null) {
            JsonObject quoted = store.out(target).getAsJsonObject();
            quoted.remove("targetReply");
            reply.add("targetReply", quoted);
        }
        reply.addProperty("createDate", now);
        store.insert(REPLIES, reply);
        JsonObject status = status(post);
        status.addProperty("replyNum", floor);
        status.addProperty("lastReplyDate", now);
        return store.out(reply);
    }

    private void countPosts(JsonObject group) {
        int posts = 0;
        for (JsonObject p : store.family(POSTS)) {
            posts += Store.eq(p.get("groupId"), group.get("id")) && !Boolean.TRUE.equals(Store.bool(Store.value(p, "remove"))) ? 1 : 0;
        }
        status(group).addProperty("postNum", posts);
    }

    // ---------------------------------------------------------------- votes

    /** One vote a day for a candidate per user, while the candidate's activity is running. */
    private JsonElement vote(JsonObject req, String userId) {
        loggedIn(userId);
        JsonObject candidate = store.byId(CANDIDATES, Store.str(req.get("candidateId")));
        if (candidate == null) {
            throw new Store.Fail("record_not_exist", "候选人不存在");
        }
        String activityId = Store.str(candidate.get("activityId"));
        JsonObject activity = store.byId(VOTE_ACTIVITIES, activityId);
        if (activity == null) {
            throw new Store.Fail("record_not_exist", "投票活动不存在");
        }
        long now = System.currentTimeMillis();
        JsonElement begin = Store.value(activity, "beginDate");
        JsonElement end = Store.value(activity, "endDate");
        if (begin != null && now < Store.num(begin)) {
            throw new Store.Fail("vote_not_begin", "投票尚未开始");
        }
        if (end != null && now > Store.num(end)) {
            throw new Store.Fail("vote_end", "投票已结束");
        }
        String candidateId = Store.str(candidate.get("id"));
        long today = startOfDay(now);
        for (JsonObject v : store.family(VOTES)) {
            if (userId.equals(Store.str(v.get("userId"))) && candidateId.equals(Store.str(v.get("candidateId")))
                    && Store.num(v.get("createDate")) >= today) {
                throw new Store.Fail("vote_limit", "今天已为该候选人投过票，明天再来吧");
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("userId", userId);
        v.addProperty("candidateId", candidateId);
        v.addProperty("activityId", activityId);
        v.addProperty("createDate", now);
        store.insert(VOTES, v);
        candidate.add("voteNum", Store.number(Store.num(candidate.get("voteNum")) + 1));
        rankCandidates(activityId);
        return store.out(candidate);
    }

    /** rankings: 1 + the number of the activity's candidates with more votes (all activities without an id). */
    private void rankCandidates(String activityId) {
        List<JsonObject> candidates = new ArrayList<JsonObject>();
        for (JsonObject c : store.family(CANDIDATES)) {
            if (activityId == null || activityId.equals(Store.str(c.get("activityId")))) {
                candidates.add(c);
            }
        }
        for (JsonObject c : candidates) {
            int ahead = 0;
            for (JsonObject o : candidates) {
                ahead += Store.eq(o.get("activityId"), c.get("activityId")) && Store.num(o.get("voteNum")) > Store.num(c.get("voteNum")) ? 1 : 0;
            }
            c.addProperty("rankings", ahead + 1);
        }
    }

    // ---------------------------------------------------------------- rankings

    /** Users by points earned ("point") or posts made ("post") in the last 7 days (week), 30 days (month) or ever (total). */
    private JsonElement rank(JsonObject req) {
        String rankType = Store.str(req.get("rankType"));
        String sortType = Store.str(req.get("sortType"));
        long now = System.currentTimeMillis();
        long since = "week".equals(sortType) ? now - 7 * DAY : "month".equals(sortType) ? now - 30 * DAY : Long.MIN_VALUE;
        final Map<String, Double> scores = new LinkedHashMap<String, Double>();
        String unit;
        if ("point".equals(rankType)) {
            unit = "积分";
            for (JsonObject t : store.family(POINT_TRADES)) {
                double amount = Store.num(t.get("amount"));
                if (amount > 0 && Store.num(t.get("createDate")) >= since && Store.str(t.get("userId")) != null) {
                    add(scores, Store.str(t.get("userId")), amount);
                }
            }
        } else if ("post".equals(rankType)) {
            unit = "帖";
            for (JsonObject p : store.family(POSTS)) {
                if (!Boolean.TRUE.equals(Store.bool(Store.value(p, "remove"))) && Store.num(p.get("createDate")) >= since
                        && Store.str(p.get("authorId")) != null) {
                    add(scores, Store.str(p.get("authorId")), 1);
                }
            }
        } else {
            throw new Store.Fail("param_error", "排行榜不存在");
        }
        List<String> users = new ArrayList<String>(scores.keySet());
        Collections.sort(users, (a, b) -> Double.compare(scores.get(b), scores.get(a)));
        JsonArray list = new JsonArray();
        for (String userId : users.subList(0, Math.min(RANK_SIZE, users.size()))) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            JsonObject user = store.byId(Accounts.USERS, userId);
            JsonObject base = user == null ? null : Store.obj(user, "baseInfo");
            String name = base == null ? null : Store.str(base.get("nickName")) != null ? Store.str(base.get("nickName")) : Store.str(base.get("name"));
            row.addProperty("name", name == null ? "用户" + userId : name);
            if (base != null && Store.obj(base, "headImage") != null) {
                row.add("image", store.out(base.get("headImage")));
            }
            row.addProperty("rankingBasis", Store.number(scores.get(userId)).getAsString() + unit);
            list.add(row);
        }
        return list;
    }

    private static void add(Map<String, Double> scores, String key, double amount) {
        scores.put(key, (scores.containsKey(key) ? scores.get(key) : 0) + amount);
    }

    // ---------------------------------------------------------------- helpers

    private void loggedIn(String userId) {
        if (userId == null || store.byId(Accounts.USERS, userId) == null) {
            throw new Store.Fail("not_login", "请先登录");
        }
    }

    /** The record's status object, made when it has none. */
    private static JsonObject status(JsonObject rec) {
        JsonObject status = Store.obj(rec, "status");
        if (status == null) {
            status = new JsonObject();
            rec.add("status", status);
        }
        return status;
    }

    /** The current wire copy of a stored record, or null. */
    private JsonElement current(String family, JsonElement id) {
        JsonObject rec = store.byId(family, Store.str(id));
        return rec == null ? JsonNull.INSTANCE : store.out(rec);
    }

    /** A query without orderByXxx 0 (the app's "no order by this"), so the order it asks for is the one used. */
    private static JsonObject withoutZeroOrders(JsonObject req) {
        JsonObject qo = req.deepCopy();
        for (String key : new ArrayList<String>(qo.keySet())) {
            if (key.startsWith("orderBy") && qo.get(key).isJsonPrimitive() && qo.get(key).getAsJsonPrimitive().isNumber()
                    && Store.num(qo.get(key)) == 0) {
                qo.remove(key);
            }
        }
        return qo;
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The post author info of a user id: the stored user's id, nickname (or name) and head image. */
    private JsonObject author(String userId) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", userId);
        JsonObject user = store.byId(Accounts.USERS, userId);
        JsonObject base = user == null ? null : Store.obj(user, "baseInfo");
        if (base != null) {
            String nick = Store.str(base.get("nickName"));
            a.addProperty("userNickName", nick != null ? nick : Store.str(base.get("name")));
            JsonObject head = Store.obj(base, "headImage");
            if (head != null && head.has("specImageMap")) {
                a.add("headSpecImageMap", head.get("specImageMap").deepCopy());
            }
        }
        return a;
    }

    /** The stored images an id list names. */
    private JsonArray images(JsonElement ids) {
        JsonArray images = new JsonArray();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject image = store.byId(Store.str(id));
                if (image != null) {
                    images.add(store.out(image));
                }
            }
        }
        return images;
    }

    private static List<JsonObject> items(JsonElement result) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        JsonElement list = result != null && result.isJsonObject() && result.getAsJsonObject().has("list")
                ? result.getAsJsonObject().get("list") : result;
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }

    private static String text(JsonObject o, String key) {
        String s = Store.str(o.get(key));
        return s == null || s.trim().isEmpty() ? null : s;
    }
}
