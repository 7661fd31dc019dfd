/*
 * Loads app assets and resources as Bitmaps or raw bytes, each through a static method that takes
 * a Context to reach the asset manager or resources, keeping images at their stored pixel size.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 解码图片等资源工具
 */
public class ResUtil {

    /**
     * 获取Assets中目标文件的Bitmap
     *
     * @param resName 文件名
     * @return Bitmap
     */
    public static Bitmap decodeAssetBitmap(Context context, String resName) {
        AssetManager am = context.getAssets();
        Bitmap tempBitmap = null;
        try {
            InputStream assetin = am.open(resName);
            tempBitmap = BitmapFactory.decodeStream(assetin);
            // Density 0 means the bitmap has no density, so drawing it on a Canvas does not
            // rescale it for the screen.
            tempBitmap.setDensity(0);            
            assetin.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempBitmap;
    }

    /**
     * 获取Assets中目标文件的原始资源byte[]
     *
     * @param resName 文件名
     * @return byte[]
     */
    public static byte[] decodeAssetResData(Context context, String resName) {
        AssetManager am = context.getAssets();
        byte[] resData = null;
        InputStream assetin = null;
        try {
            assetin = am.open(resName);
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = assetin.read(bytes)) >= 0) {
                outstream.write(bytes, 0, len);
            }
            resData = outstream.toByteArray();

            outstream.close();
            assetin.close();
        } catch (IOException e) {
            // Any read failure gives null rather than partial data.
            return null;
        }
        return resData;
    }

    /**
     * 获取原始大小的Bitmap
     *
     * @param resId 文件ID
     * @return Bitmap
     */
    public static Bitmap decodeBitmapRealSize(Context context, int resId) {
        Options options = new Options();
        // With scaling off, a 100x100 image in a low-density folder stays 100x100 on a
        // high-density screen instead of being enlarged.
        options.inScaled = false;
        options.inDensity = 0;
        options.inTargetDensity = 0;
        Resources r = context.getResources();
        Bitmap bm = BitmapFactory.decodeResource(r, resId, options);
        // Clearing the density keeps later drawing from scaling it either.
        bm.setDensity(0);
        return bm;
    }
    
}
