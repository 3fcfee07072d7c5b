/*
 * Keeps three process-wide lists of activities (alive, visible and foreground) that callers update
 * from lifecycle events. Each add ignores an activity already present, so repeated calls leave one
 * entry. Removing a live activity also drops it from the other two lists. CopyOnWriteArrayList
 * lets the lists be iterated while they change.
 */
package com.quabetix.EgFramework.model;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 记录存活 / 可见 / 前台的 Activity
 */
public class ActivityManager {

    public static final List<Activity> liveActivityList = new CopyOnWriteArrayList<Activity>();
    public static final List<Activity> visibleActivityList = new CopyOnWriteArrayList<Activity>();
    public static final List<Activity> foregroundActivityList = new CopyOnWriteArrayList<Activity>();

    public static void addLiveActivity(Activity activity) {
        if (!liveActivityList.contains(activity)) liveActivityList.add(activity);
    }

    /**
     * Called when an activity ends, so its reference leaves all three lists at once.
     */
    public static void removeLiveActivity(Activity activity) {
        liveActivityList.remove(activity);
        visibleActivityList.remove(activity);
        foregroundActivityList.remove(activity);
    }

    public static void addVisibleActivity(Activity activity) {
        if (!visibleActivityList.contains(activity)) visibleActivityList.add(activity);
    }

    public static void removeVisibleActivity(Activity activity) {
        visibleActivityList.remove(activity);
    }

    public static void addForegroundActivity(Activity activity) {
        if (!foregroundActivityList.contains(activity)) foregroundActivityList.add(activity);
    }

    public static void removeForegroundActivity(Activity activity) {
        foregroundActivityList.remove(activity);
    }
}
