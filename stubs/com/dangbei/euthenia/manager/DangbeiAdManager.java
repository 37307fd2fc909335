// Stand-in for the Dangbei ad SDK (com.dangbei.euthenia): no ad service and no ad to show. The splash
// container reports onFailed after open() (posted to the main thread, so a listener set just after
// open() hears it); the screensaver container shows nothing.
package com.dangbei.euthenia.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dangbei.euthenia.ui.IAdContainer;

public class DangbeiAdManager {

    private static final DangbeiAdManager INSTANCE = new DangbeiAdManager();

    public static void init(Context context, String appKey, String appSecret) {
    }

    public static DangbeiAdManager getInstance() {
        return INSTANCE;
    }

    public IAdContainer createSplashAdContainer(Activity activity) {
        return new IAdContainer() {
            private OnAdDisplayListener listener;

            @Override
            public void open() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailed(new IllegalStateException("no ad"));
                        }
                    }
                });
            }

            @Override
            public void setOnAdDisplayListener(OnAdDisplayListener listener) {
                this.listener = listener;
            }
        };
    }

    public IAdContainer createScreenSaverAdContainer(Activity activity) {
        return new IAdContainer() {
            @Override
            public void open() {
            }

            @Override
            public void setOnAdDisplayListener(OnAdDisplayListener listener) {
            }
        };
    }
}
