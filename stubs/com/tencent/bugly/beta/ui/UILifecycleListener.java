// Stand-in for Bugly's upgrade (com.tencent.bugly.beta.ui): the life cycle of Bugly's own upgrade dialog. The app
// shows its own screen (Beta.upgradeListener), so the stand-in has no dialog and never calls this.
package com.tencent.bugly.beta.ui;

import android.content.Context;
import android.view.View;

public interface UILifecycleListener {

    void onCreate(Context context, View view, Object upgradeInfo);

    void onStart(Context context, View view, Object upgradeInfo);

    void onResume(Context context, View view, Object upgradeInfo);

    void onPause(Context context, View view, Object upgradeInfo);

    void onStop(Context context, View view, Object upgradeInfo);

    void onDestroy(Context context, View view, Object upgradeInfo);
}
