/*
 * Fills a caller-supplied UserInfo from one SharedPreferences file per login source, overwriting
 * username, nickname, avatar URL and gender. The methods differ only in the file they open and, in
 * the Sina version, the key gender is read from. None of them writes anything back.
 */
package com.mq.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.mq.model.UserInfo;

/**
 * User info loading utility
 */
public final class UserInfoLoader {

    /**
     * A null user is a no-op. Absent keys yield an empty string or 0, so earlier values in user
     * are replaced even when nothing was stored.
     */
    public static void loadDefaultUser(Context context, UserInfo user) {
        if (user != null) {
            SharedPreferences prefs = context.getSharedPreferences("", 32768);
            user.username = prefs.getString("username", "");
            user.nickname = prefs.getString("nickname", "");
            user.avatarUrl = prefs.getString("headimage", "");
            user.gender = prefs.getInt("", 0);
        }
    }

    public static void loadRenrenUser(Context context, UserInfo user) {
        if (user != null) {
            SharedPreferences prefs = context.getSharedPreferences("com_renren", 32768);
            user.username = prefs.getString("username", "");
            user.nickname = prefs.getString("nickname", "");
            user.avatarUrl = prefs.getString("headimage", "");
            user.gender = prefs.getInt("", 0);
        }
    }

    public static void loadTencentWeiboUser(Context context, UserInfo user) {
        if (user != null) {
            SharedPreferences prefs = context.getSharedPreferences("com_tencent_weibo", 32768);
            user.username = prefs.getString("username", "");
            user.nickname = prefs.getString("nickname", "");
            user.avatarUrl = prefs.getString("headimage", "");
            user.gender = prefs.getInt("", 0);
        }
    }

    public static void loadSinaWeiboUser(Context context, UserInfo user) {
        if (user != null) {
            SharedPreferences prefs = context.getSharedPreferences("com_weibo_sina", 32768);
            user.username = prefs.getString("username", "");
            user.nickname = prefs.getString("nickname", "");
            user.avatarUrl = prefs.getString("headimage", "");
            // Here gender comes from the sex key, defaulting to 0 when absent.
            user.gender = prefs.getInt("sex", 0);
        }
    }
}
