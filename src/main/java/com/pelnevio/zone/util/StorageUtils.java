/*
 * Static storage helpers and shared settings: paths are built under a zime folder on external
 * storage when it is mounted, else under the app's private files directory. Remote URLs are mapped
 * to local cache names, files are copied, moved and renamed, and image decoding is sized by file
 * length. Path helpers only build strings; ensureDir creates folders. getStorageRoot, getDataDir
 * and getLocalPath check the mount state on each call, while moveToShareDir and CleanTask use the
 * fields read at class load.
 */
package com.pelnevio.zone.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class StorageUtils implements Serializable
{  
	public static int    MAX_CACHE_SIZE 		  = 500;
	public static String APP_VERSION            = "v1.0.6";
	
	public static Context APP_CONTEXT = null;
	public static boolean CACHE_ENABLED = true;
	public static boolean SAVE_ENABLED = true;
	public static String ACCESS_TOKEN_KEY = "accessToken";
	public static String PHONE_ID_KEY = "mphoneID";
	public static String DATAPRO_KEY  = "dataPro";
	public static short FORMAT_CODE = 0x0030;
	/**
	 * Both fields are read once when the class loads, so a later mount or unmount is not seen by
	 * code that uses them.
	 */
	public static boolean SDCARD_MOUNTED = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	public static File SDCARD_DIR = Environment.getExternalStorageDirectory();
	
	public static String FAMOS_ID_KEY = "famosId";
	public static String MAX_ID_KEY = "maxId";
	public static String MIN_ID_KEY = "minId";
	
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	
	public static final String[] typeCodes   = {"-1","1","2","3","4"};
	public static final String[] resultCodes = {"-1","1","0"};
	public static final String[] sizeLimits  = {"-1","100","300","500","1000","1001"};
	
	/**
	 * Copies src into target through 16 KB buffers, creating or overwriting target. Returns false
	 * if opening, reading or writing throws, or if closing the output fails; a failed close of the
	 * input is only printed.
	 */
	public static boolean copyFile(File src, File target)
	{
		boolean result = true;
        InputStream  in   = null;  
        OutputStream out  = null;  
        try 
        {  
            in = new BufferedInputStream( new FileInputStream(src), 16384);
            out = new BufferedOutputStream(new FileOutputStream(target), 16384);

            byte[] buffer = new byte[16384];
            int len; 
            while ( (len = in.read(buffer)) > 0) 
                out.write(buffer, 0, len); 
        }
        catch (Exception e)
        {
            e.printStackTrace();  
            // The finally block still runs before this return, so any opened stream is closed.
            return false;  
        }
        finally
        {  
            if (in != null)
            {  
            	try
            	{
            		in.close();  
            	}
            	catch (IOException e)
            	{
            		 e.printStackTrace();  
            	} 
            }  

            if (out != null) 
            {  
                try
                {
                   out.close();  
                }
                catch (IOException e)
                {
                   e.printStackTrace();  
                   result = false;
                } 
            }  
        }   
        return result; 
	}
 
    
	/**
	 * Returns the external storage root when mounted, otherwise the app's private files directory,
	 * with no trailing slash.
	 */
	public static String getStorageRoot(Context context)
	{
		String presentation = "";
	    boolean sdCardState = false;
	    sdCardState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    
	    if (sdCardState)
	    {
	    	// SD卡根目录的路径 
	    	presentation = Environment.getExternalStorageDirectory().getAbsolutePath();
	    }
	    else
	    {
	    	// 存储在私有空间目录中，无法直接访问
	    	presentation = context.getFilesDir().getAbsolutePath();
	    }
	    
	    return presentation;
	}
	
	/**
	 * Flag 1 picks the audio folder, 2 video and 3 share; any other flag gives the bare root.
	 * Example: flag 2 while mounted gives the external root plus /zime/dataFiles/video/. The
	 * folder is not created.
	 */
	public static String getDataDir(Context context, int flag) 
	{
		String result     = "";
	    boolean sdCardState = false;
	    String fileDir = "";
	    switch (flag) 
	    {
	      case 1:
	    	fileDir = "/zime/dataFiles/audio/";
	        break;
	      case 2: 
	        fileDir = "/zime/dataFiles/video/";
	        break;
	      case 3: 
	        fileDir = "/zime/shareFiles/";
	        break;
	      default:
	    	fileDir = "";
	    		
	    }
	    sdCardState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    //取得数据存储根目录
	    if (sdCardState)
	    {
	    	// SD卡根目录的路径
	    	result = Environment.getExternalStorageDirectory().getAbsolutePath() + fileDir;
	    } 
	    else 
	    { 
	      //存储在私有空间目录中，无法直接访问
	      result = context.getFilesDir().getAbsolutePath() + fileDir;
	    }
	    
	    return result;
  }
	
	
	  /**
	   * 获取外部路径的本地路径，如为本地路径则直接返回该path
	   * 
	   * @param context
	   * @param path 远程路径
	   * @return 远程路径则返回本地缓存路径，否则原样返回
	   */
	  public static String getLocalPath(Context context, String path, int flag)
	  {
	    String result     = path;
	    String filePath   = "";
	    String fileDir    = "";
	    boolean sdCardState = false;
	    
	    if (path != null && (path.indexOf("http://") >= 0 || path.indexOf("www.") >= 0))
	    {	      
	      switch (flag) 
	      {
	        case 1:
	          fileDir = "/zime/dataFiles/audio/";
	          break;
	        case 2: 
	          fileDir = "/zime/dataFiles/video/";
	          break;
	        case 3: 
		      fileDir = "/zime/shareFiles/";
		      break;
	        default:
	          return result;
	      }

	      //以URL文件名作为本地文件名
	      filePath  = path.substring(path.lastIndexOf("/") + 1);
	      // The local name is everything after the last slash, so a query string stays in it,
	      // unlike getFileName.
	      sdCardState = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	      
	      //取得数据存储根目录
	      if (sdCardState)
	      {
	        // SD卡根目录的路径 
	        result = Environment.getExternalStorageDirectory().getAbsolutePath() + fileDir + filePath;
	      }
	      else 
	      { 
	        //存储在私有空间目录中
	        result = context.getFilesDir().getAbsolutePath() + fileDir + filePath;
	      }
	    }

	    return result;
	  }
	  
	  /**
	   * Returns elements fromIndex through toIndex, both included, or null when the list is null
	   * or too short to hold toIndex. Example: size 5 with 1 and 3 gives three items; toIndex 5
	   * gives null.
	   */
	  public static ArrayList subListOf(List currentList, int fromIndex, int toIndex)
	  {
		  ArrayList result = null;
		
		  if (currentList != null && currentList.size() > toIndex)
		  {
			  result = new ArrayList();
			  
			  // A fromIndex above toIndex gives an empty list; a negative fromIndex makes get
			  // throw.
			  for (int i = fromIndex; i <= toIndex; i++)
				  result.add(currentList.get(i));
		  }
		  
		  return result;
	  }
	  
	  /**
	   * Creates dirPath with any missing parents; null or empty paths do nothing, and the result
	   * of mkdirs is not checked.
	   */
	  public static void ensureDir(String dirPath)
	  {
		  if (dirPath != null && !"".equals(dirPath))
		  {
		    File targetFile = new File(dirPath);
		    if (!targetFile.exists())
		      targetFile.mkdirs();
		  }
	  }
	  
	  
	  public static int moveToShareDir(String srcFilePath, String storePath)
	  {
		  // Result codes: 1 for done, 0 for an empty storePath or unmounted storage, -1 for an
		  // empty source, an exception, or a failed close of the output.
		  int result = 1;
		  if (storePath == null || "".equals(storePath))
		  {
			  return 0;
		  }

		  if (srcFilePath == null || "".equals(srcFilePath))
		  {
			  return -1;
		  }
		  
		  InputStream  in   = null;  
		  OutputStream out  = null;  
		  
		  try 
		  {
			  if (!SDCARD_MOUNTED)
				  return 0;
			  
			  // 取得数据存储根目录
			  // SD卡根目录的路径 
			  String tempPath = SDCARD_DIR.getAbsolutePath() + "/zime/shareFiles/";
			  // A URL target is mapped into the share folder under the URL's file name, and that
			  // folder is created if missing.
			  if (storePath.indexOf("http://") >= 0)
			  {
				  String filePath = getFileName(storePath);
				  File targetFile = new File(tempPath);
				  if (!targetFile.exists())
				  	targetFile.mkdirs();
		
				  File cacheFile = new File(srcFilePath);
			  		      
				  storePath = tempPath + filePath;
				  // new File drops tempPath's trailing slash, so this matches a source directly
				  // inside the share folder; such a file is renamed rather than copied, and 1 is
				  // returned whatever renameTo does.
				  if (cacheFile.getParent().equals(targetFile.getAbsolutePath()))
				  {
					  renameFile(srcFilePath, storePath);
					  return result;
				  }
			  }
			  else
			  {
				  File cacheFile = new File(srcFilePath);
				  // Trimming the trailing slash lets the test match the share folder and any
				  // folder under it; such sources are renamed to storePath.
				  if (cacheFile.getParent().indexOf(tempPath.substring(0, tempPath.length() - 1)) >= 0)
				  {
					  renameFile(srcFilePath, storePath);
					  return result;
				  }
			  }
		      
			  // Any other source is copied, and the source file stays in place.
			  File targetFile = new File(storePath);
			  if (!targetFile.exists())
				  targetFile.createNewFile();

			  in = new BufferedInputStream( new FileInputStream(srcFilePath), 16384);
			  out = new BufferedOutputStream(new FileOutputStream(targetFile), 16384);
			      
			  byte[] buffer = new byte[16384];
			  int len; 
			  while ( (len = in.read(buffer)) > 0) 
				  out.write(buffer, 0, len); 
			      
			  //清理缓存  
			  out.flush();
		 } catch (Exception e)
		 {
			e.printStackTrace();  
			return -1;  
		 } finally
		 {  
		      if (in != null)
		      {  
		      	try
		      	{
		      		in.close();  
		      	}
		      	catch (IOException e)
		      	{
		      		 e.printStackTrace();  
		      	} 
		      }  

		      if (out != null) 
		      {  
		          try
		          {
		             out.close();  
		          }
		          catch (IOException e)
		          {
		             e.printStackTrace();  
		             result = -1;
		          } 
		      }  
		 }   
		  
		return  result;
	  }
 
	  public static void renameFile(String srcFilePath, String destFileName)
	  {    
	    if (destFileName == null)
	      return;
	  	
	    String fileName = "";
	    
	  	File srcFile  = new File(srcFilePath);
	  	File fileTo = null;
	  	
	  	if (destFileName.indexOf("http://") >= 0)
	  	{
	  		fileName = getFileName(destFileName);
	  		
	  		fileTo = new File(srcFile.getParentFile(), fileName);
	  	}
	  	else
	  		fileTo = new File(destFileName);

	    srcFile.renameTo(fileTo);
	  }
	  
	  public static void renameWithExtension(String srcFilePath, String fileURL, String fileType)
	  {    
		// getFileName runs before the checks below, so fileURL must not be null.
		String fileName = getFileName(fileURL);
		
	    if (fileName == null || "".equals(fileName))
	      return;
	    
	    if (srcFilePath == null || "".equals(srcFilePath))
	      return;
	    
	    // Type "3" adds .amr and "4" adds .3gp; other types keep the bare name. Example: a source
	    // in /x/cache with a URL ending /voice1?k=2 and type 3 is renamed to /x/cache/voice1.amr.
	    if ("3".equals(fileType))
	    {
	    	fileName = fileName + ".amr";
	    }
	    else if ("4".equals(fileType))
	    {
	    	fileName = fileName + ".3gp";
	    }
	   
	    // srcFilePath must contain '/'; otherwise lastIndexOf gives -1 and substring throws.
	    String cacheDir  = srcFilePath.substring(0, srcFilePath.lastIndexOf('/'));
		  
	  	File fileTo = new File(cacheDir, fileName);
	  	File srcFile  = new File(srcFilePath);
	  	if (srcFile.exists())
	  		srcFile.renameTo(fileTo);
	  }
	  
	  /**
	   * Returns the text after the last '/', cut before the first '?' when it sits past index 0;
	   * that '?' must come after the last '/', or substring throws. Example: a URL ending
	   * /img/p.jpg?w=2 gives p.jpg.
	   */
	  public static String getFileName(String fileURL)
	  {
		int mark = fileURL.indexOf("?");
		
		String fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1);
		
		if (mark > 0)
		{
			fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1, mark);
		}
	
		return fileName;
	  }
	  
	  /**
	   * Picks inSampleSize from the file length in bytes, not the pixel size; returns null for a
	   * null or missing file.
	   */
	  public static BitmapFactory.Options getSampleOptions(File imageFile)
	  {
	  	BitmapFactory.Options result = null;
	  		
	  		if (imageFile == null || !imageFile.exists())
	  			return result;
	  		
			result = new BitmapFactory.Options();
			result.inSampleSize = 1;
			
			// 超过上限的文件保持采样率1
			byte iScale = 1;
			long fileSize = imageFile.length();
			
			// Example: a 500 KB file is under 700 KB and gets 3. The decoder rounds values such as
			// 3 and 5 down to a power of two.
			if (fileSize < 300 * 1024)
				iScale = 1;
			else if (fileSize < 400 * 1024)
				iScale = 2;
			else if (fileSize < 700 * 1024)
				iScale = 3;
			else if (fileSize < 1258291)
				iScale = 4;
			else if (fileSize < 2097153)
				iScale = 5;
			else if (fileSize < 5242881)
				iScale = 8;
			
			
			result.inSampleSize = iScale;
	  	
	  	return result;
	  
	  }
	  
	  /**
	   * True only for an existing file over 4 MB, or for a null or empty name; a missing path
	   * counts as not large.
	   */
	  public static boolean isLargeFile(String fileNameorURL)
	  {
		  boolean result = true;
		  
		  long MEMORY_TRESHHOLD = 4 * 1024 * 1024L;
		  if (!TextUtils.isEmpty(fileNameorURL))
		  {
			  File fileObj = new File(fileNameorURL);
			  if (!fileObj.exists() || fileObj.length() <= MEMORY_TRESHHOLD)
				  result = false;
		  }
		  
		  return result;
	  }
	  
	  /**
	   * Reads the stream to its end and returns exactly the bytes read; more than maxFileSize
	   * bytes makes put throw BufferOverflowException. The stream is not closed here.
	   */
	  public static byte[] readBytes(InputStream inputStream, int maxFileSize) throws IOException 
	  {
	    byte[] buffer  = new byte[4096];
	    ByteBuffer bb  = ByteBuffer.allocate(maxFileSize);
	    int totalBytes = 0;
	    int bytesRead;
	 
	    while ((bytesRead = inputStream.read(buffer)) != -1)
	    {
	      bb.put(buffer, 0, bytesRead);
	      totalBytes += bytesRead;
	    }

	    buffer = new byte[totalBytes];
	    // flip sets the limit to the bytes written and the position to 0, so get copies from the
	    // start.
	    bb.flip();
	    bb.get(buffer, 0, totalBytes);
	    bb.clear();
	 
	    return buffer;
	  }
	 	
}
