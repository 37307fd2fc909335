/*
 * Plays a live stream from an intent URL and overlays a two-level channel menu, categories on the
 * left and their channels on the right, built from a cached JSON list. A playback error hands over
 * to BrowserTVActivity with the page URL. Playback completion finishes the activity. Selecting
 * list items updates the selection indices and restarts a 15-second handler task that hides the
 * menu. Center or Enter brings the menu back and restores the selection. Two pairs of indices are
 * kept apart: the focused categoryIndex and subIndex, and the playingCategoryIndex and
 * playingSubIndex of the stream marked as playing.
 */
package cc.garneren.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.adapter.TvStationMenuAdapter;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.widget.focus.FocusBorder;

import com.alibaba.fastjson.JSONArray;
import com.dl7.player.media.IjkTvPlayerVideoView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TVPlayerActivity extends Activity {

    @BindView(R.id.tv_sub_list_view)
    RelativeLayout tvSubListView;

    @BindView(R.id.sub_recycler_view)
    TvRecyclerView subRecyclerView;

    @BindView(R.id.tv_list_view)
    RelativeLayout tvListView;

    @BindView(R.id.recycler_view)
    TvRecyclerView recyclerView;

    @BindView(R.id.video_view)
    IjkTvPlayerVideoView videoView;

    /**
     * Index of the currently focused category and channel, updated by the list selection
     * callbacks.
     */
    private int categoryIndex, subIndex;
    private JSONArray categories;
    private JSONArray subItems;
    private TvStationMenuAdapter categoryAdapter;
    private TvStationMenuAdapter subAdapter;
    private FocusBorder focusBorder;
    private String videoTitle, webUrl, videoUrl;
    /**
     * Category and channel last confirmed by a click, or synced in hideLists. They start at 0 and
     * 0.
     */
    private int playingCategoryIndex, playingSubIndex;
    private Handler handler = new Handler();
    /**
     * True when the category list had the last selection, false when the channel list had it. This
     * decides what hideLists syncs and what regains focus when the menu reopens.
     */
    private boolean focusOnCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_tv_player);
        ButterKnife.bind(this);

        setupFocusBorder();

        Intent intent = getIntent();

        // The extras are read under the keys "video_title", "Video-Url" and "web_url".
        videoTitle = intent.getStringExtra("video_title");
        videoUrl = intent.getStringExtra("Video-Url");
        webUrl = intent.getStringExtra("web_url");

        if(StringUtils.isEmpty(videoTitle)){
            videoTitle = getResources().getString(R.string.txt_title_empty);
        }

        // A missing stream URL shows a toast and finishes the activity. Execution still continues,
        // so setupLists runs afterwards.
        if(StringUtils.isEmpty(videoUrl)){
            ToastUtils.showShort(R.string.txt_error_miss_info);
            finish();
        }else{
            try {
                Uri uri = Uri.parse(videoUrl);

                // An empty header map is passed, so the stream request carries no extra headers.
                Map<String, String> headers = new HashMap<>();

                videoView.init()
                        .setTitle(videoTitle)
                        .setVideoPath(uri, headers)
                        .setOnErrorListener(new IjkTvPlayerVideoView.OnErrorListener() {
                            // On any playback error the activity shows a toast, opens
                            // BrowserTVActivity with webUrl under the "url" extra, and finishes
                            // itself.
                            @Override
                            public boolean onError(IMediaPlayer mp, int what, int extra) {

                                ToastUtils.showLong(R.string.txt_play_video_error);
                                startActivity(new Intent(TVPlayerActivity.this, BrowserTVActivity.class).putExtra("url", webUrl));
                                finish();
                                return false;
                            }
                        })
                        .start();

                // Called after start has been chained on the player.
                videoView.setTVLive();

                videoView.setOnCompletionListener(new IjkTvPlayerVideoView.OnCompletionListener() {
                    @Override
                    public boolean onCompletion(IMediaPlayer mp) {
                        finish();
                        return false;
                    }
                });

            }catch (Exception e){
                ToastUtils.showShort(R.string.txt_ijkplayer_exception);
                finish();
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setupLists();
    }

    private void setupFocusBorder() {
        // Builds a colored focus frame, with a 2 dp border and a 5 dp shadow. It stays hidden
        // until the menu is opened.
        focusBorder = new FocusBorder.FocusBorderBuilder()
                .asColor()
                .borderColor(getResources().getColor(R.color.item_border_color))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2.0F)
                .shadowColor(getResources().getColor(R.color.green_bright))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5.0F)
                .build(this);

        focusBorder.setVisible(false);
    }

    /**
     * Moves the frame onto focusedView at the given scale on both axes and with the given corner
     * radius. Callers pass 1.1 and 0.
     */
    private void applyFocusScale(View focusedView, float scale, float roundRadius) {
        if (focusBorder != null) {
            focusBorder.onFocus(focusedView, FocusBorder.FocusScale.create(scale, scale, roundRadius));
        }
    }

    private void setupLists() {
        //获取分类列表
        ApiResultBean<JSONArray> cacheData = (ApiResultBean<JSONArray>) CacheManage.getObj("key_tv_list");

        categories = cacheData.getData();

        categoryAdapter = new TvStationMenuAdapter(this, categories);
        recyclerView.setAdapter(categoryAdapter);
        recyclerView.setSpacingWithMargins(30, 0);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // A category selection refills subItems in place with that category's "list" and
                // refreshes the adapter. It then reveals the channel panel and activates its first
                // row. It also cancels the pending hide task and posts a new one, so the 15-second
                // countdown restarts.
                focusOnCategory = true;
                categoryIndex = position;
                handler.removeCallbacks(hideListsTask);
                handler.postDelayed(hideListsTask, 15000L);
                applyFocusScale(itemView, 1.1F, 0.0F);

                subItems.clear();
                subItems.addAll(categories.getJSONObject(position).getJSONArray("list"));
                subAdapter.notifyDataSetChanged();

                if(tvSubListView.getVisibility() == View.GONE){
                    tvSubListView.setVisibility(View.VISIBLE);
                }

                subRecyclerView.setItemActivated(0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {}
        });

        //显示默认子频道列表
        // Copy the list so that clearing subItems does not wipe the first category's data
        JSONArray defaultList = categories.getJSONObject(0).getJSONArray("list");
        // With no "list" in the first category, the channel list starts empty.
        subItems = new JSONArray();
        if (defaultList != null) {
            subItems.addAll(defaultList);
        }

        subAdapter = new TvStationMenuAdapter(this, subItems);
        subRecyclerView.setAdapter(subAdapter);
        subRecyclerView.setSpacingWithMargins(30, 0);
        subRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // A channel selection only records the index and restarts the hide countdown, as
                // category selection does.
                focusOnCategory = false;
                subIndex = position;
                handler.removeCallbacks(hideListsTask);
                handler.postDelayed(hideListsTask, 15000L);
                applyFocusScale(itemView, 1.1F, 0.0F);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The toast appears only when the clicked pair differs from the playing pair. With
                // (0, 2) playing and a click at category 1, channel 0, it shows "0click", and the
                // playing pair becomes (1, 0).
                if(playingCategoryIndex != categoryIndex || playingSubIndex != subIndex)
                    ToastUtils.showShort(position + "click");

                playingCategoryIndex = categoryIndex;

                playingSubIndex = subIndex;
            }
        });

        //在15s没有操作的情况下进行频道列表隐藏
        handler.removeCallbacks(hideListsTask);
        handler.postDelayed(hideListsTask, 15000L);
    }

    /**
     * When the channel list had the last selection, the focused category becomes the playing
     * category. Both panels and the focus frame are then hidden. The timer task and the Back key
     * both use this method.
     */
    private void hideLists() {
        if(!focusOnCategory){
            if(playingCategoryIndex != categoryIndex){
                playingCategoryIndex = categoryIndex;
            }
        }

        if(tvSubListView.getVisibility() == View.VISIBLE){
            tvSubListView.setVisibility(View.GONE);
        }

        if(tvListView.getVisibility() == View.VISIBLE){
            tvListView.setVisibility(View.GONE);
        }

        focusBorder.setVisible(false);
    }

    /**
     * This runnable is kept in a field so removeCallbacks can cancel exactly this pending task. It
     * is set by a field initializer, so it already exists when onCreate calls setupLists.
     */
    private Runnable hideListsTask = new Runnable() {
        @Override
        public void run() {
            hideLists();
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            // Back hides the menu while the channel panel is visible. Otherwise it stops the video
            // and finishes the activity.
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                if(tvSubListView.getVisibility() == View.VISIBLE && tvSubListView.getVisibility() == View.VISIBLE){
                    hideLists();
                }else{
                    videoView.stop();
                    finish();
                }
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                // Center or Enter opens the menu only when both panels are gone. While the menu is
                // shown, the key passes straight to super, so the lists receive it.
                if (tvListView.getVisibility() == View.GONE && tvSubListView.getVisibility() == View.GONE) {

                    focusBorder.setVisible(true);
                    tvListView.setVisibility(View.VISIBLE);
                    tvSubListView.setVisibility(View.VISIBLE);

                    // After 36 ms the focus is restored on a later handler turn. It goes to the
                    // focused category if that list was last selected, otherwise to the playing
                    // channel.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(focusOnCategory){
                                recyclerView.setSelection(categoryIndex);
                            }else{
                                subRecyclerView.setItemActivated(playingSubIndex);
                                subRecyclerView.setSelection(playingSubIndex);
                            }
                        }
                    }, 36);
                }
            }
        }else if(event.getAction() == KeyEvent.ACTION_UP){
            // The key-up half of Back is always consumed, so only the key-down handling above acts
            // on it.
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped after super.onDestroy, whichever way the activity ended.
        videoView.stop();
    }
}
