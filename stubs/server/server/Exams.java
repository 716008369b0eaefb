// Stand-in for the app's backend: the exam calls a generic family cannot answer (the viewer's join and pay status,
// sign-up with its photos, review by the exam's admin and managers, sign-in by scanning a join record, managers by
// mobile, practice tags, the online exam's questions and its score computed from the submitted answers, and the
// approved sign-ups whose exam ended unattended becoming abandon records); every other exam path goes on to the
// generic Store (and the exam order's create and pay to Payments).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class Exams {

    static final String EXAMS = "exam";
    static final String APPLIES = "exam/apply";
    static final String JOINS = "exam/join";
    static final String SIGNS = "exam/sign";
    static final String MANAGERS = "exam/manager";
    static final String ORDERS = "exam/order";
    static final String PROMISES = "exam/promise_record";
    static final String PRACTICES = "exam/practice";
    static final String QUESTIONNAIRES = "exam/questionnaire";
    static final String ASSIGNS = "exam/assign";
    /** Where the app's uploads (/common/image/upload) are kept. */
    static final String IMAGES = "common/image";

    /** Question types answered by choosing options: graded by the option letters. */
    private static final List<String> CHOICE = Arrays.asList("10_single_select_a1", "20_single_select_a2",
            "30_muti_select_x", "40_single_select_group_B1", "50_single_select_group_A3", "60_single_select_xp",
            "70_single_select_xd", "80_single_select_lcjc", "90_single_judge");
    /** Question types a marker has to read: the sheet waits for marking. */
    private static final List<String> MARKED = Arrays.asList("110_explanation_of_nouns", "120_qa_answer",
            "130_case_analysis", "140_medical_history");

    private final Store store;

    Exams(Store store) {
        this.store = store;
    }

    /** Answers the exam paths that need more than the generic handling; null for any other path. */
    JsonElement handle(String path, JsonObject req) {
        if (!path.startsWith(EXAMS + "/")) {
            return null;
        }
        settleAbandoned();
        settleOrders();
        String user = Store.str(Store.get(Store.obj(req, "head"), "currentUserId"));
        switch (path) {
            case "exam/query":
                return queryExams(req, user);
            case "exam/apply/join":
                return applyJoin(req, user);
            case "exam/apply/cancel":
                return applyCancel(req, user);
            case "exam/apply/check":
                return applyCheck(req, user);
            case "exam/apply/query":
                return withExams(store.handle(path, req), Boolean.TRUE.equals(Store.bool(req.get("fetchOfflineExam"))));
            case "exam/sign_in":
                return signIn(req, user);
            case "exam/manager/create":
                return createManager(req, user);
            case "exam/manager/delete":
                return deleteManager(req, user);
            case "exam/promise_record/query":
                return withExams(store.handle(path, req), true);
            case "exam/practice/query":
                return queryPractices(req);
            case "exam/questionnaire/question/query":
                return questions(req);
            case "exam/assign/submit":
                return assign(req, user);
            case "exam/assign/query":
                return withExams(store.handle(path, req), true);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- exams

    /** The generic query, with the exams' managers (fetchManagers) and the viewer's status (fetchJoinStatus). */
    private JsonElement queryExams(JsonObject qo, String viewer) {
        JsonElement answer = store.handle("exam/query", qo);
        boolean managers = Boolean.TRUE.equals(Store.bool(qo.get("fetchManagers")));
        boolean status = Boolean.TRUE.equals(Store.bool(qo.get("fetchJoinStatus")));
        for (JsonObject e : records(answer)) {
            JsonObject stored = store.byId(EXAMS, Store.str(e.get("id")));
            if (stored == null) {
                continue;
            }
            if (managers) {
                JsonArray list = new JsonArray();
                for (JsonObject m : store.family(MANAGERS)) {
                    if (Store.eq(m.get("offlineExamId"), e.get("id"))) {
                        list.add(store.out(m));
                    }
                }
                e.add("managers", list);
            }
            e.add("status", status(stored, status ? viewer : null));
        }
        return answer;
    }

    /** The exam's counts, whether it has ended and sign-in is open, and (for a viewer) the join and pay status. */
    private JsonObject status(JsonObject exam, String viewer) {
        String id = Store.str(exam.get("id"));
        JsonObject status = exam.has("status") && exam.get("status").isJsonObject() ? exam.getAsJsonObject("status").deepCopy() : new JsonObject();
        long now = System.currentTimeMillis();
        boolean finish = time(exam, "endDate") > 0 && now > time(exam, "endDate");
        boolean signInOpen = !finish;
        JsonArray periods = periods(exam);
        if (periods.size() > 0) {
            signInOpen = false;
            for (JsonElement p : periods) {
                signInOpen |= now >= time(p, 0) && now <= time(p, 1);
            }
        }
        int applies = 0;
        int joins = 0;
        for (JsonObject a : store.family(APPLIES)) {
            if (Store.eq(a.get("offlineExamId"), exam.get("id")) && !"cancel".equals(Store.str(a.get("status")))) {
                applies++;
            }
        }
        for (JsonObject j : store.family(JOINS)) {
            joins += Store.eq(j.get("offlineExamId"), exam.get("id")) ? 1 : 0;
        }
        status.addProperty("applyNum", applies);
        status.addProperty("joinNum", joins);
        status.addProperty("finish", finish);
        status.addProperty("signInOpen", signInOpen);
        if (viewer != null) {
            JsonObject apply = latest(APPLIES, id, viewer);
            String applyStatus = apply == null ? null : Store.str(apply.get("status"));
            boolean signed = !mine(SIGNS, id, viewer).isEmpty();
            String join;
            if (applyStatus == null) {
                join = "not_apply";
            } else if ("wait".equals(applyStatus)) {
                join = "apply_wait";
            } else if ("approved".equals(applyStatus) || "finish".equals(applyStatus) || "quit".equals(applyStatus)) {
                join = signed ? "sign_in" : "apply_approved";
            } else if ("disapproved".equals(applyStatus)) {
                join = "apply_disapproved";
            } else {
                join = "apply_cancel";
            }
            status.addProperty("myJoinStatus", join);
            String pay = null;
            for (JsonObject o : mine(ORDERS, id, viewer)) {
                pay = "pay_success".equals(Store.str(o.get("payStatus"))) || "pay_success".equals(pay) ? "pay_success" : "un_pay";
            }
            if (pay != null) {
                status.addProperty("payStatus", pay);
            } else {
                status.remove("payStatus");
            }
        }
        return status;
    }

    // ---------------------------------------------------------------- sign-up and review

    /** A sign-up inside the exam's apply period, with a personal photo and an ID card number; one open sign-up per user. */
    private JsonElement applyJoin(JsonObject req, String user) {
        String userId = Store.str(req.get("userId")) != null ? Store.str(req.get("userId")) : user;
        if (userId == null) {
            throw new Store.Fail("user_not_login", "请先登录");
        }
        JsonObject exam = exam(Store.str(req.get("offlineExamId")));
        long now = System.currentTimeMillis();
        if ((time(exam, "applyBeginDate") > 0 && now < time(exam, "applyBeginDate"))
                || (time(exam, "applyEndDate") > 0 && now > time(exam, "applyEndDate"))) {
            throw new Store.Fail("offline_exam_apply_closed", "不在报名时间内");
        }
        JsonObject apply = latest(APPLIES, Store.str(exam.get("id")), userId);
        if (apply != null && ("wait".equals(Store.str(apply.get("status"))) || "approved".equals(Store.str(apply.get("status"))))) {
            throw new Store.Fail("offline_exam_apply_exist", "您已报名该考试");
        }
        if (Store.str(req.get("idCard")) == null || Store.str(req.get("idCard")).trim().isEmpty()) {
            throw new Store.Fail("id_card_required", "请填写身份证号");
        }
        if (store.byId(store.alias(IMAGES), Store.str(req.get("realImageId"))) == null) {
            throw new Store.Fail("real_image_required", "请上传个人照片");
        }
        JsonObject u = store.byId(Accounts.USERS, userId);
        JsonObject rec = new JsonObject();
        rec.addProperty("offlineExamId", Store.str(exam.get("id")));
        rec.addProperty("userId", userId);
        String name = Store.str(req.get("userName"));
        rec.addProperty("userName", name == null || name.trim().isEmpty() ? userName(userId) : name.trim());
        rec.addProperty("mobile", Store.str(Store.get(u, "mobile")));
        for (String key : new String[]{"idCard", "gender", "email", "education", "workTime", "workUnit"}) {
            if (req.has(key) && !Store.isNull(req.get(key))) {
                rec.add(key, req.get(key));
            }
        }
        for (String image : new String[]{"realImage", "degreeImage", "idCardImage", "workImage", "otherImage"}) {
            JsonObject img = store.byId(store.alias(IMAGES), Store.str(req.get(image + "Id")));
            if (img != null) {
                rec.add(image, store.out(img));
            }
        }
        rec.addProperty("status", "wait");
        store.insert(APPLIES, rec);
        return store.out(rec);
    }

    private JsonElement applyCancel(JsonObject req, String user) {
        String id = Store.str(req.get("offlineExamId"));
        boolean any = false;
        for (JsonObject a : mine(APPLIES, id, user)) {
            String status = Store.str(a.get("status"));
            if ("wait".equals(status) || "approved".equals(status)) {
                a.addProperty("status", "cancel");
                a.addProperty("lastModifyDate", System.currentTimeMillis());
                any = true;
            }
        }
        if (!any) {
            throw new Store.Fail("offline_exam_apply_record_not_found", "没有可取消的报名");
        }
        for (JsonObject j : mine(JOINS, id, user)) {
            store.delete(JOINS, j);
        }
        return null;
    }

    /** Review by the exam's admin or a manager: approved adds the join record, whose id is the sign-in QR code. */
    private JsonElement applyCheck(JsonObject req, String user) {
        JsonObject apply = store.byId(APPLIES, Store.str(req.get("offlineExamApplyRecordId")));
        if (apply == null) {
            throw new Store.Fail("conference_apply_record_not_found", "报名记录不存在");
        }
        JsonObject exam = exam(Store.str(apply.get("offlineExamId")));
        String operator = Store.str(req.get("operatorUserId")) != null ? Store.str(req.get("operatorUserId")) : user;
        if (!canManage(exam, operator)) {
            throw new Store.Fail("not_conference_admin", "不是考试管理人员");
        }
        if (!"wait".equals(Store.str(apply.get("status")))) {
            throw new Store.Fail("offline_exam_apply_checked", "该报名已审核");
        }
        boolean approve = Boolean.TRUE.equals(Store.bool(req.get("approve")));
        if (approve) {
            double allowed = Store.num(Store.value(exam, "allowJoinNum"));
            int joined = 0;
            for (JsonObject j : store.family(JOINS)) {
                joined += Store.eq(j.get("offlineExamId"), exam.get("id")) ? 1 : 0;
            }
            if (allowed > 0 && joined >= allowed) {
                throw new Store.Fail("conference_join_num_full", "参考人数已满");
            }
            JsonObject join = new JsonObject();
            join.addProperty("offlineExamId", Store.str(exam.get("id")));
            join.addProperty("userId", Store.str(apply.get("userId")));
            join.addProperty("offlineExamApplyRecordId", Store.str(apply.get("id")));
            JsonElement photo = Store.get(apply, "realImage");
            if (photo != null && photo.isJsonObject() && photo.getAsJsonObject().has("specImageMap")) {
                join.add("specImageMap", photo.getAsJsonObject().get("specImageMap").deepCopy());
            }
            store.insert(JOINS, join);
        }
        apply.addProperty("status", approve ? "approved" : "disapproved");
        if (Store.str(req.get("remark")) != null) {
            apply.add("remark", req.get("remark"));
        }
        apply.addProperty("operatorUserId", operator);
        apply.addProperty("lastModifyDate", System.currentTimeMillis());
        return store.out(apply);
    }

    // ---------------------------------------------------------------- sign-in and managers

    /** Scanned by the exam's admin or a manager: the QR code is the examinee's join record id. */
    private JsonElement signIn(JsonObject req, String user) {
        JsonObject exam = exam(Store.str(req.get("offlineExamId")));
        JsonObject join = store.byId(JOINS, Store.str(req.get("offlineExamJoinRecordId")));
        if (join == null || !Store.eq(join.get("offlineExamId"), exam.get("id"))) {
            throw new Store.Fail("offline_exam_join_record_not_found", "无参考资格");
        }
        String operator = Store.str(req.get("operatorUserId")) != null ? Store.str(req.get("operatorUserId")) : user;
        if (!canManage(exam, operator)) {
            throw new Store.Fail("not_offline_exam_manager", "签到失败，无权限");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("offlineExamId", Store.str(exam.get("id")));
        sign.addProperty("offlineExamJoinRecordId", Store.str(join.get("id")));
        sign.addProperty("userId", Store.str(join.get("userId")));
        sign.addProperty("userName", userName(Store.str(join.get("userId"))));
        sign.addProperty("operatorUserId", operator);
        store.insert(SIGNS, sign);
        return store.out(sign);
    }

    private JsonElement createManager(JsonObject req, String user) {
        JsonObject exam = exam(Store.str(req.get("offlineExamId")));
        if (!isAdmin(exam, user)) {
            throw new Store.Fail("not_offline_exam_admin", "不是考试管理员");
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
        if (canManage(exam, userId)) {
            throw new Store.Fail("manager_exist", "该工作人员已存在");
        }
        JsonObject m = new JsonObject();
        m.addProperty("offlineExamId", Store.str(exam.get("id")));
        m.addProperty("userId", userId);
        m.addProperty("userName", userName(userId));
        m.addProperty("mobile", mobile);
        store.insert(MANAGERS, m);
        return store.out(m);
    }

    private JsonElement deleteManager(JsonObject req, String user) {
        JsonObject m = store.byId(MANAGERS, Store.str(req.get("offlineExamManagerId")));
        if (m == null) {
            throw new Store.Fail("record_not_exist", "记录不存在");
        }
        if (!isAdmin(exam(Store.str(m.get("offlineExamId"))), user)) {
            throw new Store.Fail("not_offline_exam_admin", "不是考试管理员");
        }
        store.delete(MANAGERS, m);
        return null;
    }

    // ---------------------------------------------------------------- practices

    /** practiceTagNames: a practice must carry every tag asked for; the other fields are filtered generically. */
    private JsonElement queryPractices(JsonObject qo) {
        JsonElement tags = qo.remove("practiceTagNames");
        JsonArray ids = new JsonArray();
        if (tags != null && tags.isJsonArray() && tags.getAsJsonArray().size() > 0) {
            for (JsonObject p : store.family(PRACTICES)) {
                JsonElement own = p.get("practiceTagNames");
                boolean all = own != null && own.isJsonArray();
                for (JsonElement t : tags.getAsJsonArray()) {
                    all &= own != null && own.isJsonArray() && own.getAsJsonArray().contains(t);
                }
                if (all) {
                    ids.add(p.get("id"));
                }
            }
            qo.add("ids", ids);
        }
        return store.handle("exam/practice/query", qo);
    }

    // ---------------------------------------------------------------- online exam

    /** The questionnaire's questions, as one page and without their answers. */
    private JsonElement questions(JsonObject qo) {
        JsonObject questionnaire = store.byId(QUESTIONNAIRES, Store.str(qo.get("id")));
        if (questionnaire == null) {
            throw new Store.Fail("questionnaire_not_exist", "试卷不存在");
        }
        JsonObject brief = new JsonObject();
        brief.add("id", questionnaire.get("id"));
        brief.add("title", questionnaire.get("title"));
        JsonArray list = new JsonArray();
        for (JsonElement e : array(questionnaire, "questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.remove("answer");
            q.remove("analysis");
            q.add("kbQuestionnaire", brief);
            list.add(q);
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", 1);
        page.addProperty("pageSize", Math.max(1, list.size()));
        page.addProperty("totalCount", list.size());
        page.add("list", list);
        return page;
    }

    /**
     * Hands in an approved examinee's answers once: choice and fill-in questions are scored against their answers; with
     * a question a marker has to read the sheet waits for marking, else it is finished, passed at the exam's passScore
     * (60% of the full marks when it has none). The sign-up becomes finish.
     */
    private JsonElement assign(JsonObject req, String user) {
        JsonObject exam = exam(Store.str(req.get("offlineExamId")));
        String examId = Store.str(exam.get("id"));
        JsonObject apply = null;
        for (JsonObject a : mine(APPLIES, examId, user)) {
            if ("approved".equals(Store.str(a.get("status")))) {
                apply = a;
            }
        }
        if (apply == null) {
            throw new Store.Fail("offline_exam_not_approved", "没有考试资格");
        }
        if (!mine(ASSIGNS, examId, user).isEmpty()) {
            throw new Store.Fail("offline_exam_assigned", "您已交卷");
        }
        String questionnaireId = Store.str(req.get("kbQuestionnaireId"));
        JsonElement own = Store.get(exam, "kbQuestionnaire");
        if (questionnaireId == null && own != null && own.isJsonObject()) {
            questionnaireId = Store.str(own.getAsJsonObject().get("id"));
        }
        JsonObject questionnaire = store.byId(QUESTIONNAIRES, questionnaireId);
        if (questionnaire == null) {
            throw new Store.Fail("questionnaire_not_exist", "试卷不存在");
        }
        JsonObject answers = req.has("userAnswerMap") && req.get("userAnswerMap").isJsonObject() ? req.getAsJsonObject("userAnswerMap") : new JsonObject();
        double score = 0;
        double full = 0;
        boolean marking = false;
        for (JsonElement e : array(questionnaire, "questions")) {
            JsonObject q = e.getAsJsonObject();
            String type = Store.str(q.get("questionType"));
            double value = Store.num(q.get("score"));
            full += value;
            if (MARKED.contains(type)) {
                marking = true;
                continue;
            }
            String given = Store.str(answers.get(Store.str(q.get("questionId"))));
            String right = Store.str(q.get("answer"));
            if (given != null && right != null && normalize(type, given).equals(normalize(type, right))) {
                score += value;
            }
        }
        double pass = Store.value(exam, "passScore") != null ? Store.num(Store.value(exam, "passScore")) : full * 0.6;
        JsonObject rec = new JsonObject();
        rec.addProperty("offlineExamId", examId);
        rec.addProperty("userId", user);
        rec.addProperty("kbQuestionnaireId", questionnaireId);
        rec.add("userAnswerMap", answers.deepCopy());
        rec.add("kbQuestionIds", req.get("kbQuestionIds"));
        rec.add("consumingTime", Store.number(Store.num(req.get("consumingTime"))));
        rec.addProperty("examNo", "EX" + examId + "-" + (store.family(ASSIGNS).size() + 1));
        rec.add("score", Store.number(score));
        if (marking) {
            rec.addProperty("status", "exam_marking");
        } else {
            rec.addProperty("status", "exam_finish");
            rec.addProperty("result", score + 1e-9 >= pass ? "pass" : "no_pass");
        }
        store.insert(ASSIGNS, rec);
        apply.addProperty("status", "finish");
        apply.addProperty("lastModifyDate", System.currentTimeMillis());
        return store.out(rec);
    }

    /** Choices compare as their sorted upper-case letters; other answers as trimmed text. */
    private static String normalize(String type, String answer) {
        if (!CHOICE.contains(type)) {
            return answer.trim();
        }
        char[] letters = answer.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "").toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    // ---------------------------------------------------------------- settling

    /** An approved sign-up whose exam has ended without a sign-in or a handed-in sheet becomes quit, with an abandon record. */
    private void settleAbandoned() {
        long now = System.currentTimeMillis();
        for (JsonObject a : new ArrayList<JsonObject>(store.family(APPLIES))) {
            if (!"approved".equals(Store.str(a.get("status")))) {
                continue;
            }
            String examId = Store.str(a.get("offlineExamId"));
            String userId = Store.str(a.get("userId"));
            JsonObject exam = store.byId(EXAMS, examId);
            if (exam == null || time(exam, "endDate") == 0 || now <= time(exam, "endDate")
                    || !mine(SIGNS, examId, userId).isEmpty() || !mine(ASSIGNS, examId, userId).isEmpty()) {
                continue;
            }
            a.addProperty("status", "quit");
            a.addProperty("lastModifyDate", now);
            JsonObject promise = new JsonObject();
            promise.addProperty("offlineExamId", examId);
            promise.addProperty("userId", userId);
            promise.addProperty("offlineExamApplyRecordId", Store.str(a.get("id")));
            promise.addProperty("remark", "报名通过后未取消也未参加考试");
            store.insert(PROMISES, promise);
        }
    }

    /** Each exam order carries its sign-up, status (its payStatus), payer and amounts as the order query shows them. */
    private void settleOrders() {
        for (JsonObject order : store.family(ORDERS)) {
            String pay = Store.str(order.get("payStatus"));
            order.addProperty("status", pay == null ? "un_pay" : pay);
            String userId = Store.str(order.get("userId"));
            JsonObject apply = latest(APPLIES, Store.str(order.get("offlineExamId")), userId);
            if (apply != null && !order.has("offlineExamApplyRecordId")) {
                order.addProperty("offlineExamApplyRecordId", Store.str(apply.get("id")));
            }
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("userName", userName(userId));
            order.add("userInfo", userInfo);
            JsonObject po = Store.obj(order, "paymentOrder");
            String channel = po == null ? null : Store.str(po.get("payChannel"));
            JsonObject baseInfo = new JsonObject();
            baseInfo.add("amount", order.get("amount"));
            baseInfo.add("pointAmount", order.get("pointAmount"));
            baseInfo.addProperty("payChannel", channel);
            order.add("baseInfo", baseInfo);
            if (channel != null) {
                order.addProperty("payType", "balance".equals(channel) || "point".equals(channel) ? channel : "3rd");
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Each record of a read answer gets its exam (with the exam's counts and flags) when asked. */
    private JsonElement withExams(JsonElement answer, boolean fetch) {
        if (fetch) {
            for (JsonObject r : records(answer)) {
                JsonObject exam = store.byId(EXAMS, Store.str(r.get("offlineExamId")));
                if (exam != null) {
                    JsonObject copy = store.out(exam).getAsJsonObject();
                    copy.add("status", status(exam, null));
                    r.add("offlineExam", copy);
                }
            }
        }
        return answer;
    }

    private JsonObject exam(String id) {
        JsonObject e = store.byId(EXAMS, id);
        if (e == null) {
            throw new Store.Fail("offline_exam_not_exist", "考试不存在");
        }
        return e;
    }

    private boolean isAdmin(JsonObject exam, String userId) {
        return userId != null && userId.equals(Store.str(Store.get(Store.obj(exam, "adminInfo"), "userId")));
    }

    /** The exam's admin (adminInfo.userId) or one of its managers. */
    private boolean canManage(JsonObject exam, String userId) {
        if (userId == null) {
            return false;
        }
        if (isAdmin(exam, userId)) {
            return true;
        }
        for (JsonObject m : store.family(MANAGERS)) {
            if (Store.eq(m.get("offlineExamId"), exam.get("id")) && userId.equals(Store.str(m.get("userId")))) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> mine(String family, String examId, String userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : store.family(family)) {
            if (userId != null && Store.eq(r.get("offlineExamId"), new JsonPrimitive(String.valueOf(examId)))
                    && userId.equals(Store.str(r.get("userId")))) {
                list.add(r);
            }
        }
        return list;
    }

    private JsonObject latest(String family, String examId, String userId) {
        JsonObject last = null;
        for (JsonObject r : mine(family, examId, userId)) {
            last = r;
        }
        return last;
    }

    private String userName(String userId) {
        JsonObject u = store.byId(Accounts.USERS, userId);
        String name = Store.str(Store.get(u, "name"));
        return name != null ? name : Store.str(Store.get(u, "nickName"));
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonArray periods(JsonObject exam) {
        JsonElement p = Store.value(exam, "signInDates");
        return p != null && p.isJsonArray() ? p.getAsJsonArray() : new JsonArray();
    }

    private static long time(JsonElement period, int i) {
        return period.isJsonArray() && period.getAsJsonArray().size() > i ? (long) Store.num(period.getAsJsonArray().get(i)) : 0;
    }

    private static long time(JsonObject exam, String key) {
        return (long) Store.num(Store.value(exam, key));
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
