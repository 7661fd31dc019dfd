/*
 * Fetches the preset search keyword for the current user. When the reply carries a KeywordBean, it
 * stores the bean's search key in presetKeyword and sends message 9602.
 */
package com.pelnevio.zone.bar.index;

import com.pelnevio.zone.datamodel.KeywordBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;

final class KeywordFetchRunnable implements Runnable
{
    final BarIndexActivity activity;

    KeywordFetchRunnable(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    public final void run()
    {
        ActivityRequests da = new ActivityRequests();

        // 获取关键字
        ApiClient client = new ApiClient();

        client.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
        ApiResponse rb = client.fetch("http://app.server.example/bar/activity_searchKeyList.action", KeywordBean.class);

        KeywordBean bean = null;

        // Needs status 0 and a body. A failed reply, a null bean or an exception while reading the
        // result ends the run quietly, with no message sent.
        if (rb != null && rb.getStatus() == 0 && rb.getBody() != null)
        {
            ResultBody body = rb.getBody();
            try
            {
                bean = (KeywordBean)body.getResult();
                if (bean != null)
                {
                    // presetKeyword is set before the message so the handler sees the new value.
                    activity.presetKeyword = bean.getSearchKey();
                    activity.sendMsg(9602);
                }
            }
            catch (Exception e)
            {

            }
        }
    }
}
