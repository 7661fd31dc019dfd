/*
 * A map tile entry made of a key, a bitmap and a traffic flag. Each tile built from a key starts
 * with one shared placeholder bitmap, a light fill with dashed grid lines, which is built lazily.
 * isDefaultBitmap compares against that placeholder by reference to tell whether a tile still
 * needs its image. The static helpers copy either the full state or only the bitmap from one item
 * to another. Decoding replaces the bitmap only when it succeeds.
 */
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

class TileItem
{

    public static int getGridColor()
    {
        return gridColor;
    }

    public static Bitmap getDefaultBitmap()
    {
        // Built on first use and returned as the same instance afterward, which the reference
        // comparison in isDefaultBitmap relies on.
        if(defaultBitmap == null)
        {
            BitmapLayer bitmaplayer = new BitmapLayer(android.graphics.Bitmap.Config.ARGB_4444);
            bitmaplayer.resize(256, 256);
            bitmaplayer.draw(new CanvasDrawer() {

                @Override
                public void onDraw(Canvas canvas1)
                {
                    android.graphics.Paint paint = getGridPaint();
                    canvas1.drawColor(getGridColor());
                    // Lines are drawn at 0, 21, up to 231, which gives 12 vertical and 12
                    // horizontal dashed lines on the 256x256 tile.
                    for(int i = 0; i < 235; i += 21)
                    {
                        canvas1.drawLine(i, 0.0F, i, 256F, paint);
                        canvas1.drawLine(0.0F, i, 256F, i, paint);
                    }

                }

            }
);
            defaultBitmap = bitmaplayer.getBitmap();
        }
        return defaultBitmap;
    }

    public static Paint getGridPaint()
    {
        if(gridPaint == null)
        {
            gridPaint = new Paint();
            gridPaint.setColor(-7829368);
            gridPaint.setAlpha(90);
            // Dashes are 2 px on and 2.5 px off, with a phase of 1.
            DashPathEffect dashpatheffect = new DashPathEffect(new float[] {
                2.0F, 2.5F
            }, 1.0F);
            gridPaint.setPathEffect(dashpatheffect);
        }
        return gridPaint;
    }

    /**
     * Copies from the first item into the second; the bitmap and key references are shared, not
     * duplicated.
     */
    public static void copyState(TileItem tileitem, TileItem tileitem1)
    {
        tileitem1.key = tileitem.key;
        tileitem1.bitmap = tileitem.bitmap;
        tileitem1.traffic = tileitem.traffic;
    }

    /**
     * Does nothing if either item is null, and copies only the bitmap reference, leaving key and
     * traffic as they were.
     */
    public static void copyBitmap(TileItem tileitem, TileItem tileitem1)
    {
        if(tileitem == null || tileitem1 == null)
        {
            return;
        } else
        {
            tileitem1.bitmap = tileitem.bitmap;
            return;
        }
    }

    public TileItem(TileKey tilekey)
    {
        this(tilekey, false);
    }

    public TileItem(TileKey tilekey, boolean flag)
    {
        traffic = false;
        key = tilekey;
        bitmap = getDefaultBitmap();
        traffic = flag;
    }

    public TileItem copy()
    {
        return new TileItem(this);
    }

    /**
     * A shallow copy: key and bitmap are shared with the source item.
     */
    public TileItem(TileItem tileitem)
    {
        traffic = false;
        key = tileitem.key;
        bitmap = tileitem.bitmap;
        traffic = tileitem.traffic;
    }

    public void setImageBytes(byte abyte0[])
    {
        decodeBitmap(abyte0, abyte0.length);
    }

    /**
     * A null result or an exception from decoding leaves the current bitmap in place, so a failed
     * image keeps the placeholder.
     */
    public void decodeBitmap(byte abyte0[], int i)
    {
        Bitmap bitmap1 = null;
        try
        {
            bitmap1 = BitmapFactory.decodeByteArray(abyte0, 0, i);
        }
        catch(Exception exception) { }
        if(bitmap1 != null)
            bitmap = bitmap1;
    }

    public boolean isDefaultBitmap()
    {
        return bitmap == getDefaultBitmap();
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    public TileKey key;
    public Bitmap bitmap;
    public boolean traffic;
    private static Paint gridPaint;
    private static Bitmap defaultBitmap;
    private static int gridColor;

    static 
    {
        gridPaint = null;
        defaultBitmap = null;
        gridColor = Color.rgb(222, 215, 214);
    }


}
