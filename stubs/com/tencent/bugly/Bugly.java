// Stand-in for Bugly (com.tencent.bugly), its upgrade part only: init asks the server for an upgrade strategy.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
        Beta.init(context, appId);
    }
}
