/*
 * Polls once a second on a worker thread and shows the floating game bar only while this app's own
 * activity is in front and a show has been requested, hiding it otherwise. onCreate starts
 * MonitorTask on a single-thread executor. Each pass calls isOwnAppOnTop, which refreshes
 * isTopOwnApp and hasOwnTask, and then calls showGameBar or refreshGameBar. onStartCommand sets
 * showRequested from the "show" extra, so the bar appears only after an intent asks for it. The
 * loop ends once hasOwnTask is false, or when onDestroy interrupts the worker.
 */
package com.brisavo.oversea.toolbar;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brisavo.oversea.manager.SDKGamesManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppCheckService extends Service {

    private ActivityManager activityManager;
    /**
     * showRequested is written by onStartCommand on the main thread and read by the monitor
     * thread, so these flags are volatile to make each write visible across threads.
     */
    private volatile boolean isTopOwnApp, showRequested, hasOwnTask;
    private ExecutorService executor;

    private boolean isOwnAppOnTop() {
        // Both flags are reset first, so an empty or null task list leaves hasOwnTask false and
        // the monitor loop stops after the current pass.
        hasOwnTask = false;
        isTopOwnApp = false;
        // Only the first entry is read; no entry at all counts as not on top.
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        if (taskList == null || taskList.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo taskInfo = taskList.get(0);
        if (taskInfo != null) {
            isTopOwnApp = taskInfo.topActivity.getPackageName().equals(getPackageName());
            // hasOwnTask is only recomputed when a top task entry exists, so the loop's stop
            // condition depends on reaching this call.
            updateTaskState();
        }
        // Both conditions must hold: with the own app on top but showRequested false, the result
        // is false and the bar is hidden.
        return isTopOwnApp && showRequested;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The loop stops on its own once no task of this package has activities left, or when the
        // service is destroyed.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new MonitorTask());
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts the worker, and the interrupted sleep in MonitorTask then returns
        // from run.
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the service, so the last
        // showRequested is kept.
        if (intent == null) {
            return START_STICKY;
        }
        // If the extra is absent, the current value is passed as the default and kept.
        showRequested = intent.getBooleanExtra("show", showRequested);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Despite its name, this only hides the floating view, and it does nothing while the manager
     * is null.
     */
    private void refreshGameBar() {
        if (SDKGamesManager.getInstance().getGameBarManager() != null) {
            SDKGamesManager.getInstance().getGameBarManager().hideFloatView();
        }
    }

    private void updateTaskState() {
        hasOwnTask = false;
        // The scan stops at the first task whose base activity belongs to this package, so later
        // tasks of the same package are never checked; hasOwnTask is true only if that task has at
        // least one activity.
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (taskList != null) {
            for (int i = 0; i < taskList.size(); i++) {
                ActivityManager.RunningTaskInfo taskInfo = taskList.get(i);
                if (taskInfo != null) {
                    if (taskInfo.baseActivity.getPackageName().equals(getPackageName())) {
                        hasOwnTask = taskInfo.numActivities != 0;
                        break;
                    }
                }
            }
        }
    }

    private void showGameBar() {
        SDKGamesManager.getInstance().getGameBarManager().showFloatView();
    }

    private boolean isTaskRunning() {
        return hasOwnTask;
    }

    private class MonitorTask implements Runnable {

        @Override
        public void run() {
            // A do-while loop is used so that at least one check runs, even though hasOwnTask
            // starts out false.
            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stopped) {
                    return;
                }
                if (isOwnAppOnTop()) {
                    showGameBar();
                } else {
                    refreshGameBar();
                }
            } while (isTaskRunning());
        }
    }
}
