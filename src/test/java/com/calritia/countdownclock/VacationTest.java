/*
 * Tests the Vacations tab, which loads its list from Configs.BASE_URL. The adapter is attached
 * only after the fetch, so openVacations polls for it. The first test checks the list, a row's day
 * countdown, sharing by swipe, and leaving the tab. The other tests start a local HttpServer on a
 * free loopback port and point BASE_URL at it before opening the tab. They cover a failing status
 * and a body whose dates are either unreadable or in the past.
 */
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
import com.calritia.countdownclock.Adapters.VacationAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The vacations fetched from the server, without past ones, with a countdown and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class VacationTest {

    private static RecyclerView openVacations(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.btnVacations).performClick();
        AppHost.idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The adapter is set only after the network reply, so the test waits for it and does not
        // idle once.
        AppHost.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTheComingVacationsWithCountdownAndSharesOne() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView list = openVacations(main);
        // rotateloading is hidden once the list has loaded.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rotateloading).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        // Advances the main looper's clock by one second so posted, delayed row updates run before
        // the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Winter Break", ((TextView) row.findViewById(R.id.tvEventTitle)).getText().toString());
        // Whole days until 21/12/2030, cut down by integer division. For example, 1,000.9 days
        // shows as "1000", and values under 10 get a leading zero from %02d.
        long days = (new SimpleDateFormat("dd/MM/yyyy").parse("21/12/2030").getTime() - new Date().getTime()) / (24 * 60 * 60 * 1000);
        assertEquals(String.format("%02d", days), ((TextView) row.findViewById(R.id.tvDayCount)).getText().toString());

        // Both storage permissions are granted before the swipe, so sharing runs with them already
        // held.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.swipeAndTap(list, 0, 0, 1);
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        main.findViewById(R.id.btnHome).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the tab is left and one more second passes, AppHost.waiting must count zero for
        // VacationAdapter.
        assertEquals(0, AppHost.waiting(VacationAdapter.class));
    }

    /** Opens Vacations from a server that answers with the given status and body. */
    private static RecyclerView openVacationsFrom(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port. The address is read back below to build
        // BASE_URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // HttpServer treats a length of 0 as a chunked body, so an empty body is sent with -1,
            // which means no body at all.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            MainActivity main = AppHost.startMain();
            // BASE_URL is set after the main activity starts but before the tab is clicked, so the
            // fetch goes to this server.
            Configs.BASE_URL = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
            return openVacations(main);
        } finally {
            // The server stops only after openVacations has seen the adapter, so the reply has
            // already been handled.
            server.stop(0);
        }
    }

    @Test
    public void serverErrorLeavesTheListEmpty() throws Exception {
        // A 500 reply still ends with an adapter attached, holding no rows.
        assertEquals(0, openVacationsFrom(500, "").getAdapter().getItemCount());
    }

    @Test
    public void aDateThatCantBeReadIsKeptAndAPastOneDropped() throws Exception {
        // "next spring" cannot be read as a date, yet its row stays. The 2020 date is past, so
        // that row is dropped, leaving one.
        RecyclerView list = openVacationsFrom(200, "[{\"title\": \"Reunion\", \"date\": \"next spring\", \"image\": \"\"},"
                + " {\"title\": \"New Year 2020\", \"date\": \"01/01/2020\", \"image\": \"\"}]");
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
