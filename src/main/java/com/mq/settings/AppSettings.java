/*
 * Keeps one app-wide Settings object in a static field and moves it to and from the default
 * SharedPreferences. loadSettings creates the object on first use and refills it on every call.
 * saveSettings writes each field back under the key it was read from, and updateCode records a
 * version change on the object. updateCode reads the field directly, so it needs loadSettings to
 * have run first.
 */
package com.mq.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppSettings
{
    /**
     * Shared by every caller. loadSettings refills this same instance rather than replacing it, so
     * references held elsewhere see the new values.
     */
    public static Settings settings = null;

    // Stores a changed value; the flag is raised when the previous value was at most 30
    public final static void updateCode(int oldVal, int newVal)
    {
        // Equal values change nothing. Example: with 30 stored, a call with 31 sets needFirstRun
        // and stores 31. A later call with 32 finds 31, which is above 30, and leaves the flag as
        // it was.
        if (oldVal != newVal)
        {
            // The test reads the stored lastVersionCode before it is overwritten, not oldVal.
            if (settings.lastVersionCode <= 30)
            {
                settings.needFirstRun = true;
            }
            settings.lastVersionCode = newVal;
        }
    }

    public final static void saveSettings(Context context)
    {
        // Returns without writing anything when either is null.
        if (context == null || settings == null)
        {
            return;
        }
        // Each field pairs with the same key that loadSettings reads, and field and key names
        // differ: serverUrl is stored under domainUrlKey and domainUrl under resDomainUrlKey. A
        // new field must therefore be added in both methods.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(Settings.tokenKey, settings.token);
        editor.putBoolean(Settings.firstRunKey, settings.needFirstRun);
        editor.putInt(Settings.xmlVersionKey, settings.lastVersionCode);
        editor.putString(Settings.domainUrlKey, settings.serverUrl);
        editor.putString(Settings.resDomainUrlKey, settings.domainUrl);
        editor.putInt(Settings.flowControlTypeKey, settings.flowControlType);
        editor.putBoolean(Settings.autoSyncUserInfoKey, settings.syncEnabled);
        editor.putInt(Settings.defaultFontSizeKey, settings.fontSize);
        editor.putBoolean(Settings.screenAlwaysOnKey, settings.keepScreenOn);

        editor.putBoolean(Settings.dblClickCloseKey, settings.finishOnDoubleTap);
        editor.putBoolean(Settings.autoUpdateFpBgKey, settings.autoUpdateCover);
        editor.putBoolean(Settings.clockOnKey, settings.timeSignalEnabled);
        editor.putString(Settings.welcomeImageKey, settings.coverUrl);
        editor.putBoolean(Settings.flowPromptKey, settings.flowPrompted);
        editor.putBoolean(Settings.slidePromptKey, settings.listTipShown);
        editor.putBoolean(Settings.slidePromptImgKey, settings.imageGuideShown);
        editor.putBoolean(Settings.slidePromptJokeKey, settings.jokeListGuideShown);
        editor.putBoolean(Settings.slidePromptBookKey, settings.bookGuideShown);
        editor.putBoolean(Settings.slidePromptTopCommentKey, settings.slidePromptTopCommentFlag);
        editor.putBoolean(Settings.emptyKey, settings.firstDialogShown);
        editor.putBoolean(Settings.uploadExceptionKey, settings.crashReportEnabled);
        editor.putLong(Settings.exceptionDateKey, settings.exceptionDate);
        editor.putInt(Settings.exceptionDateTimesKey, settings.crashReportCount);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    // Loads the global settings from the default preferences
    public final static Settings loadSettings(Context context)
    {
        // With a null context nothing is read, the static field is left as it was, and null is
        // returned.
        if (context != null)
        {
            if (settings == null)
            {
                settings = new Settings();
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            settings.token = preferences.getString(Settings.tokenKey, "");
            // Defaults apply only when a key is absent. Most flags default to false, but
            // needFirstRun, syncEnabled, autoUpdateCover and crashReportEnabled default to
            // true, and fontSize defaults to 18.
            settings.needFirstRun = preferences.getBoolean(Settings.firstRunKey, true);
            settings.lastVersionCode = preferences.getInt(Settings.xmlVersionKey, 0);
            settings.serverUrl = preferences.getString(Settings.domainUrlKey, "http://api.store.example/gstore-api-web/rs");
            settings.domainUrl = preferences.getString(Settings.resDomainUrlKey, "http://res.store.example/");

            settings.flowControlType = preferences.getInt(Settings.flowControlTypeKey, 0);
            settings.syncEnabled = preferences.getBoolean(Settings.autoSyncUserInfoKey, true);
            settings.fontSize = preferences.getInt(Settings.defaultFontSizeKey, 18);
            settings.keepScreenOn = preferences.getBoolean(Settings.screenAlwaysOnKey, false);

            settings.finishOnDoubleTap = preferences.getBoolean(Settings.dblClickCloseKey, false);
            settings.autoUpdateCover = preferences.getBoolean(Settings.autoUpdateFpBgKey, true);
            settings.timeSignalEnabled = preferences.getBoolean(Settings.clockOnKey, false);
            // coverUrl defaults to null, while token defaults to an empty string.
            settings.coverUrl = preferences.getString(Settings.welcomeImageKey, null);
            settings.flowPrompted = preferences.getBoolean(Settings.flowPromptKey, false);
            settings.listTipShown = preferences.getBoolean(Settings.slidePromptKey, false);
            settings.imageGuideShown = preferences.getBoolean(Settings.slidePromptImgKey, false);
            settings.jokeListGuideShown = preferences.getBoolean(Settings.slidePromptJokeKey, false);
            settings.bookGuideShown = preferences.getBoolean(Settings.slidePromptBookKey, false);
            settings.slidePromptTopCommentFlag = preferences.getBoolean(Settings.slidePromptTopCommentKey, false);
            settings.firstDialogShown = preferences.getBoolean(Settings.emptyKey, false);
            // exceptionDate and crashReportCount fall back to 0 when they have never been stored.
            settings.exceptionDate = preferences.getLong(Settings.exceptionDateKey, 0);
            settings.crashReportCount = preferences.getInt(Settings.exceptionDateTimesKey, 0);
            settings.crashReportEnabled = preferences.getBoolean(Settings.uploadExceptionKey, true);
            // The returned object is the static field itself, so later loads change what callers
            // already hold.
            return settings;
        }
        return null;
    }
}
