/*
 * Request body carrying only the ID of the post to delete; no user field is included.
 */
package com.calvera.group.model.command.user.post;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 删除(自己的)帖子
 */
public class RemovePostCommand extends BaseCommand {

    /**
     * 帖子id
     */
    private String postId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
