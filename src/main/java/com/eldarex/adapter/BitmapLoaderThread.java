/*
 * Runs one background worker that turns queued image requests into bitmaps and posts them to a
 * Handler. The UI side adds requests with addRequest and reorders them with prioritizeRequest,
 * while run takes them one at a time. Every queue access goes through synchronized methods on this
 * object. Requests are served newest first, because run always takes the last element. Results
 * arrive as message what 0 with the bitmap stored in the request, or what 1 on failure. Progress
 * arrives as what 2. Once the queue runs dry, run calls clearQueue, which drops the handler and
 * stops the loop for good.
 */
package com.eldarex.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.mq.common.ImageItem;

import java.util.Iterator;
import java.util.Vector;

public final class BitmapLoaderThread extends Thread
{

    /**
     * Starts with no queue and currentId -1, so no position counts as in progress. The first
     * addRequest creates the queue.
     */
    public BitmapLoaderThread(Handler handler1)
    {
        queue = null;
        running = true;
        currentId = -1;
        running = true;
        handler = handler1;
    }

    // Removes the request for the given position, or the newest request when flag is set
    private synchronized ImageLoadRequest pollRequest(int i, boolean flag)
    {
        ImageLoadRequest imageloadrequest;
        if(queue == null)
        {
            imageloadrequest = null;
        } else
        {
            Vector vector = queue;
            // Search mode returns the first request with a matching position, or null when none
            // matches. Newest mode ignores i.
            if(!flag)
            {
                for(int j = 0; j < vector.size(); j++)
                {
                    if(i != ((ImageLoadRequest)vector.elementAt(j)).position)
                        continue;
                    imageloadrequest = (ImageLoadRequest)vector.elementAt(j);
                    vector.removeElementAt(j);
                    return imageloadrequest;
                }

                imageloadrequest = null;
            } else
            {
                // Newest mode needs a non-empty queue, because lastElement throws
                // NoSuchElementException on an empty Vector. run checks hasRequest first for this
                // reason.
                imageloadrequest = (ImageLoadRequest)vector.lastElement();
                vector.removeElement(imageloadrequest);
            }
        }
        return imageloadrequest;
    }

    /**
     * Posts a what 2 message with the position being loaded in arg1 and the percentage in arg2. It
     * does nothing once clearQueue has nulled the handler.
     */
    final void reportProgress(int i)
    {
        if(handler != null)
        {
            Message message = Message.obtain();
            message.what = 2;
            message.arg1 = currentId;
            message.arg2 = i;
            handler.sendMessage(message);
        }
    }

    /**
     * Shuts the worker down. With running false, hasRequest fails and run leaves its loop. Each
     * pending request is cleared before the queue is dropped.
     */
    public final synchronized void clearQueue()
    {
        handler = null;
        running = false;
        currentId = -1;
        if(queue != null)
        {
            for(Iterator iterator = queue.iterator(); iterator.hasNext();)
            {
                ImageLoadRequest imageloadrequest = (ImageLoadRequest)iterator.next();
                if(imageloadrequest != null)
                    imageloadrequest.clear();
            }

            queue.clear();
            queue = null;
        }
    }

    // Moves the request for the given position to the end of the queue, so it is loaded next
    public final synchronized void prioritizeRequest(int i)
    {
        if(queue != null)
        {
            ImageLoadRequest imageloadrequest = pollRequest(i, false);
            if(imageloadrequest != null)
                queue.addElement(imageloadrequest);
        }
    }

    public final synchronized void addRequest(ImageLoadRequest imageloadrequest)
    {
        // A request for the position currently being loaded is ignored, so that position is not
        // fetched twice.
        if(imageloadrequest.position != currentId)
        {
            if(queue == null)
                queue = new Vector(5);
            // An older request for the same position is removed and cleared, which keeps at most
            // one entry per position.
            ImageLoadRequest imageloadrequest1 = pollRequest(imageloadrequest.position, false);
            if(imageloadrequest1 != null)
                imageloadrequest1.clear();
            // The cap drops the oldest request, which sits at index 0. With 40 queued, a new
            // request removes element 0 and the size stays 40.
            if(queue.size() >= maxQueueSize)
                queue.removeElementAt(0);
            queue.addElement(imageloadrequest);
        }
    }

    // Reads the queue under the lock, since clearQueue may null it from another thread
    private synchronized boolean hasRequest()
    {
        return running && queue != null && !queue.isEmpty();
    }

    public final int getCurrentId()
    {
        return currentId;
    }

    public final void run()
    {
        while(hasRequest())
        {
            ImageLoadRequest imageloadrequest = pollRequest(0, true);
            if(imageloadrequest == null)
                return;
            // currentId is set before loading. addRequest then skips duplicates of this position,
            // and progress messages carry it.
            currentId = imageloadrequest.position;
            boolean flag = imageloadrequest.flagged;
            // A request with no URL or no target is dropped without sending any message.
            if(imageloadrequest.url != null && imageloadrequest.target != null)
            {
                ImageItem imageitem = new ImageItem(imageloadrequest.url, 0, 0);
                reportProgress(0);
                // ProgressForwarder turns download progress into what 2 messages through
                // reportProgress.
                imageitem.setListener(new ProgressForwarder(this));
                Bitmap bitmap = imageitem.loadBitmap(flag);
                imageitem.reset();
                // If clearQueue ran during the download, the handler is gone and nobody will
                // receive the bitmap, so it is recycled.
                if(handler != null)
                {
                    Message message = Message.obtain();
                    if(bitmap != null && !bitmap.isRecycled())
                    {
                        imageloadrequest.bitmap = bitmap;
                        message.what = 0;
                    } else
                    {
                        imageloadrequest.bitmap = null;
                        message.what = 1;
                    }
                    message.obj = imageloadrequest;
                    handler.sendMessage(message);
                } else
                if(bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
        }
        // Reached when the queue is empty or has been cleared. The thread ends here, and it does
        // not process any later addRequest calls.
        clearQueue();
    }

    private static int maxQueueSize = 40;
    private Handler handler;
    private Vector queue;
    private boolean running;
    private int currentId;

}
