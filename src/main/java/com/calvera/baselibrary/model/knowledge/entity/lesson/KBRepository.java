package com.calvera.baselibrary.model.knowledge.entity.lesson;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 知识库
 */
public class KBRepository extends StringIdBaseEntity {
}
