package com.pelnevio.zone.bar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.PrefFlagStore;
import com.pelnevio.zone.util.StorageUtils;

import java.io.File;

public class ZoneHomeMain extends Activity {

	PrefFlagStore preferences;
	ImageCache imageLoader;
	String versionUrl = "";
	String versionResponse = null;
	Thread startThread = null;
	private final int updateDialogId = 1099;
	File filesDir = null;
	String[] updateInfo = null;
	private Thread versionThread = null;

	boolean running = true;
	boolean statisticsDone = false;
	boolean versionChecked = false;
	
	private final String firstRunKey = "first_run_key";
	BitmapDrawable backgroundDrawable = null;
	BitmapDrawable logoDrawable = null;
	View rootView = null;

	Runnable startRunnable = null;

	Handler handler = new ZoneHomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			updateInfo = savedInstanceState.getStringArray("update_info");
		}
		rootView = LayoutInflater.from(this).inflate( R.layout.home_layout, null);
		Resources res = getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.login_view_bg);
		backgroundDrawable = new BitmapDrawable(res,bmp);
		rootView.setBackgroundDrawable(backgroundDrawable);
		setContentView(rootView);

		StorageUtils.APP_CONTEXT = getApplicationContext();

		ImageView logo = (ImageView) findViewById(R.id.home_logo);
		Bitmap logoBitmap = BitmapFactory.decodeResource(res, R.drawable.loading_logo);
		logoDrawable = new  BitmapDrawable(res,logoBitmap);
		logo.setImageDrawable(logoDrawable);
		
		WindowManager wm = getWindowManager();
		StorageUtils.SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
		StorageUtils.SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
		versionUrl = "http://www.vendor.example:8080/VersionManage/VersionDownload.aspx";
		filesDir = getFilesDir();
		preferences = new PrefFlagStore(this);
		StorageUtils.APP_VERSION = getString(R.string.versionName);
		UserSession.getInstance(getApplicationContext());

		if (versionThread == null) {
			VersionCheckTask checktask = new VersionCheckTask(ZoneHomeMain.this);
			versionThread = new Thread(checktask);
			versionThread.start();
		}
		if(!preferences.getFlag(firstRunKey)){
			new FirstRunStatTask(this).execute();
		}else{
			statisticsDone = true;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
			case updateDialogId://更新版本提示
	
				AlertDialog.Builder updateVersionBuilder = new AlertDialog.Builder(this).setIcon(R.drawable.hintinfo).setTitle(getString(R.string.update));
				updateVersionBuilder.setPositiveButton(R.string.dialog_update, new UpdateConfirmListener(this));
				updateVersionBuilder.setNegativeButton(R.string.dialog_update_cancel,new UpdateCancelListener(this));
				dialog = updateVersionBuilder.create();
				updateInfo[1] = updateInfo[1] == null ? "" : updateInfo[1].replace("\r\n", "\n");
				dialog.setMessage(updateInfo[1]);
				dialog.setCancelable(false);
				break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeMessages(99);
			handler.removeMessages(88);
		}
		running = false;
		versionThread = null;
		startThread = null;
		handler = null;
		startRunnable = null;
		imageLoader = null;
		updateInfo = null;
		
		preferences = null;
		if(backgroundDrawable!=null){
			Bitmap oldBitmap = backgroundDrawable.getBitmap();
			if(oldBitmap != null && !oldBitmap.isRecycled()) {
				oldBitmap.recycle();
			}
			backgroundDrawable = null;
		}
		if(logoDrawable!=null){
			Bitmap oldBitmap = logoDrawable.getBitmap();
			if(oldBitmap != null && !oldBitmap.isRecycled()) {
				oldBitmap.recycle();
			}
			backgroundDrawable = null;
		}
		if(rootView!=null){
			rootView.setBackgroundDrawable(null);
			rootView=null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("update_info", updateInfo);
	}
}
