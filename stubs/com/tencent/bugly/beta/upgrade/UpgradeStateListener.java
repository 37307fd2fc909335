// Stand-in for Bugly's upgrade (com.tencent.bugly.beta.upgrade): told on the main thread how the check and the
// download end.
package com.tencent.bugly.beta.upgrade;

public interface UpgradeStateListener {

    void onUpgradeSuccess(boolean isManual);

    void onUpgradeFailed(boolean isManual);

    void onUpgradeNoVersion(boolean isManual);

    void onUpgrading(boolean isManual);

    void onDownloadCompleted(boolean isManual);
}
