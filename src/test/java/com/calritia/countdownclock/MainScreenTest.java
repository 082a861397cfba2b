/*
 * Drives the splash screen and the main activity through Robolectric, clicking real views and
 * reading back what the activity started, showed or scheduled. The splash test checks both ways
 * out: the button that opens MainActivity and Back. The tab test walks a table of bottom-menu
 * buttons, and after each click checks the hosted fragment, the title, the label colours and the
 * FAB. The alarm test reads the alarm that starting the main activity leaves with the AlarmManager
 * shadow. AppHost starts the activity and runs pending work between steps.
 */
package com.calritia.countdownclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calritia.countdownclock.Activities.MainActivity;
import com.calritia.countdownclock.Activities.NewCountdownActivity;
import com.calritia.countdownclock.Activities.Splashgab;
import com.calritia.countdownclock.Fragments.HistoryFragment;
import com.calritia.countdownclock.Fragments.HomeFragment;
import com.calritia.countdownclock.Fragments.SettingsFragment;
import com.calritia.countdownclock.Fragments.VacationFragment;
import com.calritia.countdownclock.Notify.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/**
 * The splash screen and the main screen with its bottom menu, FAB and daily alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void splashOpensMainScreenAndBackClosesTheTask() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        Splashgab splash = Robolectric.buildActivity(Splashgab.class).setup().get();
        splash.findViewById(R.id.gotoapp).performClick();
        // Nothing is launched: the shadow records the intent, and only its target class is
        // compared.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bottomMenuSwapsFragmentTitleTintAndFab() {
        MainActivity main = AppHost.startMain();
        assertTab(main, HomeFragment.class, "Home", R.id.tvHome, View.VISIBLE);

        // Each row holds the button to click, the fragment class expected in the frame, the title,
        // the label that should turn white, and the FAB visibility. The FAB is visible on Home
        // only. The last row returns to Home, so the walk ends where it began.
        Object[][] tabs = {
                {R.id.btnVacations, VacationFragment.class, "Vacations", R.id.tvVacation, View.INVISIBLE},
                {R.id.btnHistory, HistoryFragment.class, "History", R.id.tvHistory, View.INVISIBLE},
                {R.id.btnSettings, SettingsFragment.class, "Settings", R.id.tvSettings, View.INVISIBLE},
                {R.id.btnHome, HomeFragment.class, "Home", R.id.tvHome, View.VISIBLE}};
        // This starts at tvHome because Home is the selected tab on launch, so the first click
        // must grey out the Home label.
        int last = R.id.tvHome;
        for (Object[] tab : tabs) {
            main.findViewById((int) tab[0]).performClick();
            // Runs queued work so the fragment transaction has finished before the frame is read.
            AppHost.idle();
            assertTab(main, (Class<?>) tab[1], (String) tab[2], (int) tab[3], (int) tab[4]);
            // Skips the grey check when the tapped tab's label is the one already active. In this
            // table each row's label differs from the one before, so every step checks it.
            if (last != (int) tab[3]) {
                assertEquals(main.getResources().getColor(R.color.colorMenuIconDisable), ((TextView) main.findViewById(last)).getCurrentTextColor());
            }
            last = (int) tab[3];
        }

        main.findViewById(R.id.floatingActionButton).performClick();
        assertEquals(NewCountdownActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the fragment currently in frameLayoutFragment, the title text, and the colour of the
     * given label. The label must be white while the tab is active, and the FAB visibility must
     * match the given View constant.
     */
    private static void assertTab(MainActivity main, Class<?> fragment, String title, int label, int fab) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutFragment);
        assertEquals(fragment, shown.getClass());
        assertEquals(title, ((TextView) main.findViewById(R.id.tvActivityTitle)).getText().toString());
        assertEquals(main.getResources().getColor(R.color.white), ((TextView) main.findViewById(label)).getCurrentTextColor());
        assertEquals(fab, main.findViewById(R.id.floatingActionButton).getVisibility());
    }

    @Test
    public void startSchedulesTheDailyAlarmAtNineForTheReceiver() {
        MainActivity main = AppHost.startMain();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();

        // The trigger time is read in the default time zone, the same one the hour and minute
        // below are compared in.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // These two checks place the trigger within the next 24 hours. A 9:00 that has already
        // passed today must therefore be moved to tomorrow, not left in the past.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The shadow of the PendingIntent keeps the intent it wraps, so the test can check that
        // the broadcast goes to NotificationReceiver.
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
