package com.web.ibook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

/**
 * WorkManager in tests: BaseApplication initialises it once per app, but Robolectric keeps statics
 * across the test methods of a class, so {@link #reset} (in @After) lets the next test's app
 * initialise its own. {@link #run} runs a worker for real.
 */
public final class TestWork {

    private TestWork() {
    }

    /** Enqueues the request and waits until it finished or asked for a retry. */
    public static WorkInfo run(Context context, WorkRequest request) throws Exception {
        WorkManager wm = WorkManager.getInstance(context);
        wm.enqueue(request).getResult().get();
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WorkInfo info = wm.getWorkInfoById(request.getId()).get();
            if (info.getState().isFinished()
                    || (info.getState() == WorkInfo.State.ENQUEUED && info.getRunAttemptCount() > 0)) {
                return info;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("work did not run: " + request.getWorkSpec().workerClassName);
    }

    /** Forgets this app's WorkManager so that the next test's BaseApplication can initialise one. */
    public static void reset() throws Exception {
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field f = WorkManagerImpl.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
