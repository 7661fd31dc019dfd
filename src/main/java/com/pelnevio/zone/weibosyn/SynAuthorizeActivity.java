/*
 * Lets the user link the app to two microblog platforms by ticking check boxes. Ticking a box
 * records the platform, shows a cancellable wait dialog and starts a worker thread that begins
 * that platform's authorization. The result arrives later through onNewIntent, which builds a
 * Credentials object from the returned verifier or callback data, saves it, and posts a success or
 * failure code to the static handler for a toast. When opened with an "action" or "weibo" extra,
 * the activity clicks the requested box itself, authorizes once and finishes; for "action" it also
 * notifies ActionDetailActivity.
 */
package com.pelnevio.zone.weibosyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.action.ActionDetailActivity;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.sina.AccessToken;
import com.pelnevio.zone.sina.Weibo;
import com.pelnevio.zone.util.StringUtil;
import com.tencent.weibo.beans.OAuth;

/**
 * 授权分享页面，包括新浪和腾讯微博
 *
 */
public class SynAuthorizeActivity extends Activity implements
		View.OnClickListener {

	private TextView titleView;
	private Button backButton;

	CheckBox sinaCheckBox;
	CheckBox tenxCheckBox = null;
	
	/**
	 * Starts at -1 and becomes 1 for Tencent or 0 for Sina. onNewIntent takes the Sina branch for
	 * any value other than 1, including -1.
	 */
	private int platform = -1;
	
	TencentShareHelper tenxHelper = null;
	Context context =null;
	SinaShareHelper sinaHelper = null;
	Weibo weibo = Weibo.getInstance();
	private Credentials sinaCredentials = null;
	private Credentials tenxCredentials;
	private AccessToken accessToken = null;
	private ProgressDialog progressDialog = null;
	
	/**
	 * URI handed to the Sina helper as the address to return to after authorization.
	 */
	public static String callbackUrl = "weiboandroidsdk://AuthorizeActivity";
	/**
	 * The current authorization thread; either wait dialog interrupts it when the dialog stops.
	 */
	Thread thread = null;
	private String action;//intent发送来的action
	private boolean firstResume = true;
	private Runnable runnable = null;
	/**
	 * Static so that the static sendMessage can reach it.
	 */
	private static Handler handler = null;
	private Handler authHandler = null;

	/**
	 * Static, and read again in onNewIntent to choose which code to post to ActionDetailActivity.
	 * It is -1 when the extra is missing.
	 */
	private static int clickCode;
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btitle_view_back:
			// Only an "action" launch reports RESULT_OK, with an empty intent.
			if ("action".equals(action)) {
				setResult(RESULT_OK, new Intent());
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			finish();
			break;
		case R.id.authorize_tenx_chb:// 腾讯微博
			if (tenxCheckBox.isChecked()) {
				platform = 1;
				// The dialog's onStop interrupts the thread started below, so cancelling or
				// dismissing the dialog also interrupts the worker.
				progressDialog = new TenxAuthorizeDialog(this,context);
				progressDialog.setIndeterminate(false);
				progressDialog.setMessage(getString(R.string.reg_wait));
				progressDialog.setCancelable(true);
				progressDialog.show();
		
				runnable = new TencentAuthRunnable(this);
				thread = new Thread(runnable);
				thread.start();
			}
			break;
		case R.id.authorize_sina_chb:
			if (sinaCheckBox.isChecked()) {// 新浪微博
				progressDialog = new SinaAuthorizeDialog(this,context);
				progressDialog.setIndeterminate(false);
				progressDialog.setMessage(getString(R.string.reg_wait));
				progressDialog.setCancelable(true);
				progressDialog.show();
				
				platform = 0;
				runnable = new SinaAuthRunnable(this);
				thread = new Thread(runnable);
				thread.start();
			}
			break;
		default:
			break;
		}

	}

	
	/**
	 * Any code other than 1, including the -1 default, clicks the Sina box. performClick ticks the
	 * box and runs onClick, which starts authorization.
	 */
	private void performAuthClick(int code){
		if (1 == code) {//腾讯微博唯一标识
			tenxCheckBox.performClick();
		}else{//新浪微博
			sinaCheckBox.performClick();
		}
	}
	/**
	 * Drops the code without notice when no handler is live, as after onDestroy.
	 */
	private static void sendMessage(int msgWhat){
		if(handler!=null){
			handler.sendEmptyMessage(msgWhat);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorize_setting);
		// Created before any automatic click below, so results posted later have a handler to
		// reach.
		handler = new AuthResultHandler(this);
		authHandler = handler;
		context = this;
		backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.btitle_view_title_txt);
		titleView.setText(R.string.speech);

		sinaCheckBox = (CheckBox) findViewById(R.id.authorize_sina_chb);
		sinaCheckBox.setOnClickListener(this);
		tenxCheckBox = (CheckBox) findViewById(R.id.authorize_tenx_chb);
		tenxCheckBox.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			action = intent.getStringExtra("action");
			clickCode = intent.getIntExtra("click_Code", -1);
			// Both entry values trigger the same automatic click. They differ later in onClick and
			// onNewIntent.
			if("action".equals(action)){
				performAuthClick(clickCode);
			}else if("weibo".equals(action)){
				performAuthClick(clickCode);
			}
		}
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tag;
		// Dismisses the dialog before finishing so it does not outlive the activity's window.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			finish();
			tag = true;
		} else {
			tag = super.onKeyDown(keyCode, event);
		}
		return tag;

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Tencent branch: reads the verifier extra and exchanges it through the helper for an
		// OAuth token pair. It posts -80 if the verifier is empty, the exchange returns null, or
		// either token part is empty.
		if (1 == platform) {// 腾讯微博
			Bundle verify = new Bundle();
			verify = intent.getExtras();
			String verifier = verify.getString("verfier");
			Log.e("Akaka", "Go get your verifier...");
			if (StringUtil.isEmpty(verifier)) {
				Log.i("Akaka", "Go get your verifier...");
				sendMessage(-80);
			} else {
				if(tenxHelper == null){
					tenxHelper = new TencentShareHelper(context);
				}
				OAuth oAuth = tenxHelper.getOAuth(verifier);
				if (oAuth == null) {
					sendMessage(-80);
					return;
				}
				if (StringUtil.isEmpty(oAuth.getOauth_token()) || StringUtil.isEmpty(oAuth.getOauth_token_secret())) {
					sendMessage(-80);
				} else {
					tenxCredentials = new Credentials();
					tenxCredentials.setUserId(UserSession.getUserId());
					tenxCredentials.setPlatform("1");
					tenxCredentials.setToken(oAuth.getOauth_token());
					tenxCredentials.setTokenSecret(oAuth.getOauth_token_secret());
					tenxHelper.removeCredentials(tenxCredentials);
					tenxHelper.saveCredentials(tenxCredentials);
					sendMessage(80);
				}
			}
		} else if (intent != null) { // 新浪微博
			// The authorize page returns to the callback URL with the verifier to trade.
			if (intent.getData() != null) {
				// When callback data is present, it is converted to Credentials and stored in this
				// same intent. The next line then reads either that value or a Credentials extra
				// supplied by the sender.
				intent.putExtra("accessToken", SinaShareHelper.getAccessToken(intent.getData()));
			}
			this.sinaCredentials = (Credentials) intent.getSerializableExtra("accessToken");
			if (sinaCredentials != null) {
				accessToken = new AccessToken(sinaCredentials.getToken(), sinaCredentials.getTokenSecret());
				weibo.setAccessToken(accessToken);
				if (tenxHelper == null) {
					tenxHelper = new TencentShareHelper(context);
				}
				tenxHelper.removeCredentials(sinaCredentials);
				sinaCredentials.setUserId(UserSession.getUserId());
				sinaCredentials.setPlatform("0");
				// Sina credentials go into the same helper store as Tencent ones, tagged with
				// platform "0".
				tenxHelper.saveCredentials(sinaCredentials);
				sendMessage(90);
			} else {
				sendMessage(-90);
			}
		} else {
			sendMessage(-90);
		}
		// Every path reaches this step except the early return on a null OAuth result.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// An "action" launch posts 11111 for Tencent or 22222 for Sina to ActionDetailActivity and
		// then closes. A "weibo" launch just closes, and a normal launch stays open.
		if ("action".equals(action)) {
			if("action".equals(action)&&clickCode==1){//腾讯微博
				ActionDetailActivity.postEmptyMessage(11111);
			}else if("action".equals(action)&&clickCode==0){//新浪
				ActionDetailActivity.postEmptyMessage(22222);
			}
			finish();
		} else if ("weibo".equals(action)) {
			finish();
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		// Dismissing a dialog that is showing also runs its onStop, which interrupts the worker
		// thread.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The first resume follows onCreate and is skipped. For "weibo" or "action" launches, any
		// later resume finishes the activity, so returning without a result closes it.
		if("weibo".equals(action)||"action".equals(action)){//从对应的界面过来只认证一次
			if(firstResume){
				firstResume=false;
			}else{
				finish();
			}
		}else{
			if(firstResume){
				firstResume=false;
			}else if(1==platform){
				if(tenxCredentials==null){
					tenxCheckBox.setChecked(false);
				}
			}else{
				if(sinaCredentials==null){
					sinaCheckBox.setChecked(false);
				}
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears pending messages and the static reference only when they belong to this instance,
		// so a newer instance's handler is left intact.
		if (handler != null && handler == authHandler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		authHandler = null;
		super.onDestroy();
	}
	
}
