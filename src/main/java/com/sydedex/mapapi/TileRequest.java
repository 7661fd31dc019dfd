/*
 * Fetches one map or traffic tile image. Without a TileSource, the URL is a default server path
 * and the query carries zoom, x and y from the first key. With a source, the source builds the
 * full URL and no extra query is added. The response stream is decoded into a bitmap for a
 * TileItem per requested key. The traffic flag picks the path or source method and is stamped on
 * each result.
 */
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;

class TileRequest extends ApiRequest
{

    public TileRequest(ArrayList arraylist, Proxy proxy, String s, String s1, String s2,boolean traffic)
    {
        super(arraylist, proxy, s, s1, s2);
        source = null;
        this.traffic = traffic;
    }

    protected int getSourceId()
    {
        return 4;
    }

    @Override
    protected String buildUrl()
    {
    	if(traffic){
    		// With a source, the full URL comes from the first key's zoom, x and y. Without one,
    		// it is the server address from the shared ReplyCallbackImpl instance plus a fixed
    		// path.
    		return (source == null) ? (new StringBuilder()).append(ReplyCallbackImpl.getInstance().getTrafficServer()).append("/trafficengine/sydedex/traffictile?v=w2.61").toString() : source.getTrafficTileUrl(((TileKey)((ArrayList)requestData).get(0)).zoomLevel, ((TileKey)((ArrayList)requestData).get(0)).tileX, ((TileKey)((ArrayList)requestData).get(0)).tileY);
    	}else{
       return (source == null) ? (new StringBuilder()).append(ReplyCallbackImpl.getInstance().getMapServer()).append("/sydedex/maptile?v=w2.61").toString() : source.getMapTileUrl(((TileKey)((ArrayList)requestData).get(0)).zoomLevel, ((TileKey)((ArrayList)requestData).get(0)).tileX, ((TileKey)((ArrayList)requestData).get(0)).tileY);
    	}
    }

    protected ArrayList copyTiles()
    {
        ArrayList arraylist = new ArrayList();
        // These copies use the one-argument constructor, so each has traffic false and the
        // placeholder bitmap, whatever this request's flag.
        for(Iterator iterator = ((ArrayList)requestData).iterator(); iterator.hasNext(); arraylist.add(new TileItem((TileKey)iterator.next())));
        return arraylist;
    }

    @Override
    protected ArrayList parseResponse(InputStream inputstream)
    {
        ArrayList arraylist = new ArrayList();
        // Only the first key can get an image. The stream is closed after the first decode, so any
        // later decode fails into the catch and that item keeps the placeholder.
        for(int i = 0; i < ((ArrayList)requestData).size(); i++)
        {
            TileItem tileitem = new TileItem((TileKey)((ArrayList)requestData).get(i),traffic);
            Bitmap bitmap = null;
            try
            {
                bitmap = BitmapFactory.decodeStream(inputstream);
                inputstream.close();
            }
            catch(Exception exception) { }
            if(bitmap != null)
                tileitem.bitmap = bitmap;
            arraylist.add(tileitem);
        }

        return arraylist;
    }

    public void setSource(TileSource tilesource)
    {
        source = tilesource;
    }

    @Override
    protected String[] buildParams()
    {
        if(source == null)
        {
            StringBuilder stringbuilder = new StringBuilder("&zoom=");
            // The server's zoom counts the other way, 17 minus the key's zoom: key zoom 12 sends
            // zoom=5.
            stringbuilder.append(17 - ((TileKey)((ArrayList)requestData).get(0)).zoomLevel);
            stringbuilder.append("&x=");
            stringbuilder.append(((TileKey)((ArrayList)requestData).get(0)).tileX);
            stringbuilder.append("&y=");
            stringbuilder.append(((TileKey)((ArrayList)requestData).get(0)).tileY);
            return (new String[] {
                stringbuilder.toString()
            });
        } else
        {
            // With a source, the coordinates are already in the URL, so no parameters are added.
            return null;
        }
    }

    @Override
    protected Object getTileCopies()
    {
        return copyTiles();
    }

    private TileSource source;
    boolean traffic;
}
