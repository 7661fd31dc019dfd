/*
 * A short-lived activity that gets an image from a gallery chooser or the camera, can chain a crop
 * step, and returns paths to its caller through setResult. onCreate reads the mode from the
 * "isTake" extra and starts the chooser or camera under a request code. onActivityResult switches
 * on that code. The crop modes hand off to a crop activity, whose answer returns as requestCrop.
 * The result Intent carries "filePath" and, after a crop, "cropPath". The filePath and cropPath
 * fields carry state between onCreate and the callbacks, so each step relies on the earlier one
 * having set them.
 */
package com.pelnevio.zone.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.view.GToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelImgOrCamera extends Activity {
	/**
	 * Values 13 and 23 keep the activity open after the first result so the crop step can follow.
	 * A value other than 1, 2, 13 or 23 makes onCreate finish at once.
	 */
	private int takeMode = 0; // 0. default 1. select a image 2.take a picture
								// 13.crop select a image 23 crop take a picture
	private final int requestCamera = 45;
	/**
	 * These request codes tell onActivityResult which step returned. Camera capture in mode 23
	 * reuses requestGalleryCrop, so its result lands directly in the crop branch.
	 */
	private final int requestGallery = 46;
	private final int requestGalleryCrop = 47;
	private final int requestCrop = 48;
	/**
	 * The source image path. It is set in onCreate for camera modes and from the picked URI
	 * otherwise, and it is returned as "filePath".
	 */
	private String filePath;
	/**
	 * cropWidth and cropHeight come from the "outputX" and "outputY" extras (default 0). They
	 * serve as the minimum source size, as the requested crop output size, and as the base of the
	 * final size check.
	 */
	private int cropWidth = 0;
	private int cropHeight = 0;
	private String cropPath;// path for crop picture
	/**
	 * From "wh_need", default 1. Only the value 1 sends outputX and outputY to the crop activity.
	 */
	private int needOutputSize = 1;
	private Context context;

	/**
	 * True when the package manager lists at least one activity that can handle the intent.
	 */
	private boolean isIntentResolvable(Intent intent) {
		return getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
	}

	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Bitmap bitmap = null;
		// A cancelled or failed step finishes without calling setResult, so the caller gets the
		// activity's default cancelled result.
		if (resultCode != Activity.RESULT_OK) {
			finish();
		} else {
			switch (requestCode) {
			case requestGallery:
				try {
					Uri uri = intent.getData();
					String strUri = uri.toString();
					// Content URIs are resolved to a file path through the MediaStore DATA column.
					// File URIs use their path directly.
					if (!strUri.startsWith("file://")) {
						ContentResolver cr = getContentResolver();  
						Cursor cursor = cr.query(uri, null, null, null, null);
						try {
							cursor.moveToFirst();
							strUri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						} finally {
							cursor.close();
						}
					} else {
						strUri = uri.getPath();
						// Compares the last four characters, ignoring case. For example,
						// /sdcard/a.JPG passes, while /sdcard/a.gif shows the localfile toast and
						// finishes.
						String lastStr = strUri.substring(strUri.length() - 4);
						if (!lastStr.equalsIgnoreCase(".png")
								&& !lastStr.equalsIgnoreCase(".jpg")
								&& !lastStr.equalsIgnoreCase(".bmp")) {
							GToast.showToast(this, R.string.localfile);
							finish();
							break;
						}
					}
					if (StorageUtils.isLargeFile(strUri)) {
						GToast.showToast(this, R.string.str_too_large);
						finish();
						break;
					}
					filePath = strUri;
					Intent i = new Intent();
					i.putExtra("filePath", filePath);
					// The result is set before finish so the caller receives "filePath"; any
					// exception above finishes without a result.
					setResult(RESULT_OK, i);
					super.onActivityResult(requestCode, resultCode, intent);
				} catch (Exception e) {
					finish();
					break;
				}
				if (takeMode != 13 && takeMode != 23) {
					finish();
				}
				break;
			case requestCamera:
				// The camera already wrote the photo to the file named in onCreate's "output"
				// extra, so only that path is returned.
				Intent i = new Intent();
				i.putExtra("filePath", filePath);
				setResult(RESULT_OK, i);
				super.onActivityResult(requestCode, resultCode, intent);
				if (takeMode != 13 && takeMode != 23) {
					finish();
				}
				break;
			case requestGalleryCrop:
				// Only mode 13 parses the returned URI. In mode 23 the camera photo path from
				// onCreate is already in filePath.
				if(takeMode==13){
					Uri uri = intent.getData();
					String strUri = uri.toString();
					if (!strUri.startsWith("file://")) {
						ContentResolver cr = getContentResolver();  
						Cursor cursor = cr.query(uri, null, null, null, null);
						// A null cursor, an empty cursor or a missing DATA column finishes instead
						// of continuing with no path.
						if (cursor == null) {
							finish();
							break;
						}
						try {
							int col = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							strUri = cursor.moveToFirst() && col >= 0 ? cursor.getString(col) : null;
						} finally {
							cursor.close();
						}
						if (strUri == null) {
							finish();
							break;
						}
					} else {
						strUri = uri.getPath();
						String lastStr = strUri.substring(strUri.length() - 4);
						if (!lastStr.equalsIgnoreCase(".png")
								&& !lastStr.equalsIgnoreCase(".jpg")
								&& !lastStr.equalsIgnoreCase(".bmp")) {
							GToast.showToast(this, R.string.localfile);
							finish();
							break;
						}
					}
					filePath=strUri;
				}
				// Whichever way the path was obtained, an oversized source file stops here before
				// any crop is attempted.
				if (StorageUtils.isLargeFile(filePath)) {
					GToast.showToast(this, R.string.str_too_large);
					finish();
					break;
				}
				// check sdcard
				if (!StorageUtils.SDCARD_MOUNTED) {
					GToast.showTextToast(context, getString(R.string.no_sd_card));
					finish();
					break;
				}
				// crop the image from Gallery
				cropPath = Environment.getExternalStorageDirectory()
						.toString() + "/zime/shareFiles/";
				if (filePath == null || cropPath == null) {
					finish();
					break;
				}
				// The source must be at least the requested crop size. For example, a 300x300 crop
				// of a 200x400 image shows too_small_wh and finishes. If decoding fails, b is null
				// and the check is skipped.
				Bitmap b=ImageCache.decodeBitmapRgb565(filePath);
				if(b!=null && (cropWidth>b.getWidth() || cropHeight>b.getHeight())){
					GToast.showTextToast(context, getString(R.string.too_small_wh));
					b.recycle();
					finish();
					break;
				}
				File tmpDirCrop = new File(cropPath);
				if (!tmpDirCrop.exists()) {
					tmpDirCrop.mkdirs();
				}
				Intent intentCrop = new Intent();
				intentCrop.setAction("com.android.camera.action.CROP");
				intentCrop.setDataAndType(
						Uri.parse("file://" + filePath), "image/*");
				// Tries the generic crop action first, then two explicit CropImage components. If
				// none of them resolves, the activity finishes.
				if (!isIntentResolvable(intentCrop)) {
					intentCrop.setClassName("com.android.gallery",
							"com.android.camera.CropImage");
					if (!isIntentResolvable(intentCrop)) {
						intentCrop.setClassName("com.android.camera",
								"com.android.camera.CropImage");
						if (!isIntentResolvable(intentCrop)) {
							finish();
							break;
						}
					}
				}
				// The name is built from the current second. The "c" before the extension keeps it
				// apart from a camera photo named in the same second.
				String userPhotoName = new SimpleDateFormat(
						"yyyyMMddHHmmss").format(new Date())
						+ "c" + ".jpg";
				File cropFile = new File(cropPath + userPhotoName);
				// cropPath now holds the full output file path, which requestCrop reads back.
				cropPath = cropFile.getAbsolutePath();
				intentCrop.putExtra("crop", "true");
				// With any other value, the crop activity picks its own output size.
				if (needOutputSize == 1) {
					intentCrop.putExtra("outputX", cropWidth);
					intentCrop.putExtra("outputY", cropHeight);
				}
				intentCrop.putExtra("aspectX", 1);// 截图框比例1
				intentCrop.putExtra("aspectY", 1);
				intentCrop.putExtra("scale", false);// false no zoom
				intentCrop.putExtra("scaleUpIfNeeded", false);
				intentCrop.putExtra("noFaceDetection", false);
				intentCrop.putExtra("setWallpaper", false);
				intentCrop.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				// From SDK 8 the crop writes to the "output" URI. On older versions it returns the
				// bitmap in the "data" extra, which the requestCrop branch handles.
				if (Build.VERSION.SDK_INT > 7) {// 2.2
					intentCrop.putExtra("return-data", false);
				} else {// 2.1 and other
					intentCrop.putExtra("return-data", true);
				}
				intentCrop.putExtra("output", Uri.fromFile(cropFile));
				startActivityForResult(intentCrop, requestCrop);
				break;
			case requestCrop:
				// On SDK below 8, the "data" bitmap is written to cropPath as a quality-100 JPEG.
				// Any exception or OutOfMemoryError sets bitmap to null, which finishes below.
				if (android.os.Build.VERSION.SDK_INT < 8 && intent != null) {
					Bundle extras = intent.getExtras();
					if (extras != null) {
						bitmap = (Bitmap) extras.get("data");
						if (bitmap != null) {
							// save bitmap to cropPath
							ByteArrayOutputStream b1 = null;
							FileOutputStream fv = null;
							try {
								b1 = new ByteArrayOutputStream();
								bitmap.compress(
										Bitmap.CompressFormat.JPEG, 100, b1);
								fv = new FileOutputStream(cropPath);
								b1.writeTo(fv);
								fv.flush();
							} catch (Exception e) {
								bitmap = null;
							} catch (OutOfMemoryError e) {
								bitmap = null;
							} finally {
								if (fv != null) {
									try {
										if (b1 != null) {
											b1.close();
										}
										fv.close();
									} catch (IOException e) {
									}
								}
							}
						}
					}
				} else {
					// On newer SDKs, the file the crop activity wrote to cropPath is decoded.
					bitmap = ImageCache.decodeBitmapArgb8888(cropPath);
				}
				if (bitmap == null) {
					finish();
					break;
				}
				// accept a crop up to 56 pixels smaller than requested
				if (cropWidth-56 <= bitmap.getWidth()
						&& cropHeight-56 <= bitmap.getHeight()) {
					// Example: for a requested 200x200 crop, a 150x150 result passes because 144
					// <= 150, while 140x140 fails and shows str_too_small.
					Intent i1 = new Intent();
					i1.putExtra("filePath", filePath);
					i1.putExtra("cropPath", cropPath);
					setResult(RESULT_OK, i1);
					finish();
				} else {
					GToast.showTextToast(this, getString(R.string.str_too_small));
					bitmap.recycle();
					finish();
				}
				break;
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		Intent intentCome = getIntent();
		if (intentCome == null) {
			finish();
		}
		// Missing extras give mode 0, a crop size of 0x0 and needOutputSize 1.
		takeMode = intentCome.getIntExtra("isTake", 0);
		cropWidth = intentCome.getIntExtra("outputX", 0);
		cropHeight = intentCome.getIntExtra("outputY", 0);
		needOutputSize = intentCome.getIntExtra("wh_need", 1);
		switch (takeMode) {
		case 1:
			Intent intentGalley = new Intent();
			intentGalley.setAction(Intent.ACTION_GET_CONTENT);
			intentGalley.setType("image/*");
			startActivityForResult(Intent.createChooser(intentGalley,
					getString(R.string.str_sel_img_hint)), requestGallery);
			return;
		case 13:
			Intent intentGalley2 = new Intent();
			intentGalley2.setAction(Intent.ACTION_GET_CONTENT);
			intentGalley2.setType("image/*");
			startActivityForResult(Intent.createChooser(intentGalley2,
					getString(R.string.str_sel_img_hint)), requestGalleryCrop);
			return;
		case 2:
			Intent intentCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// Without an SD card, break leaves the switch and reaches the finish at the end.
			if (!StorageUtils.SDCARD_MOUNTED) {
				GToast.showTextToast(context, getString(R.string.no_sd_card));
				break;
			}
			filePath = Environment.getExternalStorageDirectory()
					.toString() + "/zime/shareFiles/";
			String userPhotoName = new SimpleDateFormat(
					"yyyyMMddHHmmss").format(new Date())
					+ ".jpg";
			File tmpDir = new File(filePath);
			if (!tmpDir.exists()) {
				tmpDir.mkdirs();
			}
			File photoFile = new File(filePath, userPhotoName);
			// filePath becomes the absolute path of the planned photo, which requestCamera returns
			// later.
			filePath = photoFile.getAbsolutePath();
			intentCamera.putExtra("output", Uri.fromFile(photoFile));
			startActivityForResult(intentCamera, requestCamera);
			return;
		case 23:
			Intent intentCamera1 = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			if (!StorageUtils.SDCARD_MOUNTED) {
				GToast.showTextToast(context, getString(R.string.no_sd_card));
				break;
			}
			filePath = Environment.getExternalStorageDirectory()
					.toString() + "/zime/shareFiles/";
			String uPName = new SimpleDateFormat(
					"yyyyMMddHHmmss").format(new Date())
					+ ".jpg";
			File tmpDir1 = new File(filePath);
			if (!tmpDir1.exists()) {
				tmpDir1.mkdirs();
			}
			File photoFile1 = new File(filePath, uPName);
			filePath = photoFile1.getAbsolutePath();
			intentCamera1.putExtra("output", Uri.fromFile(photoFile1));
			// Uses requestGalleryCrop so that, with takeMode 23, the result goes straight to the
			// crop branch.
			startActivityForResult(intentCamera1, requestGalleryCrop);
			return;
		}
		// Reached for an unknown mode, or when camera modes find no SD card.
		finish();
	}

}
