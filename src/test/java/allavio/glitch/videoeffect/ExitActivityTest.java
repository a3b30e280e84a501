/*
 * Tests the exit screen that opens after back on home. The screen fetches its suggested apps over
 * HTTP. Each test sets the JVM-wide http.proxyHost and http.proxyPort to a local server, which
 * answers from stubs/server/appads/apps.txt or with a broken body. openExit waits for the grid
 * adapter because the list arrives off the main thread. AppState.suggestedApps is reset to null
 * first, so a list left from an earlier test is not shown.
 */
package allavio.glitch.videoeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Paths;

import allavio.glitch.videoeffect.state.AppState;
import appads.AppAdsServer;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private HttpServer server;

    @Before
    public void startAppAdsServer() throws Exception {
        AppState.suggestedApps = null;
        // Port 0 lets the system pick a free port, and useProxy reads the port actually bound.
        server = AppAdsServer.start(0, Paths.get("stubs/server/appads/apps.txt"));
        useProxy(server);
    }

    private static void useProxy(HttpServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        // The properties are JVM-wide. Left set, later HTTP requests would go to a stopped server.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static ExitActivity openExit(Intent intent) throws InterruptedException {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        GridView grid = exit.findViewById(R.id.gridView);
        // Returns once an adapter is set or after about 5 s. A timeout is not reported here, so
        // the next assertion fails instead.
        PictureCameraFilterActivityTest.idleUntil(() -> grid.getAdapter() != null);
        return exit;
    }

    @Test
    public void backOnHomeShowsTheSuggestedAppsAndOkCloses() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        // The intent home started is used to build the exit screen, which shows that back leads
        // here.
        ExitActivity exit = openExit(shadowOf(home).getNextStartedActivity());

        GridView grid = exit.findViewById(R.id.gridView);
        // All three stub apps get cells, because none of them is installed in this test.
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Music Player", ((TextView) cell.findViewById(R.id.ad_title)).getText().toString());
        cell.performClick();
        // Tapping a cell opens the market page of the package before the underscore in its entry.
        assertEquals("market://details?id=com.example.musicplayer", shadowOf(exit).getNextStartedActivity().getDataString());
        assertEquals("Ad title", ((TextView) exit.findViewById(R.id.native_ad_title)).getText().toString());

        exit.findViewById(R.id.ivok).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void cancelGoesBack() throws Exception {
        ExitActivity exit = openExit(new Intent());
        exit.findViewById(R.id.ivcancel).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void installedAppsAreLeftOut() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.stickers";
        // With this package marked installed, the screen drops its entry and two of the three apps
        // remain.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ExitActivity exit = openExit(new Intent());
        GridView grid = exit.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(!AppState.suggestedApps.contains("com.example.stickers_Stickers"));
    }

    @Test
    public void aMalformedAnswerLeavesTheGridEmpty() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets a 200 with a body that is not JSON, so the failure comes in parsing, not
        // in connecting.
        broken.createContext("/", exchange -> {
            byte[] body = "not json".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        broken.start();
        try {
            // Replaces the port set in startAppAdsServer. The @After method still stops that first
            // server and clears the properties.
            useProxy(broken);
            ExitActivity exit = openExit(new Intent());
            assertEquals(0, ((GridView) exit.findViewById(R.id.gridView)).getAdapter().getCount());
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void offlineItToastsAndHidesTheStrip() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen stops before any request, so the checks need no
        // waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, exit.findViewById(R.id.add_scroll1).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.rrad).getVisibility());
    }
}
