package com.obnolio.schoolpanel;

import static com.obnolio.schoolpanel.AppTestSupport.next;
import static com.obnolio.schoolpanel.AppTestSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs that run without the backend: start, notice, disconnect, home, tiles, menus, web pages. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    @Test
    public void splashSetsTheDailyAlarmAndRoutesByTheStoredAccount() {
        MainActivity0 guest = Robolectric.buildActivity(MainActivity0.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) guest.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());
        Intent notice = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Broadcaster.class.getName(), notice.getComponent().getClassName());
        assertFalse(notice.getStringExtra("VAL0").isEmpty());
        assertFalse(notice.getStringExtra("VAL").isEmpty());
        assertNull("routes only after 2 s", next(guest));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("MainActivity1", target(next(guest)));
        assertTrue(guest.isFinishing());

        AppTestSupport.storeAccount("1", "08051230001");
        MainActivity0 linked = Robolectric.buildActivity(MainActivity0.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("MainActivity", target(next(linked)));
    }

    @Test
    public void dailyNoticeIsPostedOnItsChannelAndOpensTheSplash() {
        Context context = RuntimeEnvironment.getApplication();
        new Broadcaster().onReceive(context, new Intent(context, Broadcaster.class)
                .putExtra("VAL0", "OPEN MARKET ON YOUR FINGER TIP").putExtra("VAL", "DELIVER PRODUCTS"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("DIGICOM"));
        Notification notification = shadowOf(manager).getNotification(200);
        assertEquals("DIGICOM", notification.getChannelId());
        assertEquals("OPEN MARKET ON YOUR FINGER TIP", shadowOf(notification).getContentTitle());
        assertEquals("DELIVER PRODUCTS", shadowOf(notification).getContentText());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity0.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void homeMenuOpensTheDisconnectAndRegisterFormsAndDisconnectDeletesTheRow() {
        AppTestSupport.storeAccount("1", "08051230001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.register));
        Intent register = next(home);
        assertEquals("2022_8x", register.getStringExtra("d3tM"));
        MainActivity1 form = Robolectric.buildActivity(MainActivity1.class, register).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.editText2).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.button3).getVisibility());

        home.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        Intent delete = next(home);
        assertEquals("2022_8", delete.getStringExtra("d3tM"));
        MainActivity1 disconnect = Robolectric.buildActivity(MainActivity1.class, delete).setup().get();
        assertEquals(View.GONE, disconnect.findViewById(R.id.button).getVisibility());
        Button button3 = disconnect.findViewById(R.id.button3);
        assertEquals(View.VISIBLE, button3.getVisibility());
        button3.performClick();
        assertEquals(0, new DatabaseHelper(disconnect).getDatam().getCount());
        assertEquals("App successfully disconnected.", ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", target(next(disconnect)));
    }

    private static List<String> tileTitles(MainActivity home) {
        List<String> titles = new ArrayList<>();
        for (View row : AppTestSupport.rows(home.findViewById(R.id.recycler_view4))) {
            titles.add(((TextView) row.findViewById(R.id.textViewTitleX)).getText().toString());
        }
        return titles;
    }

    @Test
    public void homeShowsTheDaysTilesWithLaunchTilesOnlyForAnAccountAndTheSearchHint() {
        MainActivity guestHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> guest = tileTitles(guestHome);
        assertEquals(23, guest.size());
        assertEquals("Digital Schools", guest.get(0));
        assertFalse(guest.contains("Business Launch"));
        assertEquals("E-Report", guest.get(4));
        EditText search = guestHome.findViewById(R.id.editText1);
        search.getOnFocusChangeListener().onFocusChange(search, true);
        assertTrue(search.getHint().toString().startsWith("Search"));
        assertNotNull(search.getError());
        assertEquals(View.GONE, guestHome.findViewById(R.id.button2).getVisibility());

        AppTestSupport.storeAccount("1", "08051230001");
        List<String> linked = tileTitles(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(25, linked.size());
        assertEquals("Business Launch", linked.get(4));
        assertEquals("Product Launch", linked.get(5));
        assertEquals("E-Report", linked.get(6));
    }

    /** Where each tile title leads: screen, then an extra and its value, or a toast when nothing opens. */
    private static String[] expectedRoute(String title) {
        if (title.equals("Digital Schools")) return new String[]{"RecyclerViewActivity"};
        if (title.equals("E-Report")) return new String[]{"EReport"};
        if (title.equals("E-Note")) return new String[]{"EClassLink"};
        if (title.equals("Business Launch")) return new String[]{"BizSetting"};
        if (title.equals("Product Launch")) return new String[]{"RegiserUpload", "dsF13ldx", "2"};
        if (title.contains("Market")) return new String[]{"PubMarketPlace", "d3tM", ""};
        if (title.equals("Home Delivery")) return new String[]{"ShopSearchResult", "crspt2", "HOM"};
        if (title.equals("Invest or Donate")) return new String[]{null, "Call +10000000000 for Investment\n or Donation options."};
        String[][] categories = {{"Food Joints", "OO"}, {"Restaurant", "RES"}, {"Bakery", "BA"}, {"Cake", "Ca"},
                {"Confectionery", "Conf"}, {"Delicacy", "Deli"}, {"Dry Cleaner", "cle"}, {"Book Store", "BOOK"},
                {"Phamaceutical & Drugs", "DRUG"}, {"Phamaceuticals", "PHAM"}, {"Medcine", "MED"},
                {"Art & Culture", "ART"}, {"Transport Booking", "TRA"}, {"Electronics", "ELECT"}, {"Wears", "WE"},
                {"Real Estate", "E"}, {"Hospitals", "Hosp"}, {"Automobiles", "Auto"}};
        for (String[] category : categories) {
            if (title.contains(category[0])) return new String[]{"MarketSearchResult", "crspt", category[1]};
        }
        if (title.matches("Bible Devotion|Devotional Tips|Our Saviour|The Shepherd|God's Love|Our Refuge|Trust The Lord")) {
            return new String[]{"EditDataActivityProgbr", "val1", "BIBLE DEVOTION"};
        }
        return new String[]{"MainActivity"};
    }

    @Test
    public void eachTileOpensItsScreenWithItsExtras() {
        AppTestSupport.storeAccount("1", "08051230001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<View> tiles = AppTestSupport.rows(home.findViewById(R.id.recycler_view4));
        for (View tile : tiles) {
            String title = ((TextView) tile.findViewById(R.id.textViewTitleX)).getText().toString();
            ShadowToast.reset();
            tile.findViewById(R.id.cardView3).performClick();
            String[] route = expectedRoute(title);
            Intent started = next(home);
            if (route[0] == null) {
                assertNull(title, started);
                assertEquals(title, route[1], ShadowToast.getTextOfLatestToast());
                continue;
            }
            assertEquals(title, route[0], target(started));
            if (route.length > 1) {
                assertEquals(title, route[2], started.getStringExtra(route[1]));
            }
            assertNull(title + " opens one screen", next(home));
        }

        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (View tile : tiles) {
            String title = ((TextView) tile.findViewById(R.id.textViewTitleX)).getText().toString();
            if (title.equals("Digital Schools") || title.equals("E-Note") || title.contains("Market")) {
                ShadowToast.reset();
                tile.findViewById(R.id.cardView3).performClick();
                assertEquals(title, "No internet connection!", ShadowToast.getTextOfLatestToast());
                assertEquals(title, "MainActivity", target(next(home)));
                assertNull(title + " offline opens home only", next(home));
            }
        }
    }

    @Test
    public void launchTilesFollowTheStoredCount() {
        AppTestSupport.storeAccount("0", "08051230001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<View> tiles = AppTestSupport.rows(home.findViewById(R.id.recycler_view4));
        tiles.get(4).findViewById(R.id.cardView3).performClick();
        Intent register = next(home);
        assertEquals("RegiserUpload", target(register));
        assertEquals("1", register.getStringExtra("dsF13ldx"));
        tiles.get(5).findViewById(R.id.cardView3).performClick();
        assertEquals("Open business account first!", ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", target(next(home)));
    }

    @Test
    public void eLearningAndReportMenusNeedAnAccount() {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.onOptionsItemSelected(new RoboMenuItem(R.id.elearning));
        assertEquals("Kindly request for passcode!", ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", target(next(guest)));
        guest.onOptionsItemSelected(new RoboMenuItem(R.id.report));
        assertEquals("You must use passcode first\n and submit phone no with us", ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", target(next(guest)));

        AppTestSupport.storeAccount("1", "08051230001");
        MainActivity linked = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(linked);
        linked.onCreateOptionsMenu(menu);
        for (int id : new int[]{R.id.register, R.id.report, R.id.elearning, R.id.scan, R.id.delete}) {
            assertNotNull(menu.findItem(id));
        }
        linked.onOptionsItemSelected(new RoboMenuItem(R.id.elearning));
        assertEquals("EClassLink", target(next(linked)));
        linked.onOptionsItemSelected(new RoboMenuItem(R.id.report));
        assertEquals("EReport", target(next(linked)));
    }

    private static EditDataActivityProgbr page(String mode, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDataActivityProgbr.class)
                .putExtra("d3tM", mode).putExtra("url", "http://www.campus-host.example/page?x=");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(EditDataActivityProgbr.class, intent).setup().get();
    }

    private static String loadedUrl(EditDataActivityProgbr activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** A page's request: its main frame, or one of its parts such as an image. */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://www.campus-host.example/logo.png"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void webPagesLoadTheAddressBuiltFromTheirExtras() {
        EditDataActivityProgbr stat = page("4", "pr0id", "HTA240001", "val1", "08051230001");
        assertEquals("http://www.campus-host.example/page?x=HTA240001&J3s4s1sL0rd=08051230001", loadedUrl(stat));
        WebView webView = stat.findViewById(R.id.webView);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals("DIGITAL SCHOOLS\n", stat.getTitle().toString());
        assertEquals(View.GONE, stat.findViewById(R.id.frameLayout).getVisibility());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceError unreachable = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        client.onReceivedError(webView, request(false), unreachable);
        assertNull("a failed image keeps the page", shadowOf(webView).getLastLoadData());
        client.onReceivedError(webView, request(true), unreachable);
        assertEquals("<html>Network Issues,try later.</html>", shadowOf(webView).getLastLoadData().data);

        assertEquals("http://www.campus-host.example/page?x=N1&Fr1=EC1&Fr19=Mrs.%20Bello",
                loadedUrl(page("3", "pr0id", "N1", "val1", "Fractions", "val2", "EC1", "tea0", "Mrs. Bello")));
        assertEquals("http://www.campus-host.example/page?x=EC2&Fr21=room&Fr22=a%40b.example&Fr23=p%26w%23rd&Fr24=JSS%201",
                loadedUrl(page("2", "pr0id", "EC2", "val2", "room", "emql", "a@b.example", "pswd", "p&w#rd",
                        "clsn", "JSS 1")));
        EditDataActivityProgbr unknown = page("9");
        assertNull(loadedUrl(unknown));
        assertEquals("Invalid operation.", ShadowToast.getTextOfLatestToast());

        AppTestSupport.storeAccount("1", "08051230001");
        EditDataActivityProgbr linked = page("3", "pr0id", "N1", "val1", "Fractions", "val2", "EC1", "tea0", "x");
        WebView linkedView = linked.findViewById(R.id.webView);
        shadowOf(linkedView).getWebChromeClient().onProgressChanged(linkedView, 100);
        assertEquals("Fractions\n", linked.getTitle().toString());
        linked.onOptionsItemSelected(new RoboMenuItem(R.id.report));
        assertEquals("EReport", target(next(linked)));
        linked.onOptionsItemSelected(new RoboMenuItem(R.id.home));
        assertEquals("MainActivity", target(next(linked)));
    }

    @Test
    public void eReportOpensTheLinkedAccountsStatPage() {
        AppTestSupport.storeAccount("HTA240001", "08051230001");
        EReport report = Robolectric.buildActivity(EReport.class).setup().get();
        Intent page = next(report);
        assertTrue(report.isFinishing());
        EditDataActivityProgbr shown = Robolectric.buildActivity(EditDataActivityProgbr.class, page).setup().get();
        assertEquals("https://www.portal.example/stat/?c4st3r=HTA240001&J3s4s1sL0rd=08051230001", loadedUrl(shown));
    }

    @Test
    public void notePadOpensWithItsLayout() {
        NotePadActivity notePad = Robolectric.buildActivity(NotePadActivity.class).setup().get();
        assertNotNull(notePad.findViewById(R.id.editText1));
        assertNotNull((RecyclerView) notePad.findViewById(R.id.recycler_view4));
    }
}
