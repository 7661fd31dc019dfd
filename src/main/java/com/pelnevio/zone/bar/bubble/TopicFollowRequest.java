/*
 * Sends a follow or unfollow request for a topic on behalf of the current user and returns the raw
 * response.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;

/**
 * 话题关注和取消关注请求
 */
public final class TopicFollowRequest {

    /**
     * Both requests carry the same two parameters and pass null as the result type; unfollow only
     * picks the cancel endpoint over the insert one.
     */
    public static ApiResponse build(String topicId, boolean unfollow) {
        ApiClient request = new ApiClient();
        request.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        request.addParam("blogTopicId", topicId);

        if (unfollow) {
            return request.fetch("http://api.example/app/topic_cannelUserTopic.action", null);
        } else {
            return request.fetch("http://api.example/app/topic_insertBlogTopicUser.action", null);
        }
    }
}
