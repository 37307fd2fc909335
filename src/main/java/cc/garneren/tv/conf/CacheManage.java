/*
 * Static wrappers that put strings, JSON arrays and objects, BaseBean objects and bitmaps into one
 * shared ACache and read them back by key. The cache field must be assigned before any call,
 * because every method uses it without a null check.
 */
package cc.garneren.tv.conf;

import android.graphics.Bitmap;

import cc.garneren.tv.bean.BaseBean;
import cc.garneren.tv.utils.ACache;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CacheManage {

    public static ACache cache ;
    /**
     * Lifetime that cacheObjDate passes as the time argument of ACache.put. Every other put here
     * stores without a time.
     */
    private static final int NORMAL_CACHE_DATE = 60;


    public static void cacheStr(String key,String value){
        cache.put(key,value);
    }
    public static void cacheStr(String key,String value,int time){
        cache.put(key,value,time);
    }
    public static void cacheList(String key,JSONArray value){
        cache.put(key,value);
    }
    public static JSONArray getArray(String key){
        return cache.getAsJSONArray(key);
    }
    public static void cacheObj(String key,BaseBean value){
      cache.put(key,value);
    }
    public static void cacheObjDate(String key,BaseBean value){
        cache.put(key,value,NORMAL_CACHE_DATE);
    }
    public static Object getObj(String key){
        return cache.getAsObject(key);
    }
    /**
     * The cast is unchecked and erased, so a stored value of another type only fails where the
     * caller uses it as T. The t argument serves only to fix T.
     */
    public static <T> T getObj(String key, T t){
        return (T) cache.getAsObject(key);
    }

    public static Bitmap getBitmap(String key){
        return cache.getAsBitmap(key);
    }
    public static void cacheBitmap(String key,Bitmap value){
        cache.put(key, value);
    }

    public static void cacheJSONObj(String key,JSONObject obj){
        cache.put(key, obj);
    }

    public static JSONObject getJSONObj(String key){
       return cache.getAsJSONObject(key);
    }


}
