/*
 * Full-screen image viewer that shows a cached small preview at once and then asks its handler to
 * load the large image from bigUrl or filePath. onCreate reads the needDel, bigUrl, smallUrl and
 * filePath extras and builds a popup menu and an input dialog. Every button in them, and the
 * content view itself, shares one ShowImgButtonListener. needDel decides which buttons are
 * visible. In mode 4 a local file is also loaded through BitmapUtils, with this activity as the
 * ResultCallback. onResult stores the loaded path and, if waitingForLoad is already set, replays
 * the OK click so a tap made before loading finished still takes effect.
 */
package com.pelnevio.zone.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.view.GToast;

/**
    * @Description: 图片展示界面 
    */
public class MyShowImgActivity extends NewBaseActivity implements ResultCallback{
	Dialog alertDialog = null;// 确认取消对话框
	private String smallUrl;
	String bigUrl,filePath;
	private Bitmap smallBitmap = null;
	Bitmap largeBitmap=null;
	//确认取消对话框ID
	private final int confirmDialogId=8090;
	private ImageView.ScaleType scaleType=ImageView.ScaleType.CENTER_INSIDE;
	//是否删除标记位
	int needDel=0;
	//主框
	View contentView=null;
	//图片视图
	ImageView imageView=null;
	//初始化消息
	private final int msgLoad=109;
	private final int msgSave=129;
	//输入内容对话框
	Dialog inputDialog=null;
	//输入内容对话框ID
	private final int inputDialogId=1322;
	EditText contentEdit;//内容填写板
	//对话框的视图
	private View inputView=null;
	//按钮排
	private TableRow buttonRow=null;
	/**
	 * Static, so it is shared by every instance. onCreate raises it to 1720 for screens of at
	 * least 480 by 768, and nothing shown lowers it again.
	 */
	public static int popupMaxWidth = 1200;
	//弹出菜单
	PopupWindow popupWindow;
	//屏幕的宽和高
	private int  screenWidth=0,  screenHeight;
	//最小的宽度或者高度值
	private int minSize;
	/**
	 * Set to the file path on a successful load and to null on a failed one.
	 */
	String loadedPath = "";
	boolean loadFinished = false;
	/**
	 * When true at the time onResult arrives, the OK button's click is performed again.
	 */
	boolean waitingForLoad = false;
	/**
	 * Built at field initialisation, before onCreate, so the listener exists before any button is
	 * wired to it.
	 */
	private View.OnClickListener clickListener = new ShowImgButtonListener(this);
	public MyShowImgActivity() {
		super();
	}

	@Override
	protected void createHandle() {
		// onCreate calls this before sendMsg(msgLoad); sendMsg does nothing while handler is still
		// null.
		handler = new ImageHandler(this);
	}
	
	@Override
	public final void onResult(final boolean success, String filePath) {
		if (success)
			loadedPath = filePath;
		else
			loadedPath = null;
		// Closes any progress dialog and marks loading as finished, on success and on failure
		// alike.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		loadFinished = true;
		if (waitingForLoad) {
			View btnOk = contentView.findViewById(R.id.btn_ok_b);
			btnOk.performClick();
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题条 
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE); 

	    //设置全屏   
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				               WindowManager.LayoutParams.FLAG_FULLSCREEN);
		baseContext = this;
		//获取屏幕的宽和高
		screenHeight = ZoomImageActivity.getScreenHeight(this);
		screenWidth = ZoomImageActivity.getScreenWidth(this);
		// Smaller of the two screen sides; for example 800 by 480 gives 480.
		minSize = screenHeight < screenWidth ? screenHeight : screenWidth;
		createHandle();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.img_show, null);
		inputView = inflater.inflate(R.layout.input_layout, null);
		setContentView(contentView);
		// 图片视图
		imageView = (ImageView) contentView.findViewById(R.id.img_show);
		//按钮行
		buttonRow=(TableRow)contentView.findViewById(R.id.row_button);
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				needDel = bundle.getInt("needDel", 0);
				bigUrl = bundle.getString("bigUrl");
				smallUrl = bundle.getString("smallUrl");
				// The cached small bitmap serves as an immediate preview; without one, a loading
				// drawable is shown until the large image arrives.
				smallBitmap=ImageCache.getCachedBitmap(smallUrl);
				if (smallBitmap != null) {
					imageView.setImageBitmap(smallBitmap);
				} else {
					imageView.setImageResource(R.drawable.load_big_ing);
				}
				filePath= bundle.getString("filePath");
			}
		}

		// StorageUtils.SCREEN_WIDTH and SCREEN_HEIGHT hold the display width and height. They
		// are filled from the default display only when the width is not yet positive, and
		// being static they are shared by every instance.
		if (StorageUtils.SCREEN_WIDTH <= 0) {
			WindowManager wm = this.getWindowManager();
			StorageUtils.SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
			StorageUtils.SCREEN_HEIGHT=wm.getDefaultDisplay().getHeight();
		}
		
		if(StorageUtils.SCREEN_WIDTH<=256&&StorageUtils.SCREEN_HEIGHT<=350)
			scaleType =ImageView.ScaleType.CENTER_INSIDE;
		imageView.setScaleType(scaleType);
		//弹出框
		LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // 利用layoutInflater获得View
		View view = inflater2.inflate(R.layout.pop_img_one,
                null);
		
        // The popup is the screen width minus 10 pixels (480 gives 470). It falls back to 240
        // pixels when the width is still unknown.
        if (StorageUtils.SCREEN_WIDTH > 0){
        	popupWindow = new PopupWindow(view,
        			StorageUtils.SCREEN_WIDTH - 10,
					getResources().getDimensionPixelSize(R.dimen.pop_wd_height), true);
        	if (StorageUtils.SCREEN_WIDTH >= 480 && StorageUtils.SCREEN_HEIGHT >= 768)
        		MyShowImgActivity.popupMaxWidth = 1720;
        }
		else
		{
        	popupWindow = new PopupWindow(view,
					240,
					getResources().getDimensionPixelSize(R.dimen.pop_wd_height), true);
		}
        
        // 设置背景
        Drawable dr=this.getResources().getDrawable(R.drawable.pop_ot_bg);
        popupWindow.setBackgroundDrawable(dr);
        // 设置点击外围消失
        popupWindow.setOutsideTouchable(true);
        // Touches on the popup go through DialogTouchListener first.
        popupWindow.setTouchInterceptor(new DialogTouchListener(this));
       
        TextView btnDel=(TextView) view.findViewById(R.id.btn_del);
        TextView btnCancel=(TextView) view.findViewById(R.id.btn_cancel);
        TextView btnResend=(TextView) view.findViewById(R.id.btn_save);
       
		// The bottom button row starts hidden; only crop mode 4 shows it, in place of the popup
		// buttons.
		buttonRow.setVisibility(View.GONE);
        switch(needDel) {
        case 0:
        	btnDel.setVisibility(View.GONE);
        	btnResend.setVisibility(View.VISIBLE);
        	btnCancel.setVisibility(View.VISIBLE);
        	break;
        	
        case 1:
        	btnDel.setVisibility(View.VISIBLE);
        	btnResend.setVisibility(View.GONE);
        	btnCancel.setVisibility(View.VISIBLE);
        	break;
        	
        case 4:
        	btnDel.setVisibility(View.GONE);
        	btnResend.setVisibility(View.GONE);
        	btnCancel.setVisibility(View.GONE);
        	buttonRow.setVisibility(View.VISIBLE);
        	break;
        	
        default:
        	btnDel.setVisibility(View.GONE);
        	btnResend.setVisibility(View.GONE);
        	btnCancel.setVisibility(View.GONE);
        }
        
        btnDel.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);
        btnResend.setOnClickListener(clickListener);
        
        View btnCancelB=contentView.findViewById(R.id.btn_cancel_b);
        btnCancelB.setOnClickListener(clickListener);
        View btnOkB=contentView.findViewById(R.id.btn_ok_b);
        btnOkB.setOnClickListener(clickListener);
        
      //对话框中的按钮
        contentEdit=(EditText)inputView.findViewById(R.id.edt_content);
        // Pre-fills the input box with a default file name.
        contentEdit.setText("zimepppao.png");
        Button btnCancelD=(Button)inputView.findViewById(R.id.btn_cancel_d);
        btnCancelD.setOnClickListener(clickListener);
        Button btnOk=(Button)inputView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(clickListener);
        
        contentView.setOnClickListener(clickListener);
       
		// The large image is requested only when there is a URL or a local path to load from.
		if (bigUrl != null || filePath != null) {
			sendMsg(msgLoad);
		}
		
		// 裁剪模式下加载本地图片
		if(needDel == 4 && filePath != null) {
			CropCallback callback = new CropCallback();
			BitmapUtils.loadImage(baseContext, filePath, callback, this);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case confirmDialogId: {
			alertDialog = new AlertDialog.Builder(this)
					.setMessage(R.string.hintContnet)
					.setPositiveButton(R.string.dialog_yes,
							new ConfirmClickListener(this))
					.setNegativeButton(R.string.dialog_no,
							new CancelClickListener(this)).create();
			return alertDialog;
		}
			
		case inputDialogId:
			// Created on the first request only and reused afterwards. It is sized at 0.4 of the
			// screen height and 0.8 of the width, so an 800 by 480 screen gives a 320 by 384
			// dialog.
			if (inputDialog == null) {
				inputDialog = new Dialog(this);
				//获取当前屏幕
				Display display=getWindowManager().getDefaultDisplay();
				//设置对话框标题为空
				inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				//获取窗口
				Window dialogWindow=inputDialog.getWindow();
				//获取窗口属性
				WindowManager.LayoutParams lp=dialogWindow.getAttributes();
				dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,   
	                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND);  
				//设置窗口高度为手机屏幕高度的0.4
				lp.height=(int)(display.getHeight()*0.4);
				//设置窗口宽度为手机屏幕宽度的0.8
				lp.width=(int)(display.getWidth()*0.8);
				inputDialog.getWindow().setAttributes(lp);
				//将弹出的显示框关联到相应的视图
	            inputDialog.setContentView(inputView);
			}

			return inputDialog;
			
		}
		// Any other id gets no dialog.
		return null;
	}
	
	@Override
	protected void onDestroy() {
		// Clears pending load, save and the 99 and 88 messages so the handler does not act on an
		// activity being torn down.
		if(handler != null) {
			handler.removeMessages(msgLoad);
			handler.removeMessages(msgSave);
			handler.removeMessages(99);
			handler.removeMessages(88);
			
		}
		contentView = null;
		popupWindow = null;
		baseContext = null;
		largeBitmap = null;
		GToast.cancelToast();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press is consumed, and it closes the viewer.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
