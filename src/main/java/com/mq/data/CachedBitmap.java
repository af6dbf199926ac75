/*
 * Holds a bitmap with its key, name, path, state, note, label and expiry. release recycles the
 * bitmap through AppUtils and nulls every reference field, leaving the numeric fields untouched.
 */
package com.mq.data;

import android.graphics.Bitmap;

import com.mq.common.AppUtils;

public final class CachedBitmap {
    public long key = 0;
    public String name = null;
    public String path = null;
    public Bitmap bitmap = null;
    public int state = 0;
    public String note = null;
    public String label = null;
    public long expireTime = 0;

    public final void release() {
        name = null;
        path = null;
        AppUtils.recycleBitmap(bitmap);
        bitmap = null;
        note = null;
        label = null;
    }
}
