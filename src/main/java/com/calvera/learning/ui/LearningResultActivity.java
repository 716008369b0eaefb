package com.calvera.learning.ui;

/**
 * 学习结果页：学习进度、学分申领与学习结果编码，即通用的学习内容结果页
 */
public class LearningResultActivity extends CommonResultActivity {
}
