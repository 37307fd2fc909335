/*
 * Drives the in-app upgrade flow end to end against the test server's upgrade strategy. Before
 * each test the Beta upgrade state listener is wrapped: three outcomes are counted as an answered
 * check, and every callback is still passed on to the app's own listener. checkForUpgrade waits
 * for the check at start, sets the server's version code, then calls Bugly.init again and waits
 * for a second answered check. openUpgrade reads the screen the listener started from the
 * application's shadow and builds UpgradeActivity from that intent. The tests then cover the
 * strategy fields, the start button's states, install, cancel and BACK.
 */
package cc.garneren.tv.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cc.garneren.tv.AppTestCase;
import cc.garneren.tv.R;
import cc.garneren.tv.ui.activity.BrowserTVActivity;
import cc.garneren.tv.ui.activity.UpgradeActivity;

/**
 * Uses server, waitUntil and the other helpers inherited from AppTestCase; the test server serves
 * the upgrade strategy and the download.
 */
public class UpgradeTest extends AppTestCase {

    /** Upgrade checks answered so far; App's own check at start is the first. */
    private int checks;

    /**
     * JUnit makes a new instance for each test, so checks starts at 0 here and counts only this
     * test's answers.
     */
    @Before
    public void countChecks() {
        // Wraps App's state listener, so App still hears every state.
        final UpgradeStateListener app = Beta.upgradeStateListener;
        // Success, failure and no-version each bump the count because each is a check's answer;
        // onUpgrading and onDownloadCompleted are only forwarded, so a download never counts as a
        // check.
        Beta.upgradeStateListener = new UpgradeStateListener() {
            public void onUpgradeSuccess(boolean manual) { checks++; app.onUpgradeSuccess(manual); }
            public void onUpgradeFailed(boolean manual) { checks++; app.onUpgradeFailed(manual); }
            public void onUpgradeNoVersion(boolean manual) { checks++; app.onUpgradeNoVersion(manual); }
            public void onUpgrading(boolean manual) { app.onUpgrading(manual); }
            public void onDownloadCompleted(boolean manual) { app.onDownloadCompleted(manual); }
        };
    }

    @After
    public void holdNoUpgrade() {
        // Puts the server's upgrade version code back to 0 after each test, whatever
        // checkForUpgrade set.
        server.setUpgradeVersionCode(0);
    }

    /** After App's check at start, the server holds versionCode and the check runs again as App runs it. */
    private void checkForUpgrade(int versionCode) {
        // The check at start must answer before the server's version changes, or it could see the
        // new version and be counted as the check this method expects.
        waitUntil("the check at start", () -> checks == 1);
        server.setUpgradeVersionCode(versionCode);
        // Initialising Bugly again runs a fresh upgrade check, the same way the app runs one; the
        // count reaching 2 means it has answered.
        Bugly.init(RuntimeEnvironment.getApplication(), "YOUR_BUGLY_APP_ID", false);
        waitUntil("the upgrade check", () -> checks == 2);
    }

    /** The screen App's upgrade listener opens for the server's newer version. */
    private UpgradeActivity openUpgrade() {
        // Version code 2 is what makes the check find a version and open the upgrade screen.
        checkForUpgrade(2);
        // The screen is started from outside an activity, so it shows up on the application's
        // shadow, and Android requires FLAG_ACTIVITY_NEW_TASK for such a start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building from the captured intent passes along whatever extras the listener put on it.
        return Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text as a String so it can be compared with assertEquals.
     */
    private static String text(UpgradeActivity upgrade, int id) {
        return ((TextView) upgrade.findViewById(id)).getText().toString();
    }

    /** J26: shows the strategy; start, pause, continue, install; cancel deletes the file and closes. */
    @Test
    public void upgradeDownloadsAndInstallsTheNewVersion() {
        UpgradeActivity upgrade = openUpgrade();
        assertEquals("发现新版本", text(upgrade, R.id.tv_title));
        assertEquals("版本号：1.1", text(upgrade, R.id.tv_version));
        assertEquals("大小：3M", text(upgrade, R.id.tv_size));
        // Formats the epoch value with the same pattern and locale the screen is expected to use,
        // in the default time zone, so the assertion holds in any zone.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(1704067200000L));
        assertEquals("更新时间：" + date, text(upgrade, R.id.tv_date));
        assertEquals("更新说明：1. 首页改版\n2. 修复已知问题", text(upgrade, R.id.tv_feature));

        Button start = upgrade.findViewById(R.id.btn_start);
        assertEquals("开始下载", start.getText().toString());
        // Each click moves the download to its next state, and the label follows: start, then
        // pause, continue, and pause again.
        start.performClick();
        assertEquals("暂停", start.getText().toString());
        start.performClick();
        assertEquals("继续下载", start.getText().toString());
        start.performClick();
        assertEquals("暂停", start.getText().toString());
        // App's state listener toasts once the download is complete.
        waitUntil("the download", () -> "下载完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("安装", start.getText().toString());
        assertEquals("100%", text(upgrade, R.id.tv_progress));
        assertEquals(100, ((ProgressBar) upgrade.findViewById(R.id.progress_bar)).getProgress());

        // Once the download is complete the same button installs: the intent views the saved file
        // as an APK, and its length shows that the whole file arrived.
        start.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(3500000, apk.length());

        // Cancel is expected to finish the screen and delete the downloaded file.
        upgrade.findViewById(R.id.btn_cancel).performClick();
        assertTrue(upgrade.isFinishing());
        assertFalse(apk.exists());
    }

    /** The start button's label for each state of the download. */
    @Test
    public void startLabelFollowsTheDownloadState() {
        UpgradeActivity upgrade = openUpgrade();
        // The array is indexed by DownloadTask's status constants, so its size and the loop from 5
        // down to 0 rely on those constants covering 0 to 5.
        String[] labels = new String[6];
        labels[DownloadTask.INIT] = labels[DownloadTask.FAILED] = labels[DownloadTask.DELETED] = "开始下载";
        labels[DownloadTask.DOWNLOADING] = "暂停";
        labels[DownloadTask.PAUSED] = "继续下载";
        labels[DownloadTask.COMPLETE] = "安装";
        // Going through the statuses in reverse makes each call change the label, so each
        // assertion checks a fresh update and not a label left over from the download.
        for (int status = 5; status >= 0; status--) {
            upgrade.updateStartButton(task(status));
            assertEquals(labels[status], text(upgrade, R.id.btn_start));
        }
    }

    /**
     * updateStartButton is fed a fixed status with lengths of 0, so no real download has to reach
     * that state.
     */
    private static DownloadTask task(final int status) {
        return new DownloadTask() {
            public int getStatus() { return status; }
            public long getSavedLength() { return 0; }
            public long getTotalLength() { return 0; }
        };
    }

    /** BACK goes to the home screen and closes every screen of the app. */
    @Test
    public void backGoesHomeAndClosesTheApp() {
        // A browser screen opened first lets the test check that BACK closes other screens of the
        // app too, not only the upgrade screen.
        Intent page = new Intent().putExtra("url", "http://127.0.0.1:18080/page/novideo.html");
        BrowserTVActivity other = Robolectric.buildActivity(BrowserTVActivity.class, page).setup().get();
        UpgradeActivity upgrade = openUpgrade();
        // One BACK press is expected to start the home intent and finish both screens.
        upgrade.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(upgrade.isFinishing());
        assertTrue(other.isFinishing());
    }
}
