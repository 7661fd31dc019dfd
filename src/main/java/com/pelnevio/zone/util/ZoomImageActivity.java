/*
 * Shows a single image downloaded from the "net_image_url" extra in an ImageView with zoom
 * controls. onCreate finishes early when the URL is absent or the download gives no bitmap. The
 * zoom buttons are wired to ZoomInClickListener and ZoomOutClickListener, and each receives this
 * activity. Static helpers return the screen size and scale a bitmap to a given size.
 */
package com.pelnevio.zone.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.pelnevio.zone.bar.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ZoomImageActivity extends Activity
{
	ImageView imageView;
	ZoomControls zoomControls;


	/**
	 * zoomScale starts at 1. imageWidth and imageHeight default to 0 until onCreate records the
	 * downloaded bitmap's size.
	 */
	int zoomScale = 1, imageWidth, imageHeight = 0;
	Bitmap bitmap = null;


	public static int getScreenHeight(Context context)
	{
		WindowManager manager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		return manager.getDefaultDisplay().getHeight();
	}


	/**
	 * The x and y scales are computed separately, so the aspect ratio can change. For example,
	 * 100x50 to 200x200 scales by 2.0 and 4.0. A new bitmap is returned and the source is left as
	 * is.
	 */
	public static Bitmap scaleBitmap(Bitmap btMap, int nWidth, int nHeight)
	{
		// 设置图片缩放比例
		float x = nWidth;
		float y = nHeight;
		int width = btMap.getWidth();
		int height = btMap.getHeight();
		float scaleWidth = x / width;
		float scaleHeight = y / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap nBmp = Bitmap.createBitmap(btMap, 0, 0, width, height, matrix,
				true);
		return nBmp;
	}


	private String imageUrl = null;

	/**
	 * Returns null when the connection or decoding fails or the stream is not an image. The
	 * connection and stream are released in finally either way.
	 */
	private static Bitmap downloadBitmap(String url)
	{
		HttpURLConnection connection = null;
		InputStream imageIn = null;
		Bitmap bitmap = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.connect();
			imageIn = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(imageIn);
			imageIn.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
			try
			{
				if (imageIn != null)
				{
					imageIn.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace(); 
			}
		}
		return bitmap;
	}


	public static int getScreenWidth(Context context)
	{
		WindowManager manager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		return manager.getDefaultDisplay().getWidth();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_image_layout);
		imageView = (ImageView) ZoomImageActivity.this
				.findViewById(R.id.iv);
		zoomControls = (ZoomControls) ZoomImageActivity.this
				.findViewById(R.id.zc);
		// Zoom out starts disabled while zoom in is enabled.
		zoomControls.setIsZoomInEnabled(true);
		zoomControls.setIsZoomOutEnabled(false);

		// Without a "net_image_url" string the activity finishes before any download.
		if (getIntent() == null
				|| getIntent().getExtras().getString("net_image_url") == null)
		{
			finish();
			return;
		}

		imageUrl = getIntent().getExtras().getString("net_image_url");

		// The download runs synchronously inside onCreate, so the image is shown before the method
		// returns.
		bitmap = downloadBitmap(imageUrl);
		if (bitmap == null)
		{
			finish();
			return;
		}
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		imageView.setImageBitmap(bitmap);

		// The listeners get this activity; their behaviour lives in those classes.
		zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
		zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
	}


}
