/*
 * Identifies a map tile by x, y and zoom, and only these three fields take part in equality and
 * hashing. type and screenPoint are mutable extra data that equality ignores but the copy
 * constructor carries over. toString builds a quadtree key string, one digit per level.
 */
package com.sydedex.mapapi;

import android.graphics.PointF;

class TileKey
{
    public int getType()
    {
        return type;
    }

    public TileKey copy()
    {
        return new TileKey(this);
    }

    public void setType(int i)
    {
        type = i;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    public TileKey(int i, int j, int k)
    {
        tileX = i;
        tileY = j;
        zoomLevel = k;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(obj != null)
        {
            if(obj.getClass() != getClass())
                return false;
            TileKey tilekey = (TileKey)obj;
            if(tileX == tilekey.tileX && tileY == tilekey.tileY && zoomLevel == tilekey.zoomLevel)
                return true;
            else
                return false;
        } else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Equal keys always hash the same, but distinct keys can collide: (13,0,0) and (0,0,7)
        // both give 91.
        return tileX * 7 + tileY * 11 + zoomLevel * 13;
    }

    public TileKey(TileKey tilekey)
    {
        tileX = tilekey.tileX;
        tileY = tilekey.tileY;
        zoomLevel = tilekey.zoomLevel;
        type = tilekey.type;
        // screenPoint is shared with the source key, not copied.
        screenPoint = tilekey.screenPoint;
    }

    // Quadtree key: one digit per level, built from the x and y bits
    @Override
    public String toString()
    {
        int i = zoomLevel;
        Object obj = "";
        for(int j = i - 1; j >= 0; j--)
        {
            // For each level, from the highest bit down, a set x bit adds 1 and a set y bit adds
            // 2. Example: x=2, y=3, zoom=2 gives "3" for bit 1, then "2" for bit 0, so the result
            // is "32". Zoom 0 gives an empty string, and a zoom above 21 runs past the table and
            // throws.
            String s = (new StringBuilder(String.valueOf(obj))).append(((powersOfTwo[j] & tileX) != 0 ? 1 : 0) + ((powersOfTwo[j] & tileY) != 0 ? 2 : 0)).toString();
            obj = s;
        }

        return ((String) (obj));
    }

    private static final int powersOfTwo[] = {
        1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 
        1024, 2048, 4096, 8192, 16384, 32768, 0x10000, 0x20000, 0x40000, 0x80000, 
        0x100000
    };
    public final int tileX;
    public final int tileY;
    public final int zoomLevel;
    public PointF screenPoint;
    public int type;



}
