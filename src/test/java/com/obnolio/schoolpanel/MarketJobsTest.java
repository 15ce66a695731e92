/*
 * Checks the market screens against a new local backend started from the seed file for each test.
 * Each test looks at what a screen lists, which screen and extras a tap opens, which toasts
 * appear, and what the local account row holds afterwards. Helpers build screens with string
 * extras, bind list rows through the adapter, tap a row's card to get the started intent, and wait
 * on AppTestSupport's pending-request counter. Several tests switch accounts midway, and some stop
 * or restart the backend to reach the offline or empty case.
 */
package com.obnolio.schoolpanel;

import static com.obnolio.schoolpanel.AppTestSupport.next;
import static com.obnolio.schoolpanel.AppTestSupport.target;
import static com.obnolio.schoolpanel.AppTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.SchoolPanelBackend;

/** Market jobs against the backend stand-in: search, market place, stores, products, uploads, profile, delist. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    /**
     * Reassigned when a test restarts the backend, so stopBackend always stops the current one.
     */
    private SchoolPanelBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Each test gets its own backend on a free port, built from the seed records.
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void awaitReplies() {
        AppTestSupport.awaitReplies();
    }

    /** Stores the one account row and lets MainActivity set the static account values from it. */
    private static void account(String count, String phone) {
        // Clearing the table before storing makes the new row the only one that getDatam can
        // return first.
        try (DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication())) {
            db.deleteName0();
        }
        AppTestSupport.storeAccount(count, phone);
        // setup runs MainActivity's onCreate while this row is in the table.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static String column0() {
        try (DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
             Cursor cursor = db.getDatam()) {
            // Null means the table has no row at all.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras are read as name and value pairs, so an odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows of a screen's list once its reply is handled. */
    private static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view4);
        // The adapter is set only after the reply is parsed, so its presence marks the list as
        // loaded. idleUntil fails the test if it never appears.
        AppTestSupport.idleUntil(() -> list.getAdapter() != null);
        return AppTestSupport.rows(list);
    }

    private static List<String> titles(Activity activity) {
        return rows(activity).stream().map(row -> text(row, R.id.textViewTitleX)).collect(Collectors.toList());
    }

    private static Intent tap(Activity activity, int row) {
        // The row is freshly bound on each call, and the tap goes to its cardView3. The result is
        // null when the tap starts no screen.
        rows(activity).get(row).findViewById(R.id.cardView3).performClick();
        return next(activity);
    }

    /** The last request, one that carries an account id, a delete command or an upload, names an https address. */
    private static void assertSentOverHttps() {
        // The address is the one the app named before MySingleton's rewrite, so this checks the
        // app's choice of scheme, not the local http backend's.
        assertTrue(AppTestSupport.lastUrl(), AppTestSupport.lastUrl().startsWith("https://"));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void homeSearchListsMatchingProductsAndRejectsAnEmptyField() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty field gives a toast and starts nothing, as the null intent below shows.
        home.findViewById(R.id.button1).performClick();
        assertEquals("Empty field detected.", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));
        type(home, R.id.editText1, "rice");
        home.findViewById(R.id.button1).performClick();
        Intent search = next(home);
        assertEquals("ShopSearchResult2", target(search));
        assertEquals("rice", search.getStringExtra("crspt2"));
        // The search intent is opened as its own screen to check that the backend query matches
        // one product.
        assertEquals(List.of("Jollof rice"), titles(Robolectric.buildActivity(ShopSearchResult2.class, search).setup().get()));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void marketPlaceListsListedStoresSearchesOpensAStoreAndSaysWhenThereIsNone() throws Exception {
        PubMarketPlace market = start(PubMarketPlace.class, "d3tM", "");
        assertEquals(List.of("Kemi's Kitchen", "Bako Books", "Spotless Laundry"), titles(market));
        RecyclerView list = market.findViewById(R.id.recycler_view4);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder bound to two items in turn, as a recycled row would be.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        ImageView logo = row.itemView.findViewById(R.id.imageViewX);
        // A drawable is set so the null check only passes if binding a store without a logo clears
        // it.
        logo.setImageDrawable(new ColorDrawable(Color.RED));
        adapter.bindViewHolder(row, 1);
        assertNull("the row reused for a store without a logo keeps no other store's logo", logo.getDrawable());
        Intent shop = tap(market, 1);
        assertEquals("PubFoodShop", target(shop));
        assertEquals("Bako Books", shop.getStringExtra("schnme"));
        assertEquals("ST2", shop.getStringExtra("inv2"));
        // A store with no image passes an empty extra. The next check expects a full address under
        // the local backend's host and port for a store that has one.
        assertEquals("", shop.getStringExtra("schimg"));
        assertEquals("http://127.0.0.1:" + backend.port() + "/chann8/MktImage2/kemi.jpg",
                tap(market, 0).getStringExtra("schimg"));
        type(market, R.id.editText1, "Laundry");
        market.findViewById(R.id.button1).performClick();
        Intent search = next(market);
        assertEquals("MarketSearchResult", target(search));
        assertEquals("Laundry", search.getStringExtra("crspt"));

        // A backend with no records makes the market reply produce the no-answer toast.
        backend.stop();
        backend = AppTestSupport.startBackend(List.of());
        start(PubMarketPlace.class, "d3tM", "");
        awaitReplies();
        assertEquals("Your request yields no answer.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerSeesOwnStoresAndTheVisitorsOfAStore() {
        account("3", "08070000001");
        PubMarketPlace own = start(PubMarketPlace.class, "d3tM", "14");
        // Checked right after opening, before any other request replaces the last address.
        assertSentOverHttps();
        assertEquals(List.of("Kemi's Kitchen"), titles(own));
        PubMarketPlace visitors = start(PubMarketPlace.class, "d3tM", "20", "inv20", "ST1");
        // Both visitor phones for store ST1 appear, in the order the reply gives them.
        assertEquals(List.of("08061230003", "08051230001"), titles(visitors));
        // A visitor row starts no screen; the tap only shows a toast.
        assertNull("a visitor row opens no store", tap(visitors, 0));
        assertEquals("Visit back your visitor", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categorySearchListsTheStoresOfThatCategory() {
        assertEquals(List.of("Spotless Laundry"), titles(start(MarketSearchResult.class, "crspt", "cle")));
    }

    @Test
    public void storePageListsItsProductsLogsTheVisitAndSearchesItems() {
        // The viewing account is not the store owner's, so opening the store logs a visit and
        // shows a welcome.
        account("0", "08061230003");
        PubFoodShop shop = start(PubFoodShop.class, "schimg", "", "schnme", "Kemi's Kitchen", "inv2", "ST1");
        assertEquals("Kemi's Kitchen", text(shop, R.id.store_title));
        assertEquals(List.of("Jollof rice", "Moi moi"), titles(shop));
        awaitReplies();
        assertEquals("Welcome to Kemi's Kitchen! Your visit is logged.", ShadowToast.getTextOfLatestToast());
        type(shop, R.id.editText, "moi");
        shop.findViewById(R.id.button).performClick();
        Intent search = next(shop);
        assertEquals("ShopSearchResult2", target(search));
        assertEquals("moi", search.getStringExtra("crspt2"));

        // The same store opened as its owner still lists both products. The reset makes the later
        // null toast check meaningful.
        account("3", "08070000001");
        ShadowToast.reset();
        assertEquals(2, rows(start(PubFoodShop.class, "schimg", "", "schnme", "Kemi's Kitchen", "inv2", "ST1")).size());
        awaitReplies();
        assertNull("no welcome in one's own store", ShadowToast.getLatestToast());
    }

    @Test
    public void productSearchListsTheGridAndOpensAProductWithItsDetails() {
        ShopSearchResult found = start(ShopSearchResult.class, "crspt2", "HOM");
        assertEquals(List.of("Jollof rice", "Mathematics for JSS 1"), titles(found));
        // Row text joins its fields with newlines, so price and quantity must appear as
        // consecutive lines.
        assertTrue(text(rows(found).get(0), R.id.textViewAddress).contains("Price:1500\nQty:Available\n"));
        Intent product = tap(found, 0);
        assertEquals("ProductEditActivity", target(product));
        // Each pair is an extra name and the value the product intent must carry. The name doubles
        // as the failure message.
        String[][] extras = {{"img30", "08070000001"}, {"nm3a", "Jollof rice"}, {"img3", "jollof.jpg"}, {"qty", "Available"},
                {"pric3", "1500"}, {"R3vw", "2024-05-02"}, {"ord3r", "Call before noon"},
                {"desc", "Party jollof rice, home delivery available"}, {"gsm", "08070000001"}};
        for (String[] extra : extras) {
            assertEquals(extra[0], extra[1], product.getStringExtra(extra[0]));
        }
        assertEquals("12", tap(found, 1).getStringExtra("qty"));
    }

    @Test
    public void productDetailOffersDeleteToTheOwnerOnlyAndStoresTheNewCount() {
        // The intent is captured once and reused to open the detail screen under two accounts.
        Intent jollof = tap(start(ShopSearchResult2.class, "crspt2", "Jollof"), 0);
        account("0", "08061230003");
        ProductEditActivity visitor = Robolectric.buildActivity(ProductEditActivity.class, jollof).setup().get();
        assertEquals("Jollof rice\nPrice:1500\nQty:Available\nDescription:Party jollof rice, home delivery available"
                + "\nLaunched Date:2024-05-02\nFor immediate order, Call 08070000001", text(visitor, R.id.textView9));
        // For a visiting account, both action buttons are gone.
        assertEquals(View.GONE, visitor.findViewById(R.id.button).getVisibility());
        assertEquals(View.GONE, visitor.findViewById(R.id.button2).getVisibility());

        account("3", "08070000001");
        ProductEditActivity owner = Robolectric.buildActivity(ProductEditActivity.class, jollof).setup().get();
        assertEquals(View.VISIBLE, owner.findViewById(R.id.button).getVisibility());
        assertEquals("Delete", text(owner, R.id.button));
        // Deleting takes two steps: the first button turns the text into a prompt, and the second
        // sends the request.
        owner.findViewById(R.id.button).performClick();
        assertEquals("Click Complete to delete", text(owner, R.id.textView9));
        assertEquals("Complete", text(owner, R.id.button2));
        owner.findViewById(R.id.button2).performClick();
        assertSentOverHttps();
        awaitReplies();
        assertEquals("Product succesfully removed", ShadowToast.getTextOfLatestToast());
        // After removal, the stored count in column 0 goes from 3 to 2.
        assertEquals("2", column0());
        // A new search for the removed product returns no rows.
        assertEquals(List.of(), titles(start(ShopSearchResult2.class, "crspt2", "Jollof")));
    }

    /** Taps Choose, checks the picker intent and hands back a small real PNG as the chosen image. */
    private static void chooseImage(RegiserUpload upload) {
        upload.findViewById(R.id.choose).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // A 6x4 red bitmap compressed as PNG gives the screen real image bytes to decode.
        Bitmap image = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The bytes are registered under a content URI so the screen's resolver can open it when
        // the result arrives.
        shadowOf(upload.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the pick as a successful result carrying that URI, which swaps Choose for
        // Upload.
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.upload).getVisibility());
        assertEquals(View.GONE, upload.findViewById(R.id.choose).getVisibility());
    }

    private static void fill(RegiserUpload upload, String name, String second, String third, String about, String owner) {
        type(upload, R.id.productDesc, name);
        type(upload, R.id.productDesc2, second);
        type(upload, R.id.productDesc3, third);
        type(upload, R.id.deScript, about);
        type(upload, R.id.editText3, owner);
        // Every call ends with an Upload tap, so each fill is one attempt.
        upload.findViewById(R.id.upload).performClick();
    }

    @Test
    public void businessRegistrationRejectsBadFieldsAndRecoversAnOldAccount() {
        account("0", "08070000004");
        // dsF13ldx "1" opens the business form, whose heading asks for a logo. The product form
        // further down uses "2".
        RegiserUpload register = start(RegiserUpload.class, "dsF13ld1", "BUSINESS NAME", "dsF13ld3", "ADDRESS", "dsF13ldx", "1");
        awaitReplies();
        assertEquals("Product upload :0", ShadowToast.getTextOfLatestToast());
        assertEquals("UPLOAD BUSINESS LOGO:", text(register, R.id.textView));
        chooseImage(register);
        assertEquals(View.VISIBLE, register.findViewById(R.id.editText3).getVisibility());
        fill(register, "Etim Pharmacy", "08070000004", "", "Drugs and first aid", "Sam Etim");
        // An empty third field is refused locally with a toast.
        assertEquals("Empty field detected!", ShadowToast.getTextOfLatestToast());
        fill(register, "Etim Pharmacy", "08070000004", "www.etim-pharmacy.example", "Drugs and first aid", "Sam Etim");
        // A web address in a field is refused too. Pending stays at 0, so neither refusal sent a
        // request.
        assertEquals("This information is rejected!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppTestSupport.pending());
        fill(register, "Etim Pharmacy", "08070000004", "2 Hospital Road, Uyo", "Drugs and first aid", "Sam Etim");
        awaitReplies();
        // Here the reply reports a recovered account. Column 0 becomes 1, and Choose is shown
        // again for a new pick.
        assertEquals("Old account recovered", text(register, R.id.textView));
        assertEquals("1", column0());
        assertEquals(View.VISIBLE, register.findViewById(R.id.choose).getVisibility());

        account("1", "08070000004");
        RegiserUpload again = start(RegiserUpload.class, "dsF13ld1", "BUSINESS NAME", "dsF13ld3", "ADDRESS", "dsF13ldx", "1");
        awaitReplies();
        chooseImage(again);
        fill(again, "Etim Pharmacy", "08070000004", "2 Hospital Road, Uyo", "Drugs and first aid", "Sam Etim");
        // With column 0 already 1, the form stops before any request and points the user to
        // product uploads.
        assertEquals("a marked business is not registered again", 0, AppTestSupport.pending());
        assertEquals("Start uploading your products now.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newBusinessUploadsAProductWhoseImageTheBackendServes() throws Exception {
        account("0", "08099990000");
        RegiserUpload register = start(RegiserUpload.class, "dsF13ld1", "BUSINESS NAME", "dsF13ld3", "ADDRESS", "dsF13ldx", "1");
        chooseImage(register);
        fill(register, "Ada Foods", "08099990000", "5 Lake Street, Abuja", "Snacks and drinks", "Ada Musa");
        // Registration carries the account and an upload, so it must name an https address.
        assertSentOverHttps();
        awaitReplies();
        assertEquals("Ada Foods is registered. Upload your products now.", text(register, R.id.textView));

        RegiserUpload product = start(RegiserUpload.class, "dsF13ld1", "PRODUCT NAME", "dsF13ld2", "PRICE",
                "dsF13ld3", "QUANTITY", "dsF13ldx", "2");
        awaitReplies();
        // Opening the product form refreshed column 0 from 0 to 1 before any upload.
        assertEquals("count refreshed on open", "1", column0());
        assertEquals("UPLOAD PRODUCT IMAGE:", text(product, R.id.textView));
        chooseImage(product);
        // Price 700 and quantity 0; the last field is left empty for a product.
        fill(product, "Fried plantain", "700", "0", "Sweet ripe plantain", "");
        awaitReplies();
        assertEquals("Fried plantain is uploaded to Ada Foods.", text(product, R.id.textView));

        Intent detail = tap(start(ShopSearchResult2.class, "crspt2", "plantain"), 0);
        assertEquals("700", detail.getStringExtra("pric3"));
        // Fetches the uploaded image from the backend by the file name in the product intent's
        // img3 extra.
        HttpURLConnection image = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port()
                + "/chann8/MktImage2/" + detail.getStringExtra("img3")).openConnection();
        assertEquals(200, image.getResponseCode());
        byte[] jpeg;
        try (InputStream in = image.getInputStream()) {
            jpeg = in.readAllBytes();
        }
        // 0xFF then 0xD8 open a JPEG stream, so the app sent JPEG data even though a PNG was
        // picked.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The served bytes must equal the Base64-decoded output of the screen's own imageToString.
        // So the backend serves exactly what the app sent.
        assertArrayEquals("the JPEG the app sent", Base64.decode(product.imageToString(product.bitmap), Base64.DEFAULT), jpeg);
    }

    @Test
    public void storeProfileLoadsSavesEditsAndOffersDelistOnlyForCountOne() throws Exception {
        account("1", "08070000003");
        // With the backend stopped, the profile never loads. Save and delist must then refuse with
        // a toast and start nothing.
        backend.stop();
        BizSetting unloaded = start(BizSetting.class);
        awaitReplies();
        unloaded.findViewById(R.id.upload).performClick();
        assertEquals("Store profile is not loaded yet.", ShadowToast.getTextOfLatestToast());
        unloaded.onOptionsItemSelected(new RoboMenuItem(R.id.delist));
        assertEquals("Store profile is not loaded yet.", ShadowToast.getTextOfLatestToast());
        assertNull(next(unloaded));
        // The restarted backend gets a new port, and startBackend updates the property to match.
        backend = AppTestSupport.startBackend();

        BizSetting setting = start(BizSetting.class);
        awaitReplies();
        assertEquals("No of product=0", text(setting, R.id.textViewOrg));
        assertEquals(List.of("Spotless Laundry", "08070000003", "21 Allen Avenue, Lagos", "Dry cleaning with pickup", "Ngozi Okeke"),
                List.of(text(setting, R.id.productDesc), text(setting, R.id.productDesc2), text(setting, R.id.productDesc3),
                        text(setting, R.id.deScript), text(setting, R.id.deScript2)));

        type(setting, R.id.deScript, "Order at spotless.ng");
        setting.findViewById(R.id.upload).performClick();
        // Text that looks like a web address in the description is refused before sending, and
        // pending stays at 0.
        assertEquals("This information is rejected!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppTestSupport.pending());
        type(setting, R.id.productDesc, "Spotless Dry Cleaners");
        type(setting, R.id.deScript, "Dry cleaning, ironing and pickup");
        type(setting, R.id.productDesc2, "08000000000");
        setting.findViewById(R.id.upload).performClick();
        // Changing the phone field raises a warning toast, yet the save still goes out. The reload
        // below shows the old phone, while the name and description take the edits.
        assertEquals("Mobile phone is unchangeable here!", ShadowToast.getTextOfLatestToast());
        awaitReplies();
        assertEquals("Store profile saved.", ShadowToast.getTextOfLatestToast());

        BizSetting reloaded = start(BizSetting.class);
        awaitReplies();
        assertEquals("Spotless Dry Cleaners", text(reloaded, R.id.productDesc));
        assertEquals("08070000003", text(reloaded, R.id.productDesc2));
        assertEquals("Dry cleaning, ironing and pickup", text(reloaded, R.id.deScript));
        // The menu is inflated into a RoboMenu to see whether this account is offered the delist
        // item.
        RoboMenu menu = new RoboMenu(reloaded);
        reloaded.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.delist));
        reloaded.onOptionsItemSelected(new RoboMenuItem(R.id.delist));
        Intent delist = next(reloaded);
        assertEquals("BizDelist", target(delist));
        // Delist mode 1 carries the phone and owner name as hyQjj1 and hyQjj2.
        assertEquals("1", delist.getStringExtra("d3tM"));
        assertEquals("08070000003", delist.getStringExtra("hyQjj1"));
        assertEquals("Ngozi Okeke", delist.getStringExtra("hyQjj2"));

        account("3", "08070000001");
        BizSetting owner = start(BizSetting.class);
        awaitReplies();
        // With a count of 3, the heading shows the owner's name and a plural count, and the menu
        // has no delist item.
        assertEquals("Kemi Lawal\nNo of products=3", text(owner, R.id.textViewOrg));
        RoboMenu ownerMenu = new RoboMenu(owner);
        owner.onCreateOptionsMenu(ownerMenu);
        assertNull(ownerMenu.findItem(R.id.delist));
    }

    /** Taps the one button of a delist screen: it opens home at once, and the reply's toast follows. */
    private String delist(String... extras) {
        BizDelist screen = start(BizDelist.class, extras);
        // The reset makes the returned toast belong to this delist only.
        ShadowToast.reset();
        screen.findViewById(R.id.button).performClick();
        assertSentOverHttps();
        // The home screen starts on the tap itself, before the reply; the toast arrives only after
        // awaitReplies.
        assertEquals("MainActivity", target(next(screen)));
        awaitReplies();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void delistingTheBusinessAndDisconnectingThePhone() {
        account("1", "08070000001");
        assertEquals("Kemi's Kitchen is delisted from the market place.",
                delist("d3tM", "1", "hyQjj1", "08070000001", "hyQjj2", "Kemi Lawal"));
        // After delisting, the market place lists only the other two stores.
        assertEquals(List.of("Bako Books", "Spotless Laundry"), titles(start(PubMarketPlace.class, "d3tM", "")));
        // Mode 2 disconnects the phone and clears the local account row, so column0 then returns
        // null.
        assertEquals("App successfully disconnected. ", delist("d3tM", "2"));
        assertNull(column0());
    }

    @Test
    public void removingVisitsAndUnsubscribing() {
        account("3", "08070000001");
        // Mode 3 removes one visit record, given the visitor, store, store name and the c0Sgn
        // extra.
        assertEquals("The visit record is deleted.", delist("d3tM", "3", "val1", "08061230003", "pr0id", "ST1",
                "val2", "Kemi's Kitchen", "c0Sgn", "0807000000108061230003"));
        assertEquals("The visit is removed from the store.", delist("d3tM", "5", "inv2", "ST1", "inv20", "08051230001"));
        // After modes 3 and 5 have removed both visitors, the store's visitor list is empty.
        assertEquals(List.of(), titles(start(PubMarketPlace.class, "d3tM", "20", "inv20", "ST1")));
        assertEquals("You are unsubscribed from product launch notices.", delist("d3tM", "6", "inv2", "ST1"));
        // Mode 4 runs under a different account and sends no extras; its toast reports how many
        // records were deleted.
        account("0", "08061230003");
        assertEquals("1 visit record(s) deleted.", delist("d3tM", "4"));
    }

    @Test
    public void everyLoadingTimeoutEndsAfterItsTwentySeconds() throws Exception {
        // Snapshot of live threads taken before any screen opens, so assertTimeoutsEnd counts only
        // threads started below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        account("3", "08070000001");
        // Every load, delete, save, upload and delist below shows a loading dialog. The check at
        // the end expects 15 timeout threads from them in all.
        start(PubMarketPlace.class, "d3tM", "");
        start(PubMarketPlace.class, "d3tM", "20", "inv20", "ST1");
        start(MarketSearchResult.class, "crspt", "cle");
        start(PubFoodShop.class, "schimg", "", "schnme", "Kemi's Kitchen", "inv2", "ST1");
        start(ShopSearchResult.class, "crspt2", "HOM");
        ProductEditActivity product = Robolectric.buildActivity(ProductEditActivity.class,
                tap(start(ShopSearchResult2.class, "crspt2", "Moi"), 0)).setup().get();
        product.findViewById(R.id.button).performClick();
        product.findViewById(R.id.button2).performClick();
        BizSetting setting = start(BizSetting.class);
        // The profile must finish loading before the save tap, or the save would be refused
        // without a request.
        awaitReplies();
        setting.findViewById(R.id.upload).performClick();
        RegiserUpload upload = start(RegiserUpload.class, "dsF13ld1", "PRODUCT NAME", "dsF13ld2", "PRICE",
                "dsF13ld3", "QUANTITY", "dsF13ldx", "2");
        chooseImage(upload);
        fill(upload, "Fried yam", "600", "0", "Hot fried yam", "");
        delist("d3tM", "1", "hyQjj1", "08070000001", "hyQjj2", "Kemi Lawal");
        delist("d3tM", "3", "val1", "08061230003", "pr0id", "ST1", "val2", "Kemi's Kitchen", "c0Sgn", "0807000000108061230003");
        delist("d3tM", "4");
        delist("d3tM", "5", "inv2", "ST1", "inv20", "08051230001");
        delist("d3tM", "2");
        // assertTimeoutsEnd allows about 25 seconds in total for all of them to finish.
        AppTestSupport.assertTimeoutsEnd(before, 15);
    }
}
