/*
 * Cancels an activity with a written reason. The activity comes from the "act_bean" intent extra,
 * and ReasonTextWatcher keeps reason and the remaining-length label current. The send button
 * starts SendCancelTask on a new thread, and canSend blocks repeat sends until enableSend is
 * called. onCancelResult applies the server's reply.
 */
package com.pelnevio.zone.bar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.index.ActivityRequests;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.GToast;

public class CancelActivity extends NewBaseActivity implements
		View.OnClickListener {

	Button sendButton = null;
	boolean canSend = true;
	ActivityBean activityBean;
	ActivityRequests indexLoader;
	private final int requestCode = 1113;
	EditText reasonEdit;
	String reason = "";

	TextView lenText;

	/**
	 * Status 0 sets the bean's status to "2", returns RESULT_OK to the caller and closes the
	 * screen. Any other status shows the server message, or a default failure text when that is
	 * empty. A null result changes nothing.
	 */
	void onCancelResult(ApiResponse result) {
		if (result != null && result.getStatus() == 0) {
			GToast.showTextToast(this.baseContext, this.getString(R.string.str_cancel_act_success));
			activityBean.setStatus("2");
			setResult(RESULT_OK);
			finish();
		} else if (result != null && result.getStatus() != 0) {
			String msg = result.getMsg();
			if (!TextUtils.isEmpty(msg)) {
				GToast.showTextToast(this.baseContext, msg);
			} else {
				GToast.showTextToast(this.baseContext, this.getString(R.string.str_cancel_act_fail));
			}
		}
	}

	void enableSend() {
		canSend = true;
	}

	@Override
	protected void createHandle() {
		handler = new CancelHandler(this);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch(viewId) {
		case R.id.meeting_originate_layout_btnMeeting:
			hideSoft();
			if(activityBean == null || !canSend) {
				return;
			}
			// The trimmed text is stored back, so a reason made only of spaces counts as empty.
			reason = reason.trim();
			if(reason.length() <= 0) {
				GToast.showTextToast(this.baseContext, this.getString(R.string.str_cancel_reason_hint));
				return;
			}
			// Cleared before the thread starts, so taps during the request return early above.
			canSend = false;
            sendButton.setText(R.string.str_opt_ing);
			new Thread(sendTask).start();
			break;
		case R.id.btitle_view_back://返回
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext = this;
		this.setContentView(R.layout.act_cancel_layout);
		this.createHandle();

		Intent data = this.getIntent();
		if(data != null) {
			activityBean = (ActivityBean)data.getSerializableExtra("act_bean");
		}
		this.reasonEdit = (EditText)this.findViewById(R.id.edit_reason);
		reasonEdit.addTextChangedListener(reasonWatcher);
		this.lenText= (TextView)this.findViewById(R.id.txt_len);
		//抬头显示
		((TextView) this.findViewById(R.id.btitle_view_title_txt))
				.setText(R.string.str_cancel_act);

		sendButton = ((Button) this.findViewById(R.id.meeting_originate_layout_btnMeeting));
		sendButton.setText(R.string.str_send);
		sendButton.setVisibility(TextView.VISIBLE);
		sendButton.setOnClickListener(this);

		 //返回按钮
		 ((Button) this.findViewById(R.id.btitle_view_back)).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so both objects exist when onCreate
	 * registers the watcher and onClick starts the task.
	 */
	private TextWatcher reasonWatcher = new ReasonTextWatcher(this);

	private Runnable sendTask = new SendCancelTask(this);


}
