/*
 * A ProgressDialog that keeps a reference to the ShowImgButtonListener creating it and skips
 * ProgressDialog's own onStop.
 */
package com.pelnevio.zone.util;

import android.app.ProgressDialog;
import android.content.Context;

final class CompressProgressDialog extends ProgressDialog {

	final ShowImgButtonListener owner;
	CompressProgressDialog(ShowImgButtonListener owner, Context context) {
		super(context);
		this.owner = owner;
	}
	 
	//留空,不执行父类的onStop
	@Override  
	public void onStop(){
	}
}
