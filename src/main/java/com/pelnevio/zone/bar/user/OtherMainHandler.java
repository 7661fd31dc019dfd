/*
 * Turns numbered messages from background work into screen updates for another user's profile
 * page. The messages cover the loaded profile (80), finished photo and gift lists (88, 89), the
 * head image (99), set-head results (22, -22), the focus/fan toggle (33) and the black toggle
 * (44). Each case reads and writes fields shared with OtherMainActivity. The non-empty list cases
 * start the follow-up fetch for their kind through startFetch. A message is dropped if the
 * handling thread is interrupted.
 */
package com.pelnevio.zone.bar.user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

final class OtherMainHandler extends Handler {
	final OtherMainActivity activity;

	OtherMainHandler(OtherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (Thread.currentThread().isInterrupted())
			return;
		switch (msg.what) {
		case 80:
			try {
				// A null person means the profile fetch returned nothing, so only the
				// failure text is shown.
				if (activity.person == null) {
					activity.sexText.setText(R.string.str_fetch_fail);
				} else {
					// LoadListTask passes activity.targetId to loadGifts, and this is where that
					// id is taken from the profile.
					activity.targetId = activity.person.getFamosId();
					if ("1".equals(activity.person.getIsBlack())) {
						activity.handleBlacked();
					}
					OtherMainActivity.disableLoading(activity);

					OtherMainActivity.showPersonInfo(activity);
				}
			} catch (Exception e) {
				Log.e("Message===", e.getMessage());
			}
			break;
		case 88:
			if (activity.beanList == null
					|| activity.beanList.size() <= 0) {
				activity.noPhotoTipText.setVisibility(View.VISIBLE);
				activity.photoGallery.setVisibility(View.GONE);
				// This break skips changeUi and startFetch, so an empty photo list starts no image
				// fetch.
				break;
			}
			activity.noPhotoTipText.setVisibility(View.GONE);
			activity.photoGallery.setVisibility(View.VISIBLE);
			activity.changeUi();
			// startFetch gets 1 for photos here and 2 in the gift case below.
			OtherMainActivity.startFetch(activity, 1);
			break;
		case 89:// 礼物列表加载完毕
			if (activity.gbeanList == null
					|| activity.gbeanList.size() <= 0) {
				activity.noGiftLayout.setVisibility(View.VISIBLE);
				activity.giftGallery.setVisibility(View.GONE);
				break;
			}

			// 礼物列表
			activity.noGiftLayout.setVisibility(View.GONE);
			activity.giftGallery.setVisibility(View.VISIBLE);
			activity.changeUi();
			OtherMainActivity.startFetch(activity, 2);
			// Selects position 1, the second item in the gift gallery.
			activity.giftGallery.setSelection(1);
			break;
		case 99:
			// A recycled bitmap can't be drawn, so a head bitmap freed elsewhere is not put on
			// screen.
			if (activity.headBitmap != null
					&& activity.headImage != null
					&& !activity.headBitmap.isRecycled()) {
				activity.headImage.setImageBitmap(activity.headBitmap);
			}
			break;
		case 22:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (msg.obj != null && !"".equals(msg.obj)) {
				GToast.showTextToast(activity.baseContext, msg.obj.toString());
			} else {
				GToast.showToast(activity.baseContext,
						R.string.sethead_success);
			}
			// The toast is shown in every case. Only arg1 0 together with a current photo also
			// refreshes the gallery.
			if (msg.arg1 == 0
					&& activity.currentPhoto != null) {
				activity.changeUi();
			}
			break;
		case -22:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (msg.obj != null && !"".equals(msg.obj.toString())) {
				GToast.showTextToast(activity.baseContext, msg.obj.toString());
			} else {
				// When obj has no text, arg1 1 picks the data error message and any other arg1
				// picks the system error.
				if (msg.arg1 == 1) {
					GToast.showToast(activity.baseContext,
							R.string.dataError);
				} else {
					GToast.showToast(activity.baseContext,
							R.string.systemError);
				}
			}
			break;
		case 33:
			if (msg.obj != null && !"".equals(msg.obj.toString().trim())) {
				String re = msg.obj.toString();
				// Only the result "1" changes local state: the fan flag flips and the fan count
				// moves by one to match. For example, a fan of a person with 10 fans becomes a
				// non-fan, the count shows 9 and the focus icon returns.
				if ("1".equals(re)) {
					// 刷新粉丝数量
					if ("1".equals(activity.person.getIsFans())) {
						activity.person.setIsFans("0");
						activity.person.setFans(
								activity.person.getFans() - 1);
						activity.fansCountText.setText(
								"" + activity.person.getFans());
						activity.focusImage.setImageResource(
								R.drawable.user_pic_other_focus);
					} else {
						activity.person.setIsFans("1");
						activity.person.setFans(
								activity.person.getFans() + 1);
						activity.fansCountText.setText(
								"" + activity.person.getFans());
						activity.focusImage.setImageResource(
								R.drawable.user_pic_other_nofocus);
					}

				}
				// A non-empty personLoader message takes priority over the result toasts below.
				String message;
				if (activity.personLoader != null
						&& (message = activity.personLoader.getMessage()) != null
						&& !"".equals(message)) {
					// 出现问题时的提示
					GToast.showTextToast(activity.baseContext, message);
				} else {
					// 按关注按钮后结果提示
					String isFans = activity.person.getIsFans();
					// isFans is read after the flip, so on "1" a value of "1" means the user just
					// became a fan. On "-1" nothing was flipped and isFans still holds the old
					// state. Any other result shows no toast.
					if ("1".equals(msg.obj.toString())) {
						if ("1".equals(isFans)) {
							GToast.showToast(activity.baseContext,
									R.string.attention_success);
						} else {
							GToast.showToast(activity.baseContext,
									R.string.str_focus_success);
						}
					} else if ("-1".equals(msg.obj.toString())) {
						if ("1".equals(isFans)) {
							GToast.showToast(activity.baseContext,
									R.string.attention_failure);
						} else {
							GToast.showToast(activity.baseContext,
									R.string.str_focus_failure);
						}
					}
				}
			} else {
				GToast.showToast(activity.baseContext,
						R.string.operate_failure);
			}
			// Whatever the result, the focus button is shown again and the in-progress layout is
			// hidden.
			if (activity.focusImage != null) {
				activity.focusImage.setVisibility(View.VISIBLE);
			}
			if (activity.focusingLayout != null) {
				activity.focusingLayout.setVisibility(View.GONE);
			}
			break;
			// 拉黑/取消拉黑
		case 44:
			if (msg.obj != null && !"".equals(msg.obj.toString().trim())) {
				String re = msg.obj.toString();

				// As in case 33, only "1" changes state, and the session user's blacks count moves
				// in step with the toggle. The unblack branch also sets isFans to "0".
				if ("1".equals(re)) {
					// 刷新黑名单数量
					if ("1".equals(activity.person.getIsMyBlack())) {
						activity.person.setIsMyBlack("0");
						activity.ptblackImage.setImageResource(
								R.drawable.user_pic_other_ptblack);
						activity.person.setIsFans("0");
						activity.focusImage.setImageResource(
								R.drawable.user_pic_other_focus);
						// 个人信息对象
						final Person p = UserSession.getCurrentPerson();
						if (p != null) {
							p.setBlacks(p.getBlacks() - 1);
						}
					} else {
						// When the person becomes black, a current fan removes one from the fan
						// count. isFans itself is left as it is in this branch.
						activity.person.setIsMyBlack("1");
						if ("1".equals(activity.person.getIsFans())) {
							// 去除血粉数量
							activity.person.setFans(
									activity.person.getFans() - 1);
							activity.fansCountText.setText(
									"" + activity.person.getFans());
						}
						activity.ptblackImage.setImageResource(
								R.drawable.user_pic_other_noptblack);
						activity.focusImage.setImageResource(
								R.drawable.user_pic_other_focus);
						// 个人信息对象
						final Person p = UserSession.getCurrentPerson();
						if (p != null) {
							p.setBlacks(p.getBlacks() + 1);
						}
					}
				}

				if (activity.personLoader != null
						&& activity.personLoader.getMessage() != null
						&& !"".equals(activity.personLoader
								.getMessage().trim())) {// 出现问题时的提示
					GToast.showTextToast(activity.baseContext, activity
							.personLoader.getMessage());
				} else {
					// "1" with isMyBlack now "1" means a black succeeded. "-1" with isMyBlack
					// still "1" means an unblack failed, which is why the failure toasts are
					// paired the other way round.
					if ("1".equals(msg.obj.toString())) {
						if (activity.person != null
								&& "1".equals(activity.person.getIsMyBlack())) {
							GToast.showToast(activity.baseContext,
									R.string.str_black_suc);
						} else {
							GToast.showToast(activity.baseContext,
									R.string.str_c_black_suc);
						}
					} else if ("-1".equals(msg.obj.toString())) {
						if (activity.person != null
								&& "1".equals(activity.person.getIsMyBlack())) {
							GToast.showToast(activity.baseContext,
									R.string.str_c_black_fal);
						} else {
							GToast.showToast(activity.baseContext,
									R.string.str_black_fal);
						}
					}
				}
			} else {
				GToast.showToast(activity.baseContext,
						R.string.operate_failure);
			}
			// Whatever the result, the black button is shown again and its in-progress layout is
			// hidden.
			if (activity.ptblackImage != null) {
				activity.ptblackImage.setVisibility(View.VISIBLE);
			}
			if (activity.ptblackingLayout != null) {
				activity.ptblackingLayout.setVisibility(View.GONE);
			}
			break;
		// Shows the gift gallery without checking gbeanList, unlike case 89.
		case 10001:
			activity.noGiftLayout.setVisibility(View.GONE);
			activity.giftGallery.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
