package com.galronix.app.lib.common.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galronix.app.crm.App;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens (BaseActivity adds and removes itself) so that a forced log-off or an
 * exit can close them all.
 */
public class ActivityManager {
    private static Application application;
    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static void setApplication(Application app) {
        application = app;
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    private synchronized void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Token rejected: clears the session (App.loginOff), closes every screen and restarts
     * from the launcher screen, which routes to login. Once the session is cleared, further calls
     * from other failing requests do nothing.
     */
    public synchronized void logoff() {
        if (!SharedPreferenceHelper.isLogin()) return;
        App.Companion.loginOff();
        finishAll();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }

    public void exit(Activity activity) {
        finishAll();
        activity.finish();
    }
}
