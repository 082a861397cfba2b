/*
 * Tests the settings tab and the daily reminder. Settings changes are checked through
 * SettingsPreferencesManager and through the alarm that the AlarmManager shadow holds next. The
 * clear-history dialog is answered twice: first cancel, then confirm. For the reminder, FutureDB
 * is given events, the reminder flag is set directly, and the alarm's own PendingIntent is sent.
 * The test then counts the notifications posted.
 */
package com.calritia.countdownclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calritia.countdownclock.Activities.MainActivity;
import com.calritia.countdownclock.SQLite.FutureDB;
import com.calritia.countdownclock.SQLite.HistoryDB;
import com.calritia.countdownclock.Utilities.SettingsPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The settings tab and the daily reminder that its alarm fires.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsReminderTest {

    /**
     * One hour in milliseconds, 3,600,000. It is a long, so 30 * 24 * HOUR, which is
     * 2,592,000,000, does not overflow.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private static MainActivity openSettings() {
        MainActivity main = AppHost.startMain();
        main.findViewById(R.id.btnSettings).performClick();
        AppHost.idle();
        return main;
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm(MainActivity main) {
        return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void reminderSwitchAndNotifyTimeAreStoredAndTheAlarmMoves() {
        MainActivity main = openSettings();
        SettingsPreferencesManager preferences = new SettingsPreferencesManager(main);
        CheckBox reminder = main.findViewById(R.id.tvRemindingTitle);
        TextView time = main.findViewById(R.id.tvNotifyDateDetailst);
        assertTrue(reminder.isChecked());
        // The notify time shows "09:00" followed by a newline, which matches the default nine
        // o'clock alarm.
        assertTrue(time.getText().toString().startsWith("09:00\n"));

        reminder.performClick();
        // Each read passes the opposite default, so a missing key fails the check and does not
        // match by chance.
        assertEquals(false, preferences.readBooleanPreferences(Configs.ONE_DAY_BEFORE, true));
        reminder.performClick();
        assertEquals(true, preferences.readBooleanPreferences(Configs.ONE_DAY_BEFORE, false));

        main.findViewById(R.id.notifyLayout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 14:30 on the dialog that clicking notifyLayout opened, then confirms it with the
        // positive button.
        picker.updateTime(14, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("14:30", preferences.readStringPreferences(Configs.NOTIFY_TIME, ""));
        assertTrue(time.getText().toString().startsWith("14:30\n"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" 14:30"));

        long at = alarm(main).getTriggerAtMs();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(at);
        assertEquals(14, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, calendar.get(Calendar.MINUTE));
        // After the change, the next alarm falls at 14:30 within the coming 24 hours, so it has
        // been rescheduled and not just saved.
        assertTrue(at > new Date().getTime() && at <= new Date().getTime() + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void clearHistoryEmptiesItOnlyOnClear() {
        MainActivity main = AppHost.startMain();
        HistoryDB historyDB = new HistoryDB(main);
        // The offset of minus one hour is for the single row that the negative answer below must
        // leave in place.
        HomeHistoryTest.event(historyDB, "Marathon", -HOUR);
        main.findViewById(R.id.btnSettings).performClick();
        AppHost.idle();

        // Cancel comes first: if the row had already been cleared, cancel would have nothing left
        // to prove.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            main.findViewById(R.id.clearHistoryLinearLayout).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            AppHost.idle();
            // Cancel keeps the one row, and confirm empties the table.
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE ? 1 : 0, historyDB.getAllData().size());
        }
        assertEquals(main.getString(R.string.clear_history), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmNotifiesOfEventsDueWithinADayWhileTheReminderIsOn() throws Exception {
        MainActivity main = AppHost.startMain();
        FutureDB futureDB = new FutureDB(main);
        // Exam is 20 hours away and Holiday 30 days away, so only Exam falls within the one-day
        // window.
        HomeHistoryTest.event(futureDB, "Exam", 20 * HOUR);
        HomeHistoryTest.event(futureDB, "Holiday", 30 * 24 * HOUR);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The PendingIntent set when the main activity started is sent by hand, so the receiver
        // runs as if the alarm had fired.
        PendingIntent daily = alarm(main).operation;

        new SettingsPreferencesManager(main).putBooleanPreferences(Configs.ONE_DAY_BEFORE, false);
        daily.send();
        AppHost.idle();
        // With ONE_DAY_BEFORE false, even the event due within the day posts nothing.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        new SettingsPreferencesManager(main).putBooleanPreferences(Configs.ONE_DAY_BEFORE, true);
        daily.send();
        AppHost.idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Exam", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
