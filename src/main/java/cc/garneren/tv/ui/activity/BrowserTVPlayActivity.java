/*
 * Plays TV channels inside a Crosswalk web view and lays a two-level menu over it: station groups
 * on one side, the channels of the focused group on the other. onCreate binds the views and reads
 * match rules and the channel list from the cache. It takes the start URL from the intent, or else
 * from the first channel of the first group. Loading begins only in onXWalkReady. Requests
 * matching the video patterns post message 1 to the handler, which injects videoJs and hides the
 * wait overlay on the handler's thread. The menus hide after 15 seconds without a selection. Enter
 * shows them again, and Back hides them or closes the screen.
 */
package cc.garneren.tv.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.bean.ApiResultBean;
import cc.garneren.tv.bean.WebMatchData;
import cc.garneren.tv.conf.AppConfig;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.mvp.biz.impl.AppInfoBizImpl;
import cc.garneren.tv.mvp.biz.impl.DataListBizImpl;
import cc.garneren.tv.ui.adapter.TvStationMenuAdapter;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;
import cc.garneren.tv.widget.CustomXWalkView;
import cc.garneren.tv.widget.focus.FocusBorder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

public class BrowserTVPlayActivity extends XWalkActivity {

    @BindView(R.id.web_view)
    CustomXWalkView webView;
    @BindView(R.id.rl_wait)
    RelativeLayout rlWait;
    @BindView(R.id.tv_progress)
    TextView tvLoadTips;

    @BindView(R.id.tv_load_tips)
    TextView tvTips;
    @BindView(R.id.tv_list_view)
    RelativeLayout tvListView;
    @BindView(R.id.recycler_view)
    TvRecyclerView recyclerView;

    @BindView(R.id.tv_sub_list_view)
    RelativeLayout tvSubListView;

    @BindView(R.id.sub_recycler_view)
    TvRecyclerView subRecyclerView;

    /**
     * This is the page loaded once the runtime is ready; it comes from the "src_url" extra or,
     * failing that, from the first cached channel.
     */
    private String srcUrl;
    private String title;
    /**
     * Becomes true only in onXWalkReady; the lifecycle methods check it before calling into
     * webView.
     */
    private boolean xWalkReady;
    private String adRegexs;
    /**
     * Loaded into the page after every finished load and after a matched video request; it is
     * "javascript:void(0)" when no match data is cached.
     */
    private String videoJs;
    /**
     * These are patterns tested against every intercepted request URL through
     * AppConfig.isMatchedUrl.
     */
    private String[] videoRegexs;
    private String[] noWebpageRegexs;
    private WebMatchData webMatchData;

    private TvStationMenuAdapter groupAdapter, channelAdapter;
    private JSONArray groupList, channelList;

    private FocusBorder focusBorder;
    /**
     * The selected positions follow the menu cursor, while the playing positions record the group
     * and channel last clicked. A click compares the two pairs to decide whether to load anything.
     */
    private int selectedGroupPosition, selectedChannelPosition, playingGroupPosition, playingChannelPosition;
    /**
     * True when the last selection was in the group list; after Enter, this decides whether focus
     * returns to the group list or to the playing channel.
     */
    private boolean groupListFocused;
    private ApiResultBean<JSONArray> tvListResult;
    /**
     * Set by shouldInterceptLoadRequest and cleared by the handler. Suppose three matching
     * requests queue three messages: the first message injects videoJs and clears the flag, and
     * the other two do nothing unless another match sets it again.
     */
    private boolean videoUrlMatched;

    /**
     * Built without an explicit Looper, so it runs on the thread that constructs the activity. The
     * hide runnable and the delayed focus restore use it as well.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && videoUrlMatched) {
                videoUrlMatched = false;
                webView.load(videoJs, null);
                if (rlWait.getVisibility() == View.VISIBLE) {
                    rlWait.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Reposted with a 15000 ms delay on every selection, so the menus close 15 seconds after the
     * last cursor move.
     */
    private Runnable hideListsRunnable = new Runnable() {
        @Override
        public void run() {

            hideLists();

        }
    };

    @Override
    protected void onXWalkReady() {
        // Do UI setup after the Crosswalk runtime is ready.
        videoUrlMatched = false;
        // Set before the load so onPause, onResume and onDestroy may use webView from here on.
        xWalkReady = true;
        webView.setDrawingCacheEnabled(false);
        webView.setWillNotCacheDrawing(true);
        // finish() does not return from this method, so on the empty-URL path the settings and
        // clients below are still applied to the closing activity.
        if (!StringUtils.isEmpty(srcUrl)) {
            webView.load(srcUrl, null);
        } else {
            ToastUtils.showShort(R.string.txt_error_miss_info);

            finish();
        }

        XWalkSettings xWalkSettings = webView.getSettings();
        xWalkSettings.setSupportZoom(true);
        xWalkSettings.setBuiltInZoomControls(true);
        xWalkSettings.setUseWideViewPort(true);
        // Every request from this view carries this fixed mobile browser user-agent string.
        xWalkSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 6.0; 1503-M02 Build/MRA58K) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/37.0.0.0 Mobile MQQBrowser/6.2 " +
                "TBS/036558 Safari/537.36 MicroMessenger/6.3.25.861 NetType/WIFI Language/zh_CN");

        // The object exposed as "videobridge" has no methods, so page script sees it but has
        // nothing to call.
        webView.addJavascriptInterface(new Object() {

        }, "videobridge");

        webView.setResourceClient(new XWalkResourceClient(webView) {

            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                // Any URL without the substring "http", such as a custom-scheme link, is
                // swallowed: returning true keeps the view where it is.
                if (!url.contains("http")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onProgressChanged(XWalkView view, int progressInPercent) {
                super.onProgressChanged(view, progressInPercent);
                // Shows the load progress on the wait overlay, for example "42%".
                tvLoadTips.setText(progressInPercent + "%");
            }

            @Override
            public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
                // Only signals the handler instead of touching views, then returns the default
                // response so the request itself loads unchanged.
                String url = request.getUrl().toString();

                if (AppConfig.isMatchedUrl(videoRegexs, url)) {
                    videoUrlMatched = true;
                    Message message = new Message();
                    message.what = 1;
                    message.obj = url;
                    handler.sendMessage(message);

                }

                return super.shouldInterceptLoadRequest(view, request);
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {

                super.onLoadFinished(view, url);

                webView.load(videoJs, null);

                // Hides the overlay only if it is still showing. If the channel list is open, it
                // re-highlights and selects the playing channel; otherwise it hides the focus
                // border.
                if (rlWait.getVisibility() == View.VISIBLE) {
                    rlWait.setVisibility(View.GONE);

                    if (tvSubListView.getVisibility() == View.VISIBLE) {

                        subRecyclerView.setItemActivated(playingChannelPosition);
                        subRecyclerView.setSelection(playingChannelPosition);
                    } else {
                        focusBorder.setVisible(false);
                    }

                }

            }

            @Override
            public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
                // Any load error reported here shows a failure toast and closes the player.
                super.onReceivedLoadError(view, errorCode, description, failingUrl);

                ToastUtils.showShort("请求视频源失败");
                finish();
            }
        });

        webView.setUIClient(new XWalkUIClient(webView) {

            @Override
            public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
                super.onPageLoadStopped(view, url, status);
            }

            @Override
            public void onFullscreenToggled(XWalkView view, boolean enterFullscreen) {

                super.onFullscreenToggled(view, enterFullscreen);

                // Leaving or entering fullscreen repeats the focus restore done after a load, so
                // the playing channel stays highlighted.
                if (tvSubListView.getVisibility() == View.VISIBLE) {

                    subRecyclerView.setItemActivated(playingChannelPosition);
                    subRecyclerView.setSelection(playingChannelPosition);
                } else {
                    focusBorder.setVisible(false);
                }


            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_cl_tv_player_view);

        // Must run before loadMatchData and the view calls below, since tvTips and rlWait are null
        // until bound.
        ButterKnife.bind(this);
        loadMatchData();
        initFocusBorder();
        tvTips.setText(R.string.txt_lite_browser_load_tips);
        rlWait.setVisibility(View.VISIBLE);

        // Turns on remote debugging for Crosswalk views.
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, true);

        srcUrl = getIntent().getStringExtra("src_url");
        title = getIntent().getStringExtra("title");

        // An unchecked cast of whatever is cached under "key_tv_list"; a missing entry gives null.
        tvListResult = (ApiResultBean<JSONArray>) CacheManage.getObj("key_tv_list");

        // With no cached list, it asks DataListBizImpl to fetch one, shows an init-error toast and
        // finishes.
        if (tvListResult == null) {
            DataListBizImpl dataBiz = new DataListBizImpl();

            dataBiz.getTVList();

            ToastUtils.showShort(R.string.txt_tv_init_error);
            finish();
        } else {
            groupList = tvListResult.getData();
        }

        // A null or empty group list also ends the screen, and setupLists is never reached.
        if (groupList == null || groupList.isEmpty()) {
            DataListBizImpl dataBiz = new DataListBizImpl();

            dataBiz.getTVList();

            ToastUtils.showShort(R.string.txt_tv_init_error);
            finish();
        } else {

            // With no URL in the intent, the default is the first channel of the first group,
            // groupList[0].list[0], whose "url" and "title" become srcUrl and title.
            if (StringUtils.isEmpty(srcUrl) && groupList.size() > 0) {

                LogUtils.i(groupList.toJSONString());

                JSONObject firstGroup = groupList.getJSONObject(0);

                if (firstGroup != null) {
                    JSONArray firstChannels = firstGroup.getJSONArray("list");

                    if (firstChannels != null && firstChannels.size() > 0) {
                        JSONObject defaultVideoInfo = firstChannels.getJSONObject(0);

                        srcUrl = defaultVideoInfo.getString("url");
                        title = defaultVideoInfo.getString("title");
                    } else {
                        // The early return also skips setupLists and the keep-screen-on flag.
                        ToastUtils.showShort("获取不到信息");
                        finish();
                        return;
                    }
                } else {
                    ToastUtils.showShort("获取不到信息");
                    finish();
                    return;
                }
            }

            setupLists();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置屏幕常亮
    }

    /**
     * Reads WebMatchData cached under "key_web_match_data". Pattern strings are split on commas
     * without trimming, so "a,b" gives ["a","b"] while "a, b" keeps the leading space in " b". An
     * empty string falls back to AppConfig.VIDEO_REGEXS for video patterns, or to an empty array
     * for no-webpage patterns.
     */
    private void loadMatchData() {
        webMatchData = (WebMatchData) CacheManage.getObj("key_web_match_data");

        if (webMatchData != null) {
            videoJs = webMatchData.getFfvideojs();
            adRegexs = webMatchData.getAd_regexs();

            String regexTxt = webMatchData.getVideo_regexs();

            if (StringUtils.isEmpty(regexTxt)) {
                videoRegexs = AppConfig.VIDEO_REGEXS;
            } else {
                videoRegexs = regexTxt.split(",");
            }

            regexTxt = webMatchData.getNo_webpage_regex();

            if (StringUtils.isEmpty(regexTxt)) {
                noWebpageRegexs = new String[0];
            } else {
                noWebpageRegexs = regexTxt.split(",");
            }

        } else {
            videoJs = "javascript:void(0)";
            videoRegexs = AppConfig.VIDEO_REGEXS;
            noWebpageRegexs = new String[0];
        }
    }


    @Override
    protected void onPause() {
        // Both calls are skipped until the runtime is ready and after onDestroy nulls webView.
        if (xWalkReady && webView != null) {
            webView.pauseTimers();
            webView.onHide();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (xWalkReady && webView != null) {
            webView.resumeTimers();
            webView.onShow();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears cache, form data and SSL choices and destroys the view; nulling it makes the
        // guards in onPause and onResume skip it.
        if (xWalkReady && webView != null) {
            webView.clearCache(true);
            webView.clearDisappearingChildren();
            webView.clearAnimation();
            webView.clearSslPreferences();
            webView.clearFormData();
            webView.clearFocus();
            webView.onDestroy();

            webView = null;
        }
        // This drops a queued matched-request message so none loads after destroy.
        handler.removeMessages(1);
        super.onDestroy();
    }


    private void setupLists() {

        // Rereads the groups from tvListResult, so onCreate must have checked that it is non-null.
        groupList = tvListResult.getData();
        groupAdapter = new TvStationMenuAdapter(this, groupList);


        recyclerView.setAdapter(groupAdapter);
        recyclerView.setSpacingWithMargins(30, 0);
        // Registered before channelList exists; it reads channelList and channelAdapter only when
        // a selection fires, after both are built below.
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

                groupListFocused = true;
                selectedGroupPosition = position;
                handler.removeCallbacks(hideListsRunnable);
                handler.postDelayed(hideListsRunnable, 15000);

                // Each selection moves the border onto the item, enlarged by 1.1 with square
                // corners.
                applyFocusBorder(itemView, 1.1f, 0f);
                // The channel list is refilled from the group's "list" only while
                // subRecyclerView.isScrolling() is false.
                if (!subRecyclerView.isScrolling()) {
                    // channelList is the same instance given to channelAdapter, so it is cleared
                    // and refilled in place; assigning a new array would leave the adapter showing
                    // the old one.
                    channelList.clear();
                    channelList.addAll(groupList.getJSONObject(position).getJSONArray("list"));
                    channelAdapter.notifyDataSetChanged();
                }
                if (tvSubListView.getVisibility() == View.GONE) {
                    tvSubListView.setVisibility(View.VISIBLE);
                }

                // Highlights the first channel of the newly shown group.
                subRecyclerView.setItemActivated(0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });

        channelList = new JSONArray();
        // The channel pane starts with the channels of group 0.
        channelList.addAll(groupList.getJSONObject(0).getJSONArray("list"));

        channelAdapter = new TvStationMenuAdapter(this, channelList);
        subRecyclerView.setAdapter(channelAdapter);
        subRecyclerView.setSpacingWithMargins(30, 0);
        subRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {

                groupListFocused = false;
                selectedChannelPosition = position;
                handler.removeCallbacks(hideListsRunnable);
                handler.postDelayed(hideListsRunnable, 15000);
                applyFocusBorder(itemView, 1.1f, 0f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                // Loads only when the cursor pair differs from the playing pair. For example,
                // playing (0,2) and clicking group 1, channel 2 gives selected (1,2), which loads;
                // clicking the playing channel again does nothing. The item itself is read by the
                // clicked position.
                if (playingGroupPosition != selectedGroupPosition || playingChannelPosition != selectedChannelPosition) {

                    JSONObject resObj = channelList.getJSONObject(position);
                    webView.load(resObj.getString("url"), null);
                    title = resObj.getString("title");
                    // Shows the overlay again; onLoadFinished or a matched request hides it.
                    rlWait.setVisibility(View.VISIBLE);

                    AppInfoBizImpl.getInstance().addWatchCount(App.getAppInfo().getAppid(), 3,
                            resObj.getString("title"), resObj.getString("url"));
                }

                // Updated even when nothing was loaded, so the playing pair always equals the last
                // clicked pair.
                playingGroupPosition = selectedGroupPosition;
                playingChannelPosition = selectedChannelPosition;

            }
        });

        // Starts the timer, so the menus shown at start close after 15 seconds without a
        // selection.
        handler.removeCallbacks(hideListsRunnable);
        handler.postDelayed(hideListsRunnable, 15000);
    }

    /**
     * Hides both panels and the focus border; a later Enter press shows them again.
     */
    private void hideLists() {
        if (tvSubListView.getVisibility() == View.VISIBLE) {
            tvSubListView.setVisibility(View.GONE);
        }
        if (tvListView.getVisibility() == View.VISIBLE) {
            tvListView.setVisibility(View.GONE);
        }
        focusBorder.setVisible(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back hides the menus when the channel pane is showing, and otherwise closes
                    // the player.
                    if (tvSubListView.getVisibility() == View.VISIBLE && tvSubListView.getVisibility() == View.VISIBLE) {
                        hideLists();
                    } else {
                        finish();
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Enter opens the menus only when both panels are hidden; if either is
                    // showing, the key passes straight to super.
                    if (tvListView.getVisibility() == View.GONE && tvSubListView.getVisibility() == View.GONE) {
                        focusBorder.setVisible(true);
                        tvListView.setVisibility(View.VISIBLE);
                        tvSubListView.setVisibility(View.VISIBLE);
                        // Restores focus 36 ms after the panels become visible: to the playing
                        // channel if the last selection was a channel, or else to the selected
                        // group.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (!groupListFocused) {
                                    subRecyclerView.setItemActivated(playingChannelPosition);
                                    subRecyclerView.setSelection(playingChannelPosition);
                                } else {

                                    recyclerView.setSelection(selectedGroupPosition);
                                }

                            }
                        }, 36);
                    }

                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Consuming Back's key-up keeps the default back handling, which acts on key-up, from
            // running again after the key-down branch already hid the menus or finished.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }


    /**
     * Builds a colour border 2 dp wide with a 5 dp shadow and keeps it hidden until the first item
     * gains focus.
     */
    private void initFocusBorder() {
        focusBorder = new FocusBorder.FocusBorderBuilder()
                .asColor()
                .borderColor(getResources().getColor(R.color.item_border_color))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2f)
                .shadowColor(getResources().getColor(R.color.green_bright))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5f)
                .build(this);

        focusBorder.setVisible(false);
    }

    /**
     * Does nothing while focusBorder is null. The scale is applied to both axes, so 1.1 grows the
     * item by 10% each way.
     */
    private void applyFocusBorder(View focusedView, float scale, float roundRadius) {
        if (focusBorder != null) {
            focusBorder.onFocus(focusedView, FocusBorder.FocusScale.create(scale, scale, roundRadius));
        }
    }

}
