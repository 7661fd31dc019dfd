/*
 * Fetches a page of a user's attention list for the mention feature and hands the result to a
 * BubbleTagListFilter. It copies six paging and filter keys from the caller's map into request
 * parameters, then calls fetch, which parses MentionBean items.
 */
package com.pelnevio.zone.bar.bubble;

import com.pelnevio.zone.datamodel.MentionBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;

import java.util.HashMap;

public final class MentionListLoader {
    private ApiClient request = null;

    /**
     * Each map value must be a String, since it is cast before use. A missing key is sent as an
     * empty string rather than being omitted.
     */
    public final void loadAttention(HashMap map, BubbleTagListFilter listCallback) {
        request = new ApiClient();
        request.addParam("famosId", map.get("famosId") != null ? ((String) map.get("famosId")).toString() : "");
        request.addParam("targetId", map.get("targetId") != null ? ((String) map.get(
                "targetId")).toString() : "");
        request.addParam("nameOrNick", map.get("nameOrNick") != null ? ((String) map.get(
                "nameOrNick")).toString() : "");
        request.addParam("pageBean.pageIndex", map.get("pageBean.pageIndex") != null ? ((String) map
                .get("pageBean.pageIndex")).toString() : "");
        request.addParam("pageBean.pageSize", map.get("pageBean.pageSize") != null ? ((String) map
                .get("pageBean.pageSize")).toString() : "");
        request.addParam("pageBean.maxId", map.get("pageBean.maxId") != null ? ((String) map.get(
                "pageBean.maxId")).toString() : "");
        ApiResponse response = request.fetch(
                "http://app.service.example/ipaoba/attention_attentionList.action", MentionBean.class);
        // On status 0 the callback gets the body's list and true. If the body is null, the
        // callback is not invoked at all, so the caller hears nothing.
        if (response.getStatus() == 0) {
            ResultBody resultBody = response.getBody();
            if (resultBody != null) {
                listCallback.filterListWithTag(
                        resultBody.getList(), true, response.getMsg());
            }
        } else {
            // Any non-zero status reports a null list and false, with the server message.
            listCallback.filterListWithTag(null, false, response.getMsg());
        }
        // Clears the client after each call, so request is only non-null while loadAttention is
        // running.
        request = null;
    }

}
