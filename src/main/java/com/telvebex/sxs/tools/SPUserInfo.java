/*
 * Stores the session in the private preferences file user_info. saveUser writes the token and user
 * id together, getToken reads the token, and clearUser wipes the whole file.
 */
package com.telvebex.sxs.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户的token和用户id，保存在SharedPreferences
 */
public class SPUserInfo {
    private static final String NAME = "user_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userId";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        // Returns an empty string, not null, when no user has been saved.
        return sp(context).getString(KEY_TOKEN, "");
    }

    public static void saveUser(Context context, String token, String userId) {
        sp(context).edit().putString(KEY_TOKEN, token).putString(KEY_USER_ID, userId).apply();
    }

    public static void clearUser(Context context) {
        sp(context).edit().clear().apply();
    }
}
