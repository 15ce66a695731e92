/*
 * Robolectric tests that drive the app's screens against a local backend built from seed rows.
 * They cover phone linking, storing the product count, QR scan replies, sending replies to
 * WhatsApp, school lists and search, e-class lists and class rooms, and the end of loading
 * timeouts. Each test starts a fresh backend with two extra S2 students and stops it afterwards.
 * Screens are built through Robolectric, and each test idles the main looper until a toast, dialog
 * or list adapter shows the reply. The screen a step opens is read back from the next started
 * intent. Tests act as a linked account by storing a row through AppTestSupport.storeAccount and
 * read the database row back with storedRow.
 */
package com.obnolio.schoolpanel;

import static com.obnolio.schoolpanel.AppTestSupport.next;
import static com.obnolio.schoolpanel.AppTestSupport.target;
import static com.obnolio.schoolpanel.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.integration.android.IntentIntegrator;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.SchoolPanelBackend;

/** School jobs against the backend stand-in: linking, count, scans, WhatsApp, schools, e-classes. */
@RunWith(RobolectricTestRunner.class)
public class SchoolJobsTest {
    private SchoolPanelBackend backend;

    /** The seed plus two students of S2: one whose birthday is today, one whose birthday never comes. */
    @Before
    public void startBackend() throws IOException {
        List<String> seed = AppTestSupport.seed();
        // Formats today's month and day, so the first added student's birthday matches whatever
        // day the suite runs on. The birthday dialog test depends on this.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd"));
        seed.add("student|GTC240005|Ife Ade|EC3|" + today + "|S2|images/ife.jpg|08061230005=yes");
        // A month-day that no calendar reaches, so scanning this student never produces the
        // birthday reply; the attendance title is expected for it instead.
        seed.add("student|GTC240006|Uche Ade|EC3|02-30|S2|images/uche.jpg|08061230006=yes");
        backend = AppTestSupport.startBackend(seed);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The screen started with that intent, or with none. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume before it is returned, so its
        // views exist and its first requests have been made.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> extras(Intent intent, String... keys) {
        // Keeps the order of the keys, and any absent extra comes back as null because
        // getStringExtra returns null. List equality then checks each extra against its expected
        // value position by position.
        return Arrays.stream(keys).map(intent::getStringExtra).toList();
    }

    private static List<String> storedRow() {
        // try-with-resources closes both the cursor and the helper. Only the first row's first two
        // columns are read, and an empty table gives List.of(), which the refusal and no-zero
        // checks compare against.
        try (DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
             Cursor cursor = helper.getDatam()) {
            return cursor.moveToFirst() ? Arrays.asList(cursor.getString(0), cursor.getString(1)) : List.of();
        }
    }

    private static void awaitToast(String text) {
        // equals is called on the expected text, so a null latest toast, before any toast is
        // shown, just keeps the wait going instead of throwing.
        AppTestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The reply's dialog: the first AlertDialog shown after the given one. */
    private static AlertDialog replyDialog(Dialog previous) {
        // The identity check makes a caller wait for a new dialog rather than match the one left
        // by an earlier scan. Passing null accepts any AlertDialog, so it is only used when no
        // earlier AlertDialog is the latest.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != previous);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        // Reads the title from appcompat's alertTitle view in the dialog's window, since the
        // dialog offers no getter for the title it shows.
        return text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
    }

    private static String message(AlertDialog dialog) {
        // The body text is read the same way, from the platform message view inside the dialog's
        // window.
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /** The scanner's result as IntentIntegrator hands it back; a null code is a cancelled scan. */
    private static void scan(MainActivity home, String code) {
        // The result is handed straight to onActivityResult under IntentIntegrator's request code,
        // so no scanner screen is run.
        Intent result = new Intent();
        if (code != null) {
            // IntentIntegrator reads the code from this extra. Leaving it out gives a parsed
            // result with no contents, which the home screen answers with its nothing-scanned
            // toast.
            result.putExtra("SCAN_RESULT", code);
        }
        home.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, result);
    }

    /** The rows of the screen's list once the reply has set its adapter. */
    private static List<View> loadedRows(Activity activity) {
        // Every list screen tested here uses this same view id, so one helper serves search,
        // schools, e-classes and class rooms.
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view4);
        // The adapter is only set once the backend reply arrives. Reading the rows before that
        // would see an empty list.
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
        return AppTestSupport.rows(list);
    }

    private static List<String> texts(List<View> rows, int id) {
        return rows.stream().map(row -> text(row, id)).toList();
    }

    private static Intent tap(Activity activity, View row) {
        // Clicks the row's card view and then returns the next started intent. That intent is null
        // when the tap starts nothing, which the class room test checks for its second row.
        row.findViewById(R.id.cardView3).performClick();
        return next(activity);
    }

    private static String loadedUrl(Intent page) {
        // Opens the web page screen with the tapped intent and returns the URL its WebView last
        // loaded. This checks the URL the screen builds from the extras, not just the extras
        // themselves.
        EditDataActivityProgbr shown = open(EditDataActivityProgbr.class, page);
        return shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static void link(MainActivity1 form, String passcode, String phone) {
        ((EditText) form.findViewById(R.id.editText1)).setText(passcode);
        ((EditText) form.findViewById(R.id.editText2)).setText(phone);
        // The reply comes back asynchronously, so callers follow this with replyDialog or
        // awaitToast unless the input is rejected on the device.
        form.findViewById(R.id.button).performClick();
    }

    @Test
    public void linkingAPhoneStoresTheRowAndContinuesHome() {
        MainActivity1 form = open(MainActivity1.class, null);
        link(form, "HTA240001", "08051230001");
        // Passing null is sound here because the form has shown no AlertDialog yet.
        AlertDialog connected = replyDialog(null);
        assertEquals("Your Device Connected", title(connected));
        // The row is already stored while the dialog is still open, before its button is pressed.
        assertEquals(List.of("HTA240001", "08051230001"), storedRow());
        connected.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper applies the work posted by the positive click before the visibility
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, form.findViewById(R.id.button).getVisibility());
        View proceed = form.findViewById(R.id.button4);
        assertEquals(View.VISIBLE, proceed.getVisibility());
        proceed.performClick();
        assertEquals("MainActivity", target(next(form)));
    }

    @Test
    public void shortInputAndRefusedLinksAreToastedAndStoreNothing() throws IOException {
        MainActivity1 form = open(MainActivity1.class, null);
        // A two-character passcode, and then a seven-digit phone, are rejected on the device.
        // Their toasts are present at once, with no wait.
        link(form, "HT", "08051230001");
        assertEquals("The passcode is incorrect.", ShadowToast.getTextOfLatestToast());
        link(form, "HTA240001", "0805123");
        assertEquals("The GSM is NOT accepted.", ShadowToast.getTextOfLatestToast());
        // Each case pairs a passcode and phone with the toast its reply must produce. The message
        // argument names the failing case in the assertion.
        String[][] refusals = {
                {"HTA240001", "08099999999", "We do not have your number"},
                {"XYZ240009", "08051230001", "Passcode is invalid!."},
                {"HTA240002", "08051230001", "Gsm number reserved,change it."},
                {"HTA240002", "08051230002", "Your Gsm is not confirmed in school"}};
        for (String[] refusal : refusals) {
            link(form, refusal[0], refusal[1]);
            awaitToast(refusal[2]);
            // Checked after each refusal, so any refusal that stored a row fails on its own
            // toast's line.
            assertEquals(refusal[2], List.of(), storedRow());
        }

        // A backend that refuses the link with a reply that the stand-in never gives.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"resp0ns3\":\"Action failed try again.\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // The app reads its backend address from this property. Later link calls therefore reach
        // this server instead of the seeded backend.
        System.setProperty("schoolpanel.backend", "http://127.0.0.1:" + failing.getAddress().getPort());
        link(form, "HTA240001", "08051230001");
        awaitToast("Action failed try again.");
        // Stopped only after the toast, so the reply has already been received.
        failing.stop(0);
        assertEquals(List.of(), storedRow());
    }

    @Test
    public void homeStoresTheProductCountForALongStoredIdButNotANoBusinessZero() {
        AppTestSupport.storeAccount("HTA240001", "08070000001");
        open(MainActivity.class, null);
        // The reply's count of 3 replaces the first stored column, while the phone column stays as
        // stored.
        awaitToast("Product upload :3");
        assertEquals(List.of("3", "08070000001"), storedRow());

        // Clears the row so the second account starts from nothing.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).deleteName0();
        AppTestSupport.storeAccount("HTA240001", "08051230001");
        open(MainActivity.class, null);
        awaitToast("Product upload :0");
        // Here the count comes back as 0, and the row still holds the passcode, so a zero count is
        // not stored.
        assertEquals(List.of("HTA240001", "08051230001"), storedRow());
    }

    @Test
    public void scansOpenTheStatPageForGuestsAndPostAttendanceOrCheckInForAccounts() {
        MainActivity guest = open(MainActivity.class, null);
        guest.onOptionsItemSelected(new RoboMenuItem(R.id.scan));
        // The scan menu item starts the Capture screen rather than scanning in place.
        assertEquals(Capture.class.getName(), next(guest).getComponent().getClassName());
        scan(guest, "HTA240001");
        Intent stat = next(guest);
        assertEquals("EditDataActivityProgbr", target(stat));
        // A guest's scan opens the stat page, with the scanned code passed as an extra alongside
        // the page type and base URL.
        assertEquals(List.of("4", "https://www.portal.example/stat/?c4st3r=", "HTA240001"), extras(stat, "d3tM", "url", "pr0id"));
        scan(guest, null);
        assertEquals("Oops, you scanned nothing", ShadowToast.getTextOfLatestToast());
        // A cancelled scan only toasts; next returns null because no screen was started.
        assertNull(next(guest));

        // Storing an account row before opening makes the next home screen send scans to the
        // backend instead of opening the stat page.
        AppTestSupport.storeAccount("1", "08031112222");
        MainActivity teacher = open(MainActivity.class, null);
        scan(teacher, "GTC240006");
        AlertDialog attendance = replyDialog(null);
        assertEquals("Send Classroom Attendance to parent:", title(attendance));
        assertTrue(message(attendance).startsWith("ATTENDANCE: Uche Ade is present in class at "));
        // With a reply that carries a parent number, the send button is shown and the number entry
        // field and its button are hidden.
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.button2).getVisibility());
        assertEquals(View.GONE, teacher.findViewById(R.id.editText1).getVisibility());
        assertEquals(View.GONE, teacher.findViewById(R.id.button1).getVisibility());

        scan(teacher, "HTA-STAFF-01");
        // Passing the attendance dialog makes the wait skip it and hold out for the staff check-in
        // reply.
        AlertDialog checkIn = replyDialog(attendance);
        assertEquals("Send check-in notice to management:", title(checkIn));
        assertTrue(message(checkIn).startsWith("Mrs. Bello CHECKED IN at "));
    }

    @Test
    public void scanRepliesPickTheirTitleAndBringSearchBackWithoutAWhatsAppNumber() throws IOException {
        AppTestSupport.storeAccount("1", "08051230001");
        MainActivity parent = open(MainActivity.class, null);
        scan(parent, "HTA240001");
        awaitToast("Click e-Report to continue..");
        scan(parent, "HTA000009");
        awaitToast("Operation failed..");
        // Both previous replies must have produced toasts only, which also makes replyDialog(null)
        // below safe.
        assertFalse("toasts only", ShadowDialog.getLatestDialog() instanceof AlertDialog);

        scan(parent, "GTC240005");
        AlertDialog birthday = replyDialog(null);
        assertEquals("Send Birthday Greetings\nand Attendance to parent:", title(birthday));
        // The same student scanned a second time produces the security notice instead of a
        // greeting.
        scan(parent, "GTC240005");
        AlertDialog again = replyDialog(birthday);
        assertEquals("Send Security notice to parent:", title(again));
        assertTrue(message(again).contains("already CHECKED"));

        scan(parent, "RMS240004");
        AlertDialog noParent = replyDialog(again);
        assertEquals("Parent's WhatsApp Number is\n not on the class file:", title(noParent));
        // Without a parent number the entry field and its button appear and the send button goes
        // away, the reverse of the attendance case.
        assertEquals(View.VISIBLE, parent.findViewById(R.id.editText1).getVisibility());
        assertEquals(View.VISIBLE, parent.findViewById(R.id.button1).getVisibility());
        assertEquals(View.GONE, parent.findViewById(R.id.button2).getVisibility());
        scan(parent, "RMS-STAFF-02");
        AlertDialog noManagement = replyDialog(noParent);
        assertEquals("Management's WhatsApp Number is\n not on file:", title(noManagement));
        assertEquals(View.GONE, parent.findViewById(R.id.button2).getVisibility());
        scan(parent, "VISITOR 99");
        AlertDialog unknown = replyDialog(noManagement);
        assertEquals("Click scan again:", title(unknown));

        // The backend is swapped while the home screen stays open. The new school's staff and
        // student rows must also lead to the two no-number titles.
        backend.stop();
        List<String> seed = AppTestSupport.seed();
        seed.add("school|S4|Lakeview School|1 Lake Road, Kano|lakeview.jpg|");
        seed.add("staff|LVS-STAFF-04|Mr. Lake|S4");
        seed.add("student|LVS240007|Musa Lake|EC3|05-05|S4|images/musa.jpg|=no");
        backend = AppTestSupport.startBackend(seed);
        scan(parent, "LVS-STAFF-04");
        AlertDialog noNumber = replyDialog(unknown);
        assertEquals("Management's WhatsApp Number is\n not on file:", title(noNumber));
        scan(parent, "LVS240007");
        assertEquals("Parent's WhatsApp Number is\n not on the class file:", title(replyDialog(noNumber)));
    }

    @Test
    public void whatsAppButtonSendsTheReplyToTheReturnedNumber() {
        AppTestSupport.storeAccount("1", "08051230001");
        MainActivity home = open(MainActivity.class, null);
        scan(home, "HTA-STAFF-01");
        String notice = message(replyDialog(null));
        // The check-in text ends with the account's school name.
        assertTrue(notice.endsWith(", Hilltop Academy"));
        home.findViewById(R.id.button2).performClick();
        Intent whatsApp = next(home);
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        // The expected text is Uri.encode of the message the dialog showed, so the link must carry
        // exactly that text.
        assertEquals("https://api.whatsapp.com/send?phone=23408031112222&text=" + Uri.encode(notice),
                whatsApp.getData().toString());
    }

    @Test
    public void digitalSchoolsListsAllSchoolsForGuestsAndTheAccountsSchoolsAndOpensTheirPages() {
        RecyclerViewActivity all = open(RecyclerViewActivity.class, null);
        List<View> schools = loadedRows(all);
        // A guest sees every seeded school, in seed order.
        assertEquals(List.of("Hilltop Academy", "Grace & Truth College", "Riverside Model School"),
                texts(schools, R.id.textViewTitleX));
        assertEquals("12 Ring Road, Ibadan", text(schools.get(0), R.id.textViewAddress));
        Intent page = tap(all, schools.get(1));
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The ampersand in the school name is escaped as %26, while its spaces are left raw in the
        // link.
        assertEquals("http://www.campusportal.example/?goto=Grace %26 Truth College", page.getData().toString());

        AppTestSupport.storeAccount("1", "08051230001");
        MainActivity home = open(MainActivity.class, null);
        // On the account's home screen, the first card starts the school list with an intent that
        // limits it to the account's school.
        AppTestSupport.rows(home.findViewById(R.id.recycler_view4)).get(0).findViewById(R.id.cardView3).performClick();
        RecyclerViewActivity mine = open(RecyclerViewActivity.class, next(home));
        List<View> own = loadedRows(mine);
        assertEquals(List.of("Hilltop Academy"), texts(own, R.id.textViewTitleX));
        assertEquals("http://www.campusportal.example/?goto=Hilltop Academy", tap(mine, own.get(0)).getData().toString());
    }

    @Test
    public void schoolSearchListsMatchesAndStartsNewSearchesAndMenus() {
        RecyclerViewActivity schools = open(RecyclerViewActivity.class, null);
        ((EditText) schools.findViewById(R.id.editText1)).setText("lagos");
        schools.findViewById(R.id.button1).performClick();
        SchoolSearch search = open(SchoolSearch.class, next(schools));
        assertEquals(List.of("Grace & Truth College"), texts(loadedRows(search), R.id.textViewTitleX));

        ((EditText) search.findViewById(R.id.editText1)).setText("Jos");
        search.findViewById(R.id.button1).performClick();
        Intent again = next(search);
        assertEquals("SchoolSearch", target(again));
        // A search started from the search screen passes its query in this extra.
        assertEquals("Jos", again.getStringExtra("crspt2"));
        assertEquals(List.of("Riverside Model School"), texts(loadedRows(open(SchoolSearch.class, again)), R.id.textViewTitleX));

        // recreate builds the screen again while requests may still be answering. awaitReplies
        // lets them finish, and a single row shows that results are not added twice.
        ActivityController<SchoolSearch> turned = Robolectric.buildActivity(SchoolSearch.class, again).setup().recreate();
        AppTestSupport.awaitReplies();
        assertEquals("a recreated search lists each school once",
                List.of("Riverside Model School"), texts(loadedRows(turned.get()), R.id.textViewTitleX));

        // The home menu item goes to the main screen, and the back item returns to the school
        // list.
        search.onOptionsItemSelected(new RoboMenuItem(R.id.home));
        assertEquals("MainActivity", target(next(search)));
        search.onOptionsItemSelected(new RoboMenuItem(R.id.back));
        assertEquals("RecyclerViewActivity", target(next(search)));
    }

    @Test
    public void eClassesArePublicForGuestsAndTheSchoolsForAccountsAndOpenRoomsOrVirtualClasses() {
        EClassLink guest = open(EClassLink.class, null);
        List<View> open = loadedRows(guest);
        assertEquals(List.of("JSS 1 Mathematics", "SS 2 English"), texts(open, R.id.textViewAddress));
        // The second public class has an empty title field.
        assertEquals(List.of("Mrs. Bello", ""), texts(open, R.id.textViewTitleX));
        Intent room = tap(guest, open.get(0));
        assertEquals("EClassRoom", target(room));
        // The tapped row's subject, class code and title become the room's three extras.
        assertEquals(List.of("JSS 1 Mathematics", "EC1", "Mrs. Bello"), extras(room, "val1", "val2", "val3"));

        AppTestSupport.storeAccount("1", "08051230001");
        MainActivity home = open(MainActivity.class, null);
        // The e-learning menu item opens the account's e-class list.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.elearning));
        EClassLink linked = open(EClassLink.class, next(home));
        List<View> mine = loadedRows(linked);
        assertEquals(List.of("JSS 1 Mathematics", "JSS 1 Virtual Science"), texts(mine, R.id.textViewAddress));
        assertEquals("Live Science Class", text(mine.get(1), R.id.textViewTitleX));
        Intent virtual = tap(linked, mine.get(1));
        assertEquals("2", virtual.getStringExtra("d3tM"));
        // Space and @ are percent-encoded in the virtual class URL, unlike the raw spaces in the
        // school page link.
        assertEquals("http://www.campus-host.example/chann8/index3d.php?Fr20=EC2&Fr21=room-204"
                + "&Fr22=science%40hilltop.example&Fr23=sci2024&Fr24=JSS%201%20Virtual%20Science", loadedUrl(virtual));
    }

    @Test
    public void classRoomListsItsNotesAndStudentsAndOpensTheirPages() {
        // Built with the three extras an e-class tap supplies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EClassRoom.class)
                .putExtra("val1", "JSS 1 Mathematics").putExtra("val2", "EC1").putExtra("val3", "Mrs. Bello");
        EClassRoom room = open(EClassRoom.class, intent);
        assertEquals("JSS 1 Mathematics", room.getTitle().toString());
        List<View> rows = loadedRows(room);
        // Notes come before students, and each row's text is its name, a newline and the class
        // code.
        assertEquals(List.of("Fractions\nEC1", "First term test\nEC1", "Ada Obi\nEC1", "Tunde Obi\nEC1"),
                texts(rows, R.id.textViewAddress));

        Intent note = tap(room, rows.get(0));
        assertEquals(List.of("3", "Fractions"), extras(note, "d3tM", "val1"));
        assertEquals("http://www.campus-host.example/chann8/index3d.php?Fr2=N1&Fr1=EC1&Fr19=Mrs.%20Bello", loadedUrl(note));

        // The second note opens nothing and only shows a toast.
        assertNull(tap(room, rows.get(1)));
        assertEquals("Operation failed.", ShadowToast.getTextOfLatestToast());

        // Rows 2 and 3 are students. i - 1 gives the id suffix, so i = 2 checks HTA240001 and i =
        // 3 checks HTA240002.
        for (int i = 2; i < 4; i++) {
            Intent stat = tap(room, rows.get(i));
            assertEquals(List.of("4", "S1", "JSS 1 Mathematics"), extras(stat, "d3tM", "c0izd", "t3R4"));
            assertEquals("http://www.campus-host.example/stat/?c4st3r=HTA24000" + (i - 1) + "&J3s4s1sL0rd=08051230001",
                    loadedUrl(stat));
        }
    }

    @Test
    public void everyLoadingTimeoutEndsAfterItsTwentySeconds() throws InterruptedException {
        // Taking the thread set first lets the helper count only threads started by the screens
        // below. It is told to expect six loading timeouts and to find them all ended.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        open(RecyclerViewActivity.class, null);
        open(SchoolSearch.class, new Intent(RuntimeEnvironment.getApplication(), SchoolSearch.class).putExtra("crspt2", "Jos"));
        link(open(MainActivity1.class, null), "HTA240001", "08051230001");
        AppTestSupport.awaitReplies();
        open(RecyclerViewActivity.class, null);
        MainActivity home = open(MainActivity.class, null);
        scan(home, "GTC240006");
        scan(home, "HTA-STAFF-01");
        AppTestSupport.awaitReplies();
        AppTestSupport.assertTimeoutsEnd(before, 6);
    }
}
