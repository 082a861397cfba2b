package com.calritia.countdownclock.Notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calritia.countdownclock.Configs;
import com.calritia.countdownclock.R;
import com.calritia.countdownclock.SQLite.FutureDB;
import com.calritia.countdownclock.SQLite.FutureDataModel;
import com.calritia.countdownclock.Utilities.SettingsPreferencesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fired once a day by the alarm that MainActivity schedules. While ONE_DAY_BEFORE is on, it posts
 * one notification for each upcoming event whose date falls within the next 24 hours.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "countdown_reminder";
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!new SettingsPreferencesManager(context).readBooleanPreferences(Configs.ONE_DAY_BEFORE, true)) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Stored dates use the same pattern as HomeFragment reads them with.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
        long now = new Date().getTime();
        for (FutureDataModel futureDataModel : new FutureDB(context).getAllData()) {
            try {
                long left = sdf.parse(futureDataModel.getDate()).getTime() - now;
                if (left > 0 && left <= ONE_DAY) {
                    notificationManager.notify(futureDataModel.getId(), new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.vec_notify)
                            .setContentTitle(futureDataModel.getTitle())
                            .setContentText(futureDataModel.getTitle() + " " + context.getString(R.string.reminder_text))
                            .setAutoCancel(true)
                            .build());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
