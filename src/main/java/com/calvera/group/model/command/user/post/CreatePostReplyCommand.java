/*
 * Request body for a reply: author, HTML content, uploaded image IDs, the post being answered and
 * optionally one floor within it. The image IDs are set separately from the HTML, and the floor ID
 * narrows the reply to a single earlier reply inside the same target post.
 */
package com.calvera.group.model.command.user.post;

import com.calvera.baselibrary.model.common.BaseCommand;
import java.util.List;

/**
 * 回复帖子或楼层
 */
public class CreatePostReplyCommand extends BaseCommand {

    /**
     * 作者用户id
     */
    private String userId;

    /**
     * 内容(html)
     */
    private String content;

    /**
     * 所回复的帖子id
     */
    private String targetPostId;

    /**
     * 所回复的楼层id，回复帖子时为空
     */
    private String targetPostReplyId;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetPostId() {
        return targetPostId;
    }

    public void setTargetPostId(String targetPostId) {
        this.targetPostId = targetPostId;
    }

    public String getTargetPostReplyId() {
        return targetPostReplyId;
    }

    public void setTargetPostReplyId(String targetPostReplyId) {
        this.targetPostReplyId = targetPostReplyId;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }
}
