/*
 * Lists cached play records in a TV grid and reopens the chosen one. onCreate builds a focus
 * border, loads the record array from the cache (empty when absent) and hands it to the adapter.
 * Selecting an item enlarges it, and a click maps the shown position back to the stored record.
 * Browser-type records open the browser screen with a resolved page URL, while all others open
 * PlayerActivity with a request carrying only the video URL.
 */
package cc.garneren.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import cc.garneren.tv.R;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.adapter.FavoriteFolderAdapter2;
import cc.garneren.tv.utils.CacheRecordUtils;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.widget.focus.FocusBorder;
import cc.garneren.tv.widget.focus.FocusEffectManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;

public class RecordListActivity extends Activity {
    private TvRecyclerView recyclerView;
    /**
     * Same array the adapter shows; click lookups index into it directly.
     */
    private JSONArray recordList;
    private FavoriteFolderAdapter2 recordAdapter;
    private FocusBorder focusBorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        focusBorder = new FocusBorder.FocusBorderBuilder().
                asColor().borderColor(this.getResources().getColor(R.color.item_border_color)).
                borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.0f).
                shadowColor(this.getResources().getColor(R.color.green_bright)).
                shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5.0f).
                build(this);
        recyclerView = (TvRecyclerView) findViewById(R.id.recycler_view);
        recordList = CacheManage.getArray("key_play_record_list");
        // A null cache result is replaced so the adapter and the size() calls in the click handler
        // get a real array.
        if(recordList == null){
            recordList = new JSONArray();
        }
        recordAdapter = new FavoriteFolderAdapter2(this,recordList);
        recyclerView.setSpacingWithMargins(20, 20);
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // On each selection the effect duration is set, then the item's border is scaled
                // by 1.1 on both axes with round radius 0.
                FocusEffectManager.getInstance().setDuration(10F);
                applyFocusScale(itemView, 1.1f, 0.0f);
            }

            // Index is size - position - 1: with five records, shown position 0 maps to stored
            // index 4 and position 4 to index 0.
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // 列表按时间倒序展示，需从末尾取对应记录
                JSONObject jsonObject = recordList.getJSONObject(recordList.size()-position-1);
                int playType = jsonObject.getIntValue("record_play_type");
                Intent intent = new Intent();

                // The URL is taken from series.srcurl, else srcurl, else source; if that is empty,
                // pageurl is used, and then data.pageurl.
                if(playType == CacheRecordUtils.BROWSER_TYPE){
                    intent.setClass(RecordListActivity.this, BrowserActivity.class);
                    String srcurl;
                    if(jsonObject.containsKey("series")){
                        srcurl = jsonObject.getJSONObject("series").getString("srcurl");
                    }else{
                        if(jsonObject.containsKey("srcurl")){
                            srcurl = jsonObject.getString("srcurl");
                        }else{
                            srcurl = jsonObject.getString("source");
                        }
                    }
                    if(StringUtils.isEmpty(srcurl)){
                        srcurl = jsonObject.getString("pageurl");
                    }
                    if(StringUtils.isEmpty(srcurl)){
                        srcurl = jsonObject.getJSONObject("data").getString("pageurl");
                    }
                    intent.putExtra("src_url",srcurl);
                    // play_type is passed as the string "1", not an int.
                    intent.putExtra("play_type","1");
                }else{
                    JSONObject requestJSON = new JSONObject();
                    // Only Video-Url is set, so PlayerActivity will send an empty Cookie header.
                    requestJSON.put("Video-Url",jsonObject.getString("url"));
                    intent.setClass(RecordListActivity.this, PlayerActivity.class);
                    intent.putExtra("video_title", jsonObject.getString("title"));
                    intent.putExtra("video_data", requestJSON.toJSONString());
                }

                startActivity(intent);

            }
        });
    }

    /**
     * Does nothing when focusBorder is null; otherwise it scales the border equally on both axes.
     */
    private void applyFocusScale(View focusedView, float scale, float roundRadius) {
        if (focusBorder != null) {
            focusBorder.onFocus(focusedView, FocusBorder.FocusScale.create(scale, scale, roundRadius));
        }
    }
}
