/*
 * Runs the request's doInBackground on a new thread and sends its result as the obj of a message
 * to the request's handler, which calls onResult on its looper's thread.
 */
package com.sydedex.mapapi;

import android.os.Message;

class WorkerThread extends Thread {
	    final AsyncRequest owner;
	    Object input;

	    /**
	     * 异步任务.
	     *
	     * @param task          异步任务的对象
	     * @param o             传递给属性的被处理的对象
	     */
	    public WorkerThread(AsyncRequest task, Object o) {
	        this.owner = task;
	        this.input = o;
	    }

	    @Override
	    public void run() {
	        Object o = this.owner.doInBackground(this.input);
	        Message msg = this.owner.handler.obtainMessage(0, 0, 0, o);
	        this.owner.handler.sendMessage(msg);
	    }
	}
