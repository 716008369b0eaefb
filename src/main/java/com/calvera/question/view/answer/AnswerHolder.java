/*
 * Pairs a question's type with the answer command that is filled on submit. Both references are
 * final, but the command object itself can still be changed.
 */
package com.calvera.question.view.answer;

import com.calvera.question.model.command.user.diagnose.CreateDiagnoseAnswerCommand;

/**
 * 一道题的作答：题型与提交时填入的答案命令
 */
public class AnswerHolder {

    /**
     * 题型："content"、"single_select"、"select_with_other"、"multi_select"
     */
    public final String type;

    /**
     * 该题的答案命令，提交时填写
     */
    public final CreateDiagnoseAnswerCommand command;

    public AnswerHolder(String type, CreateDiagnoseAnswerCommand command) {
        this.type = type;
        this.command = command;
    }
}
