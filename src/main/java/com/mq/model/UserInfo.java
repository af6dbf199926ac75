package com.mq.model;

import android.graphics.Bitmap;

/**
 * The signed-in account: what the server returns for a user, the local profile and the login
 * state. One field a fact; the server's keys (nickName, point, qq, email, headImage, mood) and
 * the database columns map onto these fields.
 */
public class UserInfo
{
    public int userId;
    public String token;
    /** Login name (the mail address for a mail account). */
    public String username;
    /** MD5 hex of the password. */
    public String password;
    public String nickname;
    public long cash;
    public long points;
    public String emailAddress;
    public String qqNum;
    public String mobileNo;
    public String sinaWeibo;
    public String avatarUrl;
    public Bitmap avatarBitmap;
    /** 0 male, 1 female. */
    public int gender;
    /** The user's own line (the server's mood). */
    public String signature;
    public String bio;
    public String birthday;
    public String city;
    public String sessionKey;
    public boolean loggedIn;
    /** 0 mail, 2 Sina Weibo, 3 QQ, 4 and 5 WeChat. */
    public int loginType;
    public boolean submitted;

    public UserInfo()
    {
    }

    /**
     * A profile as the settings screens edit it. account and username name the same login name.
     */
    public UserInfo(int userId, String account, String username, String nickname, String birthday,
            String city, String mobileNo, String avatarUrl, String emailAddress, String password,
            int gender)
    {
        this.userId = userId;
        this.username = username;
        this.nickname = nickname;
        this.birthday = birthday;
        this.city = city;
        this.mobileNo = mobileNo;
        this.avatarUrl = avatarUrl;
        this.emailAddress = emailAddress;
        this.password = password;
        this.gender = gender;
    }

    public void reset()
    {
        clear();
    }

    /**
     * Signs the account out: every field goes back to its default. The avatar bitmap is dropped but
     * not recycled, since a view may still show it.
     */
    public final void clear()
    {
        userId = 0;
        token = null;
        username = null;
        password = null;
        nickname = null;
        cash = 0;
        points = 0;
        emailAddress = null;
        qqNum = null;
        mobileNo = null;
        sinaWeibo = null;
        avatarUrl = null;
        avatarBitmap = null;
        gender = 0;
        signature = null;
        bio = null;
        birthday = null;
        city = null;
        sessionKey = null;
        loggedIn = false;
        loginType = 0;
        submitted = false;
    }
}
