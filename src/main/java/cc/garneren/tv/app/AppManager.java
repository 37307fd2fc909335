/*
 * Keeps weak references to activities so that all of them, or all of one class, can be finished
 * together without holding finished screens in memory. The list is pruned only inside addActivity
 * and emptied only by finishAllActivity.
 */
package cc.garneren.tv.app;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理打开的 Activity：弱引用持有，已结束的在下次加入时移除（没有调用方移除它们）
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity tracked = it.next().get();
            // Entries whose activity was collected or is finishing are dropped here, before the
            // new one is appended.
            if (tracked == null || tracked.isFinishing()) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 结束该类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            // This is an exact class match, so a subclass of cls is left running. Finished entries
            // stay in the list until the next addActivity prunes them.
            if (activity != null && activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
