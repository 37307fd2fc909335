// Stand-in for the Crosswalk library (org.xwalk.core): an activity whose engine is ready once onCreate has run.
package org.xwalk.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class XWalkActivity extends Activity {

    /** The engine may be used from here on. */
    protected abstract void onXWalkReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the subclass's onCreate has returned, as the engine becomes ready later.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    onXWalkReady();
                }
            }
        });
    }
}
