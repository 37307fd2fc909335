/*
 * Stores play history and playback state through CacheManage under fixed keys. cacheRecord keeps a
 * list of up to 18 items with the newest last. cacheSitCom saves an index together with its item
 * list, and cachePlayerRecode saves a title with a position. Each call replaces the previous value
 * under its key.
 */
package cc.garneren.tv.utils;

import cc.garneren.tv.conf.CacheManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CacheRecordUtils {

    public static final String PLAY_TYPE="record_play_type";
    private static final int MAX_RECORD_SIZE=18;
    public static final int BROWSER_TYPE=1;
    public static final int IJKPLAYER_TPYE=2;

    public static void cacheRecord(int type,JSONObject item){
        if(item!=null){
            // This changes the caller's object. The type is set before the duplicate check, so an
            // existing entry matches only if its stored type is the same too.
            item.put(PLAY_TYPE,type);
            JSONArray jsonArray= CacheManage.getArray("key_play_record_list");
            if(jsonArray==null){
                jsonArray=new JSONArray();
            }
            if(item!=null){
                // A matching entry is moved to the end instead of being duplicated. Example: with
                // 18 entries and a new item, index 0, the oldest, is dropped and the size stays
                // 18.
                if(jsonArray.contains(item))
                    jsonArray.remove(item);
                if(jsonArray.size()<MAX_RECORD_SIZE){
                    jsonArray.add(item);
                }else{
                    jsonArray.remove(0);
                    jsonArray.add(item);
                }
            }
            CacheManage.cacheList("key_play_record_list",jsonArray);
        }
    }

    public static void cacheSitCom(int currentIndex,JSONArray allItems){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("index",currentIndex);
        jsonObject.put("data",allItems);
        CacheManage.cacheJSONObj("key_sitcom_list",jsonObject);
    }

    public static void cachePlayerRecode(String title,long position){
        JSONObject obj=new JSONObject();
        obj.put("position",position);
        obj.put("title",title);
        CacheManage.cacheJSONObj("key_play_recode_info",obj);
    }

}
