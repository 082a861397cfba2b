package com.calritia.countdownclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calritia.countdownclock.Activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * Job 8: the vacations fetched from the server, without past ones, with a countdown and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class VacationTest {

    private static RecyclerView openVacations(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.btnVacations).performClick();
        AppHost.idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTheComingVacationsWithCountdownAndSharesOne() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = openVacations(main);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rotateloading).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Winter Break", ((TextView) row.findViewById(R.id.tvEventTitle)).getText().toString());
        long days = (new SimpleDateFormat("dd/MM/yyyy").parse("21/12/2030").getTime() - new Date().getTime()) / (24 * 60 * 60 * 1000);
        assertEquals(String.format("%02d", days), ((TextView) row.findViewById(R.id.tvDayCount)).getText().toString());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.swipeAndTap(list, 0, 0, 1);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void serverErrorLeavesTheListEmpty() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            MainActivity main = AppHost.startMain();
            Configs.BASE_URL = "http://" + failing.getAddress().getAddress().getHostAddress() + ":" + failing.getAddress().getPort() + "/";
            assertEquals(0, openVacations(main).getAdapter().getItemCount());
        } finally {
            failing.stop(0);
        }
    }
}
