// Stand-in for Bugly's upgrade (com.tencent.bugly.beta.upgrade): told on the main thread of an upgrade strategy.
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {

    void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence);
}
