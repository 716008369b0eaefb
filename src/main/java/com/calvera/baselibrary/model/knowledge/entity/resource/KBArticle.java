/*
 * KBResource subtype that adds an HTML content string to the inherited title, type, url, trial
 * flag and storage map.
 */
package com.calvera.baselibrary.model.knowledge.entity.resource;

/**
 * 知识库文章
 */
public class KBArticle extends KBResource {

    /**
     * 文章内容(HTML)
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
