// Stand-in for the app's backend: free consultations (questions, replies, follow-ups, collections, reply records) and
// diagnosis questionnaires made from templates, answered by the asker and marked read by doctors. Records live in the
// Store's families "question", "question/reply", "question/reply/reply", "question/reply/record", "question/collect",
// "question/diagnose/template" and "question/diagnose/questionnaire"; praise and the plain reads stay generic.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class Questions {

    static final String QUESTIONS = "question";
    static final String REPLIES = "question/reply";
    static final String REPLY_REPLIES = "question/reply/reply";
    static final String RECORDS = "question/reply/record";
    static final String COLLECTS = "question/collect";
    static final String TEMPLATES = "question/diagnose/template";
    static final String QUESTIONNAIRES = "question/diagnose/questionnaire";

    private final Store store;

    Questions(Store store) {
        this.store = store;
    }

    /** Answers the consultation paths that need more than the generic handling; null for any other path. */
    JsonElement handle(String path, JsonObject req) {
        JsonObject head = Store.obj(req, "head");
        String user = Store.str(Store.get(head, "currentUserId"));
        String device = Store.str(Store.get(head, "deviceId"));
        String actor = Store.str(req.get("userId")) != null ? Store.str(req.get("userId")) : user != null ? user : device;
        switch (path) {
            case "question/create":
                return createQuestion(req, actor);
            case "question/modify_by_self":
                return modifyQuestion(req, user, device);
            case "question/query":
                return collectStatus(store.read(QUESTIONS, req, "query"), req);
            case "question/collect":
                return collect(req, actor);
            case "question/collect/query":
            case "question/reply/record/query":
                return freshQuestions(store.read(path.startsWith(COLLECTS) ? COLLECTS : RECORDS, req, "query"));
            case "question/reply/create":
                return createReply(req, actor);
            case "question/reply/query":
                return replyViews(store.read(REPLIES, req, "query"), user != null ? user : device);
            case "question/reply/reply/create":
                return createReplyReply(req, actor);
            case "question/diagnose/questionnaire/query":
                return questionnaire(req);
            case "question/diagnose/questionnaire/create":
                return store.out(store.insert(QUESTIONNAIRES, newQuestionnaire(template(Store.str(req.get("templateId"))), null)));
            case "question/diagnose/questionnaire/submit_answers":
                return submitAnswers(req, user, device);
            case "question/diagnose/questionnaire/doctor_read":
                return doctorRead(req, user);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- questions

    private JsonElement createQuestion(JsonObject req, String userId) {
        String title = text(req, "title");
        if (title == null) {
            throw new Store.Fail("param_error", "标题不能为空");
        }
        JsonObject rec = new JsonObject();
        JsonObject content = new JsonObject();
        content.addProperty("title", title);
        content.addProperty("situation", text(req, "situation"));
        rec.add("content", content);
        rec.add("gender", copy(req.get("gender")));
        rec.add("age", copy(req.get("age")));
        rec.add("targetDoctorUserId", copy(req.get("targetDoctorUserId")));
        rec.add("images", images(req.get("imageIds"), new JsonArray()));
        rec.add("authorInfo", author(userId));
        JsonObject status = new JsonObject();
        status.addProperty("remove", false);
        status.addProperty("replyNum", 0);
        status.addProperty("collectNum", 0);
        status.addProperty("userStatus", "wait");
        rec.add("status", status);
        rec.addProperty("sort", 0);
        return store.out(store.insert(QUESTIONS, rec));
    }

    private JsonElement modifyQuestion(JsonObject req, String user, String device) {
        JsonObject question = question(Store.str(req.get("questionId")));
        String owner = Store.str(Store.get(Store.obj(question, "authorInfo"), "userId"));
        if (owner == null || !(owner.equals(user) || owner.equals(device))) {
            throw new Store.Fail("no_permission", "只能修改自己的问题");
        }
        JsonObject content = Store.obj(question, "content");
        for (String key : new String[]{"title", "situation"}) {
            if (text(req, key) != null) {
                content.addProperty(key, text(req, key));
            }
        }
        for (String key : new String[]{"gender", "age"}) {
            if (!Store.isNull(req.get(key))) {
                question.add(key, req.get(key).deepCopy());
            }
        }
        JsonArray images = question.has("images") && question.get("images").isJsonArray() ? question.getAsJsonArray("images") : new JsonArray();
        question.add("images", images(req.get("addImageIds"), images));
        question.add("lastModifyDate", new JsonPrimitive(System.currentTimeMillis()));
        return store.out(question);
    }

    /** With fetchCollectStatus and loginUserId, each question's status.collect tells whether that user collected it. */
    private JsonElement collectStatus(JsonElement result, JsonObject qo) {
        String viewer = Store.str(qo.get("loginUserId"));
        if (viewer == null || !Boolean.TRUE.equals(Store.bool(qo.get("fetchCollectStatus")))) {
            return result;
        }
        for (JsonObject q : items(result)) {
            JsonObject status = Store.obj(q, "status");
            if (status != null) {
                status.addProperty("collect", !collects(viewer, Store.str(q.get("id"))).isEmpty());
            }
        }
        return result;
    }

    private JsonElement collect(JsonObject req, String userId) {
        JsonObject question = question(Store.str(req.get("questionId")));
        String questionId = Store.str(question.get("id"));
        boolean cancel = Boolean.TRUE.equals(Store.bool(req.get("cancel")));
        List<JsonObject> same = collects(userId, questionId);
        if (cancel) {
            for (JsonObject r : same) {
                store.delete(COLLECTS, r);
            }
        } else if (same.isEmpty()) {
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", userId);
            rec.addProperty("questionId", questionId);
            rec.addProperty("createDate", System.currentTimeMillis());
            store.insert(COLLECTS, rec);
        }
        JsonObject status = Store.obj(question, "status");
        if (status != null) {
            int count = 0;
            for (JsonObject r : store.family(COLLECTS)) {
                count += questionId.equals(Store.str(r.get("questionId"))) ? 1 : 0;
            }
            status.addProperty("collectNum", count);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("questionId", questionId);
        answer.addProperty("userId", userId);
        answer.addProperty("cancel", cancel);
        return answer;
    }

    private List<JsonObject> collects(String userId, String questionId) {
        List<JsonObject> same = new ArrayList<JsonObject>();
        for (JsonObject r : store.family(COLLECTS)) {
            if (userId != null && userId.equals(Store.str(r.get("userId"))) && questionId.equals(Store.str(r.get("questionId")))) {
                same.add(r);
            }
        }
        return same;
    }

    /** Collection and reply records carry the current state of their question. */
    private JsonElement freshQuestions(JsonElement result) {
        for (JsonObject r : items(result)) {
            JsonObject question = store.byId(QUESTIONS, Store.str(r.get("questionId")));
            r.add("question", question == null ? JsonNull.INSTANCE : store.out(question));
        }
        return result;
    }

    // ---------------------------------------------------------------- replies

    private JsonElement createReply(JsonObject req, String userId) {
        JsonObject question = question(Store.str(req.get("questionId")));
        String questionId = Store.str(question.get("id"));
        String owner = Store.str(Store.get(Store.obj(question, "authorInfo"), "userId"));
        boolean byOwner = userId != null && userId.equals(owner);
        if (!byOwner && !isDoctor(userId)) {
            throw new Store.Fail("no_permission", "只有提问者本人和医生可以回复");
        }
        if (text(req, "content") == null) {
            throw new Store.Fail("param_error", "回复内容不能为空");
        }
        int floor = 1;
        for (JsonObject r : store.family(REPLIES)) {
            floor += questionId.equals(Store.str(r.get("questionId"))) ? 1 : 0;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("questionId", questionId);
        reply.addProperty("content", text(req, "content"));
        reply.addProperty("floor", floor);
        reply.add("authorInfo", author(userId));
        reply.add("replies", new JsonArray());
        JsonObject status = new JsonObject();
        status.addProperty("praiseNum", 0);
        reply.add("status", status);
        reply.addProperty("createDate", System.currentTimeMillis());
        String templateId = Store.str(Store.get(Store.obj(req, "createDiagnoseQuestionnaireCommand"), "templateId"));
        JsonObject template = null;
        if (templateId != null) {
            if (!isDoctor(userId)) {
                throw new Store.Fail("no_permission", "只有医生可以发出问诊单");
            }
            template = template(templateId);
        }
        store.insert(REPLIES, reply);
        if (template != null) {
            JsonObject questionnaire = store.insert(QUESTIONNAIRES, newQuestionnaire(template, Store.str(reply.get("id"))));
            reply.addProperty("questionnaireId", Store.str(questionnaire.get("id")));
        }
        JsonObject questionStatus = Store.obj(question, "status");
        if (questionStatus != null) {
            questionStatus.add("replyNum", Store.number(Store.num(questionStatus.get("replyNum")) + 1));
            if (!byOwner) {
                questionStatus.addProperty("userStatus", "replied");
            }
        }
        if (!byOwner) {
            boolean recorded = false;
            for (JsonObject r : store.family(RECORDS)) {
                recorded |= userId.equals(Store.str(r.get("userId"))) && questionId.equals(Store.str(r.get("questionId")));
            }
            if (!recorded) {
                JsonObject record = new JsonObject();
                record.addProperty("userId", userId);
                record.addProperty("questionId", questionId);
                record.addProperty("questionAuthorUserId", owner);
                record.addProperty("createDate", System.currentTimeMillis());
                store.insert(RECORDS, record);
            }
        }
        return replyView(reply, userId);
    }

    private JsonElement createReplyReply(JsonObject req, String userId) {
        JsonObject parent = store.byId(REPLIES, Store.str(req.get("questionReplyId")));
        if (parent == null) {
            throw new Store.Fail("record_not_exist", "回复不存在");
        }
        if (text(req, "content") == null) {
            throw new Store.Fail("param_error", "回复内容不能为空");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("questionReplyId", Store.str(parent.get("id")));
        rec.addProperty("content", text(req, "content"));
        rec.add("authorInfo", author(userId));
        rec.addProperty("createDate", System.currentTimeMillis());
        store.insert(REPLY_REPLIES, rec);
        if (!parent.has("replies") || !parent.get("replies").isJsonArray()) {
            parent.add("replies", new JsonArray());
        }
        parent.getAsJsonArray("replies").add(store.out(rec));
        return store.out(rec);
    }

    private JsonElement replyViews(JsonElement result, String viewer) {
        if (result.isJsonObject() && result.getAsJsonObject().has("list")) {
            JsonArray list = new JsonArray();
            for (JsonObject r : items(result)) {
                list.add(replyView(store.byId(REPLIES, Store.str(r.get("id"))), viewer));
            }
            result.getAsJsonObject().add("list", list);
            return result;
        }
        return result.isJsonObject() ? replyView(store.byId(REPLIES, Store.str(result.getAsJsonObject().get("id"))), viewer) : result;
    }

    /** A reply with its questionnaire's current state and whether the viewer praised it (status.praise). */
    private JsonElement replyView(JsonObject reply, String viewer) {
        JsonObject view = store.out(reply).getAsJsonObject();
        JsonObject questionnaire = store.byId(QUESTIONNAIRES, Store.str(reply.get("questionnaireId")));
        if (questionnaire != null) {
            view.add("questionnaire", store.out(questionnaire));
        }
        JsonObject status = Store.obj(view, "status");
        if (status != null) {
            boolean praised = false;
            for (JsonObject p : store.family(store.alias("question/reply/praise"))) {
                praised |= viewer != null && viewer.equals(Store.str(p.get("userId")))
                        && Store.str(reply.get("id")).equals(Store.str(p.get("replyId")));
            }
            status.addProperty("praise", praised);
        }
        return view;
    }

    // ---------------------------------------------------------------- questionnaires

    private JsonObject template(String templateId) {
        JsonObject template = store.byId(TEMPLATES, templateId);
        if (template == null) {
            throw new Store.Fail("record_not_exist", "问诊单模板不存在");
        }
        return template;
    }

    private static JsonObject newQuestionnaire(JsonObject template, String replyId) {
        JsonObject q = new JsonObject();
        q.add("title", copy(template.get("title")));
        JsonObject ref = new JsonObject();
        ref.add("id", copy(template.get("id")));
        ref.add("title", copy(template.get("title")));
        q.add("template", ref);
        q.add("questions", template.has("questions") ? template.get("questions").deepCopy() : new JsonArray());
        if (replyId != null) {
            q.addProperty("replyId", replyId);
        }
        q.addProperty("answerd", false);
        q.addProperty("doctorRead", false);
        q.add("answerImages", new JsonArray());
        return q;
    }

    /** By reply (and template): the stored questionnaire; by template alone: an unanswered one made from it, not stored. */
    private JsonElement questionnaire(JsonObject qo) {
        String replyId = Store.str(Store.get(Store.obj(qo, "replyQO"), "id"));
        String templateId = Store.str(Store.get(Store.obj(qo, "templateQO"), "id"));
        if (replyId == null) {
            JsonObject template = templateId == null ? null : store.byId(TEMPLATES, templateId);
            return template == null ? JsonNull.INSTANCE : newQuestionnaire(template, null);
        }
        for (JsonObject q : store.family(QUESTIONNAIRES)) {
            if (replyId.equals(Store.str(q.get("replyId")))
                    && (templateId == null || templateId.equals(Store.str(Store.get(Store.obj(q, "template"), "id"))))) {
                JsonObject view = store.out(q).getAsJsonObject();
                JsonObject reply = store.byId(REPLIES, replyId);
                if (Boolean.TRUE.equals(Store.bool(qo.get("fetchQuestionReply"))) && reply != null) {
                    view.add("questionReply", store.out(reply));
                }
                return view;
            }
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement submitAnswers(JsonObject req, String user, String device) {
        JsonObject q = store.byId(QUESTIONNAIRES, Store.str(req.get("questionnaireId")));
        if (q == null) {
            throw new Store.Fail("record_not_exist", "问诊单不存在");
        }
        JsonObject reply = store.byId(REPLIES, Store.str(q.get("replyId")));
        JsonObject question = reply == null ? null : store.byId(QUESTIONS, Store.str(reply.get("questionId")));
        String asker = question == null ? null : Store.str(Store.get(Store.obj(question, "authorInfo"), "userId"));
        String userId = Store.str(req.get("userId"));
        if (asker == null || !(asker.equals(userId) || asker.equals(user) || asker.equals(device))) {
            throw new Store.Fail("no_permission", "只有提问者可以填写问诊单");
        }
        if (Boolean.TRUE.equals(Store.bool(q.get("doctorRead")))) {
            throw new Store.Fail("questionnaire_read", "医生已读，不能再修改答案");
        }
        String permission = text(req, "showPermission");
        if (!"all_doctor".equals(permission) && !"current_doctor".equals(permission)) {
            throw new Store.Fail("param_error", "请选择问卷开放方式");
        }
        JsonArray commands = req.has("createDiagnoseAnswerCommands") && req.get("createDiagnoseAnswerCommands").isJsonArray()
                ? req.getAsJsonArray("createDiagnoseAnswerCommands") : new JsonArray();
        JsonArray questions = q.getAsJsonArray("questions");
        List<JsonObject> answers = new ArrayList<JsonObject>();
        for (JsonElement e : questions) {
            JsonObject item = e.getAsJsonObject();
            JsonObject command = null;
            for (JsonElement c : commands) {
                if (Store.eq(c.getAsJsonObject().get("diagnoseQuestionId"), item.get("id"))) {
                    command = c.getAsJsonObject();
                }
            }
            answers.add(answer(item, command));
        }
        for (int i = 0; i < questions.size(); i++) {
            questions.get(i).getAsJsonObject().add("answer", answers.get(i));
        }
        q.addProperty("answerd", true);
        q.addProperty("answerShowPermission", permission);
        JsonArray images = q.has("answerImages") && q.get("answerImages").isJsonArray() ? q.getAsJsonArray("answerImages") : new JsonArray();
        q.add("answerImages", images(req.get("addImageIds"), images));
        return store.out(q);
    }

    /** The answer of one question, checked against its type and options. */
    private static JsonObject answer(JsonObject question, JsonObject command) {
        String title = Store.str(question.get("content"));
        String type = Store.str(question.get("type"));
        String content = command == null ? null : text(command, "content");
        JsonArray keys = command != null && command.has("answerOptionKeys") && command.get("answerOptionKeys").isJsonArray()
                ? command.getAsJsonArray("answerOptionKeys") : new JsonArray();
        if ("content".equals(type)) {
            if (content == null) {
                throw new Store.Fail("param_error", title + "未填写!");
            }
        } else {
            if (keys.size() == 0 || (!"multi_select".equals(type) && keys.size() > 1)) {
                throw new Store.Fail("param_error", title + "未选择!");
            }
            for (JsonElement key : keys) {
                JsonObject option = null;
                for (JsonElement o : question.has("options") ? question.getAsJsonArray("options") : new JsonArray()) {
                    option = Store.eq(o.getAsJsonObject().get("key"), key) ? o.getAsJsonObject() : option;
                }
                if (option == null) {
                    throw new Store.Fail("param_error", title + "的选项不存在");
                }
                if ("select_with_other".equals(type) && Store.str(option.get("content")) == null && content == null) {
                    throw new Store.Fail("param_error", "请填写" + title + "内容");
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("content", content);
        answer.add("answerOptionKeys", keys.deepCopy());
        return answer;
    }

    private JsonElement doctorRead(JsonObject req, String user) {
        JsonObject q = store.byId(QUESTIONNAIRES, Store.str(req.get("questionnaireId")));
        if (q == null) {
            throw new Store.Fail("record_not_exist", "问诊单不存在");
        }
        if (!isDoctor(user)) {
            throw new Store.Fail("no_permission", "只有医生可以查看答案");
        }
        if (Boolean.TRUE.equals(Store.bool(q.get("answerd")))) {
            q.addProperty("doctorRead", true);
        }
        return store.out(q);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject question(String id) {
        JsonObject question = store.byId(QUESTIONS, id);
        if (question == null) {
            throw new Store.Fail("record_not_exist", "问题不存在");
        }
        return question;
    }

    /** A doctor: a stored user of type doctor or medical_worker, or marked director. */
    private boolean isDoctor(String userId) {
        JsonObject user = store.byId(Accounts.USERS, userId);
        if (user == null) {
            return false;
        }
        String type = Store.str(user.get("userType"));
        return "doctor".equals(type) || "medical_worker".equals(type) || "director".equals(Store.str(user.get("memberMark")));
    }

    /** The post author info of a user id: the stored user's names, type, gender, mobile and head image. */
    private JsonObject author(String userId) {
        JsonObject a = new JsonObject();
        a.addProperty("userId", userId);
        JsonObject user = store.byId(Accounts.USERS, userId);
        if (user != null) {
            JsonObject base = Store.obj(user, "baseInfo");
            a.add("userType", copy(user.get("userType")));
            a.add("memberMark", copy(user.get("memberMark")));
            a.add("userName", copy(base == null ? null : base.get("name")));
            a.add("userNickName", copy(base == null ? null : base.get("nickName")));
            a.add("authorGender", copy(base == null ? null : base.get("gender")));
            a.add("mobile", copy(Store.value(user, "mobile")));
            JsonObject head = base == null ? null : Store.obj(base, "headImage");
            a.add("headSpecImageMap", copy(head == null ? null : head.get("specImageMap")));
        }
        return a;
    }

    /** The stored images named by an id list, added to the given ones. */
    private JsonArray images(JsonElement ids, JsonArray into) {
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject image = store.byId(Store.str(id));
                if (image != null) {
                    into.add(store.out(image));
                }
            }
        }
        return into;
    }

    /** The records of a read's answer: the page's list, the list, or the one record. */
    private static List<JsonObject> items(JsonElement result) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        JsonElement list = result != null && result.isJsonObject() && result.getAsJsonObject().has("list")
                ? result.getAsJsonObject().get("list") : result;
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                items.add(e.getAsJsonObject());
            }
        } else if (list != null && list.isJsonObject()) {
            items.add(list.getAsJsonObject());
        }
        return items;
    }

    private static String text(JsonObject o, String key) {
        String s = Store.str(o.get(key));
        return s == null || s.trim().isEmpty() ? null : s;
    }

    private static JsonElement copy(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }
}
