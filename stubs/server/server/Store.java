// Stand-in for the app's backend: in-memory records per API path family, seeded from stubs/server/seed.json,
// with the generic query/create/modify/remove handling every family shares.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** An error answer: the envelope's code and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Set<String> READS = new HashSet<String>(Arrays.asList(
            "query", "query_list", "list", "detail", "count", "preview", "check", "get"));
    private static final Set<String> REMOVES = new HashSet<String>(Arrays.asList("remove", "delete", "cancel"));
    private static final Set<String> MODIFIES = new HashSet<String>(Arrays.asList("modify", "update", "edit", "set", "open"));
    private static final Set<String> CREATES = new HashSet<String>(Arrays.asList("create", "add", "save", "submit"));
    private static final Pattern NOW = Pattern.compile("\\$\\{now(?:([+-]\\d+)([dhm]))?}");
    /** A counter of relations: "praiseNum": ... */
    private static final Pattern COUNTER = Pattern.compile("\"([a-z]\\w*?)Num\":");

    final JsonObject seed;
    final String fileBase;
    private final Map<String, List<JsonObject>> families = new LinkedHashMap<String, List<JsonObject>>();
    private final Map<String, JsonObject> byId = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> familyOfId = new LinkedHashMap<String, String>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Set<String> hidden = new HashSet<String>();
    private final Set<String> ignored = new HashSet<String>();
    private final Set<String> keywords = new HashSet<String>();

    Store(JsonObject seed, String fileBase) {
        this.fileBase = fileBase;
        this.seed = resolve(seed).getAsJsonObject();
        addAll(hidden, this.seed.get("hiddenFields"));
        addAll(ignored, this.seed.get("ignoreQueryFields"));
        addAll(keywords, this.seed.get("keywordFields"));
        JsonObject fams = obj(this.seed, "families");
        if (fams != null) {
            for (String family : fams.keySet()) {
                for (JsonElement e : fams.getAsJsonArray(family)) {
                    insert(family, e.getAsJsonObject());
                }
            }
        }
    }

    // ---------------------------------------------------------------- records

    List<JsonObject> family(String name) {
        List<JsonObject> list = families.get(name);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            families.put(name, list);
        }
        return list;
    }

    JsonObject byId(String id) {
        return id == null ? null : byId.get(id);
    }

    JsonObject byId(String family, String id) {
        JsonObject r = byId(id);
        return r != null && family.equals(familyOfId.get(id)) ? r : null;
    }

    String newId() {
        return Long.toString(ids.incrementAndGet());
    }

    /** Stores a record in a family, giving it an id and timestamps when it has none. */
    JsonObject insert(String family, JsonObject rec) {
        if (str(rec.get("id")) == null) {
            rec.addProperty("id", newId());
        }
        for (String date : new String[]{"createDate", "lastModifyDate"}) {
            if (own(rec, date) == null || isNull(own(rec, date).get(date))) {
                place(rec, date, new JsonPrimitive(System.currentTimeMillis()));
            }
        }
        family(family).add(rec);
        byId.put(str(rec.get("id")), rec);
        familyOfId.put(str(rec.get("id")), family);
        return rec;
    }

    void delete(String family, JsonObject rec) {
        family(family).remove(rec);
        byId.remove(str(rec.get("id")));
        familyOfId.remove(str(rec.get("id")));
    }

    /** A new record of the family: its template from the data file with the given fields placed in it. */
    JsonObject newRecord(String family, JsonObject fields, String currentUserId) {
        JsonObject templates = obj(seed, "templates");
        JsonObject rec = templates != null && templates.has(family) ? templates.getAsJsonObject(family).deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!"head".equals(e.getKey()) && !"id".equals(e.getKey()) && !hidden.contains(e.getKey())) {
                place(rec, e.getKey(), e.getValue());
            }
        }
        if (currentUserId != null && find(rec, "userId") == null) {
            place(rec, "userId", new JsonPrimitive(currentUserId));
        }
        return insert(family, rec);
    }

    /**
     * Puts a value where the record already carries that key (at any depth of its own parts, template nulls included),
     * else at the top. An xxxId (xxxIds) naming stored records also fills the record's xxx (xxxs) member when it has one.
     */
    void place(JsonObject rec, String key, JsonElement value) {
        JsonObject parent = own(rec, key);
        (parent == null ? rec : parent).add(key, value == null ? JsonNull.INSTANCE : value);
        if (key.endsWith("Id") && key.length() > 2 && byId(str(value)) != null) {
            JsonObject holder = own(rec, key.substring(0, key.length() - 2));
            if (holder != null) {
                holder.add(key.substring(0, key.length() - 2), out(byId(str(value))));
            }
        } else if (key.endsWith("Ids") && value != null && value.isJsonArray()) {
            String many = key.substring(0, key.length() - 3) + "s";
            JsonObject holder = own(rec, many);
            if (holder != null) {
                JsonArray refs = new JsonArray();
                for (JsonElement id : value.getAsJsonArray()) {
                    if (byId(str(id)) != null) {
                        refs.add(out(byId(str(id))));
                    }
                }
                holder.add(many, refs);
            }
        }
    }

    /** A copy for the wire, without the hidden fields (passwords). */
    JsonElement out(JsonElement e) {
        if (e == null) {
            return JsonNull.INSTANCE;
        }
        JsonElement copy = e.deepCopy();
        strip(copy);
        return copy;
    }

    private void strip(JsonElement e) {
        if (e.isJsonObject()) {
            for (String key : new ArrayList<String>(e.getAsJsonObject().keySet())) {
                if (hidden.contains(key) || e.getAsJsonObject().get(key).isJsonNull()) {
                    e.getAsJsonObject().remove(key);
                } else {
                    strip(e.getAsJsonObject().get(key));
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                strip(x);
            }
        }
    }

    // ---------------------------------------------------------------- generic handler

    String alias(String family) {
        JsonObject aliases = obj(seed, "aliases");
        return aliases != null && aliases.has(family) ? aliases.get(family).getAsString() : family;
    }

    /** Dispatches a path by its last segment: reads, removes, modifies, or creates in the path's family. */
    JsonElement handle(String path, JsonObject req) {
        int cut = path.lastIndexOf('/');
        String verb = path.substring(cut + 1);
        String prefix = cut < 0 ? "" : path.substring(0, cut);
        String user = str(get(obj(req, "head"), "currentUserId"));
        if (READS.contains(verb)) {
            return read(alias(prefix), req, verb);
        }
        if (verb.startsWith("query")) {
            // member/queryMember, member/queryApply: read the family the whole path is aliased to
            return read(alias(path), req, verb);
        }
        if (REMOVES.contains(verb) || verb.startsWith("remove_") || verb.startsWith("delete_")) {
            return remove(alias(prefix), req, user);
        }
        if (MODIFIES.contains(verb) || verb.startsWith("modify") || verb.startsWith("update") || verb.startsWith("change")) {
            return out(modify(alias(prefix), req, user));
        }
        if (CREATES.contains(verb) || verb.startsWith("create_") || verb.startsWith("add_") || prefix.isEmpty()) {
            return out(newRecord(alias(prefix.isEmpty() ? verb : prefix), req, user));
        }
        return relate(alias(path), verb, req, user);
    }

    /**
     * Verbs like collect, praise, join, sign_in, read: one record per user and target, "cancel":true undoes it; each
     * application (apply) is a record of its own. A request stating a status ("praise":true) toggles the relation held,
     * whatever status it states, and is answered with the new count and status ({praiseNum, praiseStatus}).
     */
    private JsonElement relate(String family, String verb, JsonObject req, String user) {
        JsonObject fields = req.deepCopy();
        List<JsonObject> same = related(family, fields, user);
        Boolean stated = bool(fields.get(camel(verb)));
        boolean undo = Boolean.TRUE.equals(bool(fields.get("cancel"))) || stated != null && !same.isEmpty();
        if (undo) {
            for (JsonObject r : same) {
                delete(family, r);
                count(r, family, -1);
            }
        } else if (same.isEmpty() || verb.endsWith("apply")) {
            same.add(0, newRecord(family, fields, null));
            count(same.get(0), family, 1);
        }
        if (stated != null) {
            JsonObject state = new JsonObject();
            state.add(camel(verb) + "Num", count(fields, family, 0));
            state.addProperty(camel(verb) + "Status", !undo);
            return state;
        }
        return undo ? JsonNull.INSTANCE : out(same.get(0));
    }

    /** The family's records whose xxxId fields equal the request's (userId defaults to the head's currentUserId). */
    private List<JsonObject> related(String family, JsonObject fields, String user) {
        if (user != null && !fields.has("userId")) {
            fields.addProperty("userId", user);
        }
        List<JsonObject> same = new ArrayList<JsonObject>();
        for (JsonObject r : family(family)) {
            boolean match = true;
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                match &= !e.getKey().endsWith("Id") || eq(get(r, e.getKey()), e.getValue());
            }
            if (match) {
                same.add(r);
            }
        }
        return same;
    }

    /**
     * Adds delta to the family's counter (doctor/collect: collectNum, conference/apply: applyNum ...) on each record the
     * relation names; answers the last counter's new value.
     */
    private JsonElement count(JsonObject relation, String family, int delta) {
        String counter = camel(family.substring(family.lastIndexOf('/') + 1)) + "Num";
        JsonElement value = JsonNull.INSTANCE;
        for (Map.Entry<String, JsonElement> e : relation.entrySet()) {
            JsonObject target = e.getKey().endsWith("Id") && !"userId".equals(e.getKey()) ? byId(str(e.getValue())) : null;
            JsonObject holder = target == null ? null : find(target, counter);
            if (holder != null) {
                value = number(Math.max(0, num(holder.get(counter)) + delta));
                holder.add(counter, value);
            }
        }
        return value;
    }

    private JsonObject target(String family, JsonObject req, String user, Set<String> used) {
        List<String> keys = new ArrayList<String>(Arrays.asList("id", camel(family.substring(family.lastIndexOf('/') + 1)) + "Id"));
        for (String k : req.keySet()) {
            if (k.endsWith("Id")) {
                keys.add(k);
            }
        }
        for (String k : keys) {
            JsonObject r = byId(family, str(req.get(k)));
            if (r != null) {
                used.add(k);
                return r;
            }
        }
        return byId(family, user);
    }

    JsonObject modify(String family, JsonObject req, String user) {
        Set<String> used = new HashSet<String>();
        JsonObject rec = target(family, req, user, used);
        if (rec == null) {
            throw new Fail("record_not_exist", "记录不存在");
        }
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (!used.contains(e.getKey()) && !"head".equals(e.getKey()) && !hidden.contains(e.getKey()) && !isNull(e.getValue())) {
                place(rec, e.getKey(), e.getValue());
            }
        }
        place(rec, "lastModifyDate", new JsonPrimitive(System.currentTimeMillis()));
        return rec;
    }

    private JsonElement remove(String family, JsonObject req, String user) {
        List<JsonObject> gone = new ArrayList<JsonObject>();
        // The ids may also come as <family>Ids (msg_notice: msgNoticeIds).
        String idsKey = req.has("ids") ? "ids" : camel(family.substring(family.lastIndexOf('/') + 1)) + "Ids";
        if (req.has(idsKey) && req.get(idsKey).isJsonArray()) {
            for (JsonElement id : req.getAsJsonArray(idsKey)) {
                if (byId(family, str(id)) != null) {
                    gone.add(byId(family, str(id)));
                }
            }
        }
        JsonObject one = gone.isEmpty() ? target(family, req, null, new HashSet<String>()) : null;
        if (one != null) {
            gone.add(one);
        } else if (gone.isEmpty()) {
            // No record named by id: the user's relation records naming the same targets (conferenceId ...).
            JsonObject fields = req.deepCopy();
            fields.remove("id");
            boolean named = false;
            for (String k : fields.keySet()) {
                named |= k.endsWith("Id") && !"userId".equals(k) && !isNull(fields.get(k));
            }
            gone.addAll(named ? related(family, fields, user) : Collections.<JsonObject>emptyList());
        }
        if (gone.isEmpty()) {
            throw new Fail("record_not_exist", "记录不存在");
        }
        for (JsonObject r : gone) {
            delete(family, r);
            count(r, family, -1);
        }
        return JsonNull.INSTANCE;
    }

    // ---------------------------------------------------------------- reads

    JsonElement read(String family, JsonObject qo, String verb) {
        List<JsonObject> all = family(family);
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject r : all) {
            if (matches(r, qo, all)) {
                hits.add(r);
            }
        }
        sort(hits, qo);
        String viewer = str(qo.get("loginUserId"));
        String kind = resultType(qo.get("resultType"), verb);
        if ("count".equals(kind)) {
            return new JsonPrimitive(hits.size());
        }
        if ("unique".equals(kind)) {
            return hits.isEmpty() ? JsonNull.INSTANCE : view(family, hits.get(0), qo, viewer);
        }
        int pageNo = Math.max(1, (int) num(qo.get("pageNo")));
        int pageSize = num(qo.get("pageSize")) > 0 ? (int) num(qo.get("pageSize")) : 10;
        int from = "list".equals(kind) ? 0 : Math.min(hits.size(), (pageNo - 1) * pageSize);
        int to = "list".equals(kind) ? hits.size() : Math.min(hits.size(), from + pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject r : hits.subList(from, to)) {
            list.add(view(family, r, qo, viewer));
        }
        if ("list".equals(kind)) {
            return list;
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", hits.size());
        page.add("list", list);
        return page;
    }

    /** BaseQO result types: 1 unique, 2 list, 3 pagination, 4 count (names are accepted too). */
    private static String resultType(JsonElement t, String verb) {
        String s = str(t) == null ? "" : str(t).toLowerCase(Locale.ROOT);
        if (s.equals("1") || s.contains("unique")) {
            return "unique";
        }
        if (s.equals("4") || s.contains("count") || (s.isEmpty() && verb.equals("count"))) {
            return "count";
        }
        if (s.equals("2") || (s.contains("list") && !s.contains("page")) || (s.isEmpty() && verb.endsWith("list"))) {
            return "list";
        }
        return "page";
    }

    /**
     * The wire copy of a record. fetchXxx adds the record its xxxId names under xxx. xxxStatus comes from the family's xxx
     * relations: for fetchXxxStatus with loginUserId, and for the logged-in user (loginUserId, else the head's
     * currentUserId) on each xxxNum the record counts.
     */
    private JsonElement view(String family, JsonObject r, JsonObject qo, String viewer) {
        JsonObject copy = out(r).getAsJsonObject();
        String user = viewer != null ? viewer : str(get(obj(qo, "head"), "currentUserId"));
        Set<String> rels = new LinkedHashSet<String>();
        for (Matcher m = COUNTER.matcher(r.toString()); user != null && m.find(); ) {
            rels.add(m.group(1));
        }
        for (String k : qo.keySet()) {
            boolean status = k.endsWith("Status");
            String name = status ? k.substring(0, k.length() - 6) : k;
            if (name.startsWith("fetch") && name.length() > 5 && Boolean.TRUE.equals(bool(qo.get(k)))) {
                String rel = Character.toLowerCase(name.charAt(5)) + name.substring(6);
                JsonObject related = status ? null : byId(str(get(r, rel + "Id")));
                if (related != null) {
                    place(copy, rel, out(related));
                } else if (status && viewer != null) {
                    rels.add(rel);
                }
            }
        }
        for (String rel : rels) {
            boolean on = false;
            List<JsonObject> relations = families.get(alias(family + "/" + snake(rel)));
            for (JsonObject x : relations == null ? Collections.<JsonObject>emptyList() : relations) {
                on |= user.equals(str(get(x, "userId"))) && x.toString().contains("\"" + str(r.get("id")) + "\"");
            }
            place(copy, rel + "Status", new JsonPrimitive(on));
        }
        return copy;
    }

    private boolean matches(JsonObject r, JsonObject qo, List<JsonObject> family) {
        for (Map.Entry<String, JsonElement> e : qo.entrySet()) {
            String k = e.getKey();
            JsonElement want = e.getValue();
            if (isNull(want) || ignored.contains(k) || k.startsWith("fetch") || k.startsWith("orderBy")
                    || (k.endsWith("Like") && want.isJsonPrimitive() && want.getAsJsonPrimitive().isBoolean())) {
                continue;
            }
            if (keywords.contains(k)) {
                if (!r.toString().toLowerCase(Locale.ROOT).contains(str(want).toLowerCase(Locale.ROOT))) {
                    return false;
                }
            } else if (k.equals("ids") && want.isJsonArray()) {
                if (!want.getAsJsonArray().contains(r.get("id"))) {
                    return false;
                }
            } else if (k.endsWith("QO") && want.isJsonObject()) {
                String base = k.substring(0, k.length() - 2);
                JsonElement nested = get(r, base);
                if (nested != null && nested.isJsonObject()) {
                    if (!matches(nested.getAsJsonObject(), want.getAsJsonObject(), Collections.<JsonObject>emptyList())) {
                        return false;
                    }
                } else if (get(r, base + "Id") != null || knows(family, base, true) || knows(family, base + "Id", false)) {
                    if (want.getAsJsonObject().has("id") && !eq(get(r, base + "Id"), want.getAsJsonObject().get("id"))) {
                        return false;
                    }
                }
            } else if (want.isJsonPrimitive()) {
                boolean like = k.endsWith("Like") || Boolean.TRUE.equals(bool(qo.get(k + "Like")));
                String key = k.endsWith("Like") ? k.substring(0, k.length() - 4) : k;
                JsonElement have = value(r, key);
                if (have == null && key.endsWith("Id")) {
                    have = get(r, key.substring(0, key.length() - 2));
                }
                if (have == null) {
                    if (want.getAsJsonPrimitive().isBoolean() && !want.getAsBoolean()) {
                        continue;
                    }
                    if (knows(family, key, false) || family.isEmpty() && key.equals("id")) {
                        return false;
                    }
                    continue;
                }
                if (!(like ? str(have) != null && str(have).toLowerCase(Locale.ROOT).contains(str(want).toLowerCase(Locale.ROOT)) : eq(have, want))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether some record of the family carries key: as an object when object is set, else as a plain value or xxxId's xxx object. */
    private boolean knows(List<JsonObject> family, String key, boolean object) {
        for (JsonObject r : family) {
            JsonElement v = object ? get(r, key) : value(r, key);
            JsonElement ref = !object && key.endsWith("Id") ? get(r, key.substring(0, key.length() - 2)) : null;
            if ((v != null && (!object || v.isJsonObject())) || (ref != null && ref.isJsonObject())) {
                return true;
            }
        }
        return false;
    }

    private void sort(List<JsonObject> hits, JsonObject qo) {
        for (Map.Entry<String, JsonElement> e : qo.entrySet()) {
            if (!e.getKey().startsWith("orderBy") || isNull(e.getValue()) || e.getKey().length() <= 7) {
                continue;
            }
            final String key = Character.toLowerCase(e.getKey().charAt(7)) + e.getKey().substring(8);
            // "asc"/"desc", or BaseQO's 1 (ascending) / -1 (descending)
            final boolean asc = str(e.getValue()).toLowerCase(Locale.ROOT).contains("asc") || num(e.getValue()) > 0;
            Collections.sort(hits, (a, b) -> {
                JsonElement x = value(a, key);
                JsonElement y = value(b, key);
                int c = x == null || y == null ? (x == null ? (y == null ? 0 : -1) : 1)
                        : x.isJsonPrimitive() && y.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber()
                        ? Double.compare(x.getAsDouble(), y.getAsDouble()) : str(x).compareTo(str(y));
                return asc ? c : -c;
            });
            return;
        }
    }

    // ---------------------------------------------------------------- json helpers

    /** The object that holds key, searched breadth first through nested objects (template nulls count). */
    static JsonObject find(JsonObject root, String key) {
        return find(root, key, true);
    }

    /** Like find, but not inside another record embedded in this one (a nested object with an id of its own). */
    static JsonObject own(JsonObject root, String key) {
        return find(root, key, false);
    }

    private static JsonObject find(JsonObject root, String key, boolean intoRecords) {
        Deque<JsonObject> queue = new ArrayDeque<JsonObject>();
        queue.add(root);
        while (!queue.isEmpty()) {
            JsonObject o = queue.poll();
            if (o.has(key)) {
                return o;
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonObject() && (intoRecords || isNull(e.getValue().getAsJsonObject().get("id")))) {
                    queue.add(e.getValue().getAsJsonObject());
                }
            }
        }
        return null;
    }

    /** The non-null value of key at the shallowest depth, or null. */
    static JsonElement get(JsonObject root, String key) {
        JsonObject o = root == null ? null : find(root, key);
        return o == null || isNull(o.get(key)) ? null : o.get(key);
    }

    /** Like get, but only plain values and arrays: a "status" filter skips a nested status object. */
    static JsonElement value(JsonObject root, String key) {
        Deque<JsonObject> queue = new ArrayDeque<JsonObject>();
        queue.add(root);
        while (!queue.isEmpty()) {
            JsonObject o = queue.poll();
            JsonElement v = o.get(key);
            if (!isNull(v) && !v.isJsonObject()) {
                return v;
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonObject()) {
                    queue.add(e.getValue().getAsJsonObject());
                }
            }
        }
        return null;
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static boolean isNull(JsonElement e) {
        return e == null || e.isJsonNull();
    }

    static String str(JsonElement e) {
        return isNull(e) ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonElement e) {
        try {
            return isNull(e) ? 0 : Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    /** Whole numbers stay whole on the wire (an int field reads "3", not "3.0"). */
    static JsonPrimitive number(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
    }

    static Boolean bool(JsonElement e) {
        return isNull(e) || !e.isJsonPrimitive() ? null : Boolean.valueOf(e.getAsString());
    }

    /** Primitives compare by text (1 == "1"); arrays match when one element (or its id) matches; objects by id. */
    static boolean eq(JsonElement have, JsonElement want) {
        if (have == null || want == null) {
            return have == want;
        }
        if (have.isJsonArray()) {
            for (JsonElement x : have.getAsJsonArray()) {
                if (eq(x, want)) {
                    return true;
                }
            }
            return false;
        }
        if (have.isJsonObject()) {
            return eq(get(have.getAsJsonObject(), "id"), want);
        }
        String a = str(have);
        String b = str(want);
        if (a != null && b != null && !a.equals(b) && have.getAsJsonPrimitive().isNumber() && want.isJsonPrimitive()) {
            return num(have) == num(want);
        }
        return a != null && a.equals(b);
    }

    /** sign_in -> signIn */
    static String camel(String snake) {
        StringBuilder b = new StringBuilder();
        for (String part : snake.split("_")) {
            b.append(b.length() == 0 ? part : part.isEmpty() ? "" : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return b.toString();
    }

    /** signIn -> sign_in */
    static String snake(String camel) {
        return camel.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
    }

    private static void addAll(Set<String> set, JsonElement arr) {
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) {
                set.add(e.getAsString());
            }
        }
    }

    /** Seed strings: "${files}" becomes the file URL base, "${now}" / "${now+7d}" / "${now-2h}" epoch millis. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), resolve(m.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolve(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = NOW.matcher(s);
            if (m.matches()) {
                long unit = m.group(2) == null ? 0 : "d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L;
                long shift = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", "")) * unit;
                return new JsonPrimitive(System.currentTimeMillis() + shift);
            }
            return new JsonPrimitive(s.replace("${files}", fileBase));
        }
        return e;
    }
}
