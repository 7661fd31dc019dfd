/*
 * A polling thread. Every 50 ms it reloads the map view's current tiles, but only when dirtyCount
 * is positive and nothing has called touch in the last 300 ms, which delays reloads until activity
 * settles. A synchronized table of string keys lets other code mark, query and clear pending
 * entries. The loop ends only when running becomes false.
 */
package com.sydedex.mapapi;

import java.util.Hashtable;

class TileRefreshThread extends Thread
    {

        public TileRefreshThread(MapView mapview)
        {
            pending = new Hashtable();
            dirtyCount = 0;
            running = true;
            mapView = mapview;
            // Touching at construction makes the first reload wait at least 300 ms.
            touch();
        }

        public synchronized void clearPending()
        {
            pending.clear();
        }

        public synchronized void removePending(String s)
        {
            pending.remove(s);
        }

        public synchronized boolean isPending(String s)
        {
            boolean flag = false;
            Object obj = pending.get(s);
            if(obj != null)
                flag = true;
            return flag;
        }

        public void touch()
        {
            lastTouchTime = System.currentTimeMillis();
        }

        @Override
        public void run()
        {
            while(running)
            {
                // dirtyCount is not reset here, so the reload repeats on every poll for as long as
                // it stays positive.
                if(dirtyCount > 0 && System.currentTimeMillis() - lastTouchTime > 300L)
                    mapView.loadBMtilesData2(mapView.getCurrentTiles(), true);
                try
                {
                    // Interrupts and other exceptions are swallowed, so only running ends the
                    // loop.
                    sleep(50L);
                }
                catch(Exception exception) { }
            }

        }

        MapView mapView;
        private Hashtable pending;
        volatile int dirtyCount;
        volatile long lastTouchTime;
        volatile boolean running;

        public synchronized void addPending(String s)
        {
            // The value is a placeholder; isPending checks only that the key is present.
            pending.put(s, "");
        }
    }
