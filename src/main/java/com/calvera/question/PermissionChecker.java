/*
 * Decides what the current viewer may see or do in free consultations by combining the logged-in
 * user from UserPrefs with the author ids on questions and replies. Doctor status comes from the
 * user type and member mark test in isDoctorAuthor. Ownership compares against viewerId, which
 * falls back to the device id when nobody is logged in. The public can* and shouldHideAuthor
 * checks build on these two tests, and the list adapters call some of them while binding rows.
 */
package com.calvera.question;

import android.content.Context;
import android.text.TextUtils;

import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.question.model.entity.PostAuthorInfo;
import com.calvera.question.model.entity.Question;
import com.calvera.question.model.entity.QuestionReply;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaire;

/**
 * 免费咨询的权限判断。
 * <p>
 * 医生(含医务人员、院长)可以回复任何问题并发出问诊单；提问者可以编辑、回复自己的问题。
 * 未登录的提问者以设备id作为用户id。
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /**
     * 作者是否为医生：用户类型为 "doctor"/"medical_worker"，或会员标识为 "director"(院长)
     */
    public static boolean isDoctorAuthor(String userType, String memberMark) {
        // TextUtils.equals is null-safe, so a null type and a null mark simply give false.
        return TextUtils.equals(userType, "doctor") || TextUtils.equals(userType, "medical_worker")
                || TextUtils.equals(memberMark, "director");
    }

    /**
     * 用户是否为医生；null 为否
     */
    public static boolean isDoctor(User user) {
        // A user without an id is not counted as a doctor, even with a doctor type.
        return user != null && !TextUtils.isEmpty(user.getId())
                && isDoctorAuthor(user.getUserType(), user.getMemberMark());
    }

    /**
     * 是否有回复问题、查看问题图片的权限：医生才有
     */
    public static boolean hasPermission(User user) {
        return isDoctor(user);
    }

    /**
     * 当前查看者的id：登录时为用户id，否则为设备id
     */
    public static String viewerId(Context context) {
        // When logged in this is the user id; otherwise it is the device id, so an anonymous asker
        // is recognised again on the same device.
        if (UserPrefs.isLoggedIn(context)) {
            return UserPrefs.getUser(context).getId();
        }
        return DeviceIdUtils.getDeviceId(context);
    }

    /**
     * 当前查看者是否为提问者本人
     *
     * @param questionUserId 提问者id
     */
    public static boolean isQuestionOwner(Context context, String questionUserId) {
        // An empty owner id never matches, even when the viewer id is also empty.
        return !TextUtils.isEmpty(questionUserId) && TextUtils.equals(viewerId(context), questionUserId);
    }

    /**
     * 已登录的医生
     */
    private static boolean isLoggedInDoctor(Context context) {
        return UserPrefs.isLoggedIn(context) && isDoctor(UserPrefs.getUser(context));
    }

    private static String authorId(Question question) {
        // A null question or null author info gives null, which isQuestionOwner treats as not
        // owned.
        return question == null || question.getAuthorInfo() == null ? null : question.getAuthorInfo().getUserId();
    }

    /**
     * 提问者本人可以编辑未删除的问题
     */
    public static boolean canEdit(Context context, Question question) {
        // A missing status counts as not removed.
        return question != null && !(question.getStatus() != null && question.getStatus().getRemove())
                && isQuestionOwner(context, authorId(question));
    }

    /**
     * 提问者本人和医生可以回复
     */
    public static boolean canReply(Context context, Question question) {
        // The owner may reply while logged out, matched by device id; doctors must be logged in.
        return question != null && (isQuestionOwner(context, authorId(question)) || isLoggedInDoctor(context));
    }

    /**
     * 医生可以向别人的问题发出问诊单
     */
    public static boolean canCreateQuestionnaire(Context context, Question question) {
        // A doctor viewing their own question gets false.
        return question != null && isLoggedInDoctor(context) && !isQuestionOwner(context, authorId(question));
    }

    /**
     * 回复带有问诊单时，提问者、发出问诊单的医生可以查看；答案开放给所有医生时，其他医生也可以查看
     *
     * @param questionUserId 提问者id
     */
    public static boolean canViewQuestionnaire(Context context, QuestionReply reply, String questionUserId) {
        if (reply == null || reply.getQuestionnaire() == null) {
            return false;
        }
        DiagnoseQuestionnaire questionnaire = reply.getQuestionnaire();
        String replyUserId = reply.getAuthorInfo() == null ? null : reply.getAuthorInfo().getUserId();
        // The asker and the reply's author (the doctor who sent it) see it without further checks.
        if (isQuestionOwner(context, questionUserId) || isQuestionOwner(context, replyUserId)) {
            return true;
        }
        // Other logged-in doctors see it unless the permission is "current_doctor"; null or any
        // other value opens it to them.
        return isLoggedInDoctor(context) && !TextUtils.equals(questionnaire.getAnswerShowPermission(), "current_doctor");
    }

    /**
     * 医生的回复显示点赞数
     */
    public static boolean canShowPraise(PostAuthorInfo authorInfo) {
        return authorInfo != null && isDoctorAuthor(authorInfo.getUserType(), authorInfo.getMemberMark());
    }

    /**
     * 可以给别人(医生)的回复点赞，不能给自己点赞
     */
    public static boolean canPraise(Context context, PostAuthorInfo authorInfo) {
        // Compares the viewer with the reply's author, so authors cannot praise their own reply.
        return canShowPraise(authorInfo) && !isQuestionOwner(context, authorInfo.getUserId());
    }

    /**
     * 是否隐藏作者：非医生作者的姓名只给本人看，其余人看到默认名称
     *
     * @param questionUserId 提问者id
     */
    public static boolean shouldHideAuthor(Context context, PostAuthorInfo authorInfo, String questionUserId) {
        // No author info means the name is hidden.
        if (authorInfo == null) {
            return true;
        }
        // Doctor names are always shown.
        if (isDoctorAuthor(authorInfo.getUserType(), authorInfo.getMemberMark())) {
            return false;
        }
        // A non-doctor's name is shown only to that author; everyone else, doctors included, gets
        // true.
        return !isQuestionOwner(context, authorInfo.getUserId());
    }
}
