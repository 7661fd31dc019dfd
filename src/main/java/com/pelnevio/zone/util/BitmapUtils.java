package com.pelnevio.zone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Display;
import android.view.WindowManager;

import com.pelnevio.zone.bar.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理工具类.
 * 
 */
public final class BitmapUtils
{
  /**
   * Shared by every load. loadSmallImage sets them to 115, and the next loadImage then rereads the
   * display. Each task copies them when it is created, so a later call does not change its bounds.
   */
  static int screenHeight;
  static int screenWidth;
  
  /**
   * 判断Bitmap是否尚可使用.
   * 
   * @param original 原图像对象
   * @return false 若图像对象不可用; true 否则
   */
  public static boolean isBitmapValid(Bitmap original)
  {
    return original != null && !original.isRecycled();
  }
  
  /**
   * 对“指定路径”保存的图像进行压缩，可设置最大高度及宽度.
   * 
   * @param reqHeight 最大高度
   * @param reqWidth 最大宽度
   * @param imagePath 图像路径
   * @param destPath 结果输出路径
   * @return false 若压缩过程中失败; true 否则
   */
  private static boolean compressImage(int reqHeight, int reqWidth, 
      String imagePath, String destPath)
  {
    boolean result = false;
    
    File file = new File(destPath);
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // This pass only fills outWidth and outHeight. It decodes no pixels.
    opts.inJustDecodeBounds = true;
    Bitmap b1 = BitmapFactory.decodeFile(imagePath, opts);
    opts.inJustDecodeBounds = false;
    opts.inPreferredConfig = Bitmap.Config.RGB_565;
    opts.inInputShareable = true;
    opts.inPurgeable = true;
    
    // Ratios are truncated. Example: 1920x1080 against 800x480 gives 2 and 2, so the sample size
    // is 2. An image within the bounds gives 0, which becomes 1.
    int heightRatio = (int) ((float) opts.outHeight / (float) reqHeight);
    int widthRatio = (int) ((float) opts.outWidth / (float) reqWidth);
    int inSampleSize = Math.max(heightRatio, widthRatio);
    if (inSampleSize > 0)
      opts.inSampleSize = inSampleSize;
    else
      opts.inSampleSize = 1;
    
    try
    {
      try
      {
        // Any exception or OutOfMemoryError leaves the result false and marks the output file for
        // deletion at exit. A null decode ends up here too.
        b1 = BitmapFactory.decodeFile(imagePath, opts);
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        try
        {
          // 以JPEG格式保存
          result = b1.compress(Bitmap.CompressFormat.JPEG, 70, fos);
          fos.flush();
        }
        finally
        {
          fos.close();
        }
      } 
      catch (Exception e)
      {
        //删除
        file.deleteOnExit();
      } 
      catch (OutOfMemoryError e)
      {
        // 删除
        file.deleteOnExit();
      }
      
    }
    finally
    {
      // Only the saved file is kept. The decoded bitmap is always recycled.
      if (b1 != null && !b1.isRecycled())
        b1.recycle();
    }
    
    return result;
  }
  
  /**
   * 对指定的位图进行缩放，返回缩放后的位图.
   * 
   * @param original 原始位图
   * @param newWidth 新的位图宽度
   * @param newHeight 新的位图高度
   * @return 缩放后的位图，若无需缩放则返回原位图
   */
  public static Bitmap scaleBitmap(Bitmap original, int newWidth, int newHeight)
  {
    // original must be non-null. Width and height scale independently, so the aspect ratio can
    // change. After scaling, the original is recycled and must not be used.
    Bitmap newBmp = null;
    
    int oWidth = original.getWidth();
    int oHeight = original.getHeight();
    
    if (oWidth > newWidth || oHeight > newHeight)
    {
      // 计算缩放比例
      float scaleWidth = ((float) newWidth) / oWidth;
      float scaleHeight = ((float) newHeight) / oHeight;

      // 取得想要缩放的matrix参数
      Matrix matrix = new Matrix();
      matrix.postScale(scaleWidth, scaleHeight);

      // 得到新的图片
      newBmp = Bitmap.createBitmap(original, 0, 0, oWidth, oHeight, matrix,
          true);
      
      if (!original.isRecycled())
        original.recycle();
    }
    
    if (newBmp != null && original != null)
    {
      original.recycle();
      original = null;
    }
    
    return newBmp != null ? newBmp : original;
     
  }
  
  /**
   * 加载指定路径的缩略图.
   * 
   * @param imagePath 图像路径
   * @return 若图像加载成功则返回图像对象，否则返回null
   */
  public static Bitmap loadThumbnail(String imagePath)
  {
    // Returns null when decoding fails or runs out of memory.
    Bitmap retValue = null;
    
    try
    {
      Bitmap original = BitmapFactory.decodeFile(imagePath);
      if (original != null)
        retValue = scaleBitmap(original, 120, 120);
    }
    catch (OutOfMemoryError er)
    {
      
    }
    
    return retValue;
  }
  
  /**
   * 加载指定地址的小尺寸图片，仅供头像使用.
   * 
   * @param context 上下文对象
   * @param url 图像地址
   * @param nameProvider 路径提供者, 提供压缩结果的输出路径
   * @param callback 回调接口对象
   */
  public static void loadSmallImage(Context context, String url,
      NameProvider nameProvider, ResultCallback callback)
  {
    // Avatar bound of 115x115.
    screenHeight = 115;
    screenWidth = 115;
    
    LoadParams params = new LoadParams(url, nameProvider, callback);
    new CompressImageTask(context, params).execute();
  }
  
  /**
   * 加载指定地址的图像.
   * 
   * @param context 上下文对象
   * @param url 图像地址
   * @param nameProvider 路径提供者, 提供压缩结果的输出路径
   * @param callback 回调接口对象
   */
  public static void loadImage(Context context, String url,
      NameProvider nameProvider, ResultCallback callback)
  {
    // The display is queried only while the stored size is below 480x320.
    if (screenHeight < 480 || screenWidth < 320)
    {
      WindowManager wm = (WindowManager) context
          .getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      screenHeight = display.getHeight();
      screenWidth = display.getWidth();
    }
    LoadParams params = new LoadParams(url, nameProvider, callback);
    new CompressImageTask(context, params).execute();
    
  }
  
  /**
   * 图片加载异步任务.
   * 
   */
  final static class CompressImageTask extends ProgressTask
  {
    private String path;
    private boolean loaded;
    private LoadParams params;
    private int reqHeight;
    private int reqWidth;
    
    public CompressImageTask(Context context, LoadParams params)
    {
      super(context, R.string.reg_wait);
      this.params = params;
      this.reqHeight = BitmapUtils.screenHeight;
      this.reqWidth = BitmapUtils.screenWidth;
    }
    
    @Override
    protected Void doInBackground(Void... params)
    {
      // Both the provider and compressImage run on the background thread. Their results are read
      // in onPostExecute.
      path = this.params.provider.provideName();
      loaded = compressImage(this.reqHeight, this.reqWidth, 
          this.params.key, path);
      
      return null;
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
      super.onPostExecute(result);
      
      // The callback is optional. It gets false and the intended path when compression failed.
      if (this.params.callback != null)
        this.params.callback.onResult(loaded, path);
    }
  }
  
}
