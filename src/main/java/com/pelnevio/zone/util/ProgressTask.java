/*
 * Base for background tasks that show a progress dialog with a fixed message while running:
 * onPreExecute creates and shows it, and onPostExecute dismisses it. Subclasses supply
 * doInBackground; the int constructor resolves a string resource id.
 */
package com.pelnevio.zone.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class ProgressTask extends AsyncTask<Void, Void, Void> {
	protected ProgressDialog mDialog;
	protected Context mContext;
	private String mInit;
	
	public ProgressTask(Context context, int initMesg) {
        mContext = context;
        mInit = context.getString(initMesg);
	}
	
	public ProgressTask(Context context, String initMesg) {
		mContext = context;
		mInit = initMesg;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		mDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage(mInit);
		mDialog.show();
	}
}
