/*
 * Wraps a map from question id to answer so that it can travel in an Intent as a Serializable
 * extra.
 */
package com.calvera.exam.model.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 在线考试的作答，随Intent在答题页与答题卡之间传递
 */
public class Answers implements Serializable {

    /**
     * Serialization only succeeds if the map held is itself serializable, such as a HashMap.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 题目ID对应的答案
     */
    private Map<String, String> answers;

    public Map<String, String> getAnswers() {
        return answers;
    }

    public void setAnswers(Map<String, String> answers) {
        this.answers = answers;
    }

}
