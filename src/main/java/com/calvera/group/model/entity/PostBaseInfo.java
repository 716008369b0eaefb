/*
 * Carries a post's core content as a mutable bean: its title, its HTML body, the images used in
 * that body and the posting time. It has no id of its own and no logic beyond the accessors.
 */
package com.calvera.group.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import java.util.Date;
import java.util.List;

/**
 * 帖子基本信息
 */
public class PostBaseInfo {

    /**
     * 标题
     */
    private String title;

    /**
     * 内容(html)
     */
    private String content;

    /**
     * 内容中的图片
     */
    private List<Image> images;

    /**
     * 发帖时间
     */
    private Date createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Hands back the same list reference that was set, or null if none was set; nothing here
     * copies or checks it.
     */
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
