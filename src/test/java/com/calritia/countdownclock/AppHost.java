package com.calritia.countdownclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calritia.countdownclock.Activities.MainActivity;
import com.calritia.countdownclock.Activities.Splashgab;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import vacationserver.VacationServer;

/**
 * The host's part of running the app under Robolectric, as a device would: start the launcher,
 * follow the intents it sends, run the main thread's queue.
 */
public final class AppHost {

    private static VacationServer vacationServer;
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    private AppHost() {
    }

    /**
     * Points Configs.BASE_URL at the vacation server's replacement on this machine, starts
     * Splashgab, taps its button gotoapp and brings up the MainActivity that this starts.
     */
    public static MainActivity startMain() {
        try {
            if (vacationServer == null) {
                vacationServer = VacationServer.start();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Configs.BASE_URL = vacationServer.url();
        retrofitOnMainThread();
        forgetStorageOfEarlierTests();
        Splashgab splash = Robolectric.buildActivity(Splashgab.class).setup().get();
        splash.findViewById(R.id.gotoapp).performClick();
        return follow(splash);
    }

    /** Brings up the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            T activity = controller.get();
            controllers.put(activity, controller);
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves the activity for another screen and comes back to it. */
    public static void comeBack(Activity activity) {
        controllers.get(activity).pause().stop().restart().resume();
        idle();
    }

    /** Swipes the list's row to the left, then taps the button at the given index of its count. */
    public static void swipeAndTap(RecyclerView list, int row, int button, int buttons) {
        tap(list, swipe(list, row), button, buttons);
    }

    /** Swipes the list's row to the left and returns its view. */
    public static View swipe(RecyclerView list, int row) {
        idle();
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        float y = item.getTop() + item.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, item.getRight() - 10, y);
        touch(list, MotionEvent.ACTION_MOVE, item.getRight() - 100, y);
        touch(list, MotionEvent.ACTION_UP, item.getRight() - 200, y);
        return item;
    }

    /** Taps the button at the given index of its count beside the swiped row's view. */
    public static void tap(RecyclerView list, View item, int button, int buttons) {
        float y = item.getTop() + item.getHeight() / 2f;
        float x = item.getRight() - (buttons - button - 0.5f) * 80 * list.getResources().getDisplayMetrics().density;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** How many runnables of the given class (its anonymous ones) wait in the main thread's queue. */
    public static int waiting(Class<?> type) {
        int[] count = {0};
        Looper.getMainLooper().dump(line -> count[0] += line.contains(type.getName() + "$") ? 1 : 0, "");
        return count[0];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's queue until the condition holds, for work done on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * A device's storage folders never move, so FileProvider keeps its roots for good; this host
     * gives each test new folders, so the roots kept from an earlier test are dropped.
     */
    private static void forgetStorageOfEarlierTests() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * On a device Retrofit sees the Dalvik VM and hands its callbacks to the main thread. This
     * host is a plain JVM, so it says so while Retrofit picks its platform.
     */
    private static void retrofitOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
