package cc.garneren.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cc.garneren.tv.app.App;
import cc.garneren.tv.bean.AppInfo;
import cc.garneren.tv.conf.CacheManage;
import cc.garneren.tv.ui.activity.LauncherActivity;
import cc.garneren.tv.ui.activity.MainActivity;

public class LaunchTest extends AppTestCase {

    /** J1: with storage granted the launcher registers the device and counts down to MainActivity. */
    @Test
    public void launcherRegistersAndOpensMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitUntil("MainActivity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return launcher.isFinishing();
            }
        });
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppInfo stored = (AppInfo) CacheManage.getObj("key_app_info");
        assertNotNull(stored);
        assertFalse(stored.getAppid().isEmpty());
        assertEquals(stored.getAppid(), App.getAppInfo().getAppid());
    }
}
