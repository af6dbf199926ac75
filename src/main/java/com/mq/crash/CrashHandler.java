/*
 * Installs a process-wide uncaught-exception handler as a singleton. init keeps the context and
 * the previous default handler before taking over. On a crash it starts ToastThread and collects
 * the stack traces. When GarvaVelManager.settings allows, it raises and saves the report counters,
 * then queues the compressed trace as request 73. The process then waits and kills itself. release
 * drops all state and the singleton, so getInstance builds a new one.
 */
package com.mq.crash;

import android.content.Context;
import android.os.Process;

import com.mq.common.AppUtils;
import com.mq.common.ZipUtils;
import com.garvavel.manager.GarvaVelManager;
import com.mq.net.ApiJson;
import com.mq.net.ApiRequest;
import com.mq.net.ResponseHandler;
import com.mq.settings.AppSettings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    Context context;
    private Map extras = new HashMap();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        // Rebuilds the singleton after release has nulled it.
        if (instance == null) instance = new CrashHandler();
        return instance;
    }

    public final void init(Context context) {
        this.context = context;
        // The previous handler is kept but only used when the throwable is null.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final void release() {
        context = null;
        defaultHandler = null;
        if (extras != null) extras.clear();
        extras = null;
        instance = null;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        boolean handled;
        if (e == null) {
            handled = false;
        } else {
            new ToastThread(this).start();
            StringBuffer tmpBuffer = new StringBuffer();
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            Throwable cause = e;
            // printStackTrace already prints each throwable's chain of causes, so for e caused by
            // c the text holds e's trace with c, then c's trace again.
            while (true) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
                if (cause == null) break;
            }
            printWriter.close();
            String result = stringWriter.toString();
            tmpBuffer.append(result);
            try {
                String content = tmpBuffer.toString();
                AppUtils.log();
                // Report only while reporting is enabled and both report counters are under their limits
                if ((GarvaVelManager.settings != null) && GarvaVelManager.settings.crashReportEnabled && GarvaVelManager.settings.crashReportCount < 10 && GarvaVelManager.settings.crashReportSessionCount < 3) {
                    GarvaVelManager.settings.crashReportCount = GarvaVelManager.settings.crashReportCount + 1;
                    GarvaVelManager.settings.crashReportSessionCount = GarvaVelManager.settings.crashReportSessionCount + 1;
                    // The raised counters are saved before the send, so a crash during reporting
                    // still counts against the limits.
                    AppSettings.saveSettings(this.context);
                    String page = ZipUtils.compress(content);
                    // Nothing reads the reply, so a handler with the default callbacks takes it.
                    GarvaVelManager.enqueueTask(new ApiRequest(73, ApiJson.buildExceptionJson(page), new ResponseHandler() { }));
                    AppUtils.log();
                }
            } catch (Exception ex) {
                // Reporting failures are ignored
            }
            handled = true;
        }
        // A non-null throwable always sets handled, so such crashes never reach the previous
        // handler and always end in the kill below.
        if (!handled && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            try {
                // The 10-second pause gives the toast and the queued report time to run before the
                // process is killed.
                Thread.sleep(10000);
            } catch (InterruptedException ex) {
                String msg = "error : " + ex.getMessage();
                AppUtils.log();
            }
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }
}
