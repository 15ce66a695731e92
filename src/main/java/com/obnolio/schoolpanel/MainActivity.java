/*
 * Runs the home screen: it reads a stored account row from the local database, builds a
 * weekday-dependent grid of category tiles, and offers a text search plus QR scanning. onCreate
 * must run first, because it opens the cursor and fills the static accountId and accountKey that
 * every later check and request reads through the static getters. A scanned code goes one of three
 * ways. It can open the data-entry screen, or it can be posted with Volley to the server by
 * logAttendance or by logScan. Those two flows split the JSON reply into replyMessage and
 * replyPhone, and the second button later reads them to open a WhatsApp send link. onDestroy
 * closes the cursor and the helper.
 */
package com.obnolio.schoolpanel;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both buttons through onClick, which picks the action from the view id, so any
 * new button given this listener needs its own case there.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared Intent reused by onActivityResult and onOptionsItemSelected; each use overwrites it
     * before calling startActivity, so it carries no state between calls.
     */
    Intent intent;
    /**
     * Raw contents of the last scan, set in onActivityResult before it is routed to one of the
     * scan flows.
     */
    public String scannedCode;
    /**
     * Last "resp0ns3" value from logScan or logAttendance, searched for marker words to pick the
     * dialog shown.
     */
    public String scanReply;
    EditText editText1, editText2;
    Button searchButton;
    Button whatsappButton;
    /**
     * Opened in onCreate and kept open for the life of the activity; its getCount() decides the
     * extra tiles, the scan routing and the menu gates, and onDestroy closes it.
     */
    Cursor cursor;
    DatabaseHelper mDatabaseHelper;
    /**
     * Static so other classes can read it through getAccountKey() without an instance; it stays
     * null until onCreate finds a stored row, and it outlives this activity for as long as the
     * process lives.
     */
    private static String accountKey;
    private static String accountId;
    public Calendar calendar;

    /**
     * Message half of the last "<message>-#-<phone>" reply, URL-encoded into the text parameter of
     * the WhatsApp link in onClick.
     */
    public String replyMessage;
    /**
     * Phone half of the same reply, or "" when the reply had no separator; onClick and both scan
     * flows accept it only with at least 10 characters and no space.
     */
    public String replyPhone;

    /**
     * Adapter for the category grid; it receives the proList that onCreate builds for the current
     * weekday.
     */
    RecyclerViewAdapterHome mAdapter;
    RecyclerView recyclerView;
    List<Product2> proList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created and queried before any view work, so the cursor exists for the
        // getCount() checks further down in onCreate.
        mDatabaseHelper = new DatabaseHelper(this);
        cursor = mDatabaseHelper.getDatam();


          // The layout must be inflated before the findViewById calls below, or they return null.
          setContentView(R.layout.activity_main_x);
        // A missing connection only raises a toast; setup and the upload request still go ahead.
        if (!DetectConnection.checkInternetConnection(this)) {
            toastMessage("No internet connection!");
        }
        editText1 = findViewById(R.id.editText1);
        // Search field and button start visible because the scan flows may hide them while the
        // WhatsApp button is offered.
        editText1.setVisibility(View.VISIBLE);
        searchButton = findViewById(R.id.button1);
        whatsappButton = findViewById(R.id.button2);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        // Only the first row is read. Column 0 becomes the id and column 1 becomes the key
        // returned by getAccountKey().
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            accountId = cursor.getString(0);
            accountKey =cursor.getString(1);

            // The upload runs only for an id of at least 9 characters; an 8-character id skips it
            // silently.
            if (accountId.length() >= 9) {
                uploadProducts();
            }
        }

// Runs on each focus change, gaining or losing, and reads the calendar again each time, so the
// hint and the setError popup text follow the weekday current at that moment. The default branch
// covers Saturday.
editText1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        calendar = Calendar.getInstance();
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                editText1.setHint("Search for best priced items:");
                editText1.setError("Ignite your idea.");
                break;
            case Calendar.MONDAY:
                editText1.setHint("Search items to buy around you:");
                editText1.setError("Enrol in Digital school .");
                break;
            case Calendar.TUESDAY:
                editText1.setHint("Searchitems to buy around you:");
                editText1.setError("Product accessibility increases revenues.");
                break;
            case Calendar.WEDNESDAY:
                editText1.setHint("Search items to buy around you:");
                editText1.setError("Check e-Report,fees,school news,e-Learning here.");
                break;
            case Calendar.THURSDAY:
                editText1.setHint("Search for items to buy around you:");
                editText1.setError("Position your products for global audience.");
                break;
            case Calendar.FRIDAY:
                editText1.setHint("Search for best priced items:");
                editText1.setError("Deliver your products to people's palm & grow.");
                break;
            default:
               editText1.setHint("Search for best priced items:");
               editText1.setError("Your products everywhere bring clients.");
               break;
       }

    }
});
        // Builds a fresh tile list for the weekday. Every day uses the same category order, and
        // only titles and images vary. When the cursor has a row, two launch tiles go in after the
        // fourth tile. On Sunday that gives 23 tiles without an account and 25 with one, and every
        // tile from E-Report onward moves down two positions.
        calendar = Calendar.getInstance();
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                proList = new ArrayList<>();
                proList.add(new Product2("Digital Schools", R.drawable.dss4));
                proList.add(new Product2("Real Estate", R.drawable.rent2));
                proList.add(new Product2("Confectionery", R.drawable.x1));
                proList.add(new Product2("E-Note", R.drawable.digital3));
                if (cursor.getCount() != 0) {
                    proList.add(new Product2("Business Launch", R.drawable.product));
                    proList.add(new Product2("Product Launch", R.drawable.price));
                }

                proList.add(new Product2("E-Report", R.drawable.newicon));
                proList.add(new Product2("Market Place", R.drawable.mkt3));
                proList.add(new Product2("Home Delivery", R.drawable.home));
                proList.add(new Product2("Hotel & Restaurant", R.drawable.food6));
                proList.add(new Product2("Dry Cleaner", R.drawable.dry0));
                proList.add(new Product2("Law firm", R.drawable.law));
                proList.add(new Product2("Fruit & Vegetable", R.drawable.veg1));
                proList.add(new Product2("Book Store", R.drawable.book));
                proList.add(new Product2("Business center", R.drawable.biz1));
                proList.add(new Product2("Phamaceutical & Drugs", R.drawable.pha2));
                proList.add(new Product2("Medcine", R.drawable.med0));
                proList.add(new Product2("Transport Booking", R.drawable.tfare));
                proList.add(new Product2("Electronics", R.drawable.gadget));
                proList.add(new Product2("Wears", R.drawable.wear));
                proList.add(new Product2("Art & Culture", R.drawable.art1));
                proList.add(new Product2("Hospitals", R.drawable.cli0));
                proList.add(new Product2("Automobiles", R.drawable.car0));
                proList.add(new Product2("Devotional Tips", R.drawable.bible));
                proList.add(new Product2("Invest or Donate", R.drawable.donation));
                break;
            case Calendar.MONDAY:
                proList = new ArrayList<>();
                proList.add(new Product2("Digital Schools", R.drawable.dss2));
                proList.add(new Product2("Real Estate", R.drawable.rent0));
                proList.add(new Product2("Cake & Bakery", R.drawable.x2));
                proList.add(new Product2("E-Note", R.drawable.digital3));
                if (cursor.getCount() != 0) {
                    proList.add(new Product2("Business Launch", R.drawable.product));
                    proList.add(new Product2("Product Launch", R.drawable.price));
                }

                proList.add(new Product2("E-Report", R.drawable.newicon));
                proList.add(new Product2("Open Market", R.drawable.mkt2));
                proList.add(new Product2("Home Delivery", R.drawable.home));
                proList.add(new Product2("Hotel & Restaurant", R.drawable.food));
                proList.add(new Product2("Dry Cleaner", R.drawable.dry1));
                proList.add(new Product2("Law firm", R.drawable.law0));
                proList.add(new Product2("Fruit & Vegetable", R.drawable.veg2));
                proList.add(new Product2("Book Store", R.drawable.book));
                proList.add(new Product2("Business center", R.drawable.biz2));
                proList.add(new Product2("Phamaceuticals", R.drawable.pha2));
                proList.add(new Product2("Medcine", R.drawable.med0));
                proList.add(new Product2("Transport Booking", R.drawable.tfare));
                proList.add(new Product2("Electronics", R.drawable.gadget));
                proList.add(new Product2("Wears", R.drawable.wear));
                proList.add(new Product2("Art & Culture", R.drawable.art2));
                proList.add(new Product2("Hospitals", R.drawable.cli1));
                proList.add(new Product2("Automobiles", R.drawable.car1));
                proList.add(new Product2("Our Saviour", R.drawable.bible6));
                proList.add(new Product2("Invest or Donate", R.drawable.donation));
                break;
            case Calendar.TUESDAY:
                proList = new ArrayList<>();
                proList.add(new Product2("Digital Schools", R.drawable.dss4));
                proList.add(new Product2("Real Estate", R.drawable.rent0));
                proList.add(new Product2("Confectionery", R.drawable.x3));
                proList.add(new Product2("E-Note", R.drawable.digital3));
                if (cursor.getCount() != 0) {
                    proList.add(new Product2("Business Launch", R.drawable.product));
                    proList.add(new Product2("Product Launch", R.drawable.price));
                }

                proList.add(new Product2("E-Report", R.drawable.newicon));
                proList.add(new Product2("Open Market", R.drawable.mkt6));
                proList.add(new Product2("Home Delivery", R.drawable.home));
                proList.add(new Product2("Hotel & Restaurant", R.drawable.food5));
                proList.add(new Product2("Dry Cleaner", R.drawable.dry2));
                proList.add(new Product2("Law firm", R.drawable.law1));
                proList.add(new Product2("Fruit & Vegetable", R.drawable.veg3));
                proList.add(new Product2("Book Store", R.drawable.book));
                proList.add(new Product2("Business center", R.drawable.biz3));
                proList.add(new Product2("Phamaceutical & Drugs", R.drawable.pha2));
                proList.add(new Product2("Medcine", R.drawable.med0));
                proList.add(new Product2("Transport Booking", R.drawable.tfare));
                proList.add(new Product2("Electronics", R.drawable.gadget));
                proList.add(new Product2("Wears", R.drawable.wear));
                proList.add(new Product2("Art & Culture", R.drawable.art3));
                proList.add(new Product2("Hospitals", R.drawable.cli2));
                proList.add(new Product2("Automobiles", R.drawable.car2));
                proList.add(new Product2("The Shepherd", R.drawable.bible0));
                proList.add(new Product2("Invest or Donate", R.drawable.donation));
                break;
            case Calendar.WEDNESDAY:
                proList = new ArrayList<>();
                proList.add(new Product2("Digital Schools", R.drawable.dss4));
                proList.add(new Product2("Real Estate", R.drawable.rent));
                proList.add(new Product2("Delicacy", R.drawable.x4));
                proList.add(new Product2("E-Note", R.drawable.digital3));

                if (cursor.getCount() != 0) {
                    proList.add(new Product2("Business Launch", R.drawable.product));
                    proList.add(new Product2("Product Launch", R.drawable.price));
                }

                proList.add(new Product2("E-Report", R.drawable.newicon));
                proList.add(new Product2("Open Market", R.drawable.mkt3));
                proList.add(new Product2("Home Delivery", R.drawable.home));
                proList.add(new Product2("Food Joints", R.drawable.food3));
                proList.add(new Product2("Dry Cleaner", R.drawable.dry3));
                proList.add(new Product2("Law firm", R.drawable.law2));
                proList.add(new Product2("Fruit & Vegetable", R.drawable.veg4));
                proList.add(new Product2("Book Store", R.drawable.book));
                proList.add(new Product2("Business center", R.drawable.biz1));
                proList.add(new Product2("Phamaceuticals", R.drawable.pha2));
                proList.add(new Product2("Medcine", R.drawable.med0));
                proList.add(new Product2("Transport Booking", R.drawable.tfare));
                proList.add(new Product2("Electronics", R.drawable.gadget));
                proList.add(new Product2("Wears", R.drawable.wear));
                proList.add(new Product2("Art & Gallery", R.drawable.art4));
                proList.add(new Product2("Hospitals", R.drawable.clii3));
                proList.add(new Product2("Automobiles", R.drawable.car3));
                proList.add(new Product2("God's Love", R.drawable.bible5));
                proList.add(new Product2("Invest or Donate", R.drawable.donation));
                break;
            case Calendar.THURSDAY:
                proList = new ArrayList<>();
                proList.add(new Product2("Digital Schools", R.drawable.dss4));
                proList.add(new Product2("Real Estate", R.drawable.rent));
                proList.add(new Product2("Cake", R.drawable.x5));
                proList.add(new Product2("E-Note", R.drawable.digital3));
                if (cursor.getCount() != 0) {
                    proList.add(new Product2("Business Launch", R.drawable.product));
                    proList.add(new Product2("Product Launch", R.drawable.price));
                }

                proList.add(new Product2("E-Report", R.drawable.newicon));
                proList.add(new Product2("Open Market", R.drawable.mkt5));
                proList.add(new Product2("Home Delivery", R.drawable.home));
                proList.add(new Product2("Hotel & Restaurant", R.drawable.food4));
                proList.add(new Product2("Dry Cleaner", R.drawable.dry4));
                proList.add(new Product2("Law firm", R.drawable.law3));
                proList.add(new Product2("Fruit & Vegetable", R.drawable.veg1));
                proList.add(new Product2("Book Store", R.drawable.book));
                proList.add(new Product2("Business center", R.drawable.biz2));
                proList.add(new Product2("Phamaceutical & Drugs", R.drawable.pha2));
                proList.add(new Product2("Medcine", R.drawable.med0));
                proList.add(new Product2("Transport Booking", R.drawable.tfare));
                proList.add(new Product2("Electronics", R.drawable.gadget));
                proList.add(new Product2("Wears", R.drawable.wear));
                proList.add(new Product2("Art & Culture", R.drawable.art2));
                proList.add(new Product2("Hospitals", R.drawable.cli0));
                proList.add(new Product2("Automobiles", R.drawable.car4));
                proList.add(new Product2("Our Refuge", R.drawable.bible7));
                proList.add(new Product2("Invest or Donate", R.drawable.donation));
                break;
            case Calendar.FRIDAY:
                proList = new ArrayList<>();
                proList.add(new Product2("Digital Schools", R.drawable.dss4));
                proList.add(new Product2("Real Estate", R.drawable.rent));
                proList.add(new Product2("Bakery", R.drawable.x6));
                proList.add(new Product2("E-Note", R.drawable.digital));
                if (cursor.getCount() != 0) {
                    proList.add(new Product2("Business Launch", R.drawable.product));
                    proList.add(new Product2("Product Launch", R.drawable.price));
                }

                proList.add(new Product2("E-Report", R.drawable.newicon));
                proList.add(new Product2("Open Market", R.drawable.mkt3));
                proList.add(new Product2("Home Delivery", R.drawable.home));
                proList.add(new Product2("Hotel & Restaurant", R.drawable.food1));
                proList.add(new Product2("Dry Cleaner", R.drawable.dry1));
                proList.add(new Product2("Law firm", R.drawable.law4));
                proList.add(new Product2("Fruit & Vegetable", R.drawable.veg2));
                proList.add(new Product2("Book Store", R.drawable.book));
                proList.add(new Product2("Business center", R.drawable.biz3));
                proList.add(new Product2("Phamaceutical & Drugs", R.drawable.pha2));
                proList.add(new Product2("Medcine", R.drawable.med0));
                proList.add(new Product2("Transport Booking", R.drawable.tfare));
                proList.add(new Product2("Electronics", R.drawable.gadget));
                proList.add(new Product2("Wears", R.drawable.wear));
                proList.add(new Product2("Art & Culture", R.drawable.art1));
                proList.add(new Product2("Hospitals", R.drawable.cli0));
                proList.add(new Product2("Automobiles", R.drawable.car5));
                proList.add(new Product2("Trust The Lord", R.drawable.bible2));
                proList.add(new Product2("Invest or Donate", R.drawable.donation));
                break;
            case Calendar.SATURDAY:
                proList = new ArrayList<>();
                proList.add(new Product2("Digital Schools", R.drawable.dss));
                proList.add(new Product2("Real Estate", R.drawable.rent0));
                proList.add(new Product2("Delicacy", R.drawable.x9));
                proList.add(new Product2("E-Note", R.drawable.digital3));
                if (cursor.getCount() != 0) {
                    proList.add(new Product2("Business Launch", R.drawable.product));
                    proList.add(new Product2("Product Launch", R.drawable.price));
                }

                proList.add(new Product2("E-Report", R.drawable.newicon));
                proList.add(new Product2("Open Market", R.drawable.mkt2));
                proList.add(new Product2("Home Delivery", R.drawable.home));
                proList.add(new Product2("Hotel & Restaurant", R.drawable.food));
                proList.add(new Product2("Dry Cleaner", R.drawable.dry1));
                proList.add(new Product2("Law firm", R.drawable.law0));
                proList.add(new Product2("Fruit & Vegetable", R.drawable.veg3));
                proList.add(new Product2("Book Store", R.drawable.book));
                proList.add(new Product2("Business center", R.drawable.biz1));
                proList.add(new Product2("Phamaceutical & Drugs", R.drawable.pha2));
                proList.add(new Product2("Medcine", R.drawable.med0));
                proList.add(new Product2("Transport Booking", R.drawable.tfare));
                proList.add(new Product2("Electronics", R.drawable.gadget));
                proList.add(new Product2("Wears", R.drawable.wear));
                proList.add(new Product2("Art & Culture", R.drawable.art1));
                proList.add(new Product2("Hospitals", R.drawable.cli0));
                proList.add(new Product2("Automobiles", R.drawable.car6));
                proList.add(new Product2("Bible Devotion", R.drawable.bible3));
                proList.add(new Product2("Invest or Donate", R.drawable.donation));
                break;
            default:
                proList = new ArrayList<>();
                proList.add(new Product2("Digital Schools", R.drawable.dss));
                proList.add(new Product2("Real Estate", R.drawable.rent));
                proList.add(new Product2("E-Note", R.drawable.digital3));
                proList.add(new Product2("Bakery", R.drawable.x4));

                if (cursor.getCount() != 0) {
                    proList.add(new Product2("Business Launch", R.drawable.product));
                    proList.add(new Product2("Product Launch", R.drawable.price));
                }

                proList.add(new Product2("E-Report", R.drawable.newicon));
                proList.add(new Product2("Open Market", R.drawable.mkt2));
                proList.add(new Product2("Home Delivery", R.drawable.home));
                proList.add(new Product2("Hotel & Restaurant", R.drawable.food));
                proList.add(new Product2("Dry Cleaner", R.drawable.dry1));
                proList.add(new Product2("Law firm", R.drawable.law0));
                proList.add(new Product2("Fruit & Vegetable", R.drawable.veg3));
                proList.add(new Product2("Book Store", R.drawable.book));
                proList.add(new Product2("Business center", R.drawable.biz1));
                proList.add(new Product2("Phamaceuticals", R.drawable.pha2));
                proList.add(new Product2("Medcine", R.drawable.med0));
                proList.add(new Product2("Transport Booking", R.drawable.tfare));
                proList.add(new Product2("Electronics", R.drawable.gadget));
                proList.add(new Product2("Wears", R.drawable.wear));
                proList.add(new Product2("Art & Culture", R.drawable.art1));
                proList.add(new Product2("Hospitals", R.drawable.cli0));
                proList.add(new Product2("Automobiles", R.drawable.car6));
                proList.add(new Product2("Bible Devotion", R.drawable.bible3));
                proList.add(new Product2("Invest or Donate", R.drawable.donation));
                break;
        }
        // Shows the list as a three-column grid; setHasFixedSize tells the RecyclerView that
        // content changes do not resize the view itself.
        recyclerView = findViewById(R.id.recycler_view4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new RecyclerViewAdapterHome(proList, this);
        recyclerView.setAdapter(mAdapter);
    }






    @Override
    protected void onDestroy() {
        // The cursor is closed before the helper whose database it reads from, and both close
        // before the superclass teardown.
        cursor.close();
        mDatabaseHelper.close();
        super.onDestroy();
    }

    /**
     * Shared long-duration toast used for every status, error and scan message in this activity.
     */
    private void toastMessage(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns null until onCreate has read a stored row.
     */
    public static String getAccountId() {
        return accountId;
    }

    /**
     * Returns null until onCreate has read a stored row; the upload and scan requests send this
     * value as "t1tle".
     */
    public static String getAccountKey() {
        return accountKey;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                if (editText1.length() != 0) {
                    // The search text is passed under the key "crspt2" to the results screen.
                    Intent intent = new Intent(MainActivity.this, ShopSearchResult2.class);
                    intent.putExtra("crspt2", editText1.getText().toString());
                    startActivity(intent);
                } else {
                    toastMessage("Empty field detected.");
                }
                break;
            case R.id.button2:
                // Same rule the scan flows use before they show this button: at least 10
                // characters and no space.
                if (replyPhone.length() >= 10 && replyPhone.indexOf(" ") == -1) {
                    // The link is "234" followed by the stored phone, and the message goes through
                    // Uri.encode so spaces and '&' do not break the query. For example, replyPhone
                    // "8012345678" yields phone=2348012345678.
                    startActivity(
                            new Intent(Intent.ACTION_VIEW)
                                    .setData(
                                            Uri.parse("https://api.whatsapp.com/send?phone=234" + replyPhone + "&text=" + Uri.encode(replyMessage))

                                    )
                    );
                } else {
                    toastMessage("Parents phone number was\nnot found on WhatsAPP");
                }
                break;
            default:
                break;
        }
    }




    /**
     * Queues a POST on the shared singleton queue with the account key. A "resp0ns3" value other
     * than "0" or "" is written back through updateName together with the key. Bad JSON reports
     * "network error.", and any Volley error reports a timeout whatever its real cause.
     */
    private void uploadProducts() {
        MySingleton.getmInstance(MainActivity.this).addTorequestque(new StringRequest(
                        Request.Method.POST,
                        "https://www.portal.example/chann8/index3e.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String result = jsonObject.getString("resp0ns3");
                                    // The raw result is always shown, including "0" and "", before
                                    // the checks decide whether to store it.
                                    toastMessage("Product upload :" + result);
                                    // Both "0" and an empty result skip the database update; any
                                    // other string is stored.
                                    if (!result.equals("0")) {
                                        if (!result.equals("")) {
                                            mDatabaseHelper.updateName(result, getAccountKey());
                                        }
                                    }
                                } catch (JSONException e)

                                {
                                    toastMessage("network error.");
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        toastMessage("Network Timeout Error.");
                    }
                }) {
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        // Volley calls getParams when it builds the request body, so the key is
                        // read then and not when the request is queued.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("t1tle0", "1980");
                        map.put("t1tle", getAccountKey());
                        return map;
                    }
                }

        );


    }
    /**
     * Posts a scanned code that is not an attendance code and shows the reply in a dialog. A
     * non-cancelable progress dialog blocks the screen, and a background thread dismisses it after
     * 20 seconds in case no reply arrives. Progress is never advanced here, so it stays at 0,
     * which is within the max of 100. The loop therefore dismisses after its first sleep and
     * exits.
     */
    private void logScan(final String qrContent) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Scan Logging");
        progressDialog.setMessage("Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both the loop and the inner test compare progress with max; with progress left
                // at 0, the first pass after the sleep always takes the dismiss-and-break path.
                while (progressDialog.getProgress() <= progressDialog.getMax()) {
                    try {
                        Thread.sleep(20000);
                        if (progressDialog.getProgress() <= progressDialog.getMax()) {
                            progressDialog.dismiss();
                            break;
                        }
                        continue;
                    } catch (Exception e) {
                        progressDialog.dismiss();

                    }
                    break;
                }
            }
        }).start();
        MySingleton.getmInstance(this).addTorequestque(new StringRequest(
                Request.Method.POST,
                "https://www.portal.example/chann8/index3.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed before parsing, so it is gone whether
                        // the reply parses or fails.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String value = jsonObject.getString("resp0ns3");
                            scanReply = value;


                            final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            // Only replies containing "CHECKED" or "TIMED" are split into a
                            // message and a phone; any other reply gets the "Click scan again:"
                            // dialog and leaves replyMessage and replyPhone as they were.
                            if (scanReply.indexOf("CHECKED") != -1 || scanReply.indexOf("TIMED") != -1) {
                                // response is "<message>-#-<phone number>"
                                String[] phone = scanReply.split("-#-");
                                // With a reply like "Welcome-#-1234567890", split gives
                                // ["Welcome", "1234567890"], so the message is "Welcome" and the
                                // number is "1234567890". A reply without a number leaves it empty.
                                for (int i = 0; i < phone.length; i++) {
                                    replyMessage = phone[0];
                                    replyPhone = phone.length > 1 ? phone[1] : "";
                                }
                                // A usable number reveals the WhatsApp button and hides the search
                                // controls, so the next step is pressing that button. The title
                                // says check-in when "CHECKED" is present, even if "TIMED" is also
                                // there.
                                if (replyPhone.length() >= 10 && replyPhone.indexOf(" ") == -1) {

                                    whatsappButton.setVisibility(View.VISIBLE);
                                    editText1.setVisibility(View.GONE);
                                    searchButton.setVisibility(View.GONE);
                                    builder.setMessage(replyMessage);
                                    if (scanReply.indexOf("CHECKED") == -1) {
                                        builder.setTitle("Send movement notice to management:");
                                    } else {
                                        builder.setTitle("Send check-in notice to management:");
                                    }


                                } else {

                                    // Without a usable number the search controls come back, and
                                    // the WhatsApp button stays hidden since onActivityResult hid
                                    // it before this request.
                                    builder.setTitle("Management's WhatsApp Number is\n not on file:");
                                    builder.setMessage("This message cannot send to Whatsapp.  ");
                                    editText1.setVisibility(View.VISIBLE);
                                    searchButton.setVisibility(View.VISIBLE);
                                }

                            } else {
                                builder.setTitle("Click scan again:");
                                builder.setMessage("");
                            }


                            // OK only closes the dialog; the notice is sent later from the
                            // WhatsApp button in onClick.
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });
                            builder.show();

                        } catch (JSONException e)

                        {
                            toastMessage("network error.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                toastMessage("Network Timeout Error.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Both scan flows post to the same endpoint with "qrcnt" and the key, and they
                // differ only in the "t1tle0" value: "2022" here, "2022x" in logAttendance, and
                // "1980" in uploadProducts.
                Map<String, String> map = new HashMap<String, String>();
                map.put("t1tle0", "2022");
                map.put("qrcnt", qrContent);
                map.put("t1tle", getAccountKey());
                return map;
            }
        }

        );
    }

    /**
     * Posts an attendance code and reacts to the reply with the same dialog and WhatsApp steps as
     * logScan, but with its own marker words and titles. Its 20-second fallback thread also
     * restores the search controls before dismissing the progress dialog.
     */
    private void logAttendance(final String qrContent) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Attendance Register");
        progressDialog.setMessage("Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressDialog.getProgress() <= progressDialog.getMax()) {
                    try {
                        Thread.sleep(20000);
                        if (progressDialog.getProgress() <= progressDialog.getMax()) {
                            // View changes must run on the main thread, so the watchdog hands them
                            // to runOnUiThread instead of touching the views from its worker
                            // thread.
                            runOnUiThread(() -> {
                                editText1.setVisibility(View.VISIBLE);
                                searchButton.setVisibility(View.VISIBLE);
                            });
                            progressDialog.dismiss();
                            break;
                        }
                        continue;
                    } catch (Exception e) {
                        progressDialog.dismiss();

                    }
                    break;
                }
            }
        }).start();
        MySingleton.getmInstance(this).addTorequestque(new StringRequest(
                Request.Method.POST,
                "https://www.portal.example/chann8/index3.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String value = jsonObject.getString("resp0ns3");
                            // These two exact replies only produce a toast: no dialog opens,
                            // scanReply is not updated, and the views are left alone. Parsing the
                            // response again yields the same value already held in value.
                            if (value.equals("Click e-Report to continue..")) {
                                toastMessage(new JSONObject(response).getString("resp0ns3"));
                            } else if (value.equals("Operation failed..")) {
                                toastMessage(new JSONObject(response).getString("resp0ns3"));
                            } else {
                                scanReply = value;


                                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                // "CHECKED", "BIRTHDAY" and "ATTENDANCE" each allow the
                                // message-and-phone split; any other reply asks the user to scan
                                // again.
                                if (scanReply.indexOf("CHECKED") != -1 || scanReply.indexOf("BIRTHDAY") != -1 || scanReply.indexOf("ATTENDANCE") != -1) {
                                    // response is "<message>-#-<phone number>"
                                    String[] phone = scanReply.split("-#-");
                                    // With a reply like "Present today-#-1234567890", split gives
                                    // ["Present today", "1234567890"], so the message is "Present
                                    // today" and the number is "1234567890". A reply without a number
                                    // leaves it empty.
                                    for (int i = 0; i < phone.length; i++) {
                                        replyMessage = phone[0];
                                        replyPhone = phone.length > 1 ? phone[1] : "";
                                    }
                                    // Title precedence is CHECKED, then BIRTHDAY, then attendance.
                                    // A reply containing both "BIRTHDAY" and "ATTENDANCE" gets the
                                    // birthday title.
                                    if (replyPhone.length() >= 10 && replyPhone.indexOf(" ") == -1) {

                                        whatsappButton.setVisibility(View.VISIBLE);
                                        editText1.setVisibility(View.GONE);
                                        searchButton.setVisibility(View.GONE);
                                        builder.setMessage(replyMessage);
                                        if (scanReply.indexOf("CHECKED") != -1) {
                                            builder.setTitle("Send Security notice to parent:");
                                        } else if (scanReply.indexOf("BIRTHDAY") != -1) {
                                            builder.setTitle("Send Birthday Greetings\nand Attendance to parent:");
                                        } else {
                                            builder.setTitle("Send Classroom Attendance to parent:");
                                        }


                                    } else {


                                        // Without a usable parent number the search controls are
                                        // restored, and the WhatsApp button stays hidden.
                                        builder.setTitle("Parent's WhatsApp Number is\n not on the class file:");
                                        builder.setMessage("Add the parent phone number \n on the student profile  ");
                                        editText1.setVisibility(View.VISIBLE);
                                        searchButton.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    builder.setTitle("Click scan again:");
                                    builder.setMessage("");
                                }


                                // OK only closes the dialog; the message goes out only if the user
                                // presses the WhatsApp button.
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                    }
                                });
                                builder.show();

                            }
                        } catch (JSONException e) {

                            toastMessage("network error.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                toastMessage("Network Timeout Error.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("t1tle0", "2022x");
                map.put("qrcnt", qrContent);
                map.put("t1tle", getAccountKey());
                return map;
            }
        }

        );
    }


    /**
     * Starts a ZXing scan in the Capture activity with portrait lock and a beep. The result comes
     * back through onActivityResult, which decides what to do with the code.
     */
    public void scanCode() {
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setPrompt("Use volume button for flash-light");
        scanIntegrator.setBeepEnabled(true);
        scanIntegrator.setOrientationLocked(true);
        scanIntegrator.setCaptureActivity(Capture.class);
        scanIntegrator.initiateScan();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // ZXing pulls the scanned text out of the returned intent; getContents() is null when the
        // user backs out without scanning.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (scanningResult.getContents() != null) {
            scannedCode = scanningResult.getContents();
            // Hiding the WhatsApp button first stops an earlier reply's button from staying up
            // while the new code is processed.
            whatsappButton.setVisibility(View.GONE);
            // Plus signs are removed only from the toast text; scannedCode keeps them for the
            // request.
            if (scannedCode.indexOf("+") != -1) {
                toastMessage(scannedCode.replace("+", ""));
            } else {
                toastMessage(scannedCode);
            }

            // codes of 9 or 10 characters without spaces are attendance codes
            if (scannedCode.indexOf(" ") == -1 && scannedCode.length() > 8 && scannedCode.length() <= 10) {
                // With no stored account, an attendance code opens the data-entry screen instead
                // of posting. The account key goes under both "val1" and "st4Dnt", and the code
                // goes under "pr0id".
                if (cursor.getCount() == 0) {

                    intent = new Intent(MainActivity.this, EditDataActivityProgbr.class);
                    intent.putExtra("d3tM", "4");
                    intent.putExtra("url", "https://www.portal.example/stat/?c4st3r=");
                    intent.putExtra("val1", getAccountKey());
                    intent.putExtra("pr0id", scannedCode);
                    intent.putExtra("st4Dnt", getAccountKey());
                    startActivity(intent);
                } else {
                    logAttendance(scannedCode);
                }
            } else {
                logScan(scannedCode);
            }

        } else {
            toastMessage("Oops, you scanned nothing");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Five menu resources are inflated into the same menu, and onOptionsItemSelected handles
        // the items they define by id.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.register, menu);
        inflater.inflate(R.menu.e_report, menu);
        inflater.inflate(R.menu.e_learning_menu, menu);
        inflater.inflate(R.menu.scan_menu, menu);
        inflater.inflate(R.menu.delete_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                intent = new Intent(MainActivity.this, MainActivity1.class);
                intent.putExtra("d3tM", "2022_8");
                startActivity(intent);
                return true;

            case R.id.scan:
                scanCode();
                return true;
            case R.id.register:
                intent = new Intent(MainActivity.this, MainActivity1.class);
                intent.putExtra("d3tM", "2022_8x");
                startActivity(intent);
                return true;

            case R.id.elearning:
                // The same cursor from onCreate is checked here, so an account saved after this
                // activity opened is not seen until the activity is created again.
                if (cursor.getCount() == 0) {
                    toastMessage("Kindly request for passcode!");
                    intent = new Intent(MainActivity.this, MainActivity.class);

                } else {
                    intent = new Intent(MainActivity.this, EClassLink.class);
                }
                startActivity(intent);
                return true;
            case R.id.report:
                if (cursor.getCount() == 0) {

                    intent = new Intent(MainActivity.this, MainActivity.class);
                    toastMessage("You must use passcode first\n and submit phone no with us");
                } else {
                    intent = new Intent(MainActivity.this, EReport.class);
                    toastMessage("Please be patient for e-Report. ");
                }
                startActivity(intent);
                return true;


        }
        return false;
    }
}
