package com.pelnevio.zone.bar;

import com.pelnevio.zone.db.ChatDbHelper;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;

final class LoadMessageListTask implements Runnable {
        final BarMainActivity owner;

        LoadMessageListTask(BarMainActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final void run() {
            ChatDbHelper helper = new ChatDbHelper(StorageUtils.APP_CONTEXT);
            owner.unreadChatCount = helper.countUnread(UserSession.getUserId());
            BarMainActivity.sendUiMessage(10005);
            helper.close();
        }
    }
