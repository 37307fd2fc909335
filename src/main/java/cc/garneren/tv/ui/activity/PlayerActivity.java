/*
 * Main player screen, built on an ijk-based TV video view and opened with a title and a JSON
 * string holding the stream URL and an optional cookie. After reading the intent it chooses the
 * decoder from a saved setting, then starts playback with the cookie header, resuming from a
 * cached play record when the title matches. If the player reports an error while not playing, it
 * saves the position and reopens the same request in Player2Activity. Completion advances through
 * a cached episode list into the browser screen, and onDestroy stops the view and stores the
 * position.
 */
package cc.garneren.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.garneren.tv.R;
import cc.garneren.tv.app.AppManager;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.utils.CacheRecordUtils;
import cc.garneren.tv.utils.LogUtils;
import cc.garneren.tv.utils.PlayerSettingUtils;
import cc.garneren.tv.utils.StringUtils;
import cc.garneren.tv.utils.ToastUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.IjkTvPlayerVideoView;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器页面
 */
public class PlayerActivity extends Activity {
    @BindView(R.id.video_view)
    IjkTvPlayerVideoView videoView;

    private String videoTitle;//视频标题
    private String videoUrl;
    private Uri videoUri;// 视频URL
    private Map<String, String> headers;
    /**
     * Decoder mode read from player settings; only the value 3 turns media codec on before init.
     */
    private int decoderType;

    private long recordPosition; // 播放记录
    private String recordTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        videoTitle = intent.getStringExtra("video_title");
        // 播放源及请求参数
        JSONObject requestData = JSONObject.parseObject(intent.getStringExtra("video_data"));
        videoUrl = requestData.getString("Video-Url");

        //获取解码模式
        decoderType = PlayerSettingUtils.getModel(3);

        if(StringUtils.isEmpty(videoTitle)){
            videoTitle = getResources().getString(R.string.txt_title_empty);
        }
        // 异常处理
        if(StringUtils.isEmpty(videoUrl)) {
            ToastUtils.showShort(R.string.txt_error_miss_info);
            // finish() does not return from onCreate; the else branch is what skips the player
            // setup.
            finish();
        }else {
            String cookie = requestData.getString("Cookie");
            // A missing cookie is sent as an empty header value.
            if(cookie == null) cookie = "";
            videoUri = Uri.parse(videoUrl);
            headers = new HashMap<>();
            headers.put("Cookie", cookie);

            try {
                // 获取播放记录进度数据
                JSONObject mRecodeInfo = CacheManage.getJSONObj("key_play_recode_info");
                if (mRecodeInfo != null)  {
                    // getLongValue gives 0 when "position" is absent, so no seek will happen.
                    recordPosition = mRecodeInfo.getLongValue("position");
                    recordTitle = mRecodeInfo.getString("title");
                }
                // 解码器切换标识
                videoView.setMediaCodec(decoderType == 3);
                videoView.init().setTitle(videoTitle)
                        .setVideoPath(videoUri, headers).setOnErrorListener(new IjkTvPlayerVideoView.OnErrorListener() {
                    // Falls back only when the view is not playing; an error during playback skips
                    // the block and just returns false.
                    @Override
                    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                        // 遇到异常先调用兼容播放器
                        if(!videoView.isPlaying()){
                            LogUtils.i("IJKonError", "player" + what + "," + extra);
                            // 兼容播放补齐播放记录缓存数据
                            CacheRecordUtils.cachePlayerRecode(videoTitle, videoView.getRecordPosition());
                            // The position is cached first so the fallback player has a current
                            // record to resume from, and the original request JSON is passed on
                            // unchanged, cookie included.
                            Intent intent = new Intent(PlayerActivity.this, Player2Activity.class);
                            intent.putExtra("video_title", videoTitle);
                            intent.putExtra("video_data", requestData.toJSONString());
                            startActivity(intent);
                            // This activity's onDestroy will still stop the view and save the
                            // record once more.
                            finish();
                        }
                        return false;
                    }
                }).start();
                // 播放准备完成后，如有播放记录则跳转到上次播放进度
                videoView.setOnPreparedListener(new IjkTvPlayerVideoView.OnPreparedListener() {
                    @Override
                    public boolean onPrepared(IMediaPlayer iMediaPlayer) {
                        // Resumes only when the cached record has this title and a position above
                        // 0.
                        if(videoTitle.equals(recordTitle)){
                            if(recordPosition>0){
                                ToastUtils.showShort(R.string.txt_seekto_recode);
                                videoView.seekToRecord(recordPosition);
                            }
                        }
                        return false;
                    }
                });
                videoView.setOnCompletionListener(new IjkTvPlayerVideoView.OnCompletionListener() {
                    @Override
                    public boolean onCompletion(IMediaPlayer iMediaPlayer) {
                        // 自动播放下一集
                        JSONObject sitComObj = CacheManage.getJSONObj("key_sitcom_list");
                        if( sitComObj != null){
                            LogUtils.i("cacheSitCom",sitComObj.toJSONString());
                            // One past the cached index: index 1 with three entries gives nextPos
                            // 2, and 3 > 2 opens entry 2. Index 2 gives nextPos 3, not below 3, so
                            // the episode cache is cleared.
                            int nextPos = sitComObj.getIntValue("index") + 1;
                            JSONArray mInfoArray = sitComObj.getJSONArray("data");
                            LogUtils.i("cacheSitCom",nextPos + "," + mInfoArray.size());
                            if(mInfoArray.size() > nextPos){
                                CacheRecordUtils.cacheSitCom(nextPos,mInfoArray);
                                JSONObject mInfoObj = mInfoArray.getJSONObject(nextPos);
                                Intent intent = new Intent(PlayerActivity.this, BrowserActivity.class);
                                // Entries with appid open pageurl; others use srcurl, and fall
                                // back to source when srcurl is missing.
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
                        // Always closes the player, whether or not a next episode was started.
                        finish();
                        return false;
                    }
                });
            } catch (Exception e) {
                // Any exception during setup ends the screen with a toast.
                ToastUtils.showShort(R.string.txt_ijkplayer_exception);
                finish();
            }

        }

        // Unlike Player2Activity, the flag is added even when the URL was missing and finish() was
        // called.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // The view is stopped before its position is read and cached; super.onDestroy runs last.
        videoView.stop();
        // 播放记录缓存
        CacheRecordUtils.cachePlayerRecode(videoTitle,videoView.getRecordPosition());
        super.onDestroy();
    }
}
