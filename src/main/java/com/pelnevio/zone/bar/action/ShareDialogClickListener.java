package com.pelnevio.zone.bar.action;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.sina.AccessToken;
import com.pelnevio.zone.weibosyn.SynAuthorizeActivity;
import com.pelnevio.zone.weibosyn.TencentShareHelper;

/**
 * Handles the share dialog: item 0 runs PublishShareTask, items 1 and 2 share through two
 * services, item 3 opens an SMS composer. For items 1 and 2 the TencentShareHelper is created
 * lazily, kept in activity.detailHolder and shared by both.
 */
final class ShareDialogClickListener implements DialogInterface.OnClickListener {   

	final ActionDetailActivity activity;   

	ShareDialogClickListener(ActionDetailActivity activity) {    this.activity = activity;   }  
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			new PublishShareTask(activity, (byte) 0).execute(new Void[0]);
			break;
		case 1:
			if(activity.detailHolder == null) {
				activity.detailHolder = new TencentShareHelper(activity.baseContext);
			}
			// loadCredentials(1) returns null when nothing is stored; then the user is sent to
			// authorise with click_Code 1 and request code 11111, otherwise ShareToTencentTask
			// runs at once.
			activity.shareTaskHolder = activity.detailHolder.loadCredentials(1);
			if(activity.shareTaskHolder == null) {
				Intent intent = new Intent(activity.baseContext, SynAuthorizeActivity.class);
				intent.putExtra("action", "action");
				intent.putExtra("click_Code", 1);
				activity
						.startActivityForResult(intent, 11111);
			}else {
				new ShareToTencentTask(activity, true).execute(new Void[0]);
			}
			break;
		case 2:
			if(activity.detailHolder == null) {
				activity.detailHolder = new TencentShareHelper(activity.baseContext);
			}
			// Same pattern with credentials 0, click_Code 0 and request code 22222; stored
			// credentials become an AccessToken on activity.weibo before ShareToSinaTask runs.
			activity.weiboHolder = activity.detailHolder.loadCredentials(0);
			if(activity.weiboHolder == null) {
				Intent intent = new Intent(activity.baseContext, SynAuthorizeActivity.class);
				intent.putExtra("action", "action");
				intent.putExtra("click_Code", 0);
				activity
						.startActivityForResult(intent, 22222);
			}else {
				activity.accessToken = new AccessToken(
						activity.weiboHolder.getToken(),
						activity.weiboHolder.getTokenSecret());
				activity.weibo.setAccessToken(activity.accessToken);
				new ShareToSinaTask(activity, true).execute(new Void[0]);
			}
			break;
		case 3:
			// The SMS body fills action_share_to_other with the comma-joined bar names and the
			// activity title.
			Intent sms_message = new Intent(Intent.ACTION_VIEW);
			sms_message.setType("vnd.android-dir/mms-sms");
			sms_message.putExtra("sms_body", activity.getString(
					R.string.action_share_to_other,
					activity.listView.getBarNames(),
					activity.activity.getTitle()));
			activity.startActivity(sms_message);
			break;
		}
	}
}
