/*
 * Base Activity for the app's screens. It holds the message handler, a loading overlay, paging
 * state, and the list data shown on screen. It restores the logged-in person from saved instance
 * state. It also saves and loads a PageDataModel by Java serialization under
 * filesDir/zime/dataFiles/personalCenter, with a per-user folder unless isPublic is set. onCreate
 * must run first because it sets filesDir, which the file methods use. onDestroy calls writeData
 * before it clears filesDir and the other references. Subclasses supply the handler by overriding
 * createHandle; the sendMsg helpers drop messages while it is null. The overlay is a view added
 * straight to the WindowManager, not a dialog.
 */
package com.pelnevio.zone.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelnevio.common.LocationTracker;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.LoginActivity;
import com.pelnevio.zone.datamodel.BaseModel;
import com.pelnevio.zone.datamodel.PageDataModel;
import com.pelnevio.zone.datamodel.SerialPerson;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.view.GToast;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/** 
   * @Description: 基础类，定义变量，初始化界面
   */
public class NewBaseActivity extends Activity {
	// ===============线程================
	public Runnable runnable = null;
	public ProgressDialog progressDialog = null;
	public Thread dealThread = null;
	// 消息处理handler
	public Handler handler = null;
	// 回调函数
	public Runnable mRunnable = null;
	public int lastIndex = 0;
	protected ViewGroup mProgress = null;
	// ===============界面============
	//加载图片
	protected ImageCache loader;
	// 出错信息显示
	protected ImageView nothingInfoImg;
	protected LinearLayout Line_nothing_img;
	public TextView nothingInfoTxt;
	// 适配器（非通用）
	public BaseAdapter baseAdapter;
	//结尾布局
	public LinearLayout footerLayout;
	//结尾刷新标志布局
	protected TableRow loadFooter;
	//加载图标
	protected ImageView imgFooter;
	//控制结尾点击状态下的点击状态
	protected boolean bTxtClick = false;
	//控制结尾图标点击状态下的点击状态
	public boolean bImgFooterClick = false;
	//添加记录的对话框
	protected AlertDialog addDialog;
	//最大和最小id
	protected int maxLsId = 0;
	protected int minLsId = 0;
	// 上下文
	public Context baseContext = null;
	// 文件目录
	public File filesDir = null;
	/**
	 * TAG_OBJ 用于activity重建时把内存中的数据序列化
	 */
	protected String TAG_OBJ = "personSerial";
	// ================basedata================
	public int pageIndex = 1;
	//定义普通的分页加载的数据数
	public int pageSize = 10;
	public String maxId = "0";
	//activity需要显示的数据基类
	public ArrayList beanList;
	public ArrayList gbeanList;
	public boolean isTouchable = true;
	protected boolean needSave = false;
	public PageDataModel savedModel;
	public String fileName = null;
	protected Object p_data = null;
	// 是否为公共数据（不按用户分目录保存）
	protected boolean isPublic = false;
	protected Activity activity;

	/**
	 * Empty hook; subclasses assign handler here so that sendMsg has a target.
	 */
	protected void createHandle() {
	}

	protected void childChangeHead() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * 目标堆利用率
	 */
	private final float TARGET_HEAP_UTILIZATION = 0.75f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before anything else in the subclass's onCreate, once super.onCreate returns.
		VMRuntime.getRuntime().setTargetHeapUtilization(
				TARGET_HEAP_UTILIZATION);//设置堆利用率
		// Needed by getLocalData and writeData to build their absolute paths.
		filesDir=getFilesDir();
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(TAG_OBJ)) {//恢复保存的用户数据
				SerialPerson serialPerson = (SerialPerson) savedInstanceState
						.getSerializable(TAG_OBJ);
				if (serialPerson != null) { 
					// The saved person is restored only when the session has none, so a live
					// session is never overwritten.
					if (UserSession.getCurrentPerson() == null)
						UserSession.setCurrentPerson(serialPerson
								.toPerson(serialPerson));
				}
			}
		}
	}

	
	protected void onDestroy() {
		//把数据写入到文件中
		writeData();
		addDialog = null;
		imgFooter = null;
		loadFooter = null;
		footerLayout = null;
		runnable = null;
		progressDialog = null;
		dealThread = null;
		handler = null;
		// The overlay is removed only while it is still attached; WindowManager.removeView throws
		// for a view it does not hold.
		if (mProgress != null && mProgress.getParent() != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(mProgress);
		}
		mProgress = null;
		baseContext = null;
		filesDir = null;
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Drops every cached image to free memory, then requests a garbage collection.
		ImageCache.clearCache();
		System.gc();
	}

	/**
	 * activity重建时保留内存中的数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores a serializable copy of the session's person so that onCreate can restore it after
		// the activity is recreated.
		if (UserSession.getCurrentPerson() != null) {
			SerialPerson serialPerson = UserSession.getCurrentPerson()
					.toSerialPerson(UserSession.getCurrentPerson());
			outState.putSerializable(TAG_OBJ, serialPerson);
		}
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 返回桌面，不结束当前应用，只是挂在后台
	 */
	protected void returnHome(){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}
	/**
	 * 判断是否已登陆
	 */
	protected boolean isLog(File file) {
		return UserSession.isLoggedIn();
	}
	/**
	 * 启动登陆界面，不结束当前界面
	 */
	protected void startLogin() {
		startActivity(new Intent(baseContext,
				LoginActivity.class));
	}
	/**
	 * 显示加载框
	 */
	public void showProgress(Context context) {

		// The overlay is inflated once and then reused by later calls.
		if (mProgress == null) {
			mProgress = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.loadingdialog, null);
		}

		// It is added to the window only when not already attached. The not-focusable and
		// not-touchable flags let input pass to the windows behind it.
		if (mProgress.getParent() == null) {
			WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
		            WindowManager.LayoutParams.MATCH_PARENT, 
		            WindowManager.LayoutParams.MATCH_PARENT,  
		            WindowManager.LayoutParams.TYPE_APPLICATION,
		            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,   
		            PixelFormat.OPAQUE);  
		    mWindowManager.addView(mProgress, params);
		}
		if (mProgress.getVisibility() != View.VISIBLE) {
			mProgress.setVisibility(View.VISIBLE);
			mProgress.invalidate();
		}
	}

	public void hideProgress() {
		// Hiding only changes visibility; the view stays attached until onDestroy removes it.
		if (mProgress == null || mProgress.getVisibility() == View.GONE)
			return;
		mProgress.setVisibility(View.GONE);
		mProgress.invalidate();
	}
	/**
	 * 判断网络是否可用
	 * @return 为true说明可用
	 */
	protected boolean netIsAvailuable() {
		// Returns false when baseContext has not been set or has been cleared by onDestroy, as
		// well as when there is no active network.
		if (baseContext != null) {
			ConnectivityManager manager;
			NetworkInfo activeNetInfo;
			manager = (ConnectivityManager) baseContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetInfo = manager.getActiveNetworkInfo();
			return activeNetInfo != null ? activeNetInfo.isAvailable() : false;
		}
		return false;
	}
	/**
	 * 加载头像，失败时标记错误
	 */
	protected void loadBitmap(BaseModel m) {
		// An error mark of "1" means a load already failed, so it is not retried. A null bitmap or
		// an IOException sets that mark.
		if ("1".equals(m.getErr()))
			return;
		String url = m.getHeadUrl();
		try {
			if (loadBitmap(url) == null)
				m.setErr("1");
		} catch (IOException e) {
			m.setErr("1");
		}
	}

	public Bitmap loadBitmap(String url) throws IOException {
		// The shared ImageCache instance is fetched lazily on the first use.
		if(loader==null)
			loader = ImageCache.getInstance();
		return loader.loadBitmap(url, this);
	}

	public Bitmap loadBitmap(String url, boolean needIdentity) {
		if(loader==null)
			loader = ImageCache.getInstance();
		return loader.loadBitmap(url, this, needIdentity);
	}
	//异步加载头像
	public void loadingHead() {
		// Loads the list's avatars on the shared thread pool rather than on the UI thread.
		BeanBitmapLoaderThread indexLoader = new BeanBitmapLoaderThread(this, (byte) 0);
		ExecutorHolder.threadPool.execute(indexLoader);
	}

	/**
	 * 通知ui改变
	 */
	public void changeUi() {
		// One NotifyAdapterTask is created and reused for every UI refresh.
		if (uiRun == null)
			uiRun = new NotifyAdapterTask(this);
		runOnUiThread(uiRun);
	}

	protected Runnable uiRun = null;

	/**
	 * 从本地序列化文件中读取存储的数据
	 */
	protected boolean getLocalData() {
		// There is no file access when the user id is the string "0". For example, user 42 with
		// fileName list.dat reads filesDir/zime/dataFiles/personalCenter/42/list.dat; public data
		// skips the user folder.
		if (fileName != null && !"0".equals(UserSession.getUserId())) {
			String myDataFile = isPublic ? "/zime/dataFiles/personalCenter/" + fileName
					: "/zime/dataFiles/personalCenter/" + UserSession.getUserId()
							+ "/" + fileName;

			String fulllPath = filesDir.getAbsolutePath() + myDataFile;

			FileInputStream fi = null;
			try {
				fi = new FileInputStream(fulllPath);
				ObjectInputStream oi = new ObjectInputStream(fi); // 得到数据流
				// savedModel is replaced only when the read succeeds, and only then does this
				// return true. Any exception, including a missing file or a class mismatch, leaves
				// it unchanged and returns false.
				savedModel = (PageDataModel) oi.readObject(); // 将对象读出
				oi.close();
				return true;
			} catch (Exception e) {
				Log.d("activity", "read data error.");
			} finally {
				if (fi != null) {
					try {
						fi.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return false;
	}

	/**
	 * 从指定的本地序列化文件中读取数据
	 */
	protected PageDataModel getLocalData(String relPath) {
		// Returns null when relPath is null, the user id is "0", or reading fails for any reason.
		PageDataModel data = null;
		if (relPath != null && !"0".equals(UserSession.getUserId())) {
			if (isPublic)
				relPath = "/zime/dataFiles/personalCenter/" + relPath;
			else
				relPath = "/zime/dataFiles/personalCenter/"
						+ UserSession.getUserId() + "/" + relPath;
			// relPath is resolved under the same base folder as getLocalData(), including the user
			// folder unless isPublic is set.
			String fullPath = filesDir.getAbsolutePath() + relPath;
			FileInputStream fi = null;
			try {
				fi = new FileInputStream(fullPath);
				ObjectInputStream oi = new ObjectInputStream(fi); // 得到数据流
				data = (PageDataModel) oi.readObject(); // 将对象读出
				oi.close();
			} catch (Exception e) {
				Log.d("activity", "read data error.");
				data = null;
			} finally {
				if (fi != null) {
					try {
						fi.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return data;
	}

	/**
	 * 数据写入到本地序列化文件中
	 */
	protected boolean writeData() {
		// Needs a fileName, a user id other than "0", and an existing savedModel; the current
		// beanList is copied into it first.
		if (fileName != null && !"0".equals(UserSession.getUserId())
				&& savedModel != null) {

			// 将当前数据存进savedModel，再写入到本地文件中
			 savedModel.setBeanList(beanList);
			 
			String myDataFile = isPublic ? "/zime/dataFiles/personalCenter/"
					: "/zime/dataFiles/personalCenter/"
							+ UserSession.getUserId();

			String pathDir = filesDir.getAbsolutePath() + myDataFile;
			if (!new File(pathDir).exists()) {
				StorageUtils.ensureDir(pathDir);
			}
			// Collapses a doubled slash, for example when fileName itself starts with "/".
			String fullPath = (pathDir + "/" + fileName).replace("//", "/");
			FileOutputStream fo = null;
			try {
				File file = new File(fullPath);

				if (!file.exists()) {
					file.createNewFile();
				}
				fo = new FileOutputStream(file);
				ObjectOutputStream os = new ObjectOutputStream(fo);
				ArrayList value = savedModel.getBeanList();
				if (value == null)
					return false;
				int size = value.size();
				// An empty list writes no object, only the stream header. A list longer than
				// pageSize is cut through StorageUtils.subListOf(value, 0, pageSize - 1); with
				// pageSize 10 and 25 items that is subListOf(value, 0, 9). The cut list also
				// replaces the one held in savedModel in memory.
				if (size > 0 && size <= pageSize)
					os.writeObject(savedModel);
				else if (size > pageSize) {
					savedModel.setBeanList(StorageUtils.subListOf(value, 0,
							pageSize - 1));
					os.writeObject(savedModel);
				}
				os.flush();
				os.close();
				return true;
			} catch (Exception e) {
				Log.d("activity", "write data error.");
			} finally {
				if (fo != null) {
					try {
						fo.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return false;
	}

	/**
	 * 重载数据写入到本地序列化文件中
	 */
	protected boolean writeData(ArrayList list, String relPath) {
		// Writes the given list as a new PageDataModel to relPath, without touching savedModel.
		if (relPath != null && !"0".equals(UserSession.getUserId())) {

			PageDataModel data = new PageDataModel();
			data.setBeanList(list);
			// The limit is the list's own size, so a non-empty list is always written whole and an
			// empty one writes only the stream header.
			int cachePageSize = list.size();

			String myDataFile = isPublic ? "/zime/dataFiles/personalCenter/"
					: "/zime/dataFiles/personalCenter/"
							+ UserSession.getUserId();

			String pathDir = filesDir.getAbsolutePath() + myDataFile;
			if (!new File(pathDir).exists()) {
				StorageUtils.ensureDir(pathDir);
			}
			// The same doubled-slash cleanup as in writeData(), applied to relPath.
			String fullPath = (pathDir + "/" + relPath).replace("//", "/");
			FileOutputStream fo = null;
			try {
				File file = new File(fullPath);

				if (!file.exists()) {
					file.createNewFile();
				}
				fo = new FileOutputStream(file);
				ObjectOutputStream os = new ObjectOutputStream(fo);
				ArrayList value = data.getBeanList();
				if (value == null)
					return false;
				int size = value.size();
				if (size > 0 && size <= cachePageSize)
					os.writeObject(data);
				else if (size > cachePageSize) {
					data.setBeanList(StorageUtils.subListOf(value, 0,
							cachePageSize));
					os.writeObject(data);
				}
				os.flush();
				os.close();
				return true;
			} catch (Exception e) {
				Log.d("activity", "write data error.");
			} finally {
				if (fo != null) {
					try {
						fo.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return false;
	}

	/**
	 * Messages are dropped silently while handler is null, for example before createHandle or
	 * after onDestroy.
	 */
	public void sendMsg(int msgValue) {
		if (handler != null)
			handler.sendEmptyMessage(msgValue);
	}

	public void sendMsg(int msgValue, Object obj) {
		Message msg = new Message();
		msg.what = msgValue;
		msg.obj = obj;
		if (handler != null)
			handler.sendMessage(msg);
	}

	public void sendMsg(int msgValue, Object obj, int arg1) {
		Message msg = new Message();
		msg.what = msgValue;
		msg.obj = obj;
		msg.arg1 = arg1;
		if (handler != null)
			handler.sendMessage(msg);
	}

	public void setNetwork() {
		// Only shows the no-connection toast; it does not open any settings screen.
		GToast.showToast(baseContext, R.string.no_net_connect);
	}
	
	public void showSoft() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // Does nothing when no view has focus, because the keyboard needs a focused view to attach
        // to.
        if(v!=null)
        	im.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}
	
	public void hideSoft() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if(v!=null)
        	im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	// 定位
	public LocationTracker locationTracker;
	public Location loc = null;
	public String addr;
}
