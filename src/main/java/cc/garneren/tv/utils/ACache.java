/*
 * Stores each value as bytes in its own file and reads them back as the type asked for. Text and
 * JSON are stored as UTF-8, Serializable objects through Java serialization, and bitmaps as PNG.
 * Every put goes through write, which prefixes a 4-byte save time. Every get goes through read,
 * which checks that prefix against the file's age and strips it. An instance holds only the
 * directory, so all instances made by get share the same entries.
 */
package cc.garneren.tv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 文件缓存：每个 key 一个文件，放在应用的缓存目录下。
 * A file holds the save time in seconds (0 = never expires) and then the value; an entry is
 * expired once its file's last-modified time plus the save time has passed. Reads give null when
 * the entry is missing, expired or unreadable.
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // The result is ignored. An existing directory is left as it is; if the directory cannot
        // be made, each later write fails and is logged.
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    public void put(String key, String value, int saveTime) {
        // getBytes needs a non-null value, so a null string cannot be stored.
        write(key, saveTime, value.getBytes(UTF_8));
    }

    /**
     * JSON values are stored as their text and never expire.
     */
    public void put(String key, JSONArray value) {
        put(key, JSON.toJSONString(value));
    }

    public void put(String key, JSONObject value) {
        put(key, JSON.toJSONString(value));
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    public void put(String key, Serializable value, int saveTime) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            LogUtils.e(e);
            // A failed serialization writes nothing, so any older entry under the key stays
            // readable.
            return;
        }
        write(key, saveTime, bytes.toByteArray());
    }

    public void put(String key, Bitmap value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect. Bitmaps always get save time 0
        // and never expire.
        value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        write(key, 0, bytes.toByteArray());
    }

    public JSONArray getAsJSONArray(String key) {
        byte[] data = read(key);
        try {
            // Malformed text makes fastjson throw a RuntimeException, which becomes null just like
            // a missing entry.
            return data == null ? null : JSON.parseArray(new String(data, UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public JSONObject getAsJSONObject(String key) {
        byte[] data = read(key);
        try {
            return data == null ? null : JSON.parseObject(new String(data, UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        // decodeByteArray itself returns null when the bytes are not an image.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private File file(String key) {
        try {
            // Encoding turns any key into one plain file name: for example, "a/b c" becomes
            // "a%2Fb+c". UTF-8 is a required charset, so the catch is not reached in practice.
            return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a temporary file and renames it, so a reader on another thread never sees half an
     * entry.
     */
    private void write(String key, int saveTime, byte[] data) {
        File file = file(key);
        try {
            // The temporary file sits in the cache directory itself, so the rename stays on one
            // file system.
            File temp = File.createTempFile("put", null, cacheDir);
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(temp))) {
                // writeInt is big-endian, which matches the ByteBuffer read below.
                out.writeInt(saveTime);
                out.write(data);
            }
            // When the rename fails, the temp file is deleted and the old entry, if any, is kept.
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    private byte[] read(String key) {
        File file = file(key);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // Missing entry (FileNotFoundException) or unreadable file.
            return null;
        }
        byte[] all = bytes.toByteArray();
        int saveTime = ByteBuffer.wrap(all).getInt();
        // saveTime * 1000L is computed as a long because, as an int, 3,000,000 seconds times 1000
        // would overflow. For example, an entry saved with 60 and read 61 seconds after its file
        // was written gives 61000 > 60000, so the result is null. The file itself is not deleted.
        if (saveTime > 0 && System.currentTimeMillis() > file.lastModified() + saveTime * 1000L) {
            return null;
        }
        // Drops the 4-byte header so callers get only the value.
        return Arrays.copyOfRange(all, 4, all.length);
    }
}
