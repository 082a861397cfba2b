package com.calritia.countdownclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calritia.countdownclock.Activities.MainActivity;
import com.calritia.countdownclock.Activities.Splashgab;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import vacationserver.VacationServer;

/**
 * The host's part of running the app under Robolectric, as a device would: start the launcher,
 * follow the intents it sends, run the main thread's queue.
 */
public final class AppHost {

    private static VacationServer vacationServer;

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
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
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
