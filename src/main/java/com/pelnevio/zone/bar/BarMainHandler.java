package com.pelnevio.zone.bar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelnevio.common.LocationTracker;
import com.pelnevio.zone.bar.message.MessageSendandListen;
import com.pelnevio.zone.bar.user.LoginActivity;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.StorageUtils;

final class BarMainHandler extends Handler {
        final BarMainActivity owner;

        BarMainHandler(BarMainActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                case 1062:
                    owner.startWorkerTask();
                    Intent intent = new Intent(BarMainActivity.mainContext, LoginActivity.class);
                    owner.startActivity(intent);
                    try {
                        MessageSendandListen.disConnection();
                    } catch (Exception e) {

                    }
                    try {
                        UserDao uDao = new UserDao(StorageUtils.APP_CONTEXT);
                        uDao.openWritable();
                        Person person = new Person();
                        person.setUserName(UserSession.getCurrentPerson() != null ? UserSession.getCurrentPerson().getUserName() : "");
                        person.setUserPwd("");
                        UserDao.updateUser(person, 2);
                        uDao.close();
                    } catch (Exception e) {
                        Log.e("logout error", "error===cccc");
                    }
                    UserSession.logout();
                    owner.finish();
                    break;
                case 10003:
                	if(BarMainActivity.locationProvider != null){
                		BarMainActivity.locationProvider.stop();
                	}
                    break;
                case 10004:
                	if(BarMainActivity.locationProvider == null && BarMainActivity.lastLocation == null){
                		BarMainActivity.locationProvider = new LocationTracker(StorageUtils.APP_CONTEXT);
                		BarMainActivity.locationProvider.clearCoarseMode();
                		BarMainActivity.locationProvider.restart();
                	}
                    break;
                case 10005:
                    owner.setTalkBadge(owner.unreadChatCount);
                    break;
                case 10006:
                    owner.showDialog(10001);
                    break;
                case 1066:
                    owner.setBubbleBadge(MessageSendandListen.sysMNum);
                    if (MessageSendandListen.isNew)
                        owner.showMyNewMark();

                    break;
                case 10002:
                    owner.startMainAsyncTask();
                    break;
                case 99999:
                    if (!owner.timerStarted) {
                        owner.startKeepAliveTimer();
                        owner.markTimerStarted();
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }
