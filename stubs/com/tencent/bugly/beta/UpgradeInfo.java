// Stand-in for Bugly's upgrade (com.tencent.bugly.beta): the upgrade strategy the server holds.
package com.tencent.bugly.beta;

public class UpgradeInfo {

    public String title;
    public String versionName;
    public String newFeature;
    /** Bytes. */
    public long fileSize;
    /** Milliseconds since the epoch. */
    public long publishTime;
    /** Where the package is downloaded from, absolute or relative to the server. */
    public String apkUrl;
}
