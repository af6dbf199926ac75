package com.mq.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppSettings
{
    public static Settings settings = null;

    // Stores a changed value; the flag is raised when the previous value was at most 30
    public final static void updateCode(int oldVal, int newVal)
    {
        // Equal values leave both fields untouched. The settings instance must already be loaded,
        // because a null instance throws here.
        if (oldVal != newVal)
        {
            // The test reads the stored flowControlMode before it is overwritten, not oldVal.
            if (settings.flowControlMode <= 30)
            {
                settings.flowControlEnabled = true;
            }
            settings.flowControlMode = newVal;
        }
    }

    /**
     * Does nothing when either context or settings is null. Each field is written under the key
     * that loadSettings reads it from. Key names do not match field names, so a new field has to
     * be added to both methods with the same key.
     */
    public final static void saveSettings(Context context)
    {
        if (context == null || settings == null)
        {
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(Settings.tokenKey, settings.token);
        editor.putBoolean(Settings.firstRunKey, settings.flowControlEnabled);
        editor.putInt(Settings.xmlVersionKey, settings.flowControlMode);
        editor.putString(Settings.domainUrlKey, settings.userToken);
        editor.putString(Settings.resDomainUrlKey, settings.domainUrl);
        editor.putInt(Settings.flowControlTypeKey, settings.slideCount);
        editor.putBoolean(Settings.autoSyncUserInfoKey, settings.clockEnabled);
        editor.putInt(Settings.defaultFontSizeKey, settings.fontSize);
        editor.putBoolean(Settings.screenAlwaysOnKey, settings.autoUpdateEnabled);

        editor.putBoolean(Settings.dblClickCloseKey, settings.welcomeShown);
        editor.putBoolean(Settings.autoUpdateFpBgKey, settings.flowPromptEnabled);
        editor.putBoolean(Settings.clockOnKey, settings.slidePromptEnabled);
        editor.putString(Settings.welcomeImageKey, settings.lastError);
        editor.putBoolean(Settings.flowPromptKey, settings.screenOnFlag);
        editor.putBoolean(Settings.slidePromptKey, settings.dblClickFlag);
        editor.putBoolean(Settings.slidePromptImgKey, settings.fpBgFlag);
        editor.putBoolean(Settings.slidePromptJokeKey, settings.clockFlag);
        editor.putBoolean(Settings.slidePromptBookKey, settings.welcomeFlag);
        editor.putBoolean(Settings.slidePromptTopCommentKey, settings.slidePromptTopCommentFlag);
        editor.putBoolean(Settings.emptyKey, settings.bookFlag);
        editor.putBoolean(Settings.uploadExceptionKey, settings.uploadPending);
        editor.putLong(Settings.exceptionDateKey, settings.exceptionTimestamp);
        editor.putInt(Settings.exceptionDateTimesKey, settings.exceptionCount);
        // commit() writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    // Loads the global settings from the default preferences
    public final static Settings loadSettings(Context context)
    {
        // A null context returns null and leaves the existing instance unchanged.
        if (context != null)
        {
            // The existing instance is reused, so references already handed out see the reloaded
            // values.
            if (settings == null)
            {
                settings = new Settings();
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            settings.token = preferences.getString(Settings.tokenKey, "");
            // Defaults apply only when a key is absent. Most flags default to false, but
            // flowControlEnabled, clockEnabled, flowPromptEnabled and uploadPending default to
            // true, and fontSize defaults to 18.
            settings.flowControlEnabled = preferences.getBoolean(Settings.firstRunKey, true);
            settings.flowControlMode = preferences.getInt(Settings.xmlVersionKey, 0);
            // Both address fields fall back to fixed base addresses when they were never saved.
            settings.userToken = preferences.getString(Settings.domainUrlKey, "http://api.store.example/gstore-api-web/rs");
            settings.domainUrl = preferences.getString(Settings.resDomainUrlKey, "http://res.store.example/");

            settings.slideCount = preferences.getInt(Settings.flowControlTypeKey, 0);
            settings.clockEnabled = preferences.getBoolean(Settings.autoSyncUserInfoKey, true);
            settings.fontSize = preferences.getInt(Settings.defaultFontSizeKey, 18);
            settings.autoUpdateEnabled = preferences.getBoolean(Settings.screenAlwaysOnKey, false);

            settings.welcomeShown = preferences.getBoolean(Settings.dblClickCloseKey, false);
            settings.flowPromptEnabled = preferences.getBoolean(Settings.autoUpdateFpBgKey, true);
            settings.slidePromptEnabled = preferences.getBoolean(Settings.clockOnKey, false);
            // lastError defaults to null, while token defaults to an empty string.
            settings.lastError = preferences.getString(Settings.welcomeImageKey, null);
            settings.screenOnFlag = preferences.getBoolean(Settings.flowPromptKey, false);
            settings.dblClickFlag = preferences.getBoolean(Settings.slidePromptKey, false);
            settings.fpBgFlag = preferences.getBoolean(Settings.slidePromptImgKey, false);
            settings.clockFlag = preferences.getBoolean(Settings.slidePromptJokeKey, false);
            settings.welcomeFlag = preferences.getBoolean(Settings.slidePromptBookKey, false);
            settings.slidePromptTopCommentFlag = preferences.getBoolean(Settings.slidePromptTopCommentKey, false);
            settings.bookFlag = preferences.getBoolean(Settings.emptyKey, false);
            settings.exceptionTimestamp = preferences.getLong(Settings.exceptionDateKey, 0);
            settings.exceptionCount = preferences.getInt(Settings.exceptionDateTimesKey, 0);
            settings.uploadPending = preferences.getBoolean(Settings.uploadExceptionKey, true);
            return settings;
        }
        return null;
    }
}
