/*
 * Shows short toasts whose view is inflated from the toast layout and cast to a TextView. Every
 * show method cancels the toast held in the static field before creating and storing a new one, so
 * a quick series of calls replaces the visible message instead of queuing behind it.
 */
package com.pelnevio.zone.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevio.zone.bar.R;

public class GToast {

	/**
	 * Holds the last toast shown; it is null until the first show call, and cancelToast keeps the
	 * reference after cancelling.
	 */
	private static Toast toast = null;

	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	public static void showToast(Context context, int msginfo) {
		if (context == null)
			return;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 布局的根节点就是TextView
		TextView text = (TextView) inflater.inflate(R.layout.toast, null);
		// msginfo is a string resource id, so setText(int) resolves it through the context's
		// resources.
		text.setText(msginfo);
		cancelToast();
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(text);
		toast.show();
	}
	
	public static void showTextToast(Context context, String msginfo) {
		if (context == null)
			return;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView text = (TextView) inflater.inflate(R.layout.toast, null);
		text.setText(msginfo);
		cancelToast();
		toast = new Toast(context);
		toast.setView(text);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void showToastForDuration(Context context, int msginfo,
			int duration) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView text = (TextView) inflater.inflate(R.layout.toast, null);
		text.setText(msginfo);
		cancelToast();
		toast = new Toast(context);
		// duration is passed unchanged to Toast.setDuration, which takes the LENGTH_SHORT or
		// LENGTH_LONG constants.
		toast.setDuration(duration);
		toast.setView(text);
		toast.show();

	}
}
