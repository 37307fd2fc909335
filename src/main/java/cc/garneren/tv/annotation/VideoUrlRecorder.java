/*
 * Holds one process-wide OkHttpClient that serves two jobs. The Retrofit instance built over it
 * turns service interfaces into API clients, and record fetches page addresses on OkHttp's
 * background threads to spot HLS playlists. A match is announced only through RxBus, so callers
 * must subscribe to CHECK_M3U8_SUCCESS before calling record. Non-playlists and failed requests
 * produce no message.
 */
package cc.garneren.tv.annotation;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.io.IOException;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;
import cc.garneren.tv.rxbus.BusCodeConstants;
import cc.garneren.tv.rxbus.RxBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求入口：创建服务器接口（Retrofit），并检查网页里的地址是否为 m3u8 播放列表。
 */
public class VideoUrlRecorder {

    /**
     * Created on the first getInstance call, which needs App's context to be ready for the base
     * URL string.
     */
    private static VideoUrlRecorder instance;

    /**
     * Shared by Retrofit and record, so both use the same connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Retrofit retrofit;

    private VideoUrlRecorder() {
        // Responses go through fastjson's converter, and the RxJava 2 call adapter lets service
        // methods return RxJava types.
        retrofit = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The method is synchronized so that two threads racing on first use don't build two clients.
     */
    public static synchronized VideoUrlRecorder getInstance() {
        if (instance == null) {
            instance = new VideoUrlRecorder();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Fetches the url off the UI thread; when its body is an m3u8 playlist the url is posted on
     * the bus (CHECK_M3U8_SUCCESS, {"videourl": url}).
     */
    public void record(final String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // Not an http(s) address (blob:, data: ...), so nothing to fetch.
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the first bytes are read.
                try (ResponseBody body = response.body()) {
                    // The playlist tag must sit at byte zero, so a body that starts with a
                    // byte-order mark or whitespace does not match. Closing the body afterwards
                    // drops the rest of the download.
                    if (body.source().rangeEquals(0, ByteString.encodeUtf8("#EXTM3U"))) {
                        JSONObject message = new JSONObject();
                        message.put("videourl", url);
                        // This is posted from OkHttp's callback thread, so subscribers that touch
                        // views must move to the main thread themselves.
                        RxBus.getInstance().post(BusCodeConstants.CHECK_M3U8_SUCCESS, message);
                    }
                }
            }
        });
    }
}
