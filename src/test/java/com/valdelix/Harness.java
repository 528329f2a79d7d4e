package com.valdelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdelix.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Test helpers: the backend stand-in, waiting for AsyncTasks, following started screens. */
public final class Harness {

    private static BackendServer server;

    private Harness() {
    }

    /** Starts the backend stand-in on 8080 once per test run. */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = BackendServer.start(8080, Files.createTempDirectory("backend").toFile());
        }
        return server;
    }

    /** Runs the main looper and the AsyncTask threads until both are idle. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            while (busy(pool) && System.currentTimeMillis() < end) {
                sleep();
            }
            sleep(); // a task handed to an idle pool thread counts as active only once that thread takes it
            shadowOf(Looper.getMainLooper()).idle();
        } while (busy(pool) && System.currentTimeMillis() < end);
    }

    /**
     * A task just handed to an idle worker is neither queued nor counted active until it starts,
     * so the pool counts as idle only when it reads idle three times, 20 ms apart.
     */
    private static boolean busy(ThreadPoolExecutor pool) {
        for (int i = 0; i < 3; i++) {
            sleep();
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The screen that {@code from} started last, built and shown by {@link #follow}; null if none. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        ActivityController<T> screen = follow(from);
        return screen == null ? null : screen.get();
    }

    /** Builds and shows the screen that {@code from} started last, as Android would; returns its controller. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        settle();
        return screen;
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    public static void returnResult(Activity caller, Activity called) {
        settle();
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(),
                shadowOf(called).getResultIntent());
        settle();
    }

    /** A finger tapping the middle of a view, down then up, delivered through its window as on a device. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.add(text.getText().toString());
            } else if (text.getHint() != null) {
                out.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
