/*
 * Downloads a file whose URL is read from the application's token field and shows its progress in
 * a status bar notification. onCreate and onStartCommand stop the service when the URL is empty.
 * Otherwise onStartCommand posts the notification and starts DownloadStartTask on a new thread.
 * downloadFile saves the file to external storage or the app's files directory and reports states
 * through progressHandler: -1 on failure, 0 at start, 1 for throttled progress and 2 when done.
 * updateNotification(2) then turns the notification into an install prompt for the saved package.
 */
package com.pelnevio.zone.bar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.pelnevio.zone.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载服务
 */
public class DownLoadService extends Service{
	/**通知*/
	Notification notification = null;
	/**通知id*/
	static int notifyId = R.layout.remote_down_status;
	/**通知管理器*/
	NotificationManager notificationManager;
	/**下载的URL*/
	private String downloadUrl;
	/**下载过的文件*/
	File downloadedFile;
	/**下载视图*/
	RemoteViews remoteViews;
	/**下载的进度Handler*/
	private Handler progressHandler = new DownloadHandler(this);
	/**总的大小*/
	int totalBytes;
	/**已下载的大小*/
	int downloadedBytes;
	/**
	 * 任务启动
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The URL is read once in onCreate. A start with no URL stops here and asks the system not
		// to recreate the service.
		if(TextUtils.isEmpty(downloadUrl)){
			this.stopSelf();
			return START_NOT_STICKY;
		}
		notificationManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(getPackageName(), R.layout.remote_down_status);
		remoteViews.setProgressBar(R.id.down_pb, 100, 0, false);
		// Only the first start creates the notification. START_STICKY lets the system restart the
		// service if it is killed.
		updateNotification(1);
		DownloadStartTask downLoadTask = new DownloadStartTask(this);
		Thread thread = new Thread(downLoadTask);
		thread.start();
		return START_STICKY;
	}
	/**
	 * 更新提示栏
	 */
	final void updateNotification(int state){
		// State 1 builds the notification once, with the shared remoteViews as its layout. Every
		// other call, including state 1 after creation, re-posts the existing notification under
		// notifyId, so changes made to remoteViews become visible.
		if(state==1&&notification==null){
			notification = new Notification(R.drawable.icon, getString(R.string.app_name), System.currentTimeMillis());
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentView = remoteViews;
		}else if(state==2&&downloadedFile!=null){
			// The second assignment replaces the first and leaves only the auto-cancel flag, so
			// tapping the finished notification dismisses it while its intent asks the package
			// installer to open the saved file.
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(downloadedFile),"application/vnd.android.package-archive");
			PendingIntent pi=PendingIntent.getActivity(getApplicationContext(), 0, intent, 0); 
			notification.setLatestEventInfo(getApplicationContext(), getApplicationContext().getString(R.string.app_name), 
	        		getApplicationContext().getString(R.string.down_finish_install), pi);		}
		notificationManager.notify(notifyId, notification);
	}
	/**
	 * 下载方法
	 */
	final File downloadFile(){
		File file = null;
		String sdcardDir = "";
		// Everything after the last slash is taken as the file name. Without a slash nothing is
		// downloaded, and state 2 is sent with downloadedFile still null.
		int slashIndex = downloadUrl.lastIndexOf("/");
		if(slashIndex!=-1){
			if(StorageUtils.SDCARD_MOUNTED){
				sdcardDir = StorageUtils.SDCARD_DIR.getAbsolutePath() + "/zime/zh_app";
				StorageUtils.ensureDir(sdcardDir);
			}else{
				sdcardDir = getFilesDir().getAbsolutePath();
			}
			InputStream is = null;
			FileOutputStream fileOS = null;
			HttpURLConnection conn = null;
	        try {
	        	// Only the file name is percent-encoded and the rest of the URL is kept as given:
	        	// for .../apps/my app.apk the name becomes my%20app.apk.
	        	String fileName = downloadUrl.substring(slashIndex+1);
	        	String encodeUrl = downloadUrl.substring(0,slashIndex+1)+Uri.encode(fileName);
	            URL myFileUrl = new URL(encodeUrl);
	            conn = (HttpURLConnection) myFileUrl.openConnection();
	            conn.setConnectTimeout(6000);
	            conn.setRequestProperty("Charset", "UTF-8");
	            conn.connect();
	            is = conn.getInputStream();
	            // getContentLength returns -1 when the server sends no length, so an unknown or
	            // zero size counts as a failure; the finally block still closes the connection.
	            int fileSize = conn.getContentLength();
	            totalBytes = fileSize;
	            if(fileSize<=0){
	            	downloadedFile = null;
	            	sendProgress(-1);
   	        		return null;
	            }
	            if(is != null){
	            	file = new File(sdcardDir+"/"+fileName);
	            	fileOS = new FileOutputStream(file);
	            	byte[] buf = new byte[1024];  
	            	int ch = -1;
	            	downloadedBytes = 0;
	            	sendProgress(0);
	            	long lastUpdateTime = System.currentTimeMillis();
	            	while ((ch = is.read(buf)) != -1) {  
	            		fileOS.write(buf, 0, ch);  
	            		downloadedBytes = downloadedBytes + ch;
	            		long currentTime = System.currentTimeMillis();
	            		// Progress goes out at most about once a second: a state 1 message is sent
	            		// only when more than 1000 ms have passed since the last one, and
	            		// downloadedBytes and totalBytes carry the counts.
	            		if((currentTime-lastUpdateTime)>1000){
	            			sendProgress(1);
	            			lastUpdateTime = currentTime;
	            		}
	            	}   
	            	is.close();
	            	fileOS.close();
	   	        	// downloadedFile is set before state 2 is sent, so the handler of that message
	   	        	// can find the file.
	   	        	downloadedFile = file;
	   	        	sendProgress(2);
	   	        	return file;
	            }else{
	            	downloadedFile = null;
	            	return null;
	            }
	        } catch (IOException e1) {
	        	// Any I/O error, including a connect that exceeds the 6000 ms timeout, clears the
	        	// result and sends state -1.
	        	Log.e("tag", "error: "+e1.getMessage(), e1);
	        	downloadedFile = null;
	        	sendProgress(-1);
	        	file = null;
	        } finally {
	        	// These closes cover early returns and errors. After a successful download the
	        	// streams are already closed, and Closeable.close has no effect on a closed
	        	// stream.
	        	try {
	        		if(fileOS != null) fileOS.close();
	        	} catch (IOException e2) {
	        	}
	        	try {
	        		if(is != null) is.close();
	        	} catch (IOException e3) {
	        	}
	        	if(conn != null) conn.disconnect();
	        }
		}else{
			downloadedFile = null;
			sendProgress(2);
		}
		return file;
	}
	
	private void sendProgress(int state){
		// Failure messages carry the downloadMistakes text under the key error. Other states are
		// sent as empty messages whose what field is the state.
		if((state==-1)&&progressHandler!=null){
			Message msg = progressHandler.obtainMessage();  
	        msg.what = state;  
	        Bundle bundle = new Bundle();  
	        bundle.putString("error",getString(R.string.downloadMistakes));  
	        msg.setData(bundle);  
	        if (progressHandler != null)  
	       		 progressHandler.sendMessage(msg);
		}else if(progressHandler!=null){  
			progressHandler.sendEmptyMessage(state);  
	    }  
	}
	public void onCreate(){
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// An empty URL cancels any leftover download notification and stops the service.
		downloadUrl = ((ZMPPAplication)getApplication()).token;
		if(TextUtils.isEmpty(downloadUrl)){
			notificationManager.cancel(notifyId);
			this.stopSelf();
		}
	}
	public boolean stopService(Intent intent){
		// Removes the download notification before delegating.
		notificationManager.cancel(notifyId);
		return super.stopService(intent);
	}
	public void onDestroy(){
		super.onDestroy();
		this.notification = null;
		this.remoteViews = null;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
