/*
 * Request body for publishing a post in one group: author, target group, title, HTML content and
 * the IDs of images already uploaded for it. The image ID list travels beside the HTML and is not
 * derived from it, so the caller fills both.
 */
package com.calvera.group.model.command.user.post;

import com.calvera.baselibrary.model.common.BaseCommand;
import java.util.List;

/**
 * 发表帖子
 */
public class CreatePostCommand extends BaseCommand {

    /**
     * 作者用户id
     */
    private String userId;

    /**
     * 圈子id
     */
    private String groupId;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容(html)
     */
    private String content;

    /**
     * 内容中已上传图片的id
     */
    private List<String> imageIds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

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

    public List<String> getImageIds() {
        return imageIds;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }
}
