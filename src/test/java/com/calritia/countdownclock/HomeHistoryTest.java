package com.calritia.countdownclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calritia.countdownclock.Activities.MainActivity;
import com.calritia.countdownclock.Adapters.HistoryAdapter;
import com.calritia.countdownclock.Adapters.HomeAdapter;
import com.calritia.countdownclock.SQLite.FutureDB;
import com.calritia.countdownclock.SQLite.FutureDataModel;
import com.calritia.countdownclock.SQLite.HistoryDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * Home's upcoming events, History's past ones, and their swipe actions.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHistoryTest {

    private static final long HOUR = 60 * 60 * 1000;

    /** Saves an event due the given time from now (negative: passed) into the given table. */
    static void event(FutureDB db, String title, long fromNow) {
        FutureDataModel event = new FutureDataModel();
        event.setTitle(title);
        event.setColor("#00c853");
        event.setDate(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa").format(new Date(new Date().getTime() + fromNow)));
        event.setImageUri(String.valueOf(R.drawable.local_3));
        db.SaveResultToDB(event);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeCountsDownAndMovesPassedEventsToHistoryOnce() {
        FutureDB futureDB = new FutureDB(RuntimeEnvironment.getApplication());
        event(futureDB, "Graduation", 53 * HOUR + 60_000);
        event(futureDB, "Concert", -HOUR);
        event(futureDB, "Wedding", 40 * 24 * HOUR);
        MainActivity main = AppHost.startMain();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Graduation", text(row, R.id.tvEventTitle));
        assertEquals(0xFF00C853, ((TextView) row.findViewById(R.id.tvEventTitle)).getCurrentTextColor());
        assertNotNull(((ImageView) row.findViewById(R.id.mainIMG)).getDrawable());
        assertArrayEquals(new String[]{"02", "05", "00"}, new String[]{text(row, R.id.tvDayCount), text(row, R.id.tvHourTitle), text(row, R.id.tvMinutesTitle)});

        AppHost.comeBack(main);
        AppHost.comeBack(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, AppHost.waiting(HomeAdapter.class));
        assertEquals(1, new HistoryDB(main).getAllData().size());
        assertEquals("Concert", new HistoryDB(main).getAllData().get(0).getTitle());
        assertEquals(2, futureDB.getAllData().size());
        assertEquals(View.GONE, main.findViewById(R.id.consHistory).getVisibility());
    }

    @Test
    public void homeSwipeSharesTheCardOnceAllowedAndDeletesTheRow() {
        event(new FutureDB(RuntimeEnvironment.getApplication()), "Graduation", 50 * HOUR);
        MainActivity main = AppHost.startMain();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        AppHost.swipeAndTap(list, 0, 1, 2);
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(main.getApplication()).grantPermissions(storage);
        AppHost.swipeAndTap(list, 0, 1, 2);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        View rebuilt = AppHost.swipe(list, 0);
        AppHost.comeBack(main);
        AppHost.tap(list, rebuilt, 0, 2);
        assertEquals(1, new FutureDB(main).getAllData().size());
        AppHost.swipeAndTap(list, 0, 0, 2);
        assertEquals(main.getString(R.string.evet_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new FutureDB(main).getAllData().size());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.consHistory).getVisibility());
    }

    @Test
    public void historyShowsTimeSinceAndSwipeDeletes() {
        HistoryDB historyDB = new HistoryDB(RuntimeEnvironment.getApplication());
        event(historyDB, "Marathon", -(26 * HOUR + 3 * 60_000 + 30_000));
        MainActivity main = AppHost.startMain();
        main.findViewById(R.id.btnHistory).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertArrayEquals(new String[]{"Marathon", "01", "02", "03"}, new String[]{text(row, R.id.tvEventTitle),
                text(row, R.id.tvDayCount), text(row, R.id.tvHourTitle), text(row, R.id.tvMinutesTitle)});

        View rebuilt = AppHost.swipe(list, 0);
        AppHost.comeBack(main);
        AppHost.tap(list, rebuilt, 0, 2);
        assertEquals(1, historyDB.getAllData().size());
        AppHost.swipeAndTap(list, 0, 0, 2);
        assertEquals(0, historyDB.getAllData().size());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.consHistory).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, AppHost.waiting(HistoryAdapter.class));
    }
}
