/*
 * Starts one background job per call. A fresh single-thread executor runs a HandlerTask built from
 * the activity, the path and a Handler on the main looper. The executor is shut down right after
 * the task is submitted.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.util.HandlerTask;

import grant.audio.converter.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundRunner {
    public static void runInBackground(MainActivity mainActivity, String path) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executorService.execute(new HandlerTask(mainActivity, path, handler));
        executorService.shutdown();
    }
}
