/*
 * Full-screen photo viewer that gives each photo its own ImageView inside a ViewFlipper, driven by
 * horizontal flings, pinch zoom and a popup that opens on a tap. Each page change or delete shows
 * a progress dialog and runs a task on a new thread. The handler made in createHandle handles the
 * message codes that update the flipper, the page flags and the shown bitmap. The helper listener
 * classes and that handler read and write this activity's package-visible fields, such as
 * currentIndex, isFirstPage, isLastPage, currentBitmap, matrix, photoList and popupWindow. The
 * popup offers save or delete depending on who owns the photos, and each choice opens a dialog
 * built in onCreateDialog.
 */
package com.pelnevio.zone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.ItemListObservable;
import com.pelnevio.zone.bar.model.RecordListObservable;
import com.pelnevio.zone.datamodel.PhotoBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.GToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * 
 * 描述 图片大图显示类 
 */
public class PhotoBigViewTrue
		extends NewBaseActivity implements OnGestureListener {
	ViewFlipper flipper;
	private GestureDetector gestureDetector;
	PopupWindow popupWindow;
	private AlertDialog deleteDialog;
	EditText nameEditText;
	PhotoBean currentPhoto = null;
	int currentIndex = 0;
	Bitmap currentBitmap = null;
	boolean isFirstPage = false;
	boolean isLastPage = false;
	private boolean canOperate = true;
	ArrayList photoList = null;
	private int selectedId = 0;
	/**
	 * Dialog ids passed to showDialog; PhotoClickListener uses the same literal numbers 2012 and
	 * 2013.
	 */
	private final int DELETE_DIALOG_ID = 2012;
	private final int SAVE_DIALOG_ID = 2013;
	boolean forward = true;
	/**
	 * Any nonzero value from the "isScroll" extra makes onFling return false, so swiping does
	 * nothing.
	 */
	private int scrollMode = 0;
	private String owner = null;
	private ScaleType scaleType = ScaleType.CENTER;
	Dialog saveDialog = null;
	private View inputView = null;
	private View.OnClickListener clickListener = new PhotoClickListener(this);

	Matrix matrix = null;
	/**
	 * 0 means no gesture and 2 means pinch zoom, which ACTION_POINTER_DOWN sets only when the
	 * fingers start more than 20 px apart.
	 */
	private int touchMode = 0;
	private float oldDistance = 1.0f;
	/**
	 * Width and height of the region cropped from currentBitmap on every zoom step.
	 */
	int bitmapWidth = 100;
	int bitmapHeight = 100;
	/**
	 * Larger side of the last zoomed bitmap, checked against maxDimension before the next step.
	 */
	private int lastBitmapSize = 0;
	/**
	 * Re-entry guard so that one zoom step finishes before another starts; every exit from the
	 * zoom branch resets it.
	 */
	private boolean isScaling = false;
	/**
	 * Upper limit for the zoomed bitmap's larger side, raised to 1720 in onCreate on screens of at
	 * least 480x768.
	 */
	private int maxDimension = 1200;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scroll_photo_layout);
		baseContext = this;
		createHandle();
		flipper = (ViewFlipper) findViewById(R.id.photo_flipper);
		// Screen size is cached in static fields and measured only when no width has been stored
		// yet.
		if (StorageUtils.SCREEN_WIDTH <= 0) {
			WindowManager wManager = getWindowManager();
			StorageUtils.SCREEN_WIDTH = wManager.getDefaultDisplay().getWidth();
			StorageUtils.SCREEN_HEIGHT = wManager.getDefaultDisplay().getHeight();
		}
		// Very small screens (at most 256x350) fit the whole image inside the view instead of
		// centering it unscaled.
		if (StorageUtils.SCREEN_WIDTH <= 256 && StorageUtils.SCREEN_HEIGHT <= 350) {
			scaleType = ScaleType.CENTER_INSIDE;
		}

		gestureDetector = new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(new PhotoDoubleTapListener(this));
		Intent intent = getIntent();
		// Without extras there is no photo list to show, so the activity closes at once.
		if (intent == null) {
			finish();
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			finish();
			return;
		}
		// The selected position becomes the starting currentIndex.
		selectedId = bundle.getInt("selectedID");
		photoList = (ArrayList) bundle.getSerializable("serialObject");
		currentIndex = selectedId;
		owner = bundle.getString("owner");
		scrollMode = bundle.getInt("isScroll", 0);
		canOperate = bundle.getBoolean("isOperate", true);
		if (photoList != null && photoList.size() > 0) {
			for (int i = 0; i < photoList.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(scaleType);
				// The view id equals its list position, so the handler can find the view again
				// with getChildAt(index).
				imageView.setId(i);
				imageView.setImageResource(R.drawable.load_big_ing);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				flipper.addView(imageView, i);
				// Advances the flipper once for each i from 1 to currentIndex-1; for example,
				// selectedID 3 gives two showNext calls before loadPhoto runs.
				if (i > 0 && i < currentIndex) {
					flipper.showNext();
				}
			}
			loadPhoto(true);
		}

		LayoutInflater lInflater = (LayoutInflater) this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = lInflater.inflate(R.layout.pop_img_one, null);
		inputView = lInflater.inflate(R.layout.input_layout, null);
		TextView deleteButton = (TextView) view.findViewById(R.id.btn_del);
		TextView saveButton = (TextView) view.findViewById(R.id.btn_save);
		// With operations allowed, the owner sees only delete and anyone else sees only save;
		// otherwise both buttons are hidden.
		if (canOperate) {
			if (!UserSession.getUserId().equals(owner)) {
				deleteButton.setVisibility(View.GONE);
				saveButton.setVisibility(View.VISIBLE);
			} else {
				saveButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
			}
		} else {
			saveButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}
		deleteButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		TextView canceButton = (TextView) view.findViewById(R.id.btn_cancel);
		canceButton.setOnClickListener(clickListener);
		nameEditText = (EditText) inputView.findViewById(R.id.edt_content);
		Random random = new Random();
		// Default export name is a fixed prefix plus a random number from 0 to 999, ending in
		// .png.
		nameEditText.setText("zimeppao" + random.nextInt(1000) + ".png");
		Button cancelSaveButton = (Button) inputView
				.findViewById(R.id.btn_cancel_d);
		cancelSaveButton.setOnClickListener(clickListener);
		Button okSaveButton = (Button) inputView.findViewById(R.id.btn_ok);
		okSaveButton.setOnClickListener(clickListener);
		int posWZ = getResources().getDimensionPixelSize(R.dimen.pop_wd_height);
		// The popup is 10 px narrower than the screen, or 240 px wide when the screen width is
		// still unknown.
		if (StorageUtils.SCREEN_WIDTH > 0) {
			popupWindow = new PopupWindow(view,
					StorageUtils.SCREEN_WIDTH - 10, posWZ, true);
			if (StorageUtils.SCREEN_WIDTH >= 480
					&& StorageUtils.SCREEN_HEIGHT >= 768) {
				maxDimension = 1720;
			}
		} else {
			popupWindow = new PopupWindow(view, 240, posWZ, true);
		}
		view.setOnClickListener(new PopupDismissListener(this));
		Drawable picture = getResources().getDrawable(R.drawable.pop_ot_bg);
		popupWindow.setBackgroundDrawable(picture);
		popupWindow.setOutsideTouchable(true);
		// Closes the popup when a touch lands outside it.
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
	}

	@Override
	protected void createHandle() {
		// The handler is made here, on the thread running onCreate, so its messages are handled on
		// that thread.
		handler = new PhotoMessageHandler(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DELETE_DIALOG_ID:
			// The delete dialog is rebuilt on every call, and its yes button goes to
			// DialogConfirmListener.
			deleteDialog = new AlertDialog.Builder(this)
					.setMessage(R.string.delPhoto_tip)
					.setPositiveButton(R.string.dialog_yes,
							new DialogConfirmListener(this))
					.setNegativeButton(R.string.dialog_no, null).create();
			dialog = deleteDialog;
			break;
		case SAVE_DIALOG_ID:
			// The save dialog is built only once and reused, sized to 80% of the display width and
			// 40% of its height; a 480x800 display gives 384x320.
			if (saveDialog == null) {
				saveDialog = new Dialog(this);
				Display d = getWindowManager().getDefaultDisplay();
				saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window dialogWindow = saveDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
						WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
				lp.height = (int) (d.getHeight() * (0.4));
				lp.width = (int) (d.getWidth() * (0.8));
				saveDialog.getWindow().setAttributes(lp);
				saveDialog.setContentView(inputView);
			}
			dialog = saveDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages with codes 12, -12 and 61 before the fields they use are cleared
		// below.
		if (handler != null) {
			handler.removeMessages(12);
			handler.removeMessages(-12);
			handler.removeMessages(61);
		}
		gestureDetector = null;
		photoList = null;
		deleteDialog = null;
		matrix = null;
		super.onDestroy();
	}

	void loadPhoto(boolean forward) {
		// Stores the direction of the page change for the loading task to read.
		this.forward = forward;
		progressDialog = new ThreadProgressDialog(this, baseContext);
		progressDialog.setIndeterminate(false);
		progressDialog
				.setMessage(getString(R.string.loading_photo_wait));
		progressDialog.setCancelable(true);
		progressDialog.show();
		runnable = new LoadPhotoTask(this);
		dealThread = new Thread(runnable);
		dealThread.start();
		// The started thread keeps its own reference to the task; only the activity's field is
		// cleared.
		runnable = null;
	}

	// 在后台线程中删除当前图片
	void deletePhoto() {
		progressDialog = new DealProgressDialog(this, baseContext);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage(getString(R.string.reg_wait));
		progressDialog.setCancelable(true);
		progressDialog.show();
		runnable = new DeletePhotoTask(this);
		dealThread = new Thread(runnable);
		dealThread.start();
		runnable = null;
	}

	// 从共享的图片列表中移除当前图片并通知观察者
	void removeCurrentFromLists() {
		// The entry is removed only when the photo list holds currentIndex, and the related list
		// is changed only in that case and only if it also holds that index. setChanged is called
		// after each setList.
		ItemListObservable photoListModel = ItemListObservable.getInstance();
		RecordListObservable relatedListModel = RecordListObservable.getInstance();
		if (photoListModel != null) {
			ArrayList list = photoListModel.getList();
			if (list != null && list.size() > currentIndex) {
				list.remove(currentIndex);
				photoListModel.setList(list);
				ArrayList relatedList = relatedListModel.getList();
				if (relatedList != null && relatedList.size() > currentIndex) {
					relatedList.remove(currentIndex);
					relatedListModel.setList(relatedList);
					relatedListModel.setChanged();
				}
				photoListModel.setChanged();
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		boolean result = false;
		// Flings are ignored whenever the "isScroll" extra was nonzero.
		if (scrollMode != 0) {
			return false;
		}
		// A swipe of more than 120 px to the left moves forward. The next page slides in from the
		// right and the current one leaves to the left, each over 500 ms.
		if (event1.getX() - event2.getX() > 120) {
			Animation inFromRight = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			inFromRight.setDuration(500L);
			inFromRight.setInterpolator(new AccelerateInterpolator());
			flipper.setInAnimation(inFromRight);
			Animation outToLeft = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, -1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			outToLeft.setDuration(500L);
			outToLeft.setInterpolator(new AccelerateInterpolator());
			flipper.setOutAnimation(outToLeft);
			currentIndex = currentIndex + 1;
			isFirstPage = false;
			// Past the end the index is clamped to the last photo. The first such fling marks the
			// last page and still reloads; a second one only shows a toast. With 5 photos at index
			// 4, the index goes to 5, back to 4, and then either loads or shows the toast.
			if (currentIndex >= photoList.size()) {
				currentIndex = photoList.size() - 1;
				if (isLastPage) {
					GToast.showToast(baseContext, R.string.last_page);
					return true;
				} else {
					isLastPage = true;
					// A one-photo list is both the first and the last page.
					if (photoList != null && photoList.size() - 1 == 0) {
						isFirstPage = true;
					} else {
						isFirstPage = false;
					}
				}
			}
			loadPhoto(true);
			result = true;
		} else if (event1.getX() - event2.getX() < -120) {
			Animation inFromLeft = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, -1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			inFromLeft.setDuration(500L);
			inFromLeft.setInterpolator(new AccelerateInterpolator());
			flipper.setInAnimation(inFromLeft);
			Animation outToRight = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			outToRight.setDuration(500L);
			outToRight.setInterpolator(new AccelerateInterpolator());
			flipper.setOutAnimation(outToRight);
			currentIndex = currentIndex - 1;
			// Index 0 or below is clamped to 0. The first time this happens it marks the first
			// page and reloads; after that it only shows a toast.
			if (currentIndex <= 0) {
				currentIndex = 0;
				if (isFirstPage) {
					GToast.showToast(baseContext, R.string.first_page);
					return true;
				} else {
					isFirstPage = true;
					if (photoList != null && photoList.size() - 1 == currentIndex) {
						isLastPage = true;
					} else {
						isLastPage = false;
					}
				}
			}
			loadPhoto(false);
			result = true;
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A single tap opens the action popup centered over the flipper, offset down by the screen
		// height minus 60.
		popupWindow.showAtLocation(flipper, Gravity.CENTER, 0,
				StorageUtils.SCREEN_HEIGHT - 60);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ImageView currentImageView = (ImageView) flipper.getCurrentView();
		// Masking the action keeps only the action type, so secondary-pointer down and up events
		// are recognized whichever finger causes them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = getFingerSpacing(event);
			if (oldDistance > 20) {
				touchMode = 2;
				LogUtils.logDebug("mode=ZOOM");
				LogUtils.logDebug("oldDist=" + oldDistance);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			LogUtils.logDebug("mode=NONE");
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: with oldDistance 100 and newDistance 150, scale is 1.5, and if
			// lastBitmapSize is 1000 the step is skipped because 1500 exceeds 1200.
			if (touchMode == 2 && !isScaling) {
				isScaling = true;
				float newDistance = getFingerSpacing(event);
				float scale = (newDistance / oldDistance);
				if (lastBitmapSize * scale > maxDimension) {
					isScaling = false;
					break;
				}
				// Finger movements of 20 px or less are ignored. Each accepted step becomes the
				// new reference, and its factor is clamped to between 0.5 and 2.
				if (Math.abs(newDistance - oldDistance) > 20f) {
					LogUtils.logDebug("newDist=" + newDistance);
					oldDistance = newDistance;
					LogUtils.logDebug("scale=" + scale);
					if (scale > 2f) {
						scale = 2f;
					}
					if (scale < 0.5f) {
						scale = 0.5f;
					}
					// postScale multiplies onto the earlier scale, so zoom builds up across steps.
					matrix.postScale(scale, scale);
					try {
						Bitmap scaleBitmap = Bitmap.createBitmap(currentBitmap,
								0, 0, bitmapWidth, bitmapHeight, matrix, true);
						int realHeight = scaleBitmap.getHeight();
						int realWidth = scaleBitmap.getWidth();
						// A result shorter than half the original height is replaced by a fresh
						// matrix at exactly 0.5. lastBitmapSize still takes the size measured
						// before that replacement.
						if (realHeight < bitmapHeight / 2) {
							matrix = null;
							scaleBitmap.recycle();
							matrix = new Matrix();
							matrix.postScale(0.5f, 0.5f);
							scaleBitmap = Bitmap.createBitmap(currentBitmap, 0,
									0, bitmapWidth, bitmapHeight, matrix, true);
						}
						lastBitmapSize = Math.max(realHeight, realWidth);
						currentImageView.setImageBitmap(scaleBitmap);
						currentImageView.setScaleType(scaleType);
					} catch (Exception e) {
						matrix = null;
						matrix = new Matrix();
						currentImageView.setImageBitmap(currentBitmap);
						currentImageView.setScaleType(scaleType);
					} catch (OutOfMemoryError e) {
						matrix = null;
						matrix = new Matrix();
						currentImageView.setImageBitmap(currentBitmap);
						currentImageView.setScaleType(scaleType);
					}
				}
				isScaling = false;
			} else {
				// Events outside a zoom, and moves during a zoom step, go to the gesture detector
				// for fling and tap handling.
				return gestureDetector.onTouchEvent(event);
			}
			break;
		default:
			return gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Returns the distance between the first two pointers, or 1 when there is only one pointer or
	 * the second pointer's x is not above 0. Pointers at (10,10) and (40,50) give sqrt(30²+40²) =
	 * 50.
	 */
	private static float getFingerSpacing(MotionEvent event) {
		float fegerSpacing = 1;
		if (event.getPointerCount() > 1) {
			if (event.getX(1) > 0) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				fegerSpacing = (float) Math.sqrt(x * x + y * y);
			}
		}
		return fegerSpacing;
	}

	@Override
	public Bitmap loadBitmap(String fileName) throws IOException {
		loader = ImageCache.getInstance();
		return ImageCache.loadBitmap(fileName, this, false);
	}
}
