/*
 * A blocking work queue. A producer replaces the whole pending list, and a consumer blocks on a
 * semaphore, then drains up to a requested number of items from the front. A permit is released
 * only when an empty queue gets filled or when items remain after a drain, so an outstanding
 * permit roughly means the queue is not empty.
 */
package com.sydedex.mapapi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

class TaskQueue
{

    TaskQueue()
    {
        queue = new LinkedList();
        available = new Semaphore(0, false);
        running = true;
    }

    /**
     * Takes min(i, size) items from the head. If items remain, it releases one more permit so that
     * the next taker can go on.
     */
    private synchronized ArrayList drain(int i)
    {
        int j = queue.size();
        if(i > j)
            i = j;
        ArrayList arraylist = new ArrayList(i);
        j = 0;
        while(j < i) 
        {
            arraylist.add(queue.get(0));
            queue.removeFirst();
            j++;
        }
        signalIfNotEmpty();
        return arraylist;
    }

    private void signalIfNotEmpty()
    {
        if(queue.size() != 0)
            available.release();
    }

    /**
     * Blocks until a permit is available. An interrupt is swallowed and the drain goes ahead
     * anyway. The result may be an empty list, and it is null once stop has been called.
     */
    public ArrayList take(int i)
    {
        try
        {
            available.acquire();
        }
        catch(InterruptedException interruptedexception) { }
        if(running)
            return drain(i);
        else
            return null;
    }

    // Wakes the waiting takers so that they return null
    public void stop()
    {
        running = false;
        available.release(100);
    }

    public synchronized void replaceAll(List list)
    {
        // A permit is released only on the change from empty to non-empty. If the queue already
        // held items, a permit from earlier is taken to be still outstanding.
        boolean wasEmpty = queue.isEmpty();
        queue.clear();
        queue.addAll(list);
        if(wasEmpty)
            signalIfNotEmpty();
    }

    private LinkedList queue;
    private final Semaphore available;
    private boolean running;
}
