/*
 * Wraps one private SharedPreferences file, setting.xml, opened once when the class loads. Static
 * getters and setters cover play mode, play type, a push-alias flag, and the user and session ids.
 * Every write goes through edit() and commit(), so it reaches storage synchronously on the calling
 * thread before returning. Getters return the stored value, or a fallback when the key is absent.
 */
package cc.garneren.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cc.garneren.tv.app.App;

/**
 * 保存在SharedPreferences 的键值工具类
 */
public final class SharedPreferencesUtils {
    /**
     * 存放在SharedPreferences的文件
     */
    private static final String PREFS_FILE = "setting.xml";
    private static final String PREFS_JPUSH_ALIAS = "jpush_alias";
    private static final String PREFS_PLAY_MODEL = "player_model";
    private static final String PREFS_PLAY_TYPE = "player_type";
    private static final String RREFS_USER_ID = "garneren_userid";
    private static final String RREFS_SESSION_ID = "garneren_sessionid";

    /**
     * Opened during class initialization, so App.getContext() must be ready before any method here
     * is first called.
     */
    private static SharedPreferences preferences =
            App.getContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

    /**
     * 播放模式
     */
    public static void setModel(int model) {
        // commit() writes to disk before returning, so calling it on the main thread blocks that
        // thread for the write.
        preferences.edit().putInt(PREFS_PLAY_MODEL, model).commit();
    }

    /**
     * The caller's fallback is returned only while nothing has been stored under this key.
     */
    public static int getModel(int defult) {
        return preferences.getInt(PREFS_PLAY_MODEL, defult);
    }

    public static void setType(int type) {
        preferences.edit().putInt(PREFS_PLAY_TYPE, type).commit();
    }

    public static int getType(int defult) {
        return preferences.getInt(PREFS_PLAY_TYPE, defult);
    }

    //极光推送选项别名
    public static boolean hasJPUSHAlias() {
        // Reads false until setPrefsJpushAlias runs; no method in this class sets it back to
        // false.
        return preferences.getBoolean(PREFS_JPUSH_ALIAS, false);
    }

    /**
     * 极光推送选项别名
     */
    public static void setPrefsJpushAlias() {
        preferences.edit().putBoolean(PREFS_JPUSH_ALIAS, true).commit();
    }

    /**
     * 用户id
     */
    public static String getUserid() {
        return preferences.getString(RREFS_USER_ID, "");
    }

    public static void setUserid(String userid) {
        preferences.edit().putString(RREFS_USER_ID, userid).commit();
    }

    public static void clearUserid() {
        // Removing the key, rather than storing a value, makes getUserid return its fallback
        // again.
        preferences.edit().remove(RREFS_USER_ID).commit();
    }

    /**
     * sessionid
     */
    public static String getSessionid() {
        return preferences.getString(RREFS_SESSION_ID, "");
    }

    public static void setSessionid(String sessionid) {
        preferences.edit().putString(RREFS_SESSION_ID, sessionid).commit();
    }

    public static void clearSessionid() {
        // Same as clearUserid: after removal, getSessionid reverts to its fallback.
        preferences.edit().remove(RREFS_SESSION_ID).commit();
    }

}
