/*
 * Opens one WebSocket per instance to the URL in the push_url string resource as soon as it is
 * constructed, and passes its events to the OnConnectedListener the caller supplies. Only the open
 * event is moved to the main thread. Text messages, close and failure are passed on from OkHttp's
 * callback thread. Sending and closing go through the stored socket, and all instances share one
 * OkHttpClient.
 */
package cc.garneren.tv.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import cc.garneren.tv.R;
import cc.garneren.tv.app.App;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class PusherClient {
    private final OnConnectedListener onConnectedListener;
    /**
     * Resolved once when the class loads, so App.getContext() must already return a context before
     * PusherClient is first touched.
     */
    private static final String WS_URL = App.getContext().getString(R.string.push_url);
    /**
     * Shared by every instance; the 90-second connect timeout bounds how long a stalled handshake
     * waits before onFailure fires.
     */
    private static OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(90, TimeUnit.SECONDS).build();
    private WebSocket mWebSocket;
    private static Request request = new Request.Builder().url(WS_URL).build();

    public PusherClient(OnConnectedListener onConnectedListener) {
        this.onConnectedListener=onConnectedListener;
        // newWebSocket returns immediately and connects in the background; OkHttp queues sends
        // made on the returned socket until it opens.
        mWebSocket = mOkHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // The listeners send through their activity's field and mWebSocket, both assigned
                // on the main thread just after this constructor; the socket can open before that.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onConnectedListener.onConnected();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Runs on OkHttp's reader thread, not the main thread, so listener code must
                // switch threads itself before touching views.
                onConnectedListener.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {

            }


            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                onConnectedListener.onClosed();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // OkHttp ends a socket with either onFailure or onClosed, not both, so listeners
                // must treat each as the end of the connection.
                onConnectedListener.onFailure(webSocket, t, response);
            }
        });
    }


    public interface OnConnectedListener {
        void onConnected();

        void onClosed();

        void onMessage(String message);

        void onFailure(WebSocket webSocket, Throwable t, Response response);
    }

    public void sendMessage(String message) {
        if(mWebSocket!=null){
            // send queues a text frame and returns false once the socket is closing or closed;
            // that result is not checked here.
            mWebSocket.send(message);
        }
    }

    public void closeConnection() {
        if(mWebSocket!=null){
            // Status 1001 is the WebSocket "going away" code; after the close handshake completes,
            // OkHttp reports onClosed to the listener.
            mWebSocket.close(1001, "");
        }
    }
}
