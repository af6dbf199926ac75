package com.mq.settings;

public final class Settings {
    
    public String token;
    public String userToken;
    public String domainUrl;
    public String xmlVersion;
    
    public boolean flowControlEnabled = true;
    public int flowControlMode = 0;
    public int slideCount = 0;
    public boolean clockEnabled = true;
    public int fontSize = 18;
    public boolean autoUpdateEnabled = false;
    public boolean welcomeShown = false;
    public boolean flowPromptEnabled = true;
    public boolean slidePromptEnabled = true;
    public String lastError = null;
    
    public boolean screenOnFlag = false;
    public boolean dblClickFlag = false;
    public boolean fpBgFlag = false;
    public boolean clockFlag = false;
    public boolean welcomeFlag = false;
    public boolean fontFlag = false;
    public boolean bookFlag = false;
    public boolean slidePromptTopCommentFlag = false;
    public boolean syncSettingShown = false;
    public boolean hideRegister = false;
    
    public int retryCount = 0;
    public long exceptionTimestamp;
    public int exceptionCount;
    public boolean uploadPending;
    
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
