/*
 * Holds app settings as public mutable fields with their starting values, alongside a separate set
 * of preference key strings. Nothing in this class reads or writes storage, and no code here ties
 * a key string to a field.
 */
package com.mq.settings;

public final class Settings {
    
    /**
     * These four have no initializers, so they start as null.
     */
    public String token;
    public String serverUrl;
    public String domainUrl;
    public String xmlVersion;
    
    /**
     * A new instance starts as a first run with version code 0. Sync, cover updates and the time
     * signal are on, font size is 18, and keep-screen-on and double-tap finish are off.
     */
    public boolean needFirstRun = true;
    public int lastVersionCode = 0;
    public int flowControlType = 0;
    public boolean syncEnabled = true;
    public int fontSize = 18;
    public boolean keepScreenOn = false;
    public boolean finishOnDoubleTap = false;
    public boolean autoUpdateCover = true;
    public boolean timeSignalEnabled = true;
    public String coverUrl = null;
    
    public boolean flowPrompted = false;
    public boolean listTipShown = false;
    public boolean imageGuideShown = false;
    public boolean jokeListGuideShown = false;
    public boolean bookGuideShown = false;
    public boolean fontFlag = false;
    public boolean firstDialogShown = false;
    public boolean slidePromptTopCommentFlag = false;
    public boolean syncSettingShown = false;
    public boolean hideRegister = false;
    
    public int crashReportSessionCount = 0;
    /**
     * These three rely on Java defaults: 0, 0 and false.
     */
    public long exceptionDate;
    public int crashReportCount;
    public boolean crashReportEnabled;
    
    /**
     * The key strings are static and not final, so one assignment changes them for every user of
     * the class.
     */
    public static String emptyKey = "";
    public static String tokenKey = "token";
    public static String firstRunKey = "bFirstRun";
    public static String domainUrlKey = "sDomainUrl";
    public static String resDomainUrlKey = "resDomainUrl";
    public static String xmlVersionKey = "XmlVersion";
    public static String flowControlTypeKey = "flowControlType";
    public static String autoSyncUserInfoKey = "autoSyncUserInfo";
    public static String defaultFontSizeKey = "defaultFontSize";
    public static String screenAlwaysOnKey = "screenAlwaysOn";
    public static String dblClickCloseKey = "dblClickClose";
    public static String autoUpdateFpBgKey = "autoUpdateFpBg";
    public static String clockOnKey = "clockOn";
    public static String welcomeImageKey = "welcomeImage";
    public static String flowPromptKey = "flowPrompt";
    public static String slidePromptKey = "slidePrompt";
    public static String slidePromptImgKey = "slidePromptImg";
    public static String slidePromptJokeKey = "slidePromptJoke";
    public static String slidePromptBookKey = "slidePromptBook";
    public static String slidePromptTopCommentKey = "slidePromptTopComment";
    public static String exceptionDateKey = "exceptionDate";
    public static String exceptionDateTimesKey = "exceptionDateTimes";
    public static String uploadExceptionKey = "uploadException";

}
