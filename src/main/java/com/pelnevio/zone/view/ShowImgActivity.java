/*
 * Full-screen image viewer that shows a cached small bitmap at once and requests the large one by
 * sending message 109 to its ImageHandler when bigUrl or filePath is given. A popup or a button
 * row offers actions chosen by the needDel mode. ShowImgClickListener handles the taps and opens
 * the dialogs built in onCreateDialog; the delete dialog's listeners close the viewer. In mode 4
 * the file goes through BitmapUtils.loadImage, onResult stores the outcome, and an OK press made
 * before that is replayed once the outcome arrives.
 */
package com.pelnevio.zone.view;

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
import com.pelnevio.zone.util.BitmapUtils;
import com.pelnevio.zone.util.CropCallback;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.ResultCallback;
import com.pelnevio.zone.util.StorageUtils;

public class ShowImgActivity extends NewBaseActivity implements ResultCallback {
	/**
	 * Delete confirmation dialog, created in onCreateDialog and dismissed by both of its button
	 * listeners.
	 */
	Dialog confirmDialog = null;
	private String smallUrl;
	private Bitmap smallBitmap = null;
	/**
	 * Large bitmap assigned by BitmapLoadTask and recycled in onDestroy.
	 */
	Bitmap bigBitmap = null;
	/**
	 * Dialog id for the delete confirmation; ShowImgClickListener passes the same value, 8090, to
	 * showDialog.
	 */
	private final int deleteDialogId = 8090;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

	EditText fileNameEdit;

	/**
	 * Mode from the needDel extra. In 0 the popup shows save and close, in 1 delete and close, in
	 * 4 the OK/cancel button row with file processing, and in any other mode none of these.
	 */
	int needDelMode = 0;
	// bigUrl 查看原图的URL
	String bigUrl, filePath;
	private static int popupMaxHeight = 1200;
	PopupWindow popupWindow;
	View imageLayout = null;
	ImageView imageView = null;
	/**
	 * Message 109 is sent when a large image source exists, and 129 after a mode-4 result; both
	 * are removed in onDestroy.
	 */
	private final int loadMsg = 109, uploadDoneMsg = 129;
	/**
	 * Processed file path returned as RETURN_FILE; it is null after a failed processing.
	 */
	String resultPath = "";

	/**
	 * uploaded becomes true when onResult arrives, whether it succeeded or not; waitingForUpload
	 * records an OK press made before that.
	 */
	boolean uploaded = false;
	boolean waitingForUpload = false;

	Dialog inputDialog = null;
	/**
	 * Dialog id for the file-name input; ShowImgClickListener passes the same value, 1322.
	 */
	private final int inputDialogId = 1322;

	private View inputLayout = null;

	private TableRow buttonRow = null;

	/**
	 * One listener serves every button, the popup entries and taps on the image layout,
	 * dispatching by view id.
	 */
	private View.OnClickListener clickListener = new ShowImgClickListener(this);

	// 供加载线程调用 loadBitmap
	static Bitmap loadBigBitmap(ShowImgActivity activity, String url) {
		// Passes the url to the inherited loadBitmap with false as its second argument;
		// BitmapLoadTask calls this for bigUrl.
		return activity.loadBitmap(url, false);
	}

	/**
	 * Receives the outcome of the BitmapUtils.loadImage call made in onCreate. A success keeps url
	 * as resultPath and a failure stores null. In mode 4 filePath is then replaced and message 129
	 * sent. After that the progress dialog closes and uploaded is set.
	 */
	@Override
	public final void onResult(boolean success, String url) {
		if (success) {
			resultPath = url;
		} else {
			resultPath = null;
		}
		if (needDelMode == 4) {
			filePath = resultPath;
			sendMsg(uploadDoneMsg);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		uploaded = true;
		if (waitingForUpload) {
			// Replaying the click reaches ShowImgClickListener's btn_ok_b branch, which now sees
			// uploaded as true and returns RETURN_FILE.
			imageLayout.findViewById(R.id.btn_ok_b).performClick();
		}
	}

	@Override
	protected void createHandle() {
		this.handler = new ImageHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.baseContext = this;
		// Creates the ImageHandler before any message is sent later in this method.
		createHandle();
		// LayoutInflater是用来找layout文件夹下的xml布局文件，并且实例化
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService("layout_inflater");
		imageLayout = inflater.inflate(R.layout.img_show, null);
		inputLayout = inflater.inflate(R.layout.input_layout, null);
		setContentView(imageLayout);
		this.imageView = (ImageView) imageLayout.findViewById(R.id.img_show);
		this.buttonRow = (TableRow) imageLayout.findViewById(R.id.row_button);

		// 获取传进来的数据
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				needDelMode = bundle.getInt("needDel", 0);
				bigUrl = bundle.getString("bigUrl");
				smallUrl = bundle.getString("smallUrl");

				// The cached thumbnail is shown at once; if none is cached or it was recycled,
				// load_big_ing is shown until the large bitmap loads.
				smallBitmap = ImageCache.getBitmap(smallUrl);

				if (smallBitmap == null || smallBitmap.isRecycled()) {
					this.imageView.setImageResource(R.drawable.load_big_ing);
				} else {
					this.imageView.setImageBitmap(smallBitmap);
				}
				filePath = bundle.getString("filePath");
			}
		}
		// 根据屏幕大小，设置popupwindow的大小
		if (StorageUtils.SCREEN_WIDTH <= 0) {
			// Screen size is cached in StorageUtils statics and measured only when no width is
			// stored yet.
			WindowManager manager = getWindowManager();
			StorageUtils.SCREEN_WIDTH = manager.getDefaultDisplay().getWidth();
			StorageUtils.SCREEN_HEIGHT = manager.getDefaultDisplay().getHeight();
		}
		if (StorageUtils.SCREEN_WIDTH <= 256
				&& StorageUtils.SCREEN_HEIGHT <= 350) {
			this.scaleType = ImageView.ScaleType.CENTER_INSIDE;
		}
		this.imageView.setScaleType(scaleType);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popLayout = layoutInflater.inflate(R.layout.pop_img_one, null);
		// The popup spans the screen width less 10 px, with its height from pop_wd_height; it is
		// 240 px wide when the width is unknown.
		if (StorageUtils.SCREEN_WIDTH > 0) {
			this.popupWindow = new PopupWindow(popLayout,
					StorageUtils.SCREEN_WIDTH - 10,
					getResources().getDimensionPixelSize(R.dimen.pop_wd_height),
					true);
			if (StorageUtils.SCREEN_WIDTH >= 480
					&& StorageUtils.SCREEN_HEIGHT >= 768) {
				popupMaxHeight = 1720;
			}
		} else {
			this.popupWindow = new PopupWindow(popLayout, 240, getResources()
					.getDimensionPixelSize(R.dimen.pop_wd_height), true);
		}
		Drawable d = getResources().getDrawable(R.drawable.pop_ot_bg);
		this.popupWindow.setBackgroundDrawable(d);

		this.popupWindow.setOutsideTouchable(true);// 在界面外点击窗口将消失
		// Outside touches reach OutsideTouchListener, which dismisses the popup on ACTION_OUTSIDE.
		this.popupWindow.setTouchInterceptor(new OutsideTouchListener(this));

		TextView deletePic = (TextView) popLayout.findViewById(R.id.btn_del);
		TextView cancelShow = (TextView) popLayout
				.findViewById(R.id.btn_cancel);
		TextView saveText = (TextView) popLayout.findViewById(R.id.btn_save);
		// The button row is hidden by default; only mode 4 shows it.
		this.buttonRow.setVisibility(View.GONE);
		switch (needDelMode) {
		case 0: {
			deletePic.setVisibility(View.GONE);
			saveText.setVisibility(View.VISIBLE);
			cancelShow.setVisibility(View.VISIBLE);
		}
			break;
		case 1: {
			deletePic.setVisibility(View.VISIBLE);
			saveText.setVisibility(View.GONE);
			cancelShow.setVisibility(View.VISIBLE);
			break;
		}
		case 4:
			deletePic.setVisibility(View.GONE);
			saveText.setVisibility(View.GONE);
			cancelShow.setVisibility(View.GONE);
			this.buttonRow.setVisibility(View.VISIBLE);
			break;
		default:
			deletePic.setVisibility(View.GONE);
			saveText.setVisibility(View.GONE);
			cancelShow.setVisibility(View.GONE);
		}
		deletePic.setOnClickListener(clickListener);
		cancelShow.setOnClickListener(clickListener);
		saveText.setOnClickListener(clickListener);

		imageLayout.findViewById(R.id.btn_cancel_b).setOnClickListener(
				clickListener);
		imageLayout.findViewById(R.id.btn_ok_b).setOnClickListener(
				clickListener);

		this.fileNameEdit = (EditText) inputLayout
				.findViewById(R.id.edt_content);
		this.fileNameEdit.setText("zimepppao.png");
		((Button) inputLayout.findViewById(R.id.btn_cancel_d))
				.setOnClickListener(clickListener);
		((Button) inputLayout.findViewById(R.id.btn_ok))
				.setOnClickListener(clickListener);

		// Taps elsewhere on the image reach the listener's default branch, which opens the popup
		// or finishes, depending on the mode.
		imageLayout.setOnClickListener(clickListener);

		// 如果大图的url不为空，或者filePath不为空则加载大图。
		if (this.bigUrl != null || this.filePath != null) {
			// This is sent when either source is non-null; BitmapLoadTask additionally treats an
			// empty string as absent.
			sendMsg(loadMsg);
		}
		if (needDelMode == 4) {
			if (this.filePath != null) {
				// In mode 4 the file is processed through BitmapUtils.loadImage with a
				// CropCallback, which reports back to onResult.
				BitmapUtils.loadImage(baseContext, this.filePath,
						new CropCallback(), this);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The delete confirmation is rebuilt on each call, while the input dialog is built once
		// and then reused; any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case deleteDialogId: {
			confirmDialog = new AlertDialog.Builder(this)
					.setMessage(R.string.hintContnet)
					.setPositiveButton(R.string.dialog_yes,
							new ConfirmClickListener(this))
					.setNegativeButton(R.string.dialog_no,
							new CancelClickListener(this)).create();
			dialog = confirmDialog;
			break;
		}
		case inputDialogId: {
			if (this.inputDialog == null) {
				this.inputDialog = new Dialog(this);
				Display display = getWindowManager().getDefaultDisplay();
				this.inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window window = this.inputDialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
						WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
				// Sized from the display: on a 480x800 screen the dialog is 384 px wide and 320 px
				// high.
				lp.height = (int) (display.getHeight() * 0.4); // 设置高度
				lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
				this.inputDialog.getWindow().setAttributes(lp);
				this.inputDialog.setContentView(inputLayout);
			}
			dialog = this.inputDialog;
			break;
		}
		default:

		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed before the fields and bitmap are cleared below, so no
		// queued message runs against them.
		if (this.handler != null) {
			this.handler.removeMessages(loadMsg);
			this.handler.removeMessages(uploadDoneMsg);
			this.handler.removeMessages(99);
			this.handler.removeMessages(88);
		}
		imageLayout = null;
		popupWindow = null;
		baseContext = null;
		if (this.bigBitmap != null && !this.bigBitmap.isRecycled()) {
			this.bigBitmap.recycle();
		}
		this.bigBitmap = null;
		GToast.cancelToast();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Only the first back-key event finishes the activity; repeats fall through to the
			// default handling.
			if (event.getRepeatCount() == 0) {
				finish();
				return true;
			}
			break;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
