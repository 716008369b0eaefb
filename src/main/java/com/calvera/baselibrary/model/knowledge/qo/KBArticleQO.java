package com.calvera.baselibrary.model.knowledge.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 知识库文章 QO(按ID查询)
 */
public class KBArticleQO extends BaseQO<String> {
}
