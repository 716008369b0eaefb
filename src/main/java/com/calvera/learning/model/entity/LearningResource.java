/*
 * Describes one lesson within a learning: its title, its 1-based order, the parent learning by id
 * and as an object, the media, the current user's progress status, and the practice questions. It
 * is a plain bean, so the question list is stored and returned exactly as given.
 */
package com.calvera.learning.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.base.entity.Media;
import com.calvera.baselibrary.model.knowledge.dto.KBQuestionDTO;
import java.util.List;

/**
 * 学习资源：学习中的一课(媒体)及其练习题
 */
public class LearningResource extends StringIdBaseEntity {

    /**
     * 标题
     */
    private String title;

    /**
     * 课序号，从1开始
     */
    private Integer sort;

    /**
     * 所属学习id
     */
    private String learningId;

    /**
     * 所属学习
     */
    private Learning learning;

    /**
     * 媒体
     */
    private Media media;

    /**
     * 当前用户的学习状态：finish 已学完，learning 可学习，lock 需先学完上一课
     */
    private String finishStatus;

    /**
     * 练习题
     */
    private List<KBQuestionDTO> questions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Boxed Integer starting at 1, so sort 3 is the third lesson and sits at index 2 in a 0-based
     * list. It is null when absent.
     */
    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getLearningId() {
        return learningId;
    }

    public void setLearningId(String learningId) {
        this.learningId = learningId;
    }

    public Learning getLearning() {
        return learning;
    }

    public void setLearning(Learning learning) {
        this.learning = learning;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    /**
     * Raw string to compare against "finish", "learning" or "lock".
     */
    public String getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(String finishStatus) {
        this.finishStatus = finishStatus;
    }

    /**
     * May be null. It can still be handed to QuestionViewBuilder, which treats a null list as
     * empty.
     */
    public List<KBQuestionDTO> getQuestions() {
        return questions;
    }

    public void setQuestions(List<KBQuestionDTO> questions) {
        this.questions = questions;
    }
}
