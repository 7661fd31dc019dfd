package com.sydedex.mapapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler {
	final AsyncRequest owner;

	 /**
     * 用于后台线程和UI线程进行交互.
     * @param o           所属的异步请求
     * @param mainLooper  消息循环
     */

	public ResultHandler(AsyncRequest o, Looper mainLooper) {
		super(mainLooper);
		this.owner = o;

	}

	 /**
     * 更新界面UI
     * @param msg 传递的信息
     */
	@Override
	public void handleMessage(Message msg) {
		// msg.obj is doInBackground's return value and may be null; this runs on the looper given
		// at construction.
		this.owner.onResult(msg.obj);
	}
	   
}
