/*
 * Persists two integer player settings, model and type, in a private preferences file. The
 * preferences handle is opened once, when the class loads, so App.getInstance() must already
 * return the application by first use.
 */
package cc.garneren.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cc.garneren.tv.app.App;

public final class PlayerSettingUtils {

    private static final String PREFS_FILE = "setting.xml";
    private static final String PREFS_PLAY_MODEL = "player_model";
    private static final String PREFS_PLAY_TYPE = "player_type";
    private static SharedPreferences preferences
            = App.getInstance().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

    public static void setModel(int model) {
        // commit writes synchronously on the calling thread; the getters return the given default
        // until a value has been stored.
        preferences.edit().putInt(PREFS_PLAY_MODEL, model).commit();
    }

    public static int getModel(int defult) {
        return preferences.getInt(PREFS_PLAY_MODEL, defult);
    }

    public static void setType(int type) {
        preferences.edit().putInt(PREFS_PLAY_TYPE, type).commit();
    }

    public static int getType(int defult) {
        return preferences.getInt(PREFS_PLAY_TYPE, defult);
    }

}
