package com.calvera.question.model.qo.diagnose;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 问诊单模板条件(按id)
 */
public class DiagnoseQuestionInTemplateQO extends BaseQO<String> {
}
