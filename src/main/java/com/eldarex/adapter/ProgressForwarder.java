/*
 * Turns download progress into a whole percentage for the loader thread. Downloaded bytes times
 * 100 are divided by the content length, so 512 of 2048 gives 25.
 */
package com.eldarex.adapter;

import com.mq.common.DownloadListener2;
import com.mq.common.ImageItem;

final class ProgressForwarder
    implements DownloadListener2
{

    ProgressForwarder(BitmapLoaderThread bitmaploaderthread)
    {
        super();
        owner = bitmaploaderthread;
    }

    public final void onProgress(ImageItem imageitem)
    {
        int i = (int)((imageitem.getDownloadedBytes() * 100L) / imageitem.getContentLength());
        owner.reportProgress(i);
    }

    final BitmapLoaderThread owner;
}
