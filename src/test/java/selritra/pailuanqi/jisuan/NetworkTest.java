/*
 * Drives MainActivity against a MockWebServer that stands in for the update, notice and ad hosts.
 * setUp points the JVM's HTTP proxy properties at the server, so each request arrives with its
 * full URL in the request line, and the dispatcher picks a body by host name. Each test fills one
 * of the body fields before calling start. start launches the activity and waits until the server
 * has counted enough requests, then the test checks dialogs, the download queue, started
 * activities or view visibility.
 */
package selritra.pailuanqi.jisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import selritra.pailuanqi.jisuan.activity.MainActivity;
import selritra.pailuanqi.jisuan.activity.WebActivity;
import selritra.pailuanqi.jisuan.utils.ProcessChecker;

/** The three hosts, served by a MockWebServer that the app reaches as its HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The bodies start as empty strings, not null, so a host left unset still gets a 200 with an
     * empty body. Only a request line that matches none of the three names gets the 404.
     */
    private String update = "";
    private String notice = "";
    private String ad = "";

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String url = request.getRequestLine();
                String body = url.contains("update-host") ? update : url.contains("notice-host") ? notice
                        : url.contains("toubu") ? ad : null;
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Stores a finished setup (last period two days ago, 5-day period, 28-day cycle), so every
        // launch in these tests finds one in the database.
        Seed.setup(2, 5, 28);
    }

    @After
    public void tearDown() throws Exception {
        // The proxy properties are JVM-wide, so they are cleared here as well as shutting the
        // server down.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /** Starts MainActivity and runs the main looper until the app has asked the hosts. */
    private MainActivity start(int requests) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getRequestCount is cumulative over a test, so a second launch in the same test must wait
        // for 8 requests, not 4. The 5-second cap ends the wait if fewer requests come. The extra
        // 300 ms gives responses time to arrive before the main looper is idled.
        long end = System.currentTimeMillis() + 5000;
        while (server.getRequestCount() < requests && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void newerVersionShowsUpdateDialogAndQueuesTheDownload() throws Exception {
        // With versionCode 99 the dialog shows, and versionContent becomes its message. The next
        // test expects no dialog for versionCode 1.
        update = "{\"versionCode\":99,\"versionContent\":\"新功能\",\"appUpdateUrl\":\"http://www.update-host.example/app.apk\"}";
        MainActivity activity = start(4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新功能", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // MainActivity.downloadId must hold the id of the request that the positive button queued.
        assertEquals("http://www.update-host.example/app.apk", shadowOf(shadowOf(dm).getRequest(MainActivity.downloadId)).getUri().toString());
    }

    @Test
    public void noUpdateDialogForSameVersionOrServerDown() throws Exception {
        update = "{\"versionCode\":1,\"versionContent\":\"旧\",\"appUpdateUrl\":\"http://x/app.apk\"}";
        start(4);
        assertNull(ShadowDialog.getLatestDialog());
        // After shutdown the app's connections fail. start(0) does not wait at all, because the
        // count condition is already met.
        server.shutdown();
        start(0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noticeShowsOnceAndOpensTheWebPage() throws Exception {
        notice = "{\"id\":5,\"title\":\"新公告\",\"url\":\"http://www.notice-host.example/a.html\",\"btnTitle\":\"去看看\"}";
        MainActivity activity = start(4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_go_see).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.notice-host.example/a.html", web.getStringExtra("url"));
        // The notice id 5 is stored once the notice is opened. The second launch below must then
        // keep the same notice hidden.
        assertEquals(5, ProcessChecker.getInt(activity, ProcessChecker.KEY_MESSAGE_ID));
        // Clears the first dialog, so getLatestDialog can only return a dialog shown by the second
        // launch.
        ShadowDialog.reset();
        start(8);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noticeWithoutTitleShowsNothing() throws Exception {
        // An empty title shows no dialog, even though the host answers with an id.
        notice = "{\"id\":6,\"title\":\"\"}";
        start(4);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void adHostAnswerShowsTheTopBannerOnly() throws Exception {
        // The ad host answers with a bare URL, not JSON. Only middle_webview turns visible, and
        // book_webview stays gone.
        ad = "http://www.ad-host.example/page.html";
        MainActivity activity = start(4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.middle_webview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.book_webview).getVisibility());
    }
}
