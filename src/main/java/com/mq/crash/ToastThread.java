/*
 * Shows CrashHandler's crash toast from a background thread. It prepares a Looper so a Toast can
 * be made here and shows a short fixed message when the owner has a context. It then loops for as
 * long as the thread runs.
 */
package com.mq.crash;

import android.os.Looper;
import android.widget.Toast;

final class ToastThread extends Thread {

    final CrashHandler owner;

    ToastThread(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Looper.prepare();
        if (owner.context != null) Toast.makeText(owner.context, "很抱歉程序出现异常,即将退出", 0).show();
        Looper.loop();
    }
}
