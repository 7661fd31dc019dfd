/*
 * Shows one activity's details, comments and actions, using either an ActivityBean passed as
 * "activity" or one loaded by LoadActivityDetailTask from the "act_id" extra. Once a bean exists,
 * initViews binds the toolbar and list listeners and refresh fills the list and starts the bar and
 * comment loads. A static Handler created in createHandle lets other classes post messages to the
 * live screen. The comment and cancel screens are started for a result, and their results update
 * the list or hide the cancel button.
 */
package com.pelnevio.zone.bar.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.activity.CancelActivity;
import com.pelnevio.zone.bar.index.ActivityRequests;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.datamodel.ActivityCommentBean;
import com.pelnevio.zone.gif.ToggleImageButton;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.sina.AccessToken;
import com.pelnevio.zone.sina.Weibo;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.weibosyn.Credentials;
import com.pelnevio.zone.weibosyn.SinaShareHelper;
import com.pelnevio.zone.weibosyn.TencentShareHelper;

/**
 * 活动详情
 */
public class ActionDetailActivity extends GifActivity implements View.OnClickListener {

    String actionId;
	ActivityBean activity;
	
	ActionListview listView;

	ApiClient requestClient;

	ApiResponse requestParams;
	
	ToggleImageButton collectButton;
	
	private ImageView shareButton;

	ImageView cancelButton;
	
	private ImageView complainButton;
	
	private ImageView commentButton;

	TencentShareHelper detailHolder;

	Credentials  shareTaskHolder;

	Credentials weiboHolder = null;
	AccessToken accessToken = null;
	Weibo weibo = Weibo.getInstance(); ;
	SinaShareHelper  tokenHolder = null;
	
	/**
	 * Static so the post methods can reach it without an instance; it is null before createHandle
	 * and after this screen's onDestroy.
	 */
	private static Handler handler = null; 
	
	int pageState = 1;
	
	private AlertDialog dialog;
	
	ActivityCommentBean comment;
	
	ActivityRequests indexHelper;

	/**
	 * Call only after initViews, since activity must be non-null; the list is bound to the bean
	 * before the bar and comment loads begin.
	 */
	final void refresh() {
		listView.setData(activity);
		new LoadBarsTask(this, (byte) 0).execute();
		new LoadCommentsTask(this, 1, 0).execute();
	}
	
	public static void postEmptyMessage(int messageId) {
		if (handler != null) {
			handler.sendEmptyMessage(messageId);
		}
	}

	/**
	 * The Message is built every time, but it is dropped when no handler is installed.
	 */
	public static void postMessage(int messageId, Object object) {

		Message msg = new Message();
		msg.what = messageId;
		msg.obj = object;
		
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * 弹出评论操作选项
	 */
	static void showCommentOptions(ActionDetailActivity activity, ActivityCommentBean comment, boolean isSelf) {
		// The chosen comment is stored on the activity so the options listener and later steps can
		// use it; own comments get a different option array.
		activity.comment = comment;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.str_sel_hint);
		builder.setItems(isSelf ? R.array.item_context_opt_self : R.array.item_context_opt,
				new CommentOptionsClickListener(activity, isSelf, comment)).show();
	}

	/**
	 * 开线程后台执行，并清空持有的请求对象
	 */
	static void runInBackground(ActionDetailActivity activity, String text) {
		// The request fields are cleared right after the thread starts, not when the thread
		// finishes.
		new Thread(new DeleteReplyRunnable(activity, text)).start();
		activity.requestClient = null;
		activity.requestParams = null;
	}

	/**
	 * 初始化控件
	 */
	final void initViews() {
        mAnimationView = (View) findViewById(R.id.gif_animation);
		listView = (ActionListview) this.findViewById(R.id.list);
        listView.setAnimationLayout(mAnimationView);
		Button backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(this);

		TextView titleTxt = (TextView) findViewById(R.id.btitle_view_title_txt);
		titleTxt.setText(R.string.action_detail);
		
		commentButton = (ImageView) findViewById(R.id.iv_comment);
		commentButton.setOnClickListener(this);
		
		collectButton = (ToggleImageButton) findViewById(R.id.iv_collect);
		collectButton.setOnClickListener(this);
		if ("1".equals(activity.isFavorites)) {
			collectButton.setChecked(true);
		} else {
			collectButton.setChecked(false);
		}
		
		shareButton = (ImageView) findViewById(R.id.iv_share);
		shareButton.setOnClickListener(this);
		
		complainButton = (ImageView) findViewById(R.id.iv_complain);
		complainButton.setOnClickListener(this);
		
		cancelButton = (ImageView) findViewById(R.id.iv_cancel);
		cancelButton.setOnClickListener(this);
		
		// Owner check: if famosId equals the session user id and the status is not "2", collect
		// and complain are hidden and cancel stays. For example, famosId "42", user "42" and
		// status "1" show cancel; with status "2" or another user, cancel is hidden. A null on
		// either id counts as not the owner.
		if ((activity.famosId != null && UserSession.getUserId() != null ? activity.famosId
				.equals(UserSession.getUserId()) : false)
				&& !"2".equals(activity.status)) {
			collectButton.setVisibility(View.GONE);

			complainButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
		
		listView.setOnBarItemClickListener(new BarItemClickListener(this));

		listView.setOnCommentItemClickListener(new DetailCommentClickListener(this));

		listView.setOnMoreClickListener(new PraiseClickListener(this));
		
	}

	@Override
	protected void createHandle() {
		handler = new ActionMessageHandler(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// A comment returned by ActionCommentActivity is added to the list without
				// reloading.
				case 1000:
					if (data != null) {
						ActivityCommentBean comment = (ActivityCommentBean) data
								.getSerializableExtra("comment");
						if (comment != null) {
							listView.addComment(comment);
						}
					}
					break;

				// A successful cancel in CancelActivity hides the cancel button.
				case 1001:
					cancelButton.setVisibility(View.GONE);
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btitle_view_back:
				finish();
				break;

			case R.id.iv_comment:
				// Status "4" blocks commenting, collecting, sharing and complaining with a toast;
				// the cancel button is not checked against it.
				if ("4".equals(activity.status)) {
					GToast.showToast(baseContext, R.string.act_outed_hint);
				} else {
					Intent intent = new Intent(ActionDetailActivity.this,
							ActionCommentActivity.class);
					intent.putExtra("actionId", activity.id);
					startActivityForResult(intent, 1000);
				}
				break;

			case R.id.iv_collect:
				if ("4".equals(activity.status)) {
					GToast.showToast(baseContext, R.string.act_outed_hint);
				} else {
					// The task receives the state before the tap and the button flips right away:
					// checked true sends true and the button shows unchecked.
					new CollectTask(this, (byte) 0)
							.execute(collectButton.isChecked());
					collectButton.setChecked(!collectButton.isChecked());
				}
				break;

			case R.id.iv_share:
				if ("4".equals(activity.status)) {
					GToast.showToast(baseContext, R.string.act_outed_hint);
				} else {
					showDialog(1);
				}
				
				break;

			case R.id.iv_complain:
				if ("4".equals(activity.status)) {
					GToast.showToast(baseContext, R.string.act_outed_hint);
				} else {
					Intent complainIntent = new Intent(ActionDetailActivity.this,
							ActionComplainActivity.class);
					complainIntent.putExtra("actionId", activity.id);
					startActivity(complainIntent);
				}
				break;

			case R.id.iv_cancel:
				Intent cancelIntent = new Intent(ActionDetailActivity.this, CancelActivity.class);
				cancelIntent.putExtra("act_bean", activity);
				startActivityForResult(cancelIntent, 1001);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutInflater.from(this).inflate(R.layout.action_detail,null));
		baseContext = this;
		createHandle();
		Intent intent = getIntent();
		if (intent != null) {
			activity = (ActivityBean) intent.getSerializableExtra("activity"); 
			actionId = intent.getStringExtra("act_id");
		} else {
			finish();
		}
		// With neither a bean nor an id there is nothing to show; finish() does not stop the code
		// below, which then does nothing.
		if(TextUtils.isEmpty(actionId) && activity == null){
			finish();
		}
		indexHelper = new ActivityRequests();
		if (activity != null) {
			// Status "2" shows the cancel-reason dialog and binds the views but skips refresh, so
			// nothing is loaded into the list.
			if (!"2".equals(activity.getStatus())) {
				initViews();
				
				refresh();
			} else {
				showDialog(1000);
				initViews();
			}
			
		} else if(!TextUtils.isEmpty(actionId)) {
			// Without a bean, initViews and refresh must wait until the detail task has a bean.
			new LoadActivityDetailTask(this, (byte) 0).execute();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The field keeps the most recent dialog so onDestroy can dismiss it; ids other than 1 and
		// 1000 return null.
		dialog = null;
		
		switch (id) {
			case 1:
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.action_share)
						.setAdapter(new ShareItemAdapter(this),
								new ShareDialogClickListener(this)).create();
				break;

			case 1000:
				// The dialog cannot be cancelled, so BackKeyListener alone handles the back key
				// while it is shown.
				dialog = new AlertDialog.Builder(this)
						.setCustomTitle(
								getLayoutInflater().inflate(R.layout.red_dialog_title, null))
						.setMessage(activity.getCancel_reason())
						.setCancelable(false)
						.setOnKeyListener(new BackKeyListener(this))
						.create();
				break;
		}
		
		return dialog;
	}
	
	@Override  
    protected void onDestroy() {  
		// The shared handler is cleared only if it belongs to this instance, so a newer detail
		// screen keeps its own handler.
		if (handler instanceof ActionMessageHandler && ((ActionMessageHandler) handler).detailActivity == this) handler = null;
		if (dialog != null) {
			dialog.dismiss();
		}
		
        super.onDestroy();
    } 
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// finish() runs first, and the key is then passed on to the default handling as well.
    		finish();
    	} 
    	
    	return super.onKeyDown(keyCode, event);
    }
}
