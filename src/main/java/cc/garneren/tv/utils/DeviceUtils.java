/*
 * Sets up one UUID per install in a static field. The constructor prefers the value already saved
 * in SharedPreferences; otherwise it derives one from ANDROID_ID or picks a random one, and saves
 * the result. Later constructions return at once, and the static getter only reads the field.
 */
package cc.garneren.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备唯一标识：首次由 ANDROID_ID 生成（没有时随机生成），之后从 SharedPreferences 读取
 */
public class DeviceUtils {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    private static UUID uuid;

    public DeviceUtils(Context context) {
        // The class lock ensures that concurrent first constructions compute and save the id only
        // once.
        synchronized (DeviceUtils.class) {
            if (uuid != null) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            String id = prefs.getString(PREFS_DEVICE_ID, null);
            if (id != null) {
                uuid = UUID.fromString(id);
                return;
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!StringUtils.isEmpty(androidId)) {
                // This is a name-based UUID: the same ANDROID_ID always yields the same UUID, so
                // clearing the saved value gives back the same id unless the random branch was
                // taken.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
            } else {
                uuid = UUID.randomUUID();
            }
            // commit writes synchronously, so the id is on disk before the constructor returns.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
        }
    }

    /**
     * Set up by the constructor, which callers run first.
     */
    public static UUID getDeviceUuid() {
        return uuid;
    }
}
