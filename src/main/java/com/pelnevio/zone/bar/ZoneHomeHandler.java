package com.pelnevio.zone.bar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnevio.zone.bar.user.LoginActivity;
import com.pelnevio.zone.datamodel.MessageBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.util.StorageUtils;

import java.io.IOException;

final class ZoneHomeHandler extends Handler {
	final ZoneHomeMain owner;

	ZoneHomeHandler(ZoneHomeMain host) {
		super();
		owner = host;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
				case 99:
					LogUtils.logWarning("====enter 99");
					// Both tasks send 99; the later one finds the start already made.
					if (owner.versionChecked && owner.statisticsDone && owner.startThread == null && owner.updateInfo == null) {
						if (owner.versionResponse == null) {
							LogUtils.logWarning("====enter startMain");
							owner.startRunnable = new AutoLoginTask(owner);
							owner.startThread = new Thread(owner.startRunnable);
							owner.startThread.start();
						} else {
							owner.updateInfo = owner.versionResponse.split("--g85w-wls--");
							if (owner.updateInfo != null && owner.updateInfo.length > 1) {
								owner.versionResponse = owner.updateInfo[0];
								((ZMPPAplication) owner.getApplication()).token = owner.versionResponse;
								owner.showDialog(1099);
							} else {
								LogUtils.logWarning("====enter startMain");
								owner.startRunnable = new AutoLoginTask(owner);
								owner.startThread = new Thread(owner.startRunnable);
								owner.startThread.start();
							}
						}
					}
					break;
				case 88:
					TelephonyManager manager = (TelephonyManager) owner.getSystemService(Context.TELEPHONY_SERVICE);
					String sim = manager.getSimSerialNumber();
					try {
						if(UserSession.getCurrentPerson() == null) {
							Intent intent = new Intent(owner,LoginActivity.class);
							Log.w("zoneHome", "user is null.");
							owner.startActivity(intent);
							owner.finish();
							return;
						} else {
							Log.w("zoneHome", "user not null.");
						}
						String imgPath = UserSession.getCurrentPerson().getHeadUrl();
						owner.imageLoader = ImageCache.getInstance();
						Bitmap img = null;
						if (imgPath != null) {
							img = owner.imageLoader.loadBitmap(imgPath, owner);
						}
						UserSession.getCurrentPerson().setBitmap(img);

						UserSession.setMbId(sim);
						UserSession.getCurrentPerson().setMbId(sim);

					} catch (Exception e) {
						Log.w("LoginActivity", "Loading head img failure!");
					}
					try {
						// 从数据库更新声音 震动 通知
						UserDao uDao = new UserDao(StorageUtils.APP_CONTEXT);
						uDao.openReadable();
						Person person = UserDao.getLatestUser();
						uDao.close();
						Person currentUser = UserSession.getCurrentPerson();
						if (currentUser != null && person != null) {
							currentUser.setIsNotify(person.getIsNotify());
							currentUser.setIsSound(person.getIsSound());
							currentUser.setIsVibrate(person.getIsVibrate());
						}
					} catch (Exception ex) {
						// 太可怕了！load声音 震动 通知 失败！
						Log.w("zoneHome", "Loading notify/sound/vibrate settings failure!", ex);
					}
					// 用户出生日期为空跳到一次性引导
					Person user = UserSession.getCurrentPerson();
					if (user != null && !"".equals(user.getBirthday())) {
						Intent i = new Intent(owner, BarMainActivity.class);
						Intent result = owner.getIntent();
						if (result != null) {
							i.putExtra("chatContent", (MessageBean) result.getSerializableExtra("chatContent"));
						}
						owner.startActivity(i);
						owner.overridePendingTransition(R.anim.fade,R.anim.hold);
					} else {
						owner.startActivity(new Intent(owner,InfoGuideOneActivity.class));
					}
					owner.finish();
					owner.finish();
					break;
				default:
					break;
			}
		}
	}
}
