package com.calritia.countdownclock;

import android.widget.TextView;

import com.calritia.countdownclock.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would and prints the main screen; not part of the test run:
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity main = AppHost.startMain();

        System.out.println("Vacation server: " + Configs.BASE_URL);
        System.out.println("Title: " + text(main, R.id.tvActivityTitle));
        System.out.println("Tabs: " + text(main, R.id.tvHome) + " | " + text(main, R.id.tvVacation) + " | "
                + text(main, R.id.tvHistory) + " | " + text(main, R.id.tvSettings));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
