/*
 * Loads bitmaps by URL through three layers: an in-memory map of soft references keyed by URL, a
 * folder of files named after the URL's last path segment without its extension, and an HTTP
 * download that fills that folder. getBitmap, loadBitmap and the getCached methods try memory
 * first, then fetchBitmap reads the file or downloads it. The retain flag decides whether the
 * result goes back into the map. The static folder path is set lazily by getInstance, loadBitmap
 * or fetchBitmap and each of them ends it with "/zime/shareFiles/", so file names are appended
 * directly.
 */
package com.pelnevio.zone.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.pelnevio.zone.net2.HttpRequester;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.util.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.WeakHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class ImageCache {
	private static String cacheDir = null;
	private static ImageCache instance;
	/**
	 * Keys are held weakly and each value is a SoftReference to a Bitmap, so entries can vanish
	 * under memory pressure; every access synchronizes on the map itself.
	 */
	private static WeakHashMap softCache = new WeakHashMap(18);

	private ImageCache() {
	}

	public static int exportCachedFile(String url, String dest) {
		if (!StorageUtils.SDCARD_MOUNTED) {
			return 0;
		}
		String name,fileName;
		int index_param = url.indexOf("?");
		if (index_param > 0) {
			fileName = url.substring(url.lastIndexOf("/") + 1, index_param);
		} else {
			fileName = url.substring(url.lastIndexOf("/") + 1,url.length());
		}
		if (fileName == null || "".equals(fileName.trim())) {
			return -1;
		}
		name = fileName.lastIndexOf(".") >= 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
		
		File source = new File(
				new StringBuilder(
						String.valueOf(ImageCache.cacheDir)).append(name)
						.toString());
		boolean result = StorageUtils.copyFile(source, new File(StorageUtils.SDCARD_DIR, dest));
		return result ? 1 : -1;
	}

	public static Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		if (url == null) {
			return bitmap;
		}
		bitmap = getFromSoftCache(url);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = fetchBitmap(url, cacheDir, true);
		}

		return bitmap;
	}

	public static Bitmap loadBitmap(String url, Context packagecontext, boolean... needRetain) {
		Bitmap bitmap =  null;
		
		// needRetain defaults to true when omitted; false keeps the result out of the map.
		if (needRetain == null || needRetain.length == 0 || needRetain[0]) {
			bitmap = getCachedBitmap(url);
		} else {
			bitmap = getCachedBitmapNoRetain(url);
		}

		if (bitmap == null || bitmap.isRecycled()) {
			// Offline, only the map and the disk file are consulted and a miss returns null.
			if (!DeviceUtil.isNetworkAvailable(packagecontext)) {
				bitmap = null;
			} else {
				
				// External storage is preferred when mounted, else the app's files directory.
				if (cacheDir == null) {
					cacheDir = new StringBuilder(String.valueOf(packagecontext.getFilesDir().getPath())).append("/zime/shareFiles/").toString();
					if (StorageUtils.SDCARD_MOUNTED) {
						cacheDir = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/zime/shareFiles/").toString();
					}
				}
				bitmap = fetchBitmap(url, cacheDir,needRetain==null || needRetain.length==0 || needRetain[0]);
			}
		}

		return bitmap;
	}

	private static Bitmap loadBitmapFromFile(String url, String cachePath, boolean ifNeedRetain) {
		Bitmap bitmap = null; 
		if (url == null) {
			return bitmap;
		}
		if (cachePath == null) {
			cachePath = cacheDir;
		}
		String fileName,postfix;
		int index_param = url.indexOf("?");
		if (index_param > 0) {
			fileName = url.substring(url.lastIndexOf("/") + 1, index_param);
		}else{
			fileName = url.substring(url.lastIndexOf("/") + 1,url.length());
		}
		
		if (fileName == null || "".equals(fileName.trim())) {
			return bitmap;
		}
		if (fileName.endsWith("staticmap")) {
			fileName = "mapapi"+ Math.random() +".jpg";
		}
		
		int posit = fileName.lastIndexOf(".");
		postfix = posit >=0 ?fileName.substring(0, posit):fileName;
		
		String filePath = new StringBuilder(
				String.valueOf(cachePath)).append(postfix).toString();
		File file = new File(filePath);
		try {
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Files over 409,600 bytes decode at inSampleSize 2, halving each side, so
				// 2000x1500 becomes 1000x750; RGB_565 takes 2 bytes per pixel.
				options.inSampleSize = 1;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inInputShareable = true;
				options.inPurgeable = true;
				long fileSize = file.length();
				if (fileSize > 400 * 1024) {
					options.inSampleSize = 2;
				}
				bitmap = BitmapFactory.decodeFile(filePath, options);
				if (bitmap != null && ifNeedRetain) {
					synchronized (softCache) {
						softCache.put(url, new SoftReference(bitmap));
					}
				} else {
					// A failed decode of a file of 0 or 1 bytes deletes it so a later lookup can
					// download it again.
					if (bitmap == null && file.length() <= 1L) {
						file.delete();
					}
				}
			}
		} catch (OutOfMemoryError e) {
			// Returns null after trimming; the map is cleared only above 16 entries.
			trimCache();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Sets cacheDir here only when the SD card is mounted. Otherwise it stays null until
	 * loadBitmap or the first network lookup picks a path.
	 */
	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		if ((cacheDir == null) && (StorageUtils.SDCARD_MOUNTED)) {
			cacheDir = new StringBuilder(
					String.valueOf(Environment.getExternalStorageDirectory()
							.getAbsolutePath())).append("/zime/shareFiles/")
					.toString();
		}
		return instance;
	}

	public static String downloadFile(String url, String dir, String suffix) {
		String result = "1";
		// With no directory no request is made and "1" is returned.
		if ((dir != null) && (!"".equals(dir))) {
			HttpRequester requester = new HttpRequester();
			requester.setUrl(url);
			requester.setTimeout(25);
			result = requester.downloadFile(dir, suffix);
		}
			
		return result;
	}

	public static void putBitmap(String url, Bitmap b) {
		synchronized (softCache) {
			softCache.put(url, new SoftReference(b));
		}
	}
	
	/**
	 * Same as getBitmap, but the fetched result is not put into the map.
	 */
	public static Bitmap loadBitmapNoCache(String url) {
		Bitmap bitmap = null;
		if (url == null) {
			return null;
		}
		bitmap = getFromSoftCache(url);
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = fetchBitmap(url, cacheDir, false);
		}

		return bitmap;
	}
		

	@SuppressWarnings("deprecation")
	private static Bitmap downloadBitmap(String url, String cachePath) {
		Bitmap bitmap = null;
		if (url == null || !url.startsWith("http://")) {
			return bitmap;
		}
		String fileName = null;
		int index_param = url.indexOf("?");
		if (index_param > 0) {
			fileName = url.substring(url.lastIndexOf("/") + 1, index_param);
		} else {
			fileName = url.substring(url.lastIndexOf("/") + 1,url.length());
		}
		if (fileName == null || "".equals(fileName.trim())) {
			return bitmap;
		}
		// Saved under the last path segment without extension, the name loadBitmapFromFile looks
		// for.
		if (fileName.lastIndexOf(".") >= 0) {
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
		}
		
		BasicHttpParams paramHttpParams = new BasicHttpParams();
		// 5 s to connect and 20 s between reads.
		HttpConnectionParams.setConnectionTimeout(paramHttpParams, 5000);
		HttpConnectionParams.setSoTimeout(paramHttpParams, 20000);
		HttpConnectionParams.setTcpNoDelay(paramHttpParams, true);
		DefaultHttpClient httpclient = new DefaultHttpClient(paramHttpParams);
		InputStream responseStream = null;
		int read_length = 0;
		long fetch_start_time = System.currentTimeMillis();
		long fetch_end_time = 0L;
		LogUtils.logError("fetch_start_time=====:"+fetch_start_time+" === "+url);
		HttpGet httpget = new HttpGet(url);
		try {
			HttpResponse response = httpclient.execute(httpget);
			// A non-200 answer or a missing body returns null after shutting the client down.
			if ((response == null) || (HttpStatus.SC_OK != response.getStatusLine().getStatusCode())){
				httpclient.getConnectionManager().shutdown();
				return null;
			}
			responseStream = response.getEntity().getContent();
			if (responseStream == null){
				httpclient.getConnectionManager().shutdown();
				return null;
			}
		} catch (ClientProtocolException e) {
			httpclient.getConnectionManager().shutdown();
			fetch_end_time = System.currentTimeMillis();
			LogUtils.logError("ClientProtocolException_end_time=====:"+fetch_end_time+" === "+url);
			LogUtils.logError("ClientProtocolException_time=====:"+(fetch_end_time - fetch_start_time) / 1000.0);
			return null;
		} catch (IOException e) {
			httpclient.getConnectionManager().shutdown();
			fetch_end_time = System.currentTimeMillis();
			LogUtils.logError("time_out_end_time=====:"+fetch_end_time+" === "+url);
			LogUtils.logError("timeout_cost_time=====:"+(fetch_end_time - fetch_start_time) / 1000.0);
			return null;
		}
		File file = null;
		FileOutputStream fos = null;
		try {
			File dir = new File(cachePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inInputShareable = true;
			options.inPurgeable = true;
			options.inSampleSize = 1;
			byte[] bytes = new byte[2048];
			int len = -1;
			file = new File(cachePath, fileName);
			if (!file.exists()){
				file.createNewFile();
			}
			// The whole body is buffered in memory, then written to the file in one go.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			fos = new FileOutputStream(file);
			while ((len = responseStream.read(bytes, 0, 2048)) > 0) {
				baos.write(bytes, 0, len);
				read_length += len;
			}
			baos.writeTo(fos);
			fos.flush();
			fos.close();
			// Clearing file marks the write as complete so the finally block won't delete it.
			file = null;
			fetch_end_time = System.currentTimeMillis();
			LogUtils.logError("fetch_responseStream_time=====:"+(fetch_end_time- fetch_start_time) / 1000.0);
			LogUtils.logError("read_cost_time=====:"+(fetch_end_time - fetch_start_time) / 1000.0);
			byte[] imageData = baos.toByteArray();
			baos.close();
			
			// Bodies over 512,000 bytes stay on disk but are not decoded here; a later file lookup
			// decodes them at inSampleSize 2 since they exceed 400 KB.
			if (read_length > 500 * 1024){
				return null;
			}
			bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
			fetch_end_time = System.currentTimeMillis();
			LogUtils.logError("fetch_end_time=====:"+fetch_end_time+" === "+url);
			LogUtils.logError("all_cost_time=====:"+(fetch_end_time - fetch_start_time) / 1000.0);
			// A file that is gone or empty at this point is created and then removed, so no empty
			// entry stays in the folder.
			File checkfile = new File(cachePath, fileName);
			if (!checkfile.exists()){
				checkfile.createNewFile();
			}
			if (checkfile.length() <= 0L){
				checkfile.delete();
			}
		} catch (Exception e) {
			Log.w("com.xxx.zone.imgload", "while write file, io exception.");
			fetch_end_time = System.currentTimeMillis();
			LogUtils.logError("Exception_end_time=====:"+fetch_end_time+" === "+url);
			LogUtils.logError("Exception_time=====:"+(fetch_end_time - fetch_start_time) / 1000.0);
		} catch (OutOfMemoryError e) {
			// Same trimming as trimCache: the map is cleared only above 16 entries.
			synchronized (softCache) {
				if ((softCache != null) && (softCache.size() > 16)) {
					softCache.clear();
				}
			}
			System.gc();
			fetch_end_time = System.currentTimeMillis();
			LogUtils.logError("OutOfMemoryError_end_time=====:"+fetch_end_time+" === "+url);
			LogUtils.logError("OutOfMemoryError_time=====:"+(fetch_end_time - fetch_start_time) / 1000.0);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Still set only when writing did not finish; an empty partial file is removed.
			if ((file != null) && (file.length() <= 0L)){
				file.delete();
			}
			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs on every path that got past the request, including early returns.
			httpclient.getConnectionManager().shutdown();
		}
		return bitmap;
	}

	/**
	 * Reads the disk file first and downloads only when that yields null. With ifNeedRetain the
	 * result is stored even when null; a null reference reads back as a miss, so the next call
	 * tries again.
	 */
	private static Bitmap fetchBitmap(String url, String cachePath, boolean ifNeedRetain) {
		// No folder chosen yet (before getInstance with an SD card or loadBitmap): the one loadBitmap
		// would pick.
		if (cachePath == null && StorageUtils.APP_CONTEXT != null) {
			cachePath = cacheDir = new StringBuilder(String.valueOf((StorageUtils.SDCARD_MOUNTED ? Environment.getExternalStorageDirectory()
					: StorageUtils.APP_CONTEXT.getFilesDir()).getAbsolutePath())).append("/zime/shareFiles/").toString();
		}
		Bitmap bitmap = loadBitmapFromFile(url, cachePath, ifNeedRetain);
		if (bitmap == null) {
			bitmap = downloadBitmap(url, cachePath);
			if (ifNeedRetain) {
				synchronized (softCache) {
					softCache.put(url, new SoftReference(bitmap));
				}
			}
		}
		return bitmap;
	}

	public static void clearCache() {
		synchronized (softCache) {
			if (softCache != null) {
				softCache.clear();
			}
			return;
		}
	}

	/**
	 * Never uses the network; a recycled bitmap from the map is reported as null rather than
	 * reloaded.
	 */
	public static Bitmap getCachedBitmap(String url) {
		Bitmap bitmap = null;
		if (url != null) {
			bitmap = getFromSoftCache(url);
			if (bitmap == null) {
				bitmap = loadBitmapFromFile(url, null, true);
			}
		}
		if ((bitmap == null) || (!(bitmap.isRecycled())))
			return bitmap;

		bitmap = null;

		return bitmap;
	}

	/**
	 * Clears the map only when it holds more than 16 entries, then asks for garbage collection.
	 */
	private static void trimCache() {
		if (softCache != null) {
			synchronized (softCache) {
				if (softCache.size() > 16) {
					softCache.clear();
				}
			}
			System.gc();
		}

	}

	/**
	 * Like getCachedBitmap, but a bitmap read from disk is not stored in the map.
	 */
	public static Bitmap getCachedBitmapNoRetain(String url) {
		Bitmap bitmap = null;
		if (url != null) {
			bitmap = getFromSoftCache(url);
			if (bitmap == null) {
				bitmap = loadBitmapFromFile(url, null, false);
			}
		}
		if (bitmap == null || bitmap.isRecycled() == false)
			return bitmap;

		bitmap = null;

		return bitmap;
	}

	/**
	 * Returns null for a missing or undecodable file; exceptions are swallowed and out of memory
	 * triggers trimCache.
	 */
	public static Bitmap decodeBitmapRgb565(String filePath) {
		Bitmap bitmap = null;
		File file = new File(filePath);
		if (file.exists()) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inInputShareable = true;
				options.inPurgeable = true;
				long fileSize = file.length();
				if (fileSize > 400 * 1024) {
					options.inSampleSize = 2;
				}
				bitmap = BitmapFactory.decodeFile(filePath, options);
			} catch (Exception e) {
			}catch(OutOfMemoryError e){
				trimCache();
			}
		}
	
		return bitmap;
	}
	
	
	/**
	 * Same sampling as decodeBitmapRgb565 but keeps alpha, at 4 bytes per pixel.
	 */
	public static Bitmap decodeBitmapArgb8888(String filePath){
		Bitmap bitmap = null;
		File file = new File(filePath);
		if (file.exists()) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inInputShareable = true;
				options.inPurgeable = true;
				long fileSize = file.length();
				if (fileSize > 400 * 1024) {
					options.inSampleSize = 2;
				}
				bitmap = BitmapFactory.decodeFile(filePath, options);
			} catch (Exception e) {
			}catch(OutOfMemoryError e){
				trimCache();
			}
			
		}
	
		return bitmap;
	}
	
	
	/**
	 * A missing entry and a cleared soft reference both give null.
	 */
	private static Bitmap getFromSoftCache(String url) {
		Bitmap bitmap = null;
		if (softCache == null)
			return bitmap;

		SoftReference sr;
		synchronized (softCache) {
			sr = (SoftReference) softCache.get(url);
		}

		if (sr != null){
			bitmap = (Bitmap) sr.get();
		}
		return bitmap;
	}
	
	
}
