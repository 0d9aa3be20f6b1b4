/*
 * Single shared registry of open activities, which BaseActivity adds to in onCreate and removes
 * from in onDestroy. popAllActivityExceptOne() finishes every listed activity whose exact class is
 * not the one given.
 */
package com.telvebex.sxs.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的Activity，以便一次关闭
 */
public class ScreenManager {
    private static final ScreenManager instance = new ScreenManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ScreenManager getScreenManager() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭除cls类之外的所有Activity，cls为null时全部关闭
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Loops over a copy because entries are removed during the loop. Finishing later leads to
        // popActivity(), which then finds nothing to remove.
        for (Activity activity : new ArrayList<>(activities)) {
            // Uses an exact class match, so a subclass of cls is still finished.
            if (cls == null || !cls.equals(activity.getClass())) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
