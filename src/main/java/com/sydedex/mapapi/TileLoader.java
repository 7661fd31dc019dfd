/*
 * Keeps the visible map tiles loaded. refresh works out the tiles that cover the view and fills
 * the draw helper's base and traffic lists from two timed bitmap caches, keyed by "x-y-zoom"
 * strings. Any tiles it misses replace the download queue. The AsyncLoader hooks prepareBatch and
 * requestBatch serve queued keys from the network client's cache or fetch them. deliverResult
 * hands the fetched tiles to handleTiles, which copies their bitmaps into the displayed items and
 * caches them. Traffic tiles exist only while traffic is enabled, and stale ones are queued again
 * on release.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class TileLoader extends AsyncLoader
    implements DataListener
{

    public TileLoader(MapViewHolder mapview, Context context)
    {
        super(mapview, context);
        trafficEnabled = false;
        maxTiles = 300;
        normalTiles = new ClickRunnable();
        trafficTiles = new ClickRunnable();
        mapview.layoutHelper.addListener(this);
        normalTileCache = new TimedCache(1200L, true);
        trafficTileCache = new TimedCache(15, 2, 300L, false);
    }

    /**
     * A tile counts as missing when it is null, has no bitmap, or still holds the shared
     * placeholder.
     */
    private boolean isMissing(TileItem tileitem)
    {
        return tileitem == null || tileitem.bitmap == null || tileitem.isDefaultBitmap();
    }

    /**
     * A null or empty list is ignored. For each item, the whole list goes to the request tracker
     * that matches that item's traffic flag.
     */
    private void cacheTiles(ArrayList arraylist)
    {
        if(arraylist == null || arraylist.size() <= 0)
            return;
        for(int i = 0; i < arraylist.size(); i++)
            if(((TileItem)arraylist.get(i)).traffic)
                trafficTiles.removeLoaded(arraylist);
            else
                normalTiles.removeLoaded(arraylist);

    }

    /**
     * An empty list leaves the queue untouched, so a refresh that finds nothing missing does not
     * drop downloads that are still pending.
     */
    private void submitTiles(ArrayList arraylist)
    {
        if(arraylist.size() != 0)
            cache.replaceAll(arraylist);
    }

    // Requests again the shown traffic tiles whose last request is older than 300
    private void refreshStaleTiles()
    {
        if(!isTrafficEnabled())
            return;
        if(mapHolder.layoutHelper.getCurrentZoom() <= 9)
            return;
        long l = CacheMeta.now();
        ArrayList arraylist = new ArrayList();
        for(Iterator iterator = mapHolder.drawHelper.getSecondaryTileCache().iterator(); iterator.hasNext();)
        {
            TileItem tileitem = (TileItem)iterator.next();
            // Age is CacheMeta.now() minus the last time recorded for the key. Touching the key
            // resets that time, so the same tile is not picked again until another 300 has passed.
            if(l - trafficTileCache.getTime((new StringBuilder(String.valueOf(tileitem.key.tileX))).append("-").append(tileitem.key.tileY).append("-").append(tileitem.key.zoomLevel).toString()) > 300L)
            {
                trafficTileCache.touch((new StringBuilder(String.valueOf(tileitem.key.tileX))).append("-").append(tileitem.key.tileY).append("-").append(tileitem.key.zoomLevel).toString());
                arraylist.add(tileitem.key);
            }
        }

        // The list is replaced, not appended. refresh merges it into the queue and then resets it.
        staleTiles = arraylist;
    }

    @Override
    protected int getInterval()
    {
        return 3;
    }

    @Override
    protected ArrayList prepareBatch(ArrayList arraylist)
    {
        // Works on the caller's list in place. For each non-traffic key found in the network
        // client's tile cache, the bitmap is stored in the normal cache, the key is removed from
        // the list, and the tile is copied into the matching displayed item. The method itself
        // always returns null.
        if(arraylist == null)
            return null;
        int i = arraylist.size();
        if(i == 0)
            return null;
        TileItem tileitem = null;
        ResultHolder arraylist1 = null;
        for(int j = 0; j < i; j++)
        {
            TileKey tilekey = (TileKey)arraylist.get(j);
            if(tilekey.getType() == 2)
                continue;
            if(mapHolder.dataHelper.getNetworkClient() != null)
                tileitem = mapHolder.dataHelper.getNetworkClient().getCachedTile(tilekey);
            if(isMissing(tileitem))
                continue;
            normalTileCache.put((new StringBuilder(String.valueOf(tilekey.tileX))).append("-").append(tilekey.tileY).append("-").append(tilekey.zoomLevel).toString(), tileitem.bitmap);
            // Decrementing j and i keeps the loop on the element that just shifted into slot j, so
            // no key is skipped.
            arraylist.remove(j);
            j--;
            i--;
            // The displayed tile list is fetched once, on the first hit, and the method returns
            // early if the holder or draw helper is gone.
            if(arraylist1 == null)
                if(mapHolder == null || mapHolder.drawHelper == null)
                    return null;
                else
                    arraylist1 = mapHolder.drawHelper.getTileCache();
            if(arraylist1 != null)
            {
                int k = arraylist1.size();
                for(int i1 = 0; i1 < k; i1++)
                {
                    TileItem tileitem1;
                    try
                    {
                        tileitem1 = (TileItem)arraylist1.get(i1);
                    }
                    catch(Exception exception)
                    {
                        break;
                    }
                    // A null entry, or an entry that fails to read, ends the search for this key.
                    if(tileitem1 == null)
                        break;
                    // Copied only when the stored tile is a base tile.
                    if(tileitem1.key.equals(tilekey) && !tileitem.traffic)
                    {
                        TileItem.copyState(tileitem, tileitem1);
                        mapHolder.drawHelper.refreshIfDue();
                        break;
                    }
                }

            }
        }

        return null;
    }

    @Override
    protected ArrayList requestBatch(ArrayList arraylist, Proxy proxy)
    {
        TileRequest tilerequest;
        ArrayList arraylist1;
        // One request fetches the base tiles. When traffic is on, a second request with
        // traffic=true fetches the same keys, and its results are appended after the base results.
        // addTiles then records the keys as requested.
        tilerequest = new TileRequest(arraylist, proxy, mapHolder.dataHelper.getApiKey(), mapHolder.dataHelper.getPlatformName(), mapHolder.dataHelper.getDeviceId(), false);
        if(mapHolder.mapEngine.tileConfig != null && mapHolder.mapEngine.tileConfig.tileSource != null)
            tilerequest.setSource(mapHolder.mapEngine.tileConfig.tileSource);
        arraylist1 = new ArrayList();
        arraylist1.addAll((Collection)tilerequest.execute());
        if(isTrafficEnabled())
        {
            if(mapHolder.dataHelper == null)
                return arraylist1;
            tilerequest = new TileRequest(arraylist, proxy, mapHolder.dataHelper.getApiKey(), mapHolder.dataHelper.getPlatformName(), mapHolder.dataHelper.getDeviceId(), true);
            if(mapHolder.mapEngine.tileConfig != null && mapHolder.mapEngine.tileConfig.tileSource != null)
                tilerequest.setSource(mapHolder.mapEngine.tileConfig.tileSource);
            arraylist1.addAll((Collection)tilerequest.execute());
        }
        addTiles(arraylist);
        return arraylist1;
    }

    @Override
    public void release()
    {
        // Computing stale tiles first lets refresh merge them into the queue it submits.
        refreshStaleTiles();
        normalTileCache.trim();
        trafficTileCache.trim();
        normalTiles.clear();
        trafficTiles.clear();
        refresh(false, false);
    }

    public void cacheBitmap(TileKey tilekey, TileItem tileitem)
    {
        if(tileitem.traffic)
            trafficTileCache.put((new StringBuilder(String.valueOf(tilekey.tileX))).append("-").append(tilekey.tileY).append("-").append(tilekey.zoomLevel).toString(), tileitem.bitmap);
        else
            normalTileCache.put((new StringBuilder(String.valueOf(tilekey.tileX))).append("-").append(tilekey.tileY).append("-").append(tilekey.zoomLevel).toString(), tileitem.bitmap);
    }

    @Override
    protected void deliverResult(Object obj)
    {
        handleTiles((ArrayList)obj);
    }

    /**
     * Result tiles that are still missing are skipped, so a failed download never replaces a
     * bitmap already shown. A base result goes into the primary list and a traffic result into the
     * secondary list; in each case only the first displayed item with an equal key is updated.
     * Base tiles are also handed to the network client.
     */
    protected void handleTiles(ArrayList arraylist)
    {
        cacheTiles(arraylist);
        ResultHolder resultholder = mapHolder.drawHelper.getTileCache();
        ResultHolder resultholder1 = mapHolder.drawHelper.getSecondaryTileCache();
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            TileItem tileitem = (TileItem)iterator.next();
            if(isMissing(tileitem))
                continue;
            if(!tileitem.traffic)
            {
                for(Iterator iterator1 = resultholder.iterator(); iterator1.hasNext();)
                {
                    TileItem tileitem1 = (TileItem)iterator1.next();
                    if(tileitem1.key.equals(tileitem.key))
                    {
                        TileItem.copyBitmap(tileitem, tileitem1);
                        mapHolder.drawHelper.invalidateAll();
                        break;
                    }
                }

            }
            if(tileitem.traffic)
            {
                for(Iterator iterator2 = resultholder1.iterator(); iterator2.hasNext();)
                {
                    TileItem tileitem2 = (TileItem)iterator2.next();
                    if(tileitem2 == null)
                        Log.d("tasks", "tmc tile is null");
                    if(tileitem2.key.equals(tileitem.key))
                    {
                        TileItem.copyBitmap(tileitem, tileitem2);
                        mapHolder.drawHelper.invalidateAll();
                        break;
                    }
                }

            }
            cacheBitmap(tileitem.key, tileitem);
            if(!tileitem.traffic && mapHolder.dataHelper.getNetworkClient() != null)
                mapHolder.dataHelper.getNetworkClient().putTile(tileitem);
        }

    }

    /**
     * The same keys are recorded as traffic requests only while traffic is enabled.
     */
    public void addTiles(List list)
    {
        if(list == null || list.size() <= 0)
            return;
        normalTiles.addRequested(list);
        if(isTrafficEnabled())
            trafficTiles.addRequested(list);
    }

    public void setTrafficEnabled(boolean flag)
    {
        // Triggers an immediate refresh so the traffic layer appears or disappears without waiting
        // for the next move.
        trafficEnabled = flag;
        refresh(true, false);
    }

    @Override
    public void refresh(boolean flag, boolean flag1)
    {
        // Clears both display lists and rebuilds them from the tiles covering the view. Misses and
        // stale traffic tiles are collected and replace the download queue.
        ArrayList arraylist = mapHolder.mapEngine.computeTiles(mapHolder.mapEngine.center, mapHolder.mapEngine.currentZoom, mapHolder.layoutHelper.getViewWidth(), mapHolder.layoutHelper.getViewHeight());
        ResultHolder resultholder = mapHolder.drawHelper.getTileCache();
        ResultHolder resultholder1 = mapHolder.drawHelper.getSecondaryTileCache();
        resultholder.clear();
        resultholder1.clear();
        ArrayList arraylist1 = new ArrayList();
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            TileKey tilekey = (TileKey)iterator.next();
            // Base keys are marked type 1 and traffic copies type 2; prepareBatch skips type 2
            // keys because they cannot be served from the network client's cache.
            tilekey.setType(1);
            TileItem tileitem = new TileItem(tilekey);
            Bitmap bitmap = (Bitmap)normalTileCache.get((new StringBuilder(String.valueOf(tilekey.tileX))).append("-").append(tilekey.tileY).append("-").append(tilekey.zoomLevel).toString());
            if(bitmap != null)
                tileitem.bitmap = bitmap;
            if(isMissing(tileitem))
                arraylist1.add(tilekey);
            resultholder.add(tileitem);
            // Traffic tiles are shown from zoom 9 upward, but refreshStaleTiles re-queues them
            // only above zoom 9, so at zoom 9 exactly a cached traffic tile is never refreshed as
            // stale.
            if(isTrafficEnabled() && tilekey.zoomLevel >= 9)
            {
                TileKey tilekey1 = tilekey.copy();
                tilekey1.setType(2);
                TileItem tileitem1 = new TileItem(tilekey1);
                Bitmap bitmap1 = (Bitmap)trafficTileCache.get((new StringBuilder(String.valueOf(tilekey1.tileX))).append("-").append(tilekey1.tileY).append("-").append(tilekey1.zoomLevel).toString());
                if(bitmap1 != null)
                    tileitem1.bitmap = bitmap1;
                // A traffic miss already recorded in trafficTiles is not queued again, while base
                // misses are always queued.
                if(isMissing(tileitem1) && !trafficTiles.contains(tilekey1))
                    arraylist1.add(tilekey1);
                resultholder1.add(tileitem1);
            }
            mapHolder.drawHelper.refreshIfDue();
        }

        for(Iterator iterator1 = staleTiles.iterator(); iterator1.hasNext();)
        {
            Object obj = iterator1.next();
            // contains uses TileKey.equals, which ignores type. A stale traffic key is therefore
            // dropped when the base key for the same x, y and zoom is already queued.
            if(!arraylist1.contains(obj))
                arraylist1.add(obj);
        }
        // Reset so that each batch of stale keys is queued only once.
        staleTiles = new ArrayList();
        submitTiles(arraylist1);
        mapHolder.drawHelper.refreshIfDue();
    }

    public boolean isTrafficEnabled()
    {
        return trafficEnabled;
    }

    @Override
    protected int getBatchSize()
    {
        // One key per batch, which matches TileRequest, whose URL and query parameters use only
        // the first key.
        return 1;
    }

    @Override
    public void clearCaches()
    {
        normalTiles.clear();
        trafficTiles.clear();
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void stop()
    {
        // Besides the base stop, empties both bitmap caches and both request trackers.
        super.stop();
        normalTileCache.clear();
        trafficTileCache.clear();
        normalTiles.clear();
        trafficTiles.clear();
    }

    private TimedCache normalTileCache;
    private TimedCache trafficTileCache;
    private boolean trafficEnabled;
    private final int maxTiles;
    private ClickRunnable normalTiles;
    private ClickRunnable trafficTiles;
    private ArrayList staleTiles = new ArrayList();
}
