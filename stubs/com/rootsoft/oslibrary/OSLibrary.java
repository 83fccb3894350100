// Stands in for the OSLibrary class (com.rootsoft.oslibrary): the task lists of android.app.ActivityManager.
package com.rootsoft.oslibrary;

import android.app.ActivityManager;
import android.content.Context;

import anywheresoftware.b4a.BA;

public class OSLibrary {
    private BA ba;
    private String eventName;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
    }

    private static ActivityManager am() {
        return (ActivityManager) BA.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** The running tasks (ActivityManager.RunningTaskInfo), most recent first. */
    @SuppressWarnings("deprecation")
    public java.util.List<ActivityManager.RunningTaskInfo> getRunningTasks(int maxNum) {
        return am().getRunningTasks(maxNum);
    }

    /** The recent tasks (ActivityManager.RecentTaskInfo), most recent first. */
    @SuppressWarnings("deprecation")
    public java.util.List<ActivityManager.RecentTaskInfo> getRecentTasks(int maxNum, int flags) {
        return am().getRecentTasks(maxNum, flags);
    }
}
