package com.garvavel.manager;

import android.content.Context;

import com.mq.model.ReportInfo;
import com.mq.settings.DatabaseHelper;
import com.mq.settings.Settings;

/**
 * The app's one manager: start-up and shut-down, the shared state, and the dispatch of every
 * server request to its parser and to the screen that asked for it.
 */
public final class GarvaVelManager
{
    public static Context appContext;
    public static Settings settings;
    public static ReportInfo reportInfo = new ReportInfo();
    public static DatabaseHelper dbHelper;
    public static boolean destroyed = false;
    public static boolean foreground = false;
    public static int screenWidth;
    public static int screenHeight;
    public static long startTime;

    private static GarvaVelManager instance;

    public Thread statThread;
    public Thread syncThread;

    /** The resource base that relative paths in replies are appended to. */
    public static final class PathTools
    {
        public static String ASSETRESOURCEURL = "";
    }

    public static GarvaVelManager getInstance()
    {
        if (instance == null)
            instance = new GarvaVelManager();
        return instance;
    }

    public static Context getAppContext()
    {
        return appContext;
    }
}
