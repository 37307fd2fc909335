/*
 * Plays a video with a MediaPlayer-based view, opened with a title and a JSON string that holds
 * the stream URL and an optional cookie. onCreate reads the intent and falls back to a default
 * title. With no URL it closes at once; otherwise it configures and starts playback, sending the
 * cookie as a request header. A cached play record is matched by title so prepared playback can
 * jump to the saved position, and on completion a cached episode list decides whether the next
 * episode opens in the browser screen. onDestroy writes the current position back as the play
 * record and stops the view.
 */
package cc.garneren.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.utils.CacheRecordUtils;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.MediaPlayerVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器页面 MediaPlayer
 */
public class Player2Activity extends Activity {
    @BindView(R.id.media_player)
    MediaPlayerVideoView mediaPlayerVideoView;

    private String videoTitle;//视频标题
    private String videoUrl;
    private Uri videoUri;// 视频URL
    /**
     * Request headers sent with the stream; it holds only a Cookie entry, which is an empty string
     * when the data has none.
     */
    private Map<String, String> headers;

    /**
     * Loaded from the cache in onCreate; with no cached record recordPosition stays 0, which alone
     * blocks the resume seek.
     */
    private long recordPosition; // 播放记录
    private String recordTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_player2);
        ButterKnife.bind(this);

        ToastUtils.showShort("启用兼容播放器");

        Intent intent = getIntent();
        videoTitle = intent.getStringExtra("video_title");
        // 播放源及请求参数
        JSONObject requestData = JSONObject.parseObject(intent.getStringExtra("video_data"));
        // "Video-Url" is the key callers must fill; PlayerActivity forwards its own request JSON
        // here unchanged when it falls back.
        videoUrl = requestData.getString("Video-Url");

        if(StringUtils.isEmpty(videoTitle)){
            videoTitle = getResources().getString(R.string.txt_title_empty);
        }
        // 异常处理
        if(StringUtils.isEmpty(videoUrl)) {
            ToastUtils.showShort(R.string.txt_error_miss_info);
            // finish() does not leave onCreate; it is the else branch that keeps the player setup
            // from running.
            finish();
        }else {
            String cookie = requestData.getString("Cookie");
            // A missing cookie becomes an empty header value rather than null.
            if(cookie == null) cookie = "";
            videoUri = Uri.parse(videoUrl);
            headers = new HashMap<>();
            headers.put("Cookie", cookie);

            try {
                // 获取播放记录进度数据
                JSONObject mRecodeInfo = CacheManage.getJSONObj("key_play_recode_info");
                if (mRecodeInfo != null)  {
                    // getLongValue yields 0 when "position" is absent, which disables the seek
                    // below.
                    recordPosition = mRecodeInfo.getLongValue("position");
                    recordTitle = mRecodeInfo.getString("title");
                }
                // mediaPlayer 相关参数设置等
                mediaPlayerVideoView.init().setTitle(videoTitle)
                        .setVideoPath(videoUri, headers).setOnErrorListener(new MediaPlayerVideoView.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer iMediaPlayer, int what, int extra) {
                        ToastUtils.showLong(R.string.txt_play_video_error);
                        // On any playback error this screen shows a long toast and closes; no
                        // further fallback player is tried.
                        finish();
                        return false;
                    }
                }).start();

                // 播放准备完成后，如有播放记录则跳转到上次播放进度
                mediaPlayerVideoView.setOnPreparedListener(new MediaPlayerVideoView.OnPreparedListener() {
                    @Override
                    public boolean onPrepared(MediaPlayer iMediaPlayer) {
                        // Seeks only when the record belongs to this title and is positive, e.g. a
                        // record of title "A" at position 90000 resumes "A" there, while playing
                        // "B" starts from the beginning.
                        if(videoTitle.equals(recordTitle)){
                            if(recordPosition>0){
                                ToastUtils.showShort(R.string.txt_seekto_recode);
                                mediaPlayerVideoView.seekToRecord(recordPosition);
                            }
                        }
                        return false;
                    }
                });
                mediaPlayerVideoView.setOnCompletionListener(new MediaPlayerVideoView.OnCompletionListener() {
                    @Override
                    public boolean onCompletion(MediaPlayer iMediaPlayer) {
                        // 自动播放下一集
                        JSONObject sitComObj = CacheManage.getJSONObj("key_sitcom_list");
                        if( sitComObj != null){
                            LogUtils.i("cacheSitCom",sitComObj.toJSONString());
                            // Moves one past the cached index: index 2 with five entries gives
                            // nextPos 3, and 5 > 3, so entry 3 is opened. Index 4 gives nextPos 5,
                            // which is not below 5, so the episode cache is reset instead.
                            int nextPos = sitComObj.getIntValue("index") + 1;
                            JSONArray mInfoArray = sitComObj.getJSONArray("data");
                            LogUtils.i("cacheSitCom",nextPos + "," + mInfoArray.size());
                            if(mInfoArray.size() > nextPos){
                                // The new index is stored before launching, so the next completion
                                // continues from this episode.
                                CacheRecordUtils.cacheSitCom(nextPos,mInfoArray);
                                JSONObject mInfoObj = mInfoArray.getJSONObject(nextPos);
                                Intent intent = new Intent(Player2Activity.this, BrowserActivity.class);
                                // Entries with appid open pageurl; otherwise srcurl is used, then
                                // source (a search episode's URL).
                                if(mInfoObj.containsKey("appid")){
                                    intent.putExtra("src_url", mInfoObj.getString("pageurl"));
                                }else{
                                    if(mInfoObj.containsKey("srcurl")){
                                        intent.putExtra("src_url", mInfoObj.getString("srcurl"));
                                    }else{
                                        intent.putExtra("src_url", mInfoObj.getString("source"));
                                    }
                                }
                                ToastUtils.showShort("正在自动播放下一集");
                                startActivity(intent);
                            }else{
                                // 清空剧集缓存
                                CacheRecordUtils.cacheSitCom(0,new JSONArray());
                            }
                        }
                        // Runs in every case, whether or not a next episode was launched.
                        finish();
                        return false;
                    }
                });
            } catch (Exception e) {
                // Any exception during setup, including while registering listeners, ends the
                // screen with a toast.
                ToastUtils.showShort(R.string.txt_ijkplayer_exception);
                finish();
            }

            // Keep-screen-on is only added when a URL was present.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Here super.onDestroy runs first; the position is read from the view and saved under the
        // current title before the view is stopped.
        CacheRecordUtils.cachePlayerRecode(videoTitle, mediaPlayerVideoView.getRecordPosition());
        mediaPlayerVideoView.stop();
    }
}
