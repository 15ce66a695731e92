/*
 * Shows a three-column grid of marketplace entries fetched from the server, and a search box that
 * hands its text to MarketSearchResult. The grid holds either the full list or a list filtered by
 * one form field. onCreate picks the load path from the intent extra "d3tM": empty loads
 * everything by GET, "14" posts the account key under "authr", and "20" posts the "inv20" extra
 * under "v1s1t". After recreation the saved bundle supplies that same choice. Each load shows a
 * blocking progress dialog, parses the JSON array reply into Product rows in the stores list, and
 * only then attaches the adapter.
 */
package com.obnolio.schoolpanel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the search button's click listener itself, registered in onCreate.
 */
public class PubMarketPlace extends AppCompatActivity implements View.OnClickListener {

    private EditText editText1;
    private Button button1;
    private Intent intent;

    RecyclerViewAdapterMarket mAdapter;
    RecyclerView recyclerView;
    /**
     * The adapter is built on this same list object, so rows a response appends become visible
     * once the adapter is set on the RecyclerView.
     */
    List<Product> stores;


    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate: the load mode, the
     * filter value from the "inv20" extra, and the account key.
     */
    public static final String KEY_MODE = "TOKEN0";
    public static final String KEY_STORE_PHONE = "TOKEN1";
    public static final String KEY_ACCOUNT_PHONE = "TOKEN2";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_x);

        editText1=findViewById(R.id.editText1);
        editText1.setHint("Search For Busiess..");
        button1=findViewById(R.id.button1);
        button1.setOnClickListener(this);

        recyclerView=findViewById(R.id.recycler_view4);
        recyclerView.setHasFixedSize(true);
        // Three cells per row; setHasFixedSize above tells the RecyclerView that adapter changes
        // do not change the size of the view itself.
        recyclerView.setLayoutManager(new GridLayoutManager(PubMarketPlace.this, 3));
        stores=new ArrayList<>();
        mAdapter=new RecyclerViewAdapterMarket(stores,PubMarketPlace.this);

        intent = getIntent();



        // Without a connection no request is queued: the user gets a toast and MainActivity is
        // started, and this activity is not finished here.
        if(!DetectConnection.checkInternetConnection(PubMarketPlace.this)){

            toastMessage("No internet connection!");
            startActivity(new Intent(PubMarketPlace.this,MainActivity.class));

        }
        else{


            // An empty mode means no filter: all entries load and the saved bundle is not
            // consulted.
            if (intent.getStringExtra("d3tM").equals("")) {
                loadStores();
            }
            else if(savedInstanceState != null){


                // A recreated activity takes its mode from the bundle saved by onSaveInstanceState
                // rather than from the intent; any mode other than "14" or "20" loads nothing.
                if (savedInstanceState.getString(KEY_MODE).equals("14")){
                    loadFilteredStores("authr", savedInstanceState.getString(KEY_ACCOUNT_PHONE));
                }
                else if (savedInstanceState.getString(KEY_MODE).equals("20")){
                    loadFilteredStores("v1s1t", savedInstanceState.getString(KEY_STORE_PHONE));
                }

            }
            else {
                if (intent.getStringExtra("d3tM").equals("14")) {

                    // Mode "14" filters by the current account key held by MainActivity.
                    loadFilteredStores("authr", MainActivity.getAccountKey());

                    } else if (intent.getStringExtra("d3tM").equals("20")) {

                    // Mode "20" filters by the value passed in the "inv20" extra.
                    loadFilteredStores("v1s1t",intent.getStringExtra("inv20"));

                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // Stores the intent's mode and filter value plus the current account key, so onCreate can
        // repeat the same filtered load after recreation.
        savedInstanceState.putString(KEY_MODE, intent.getStringExtra("d3tM"));
        savedInstanceState.putString(KEY_STORE_PHONE, intent.getStringExtra("inv20"));
        savedInstanceState.putString(KEY_ACCOUNT_PHONE, MainActivity.getAccountKey());

        super.onSaveInstanceState(savedInstanceState);
    }


    public void toastMessage(String message){
        Toast.makeText(this,message, Toast.LENGTH_LONG).show();
    }


    /**
     * Posts one form field key=value and fills stores from the reply; for example
     * loadFilteredStores("v1s1t", x) sends v1s1t=x. Whichever comes first closes the dialog: the
     * response, the error callback or the watchdog thread.
     */
    private void loadFilteredStores(final String key,final String value){

        final ProgressDialog progressDialog = new ProgressDialog(PubMarketPlace.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Market Place:");
        progressDialog.setMessage("Loading...");
        // Not cancelable, so the back button cannot close it; only the code in this method does.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Watchdog: nothing here advances the progress, so it stays at 0, which is within the max
        // of 100. After the 20000 ms sleep the check passes and the dialog is dismissed, so the
        // loop makes one pass and the dialog shows for about 20 seconds at most even if no reply
        // arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressDialog.getProgress() <= progressDialog
                        .getMax()) {
                    try {
                        Thread.sleep(20000);
                        if (progressDialog.getProgress() <= progressDialog
                                .getMax()) {
                            progressDialog.dismiss();
                            break;
                        }
                    } catch (
                            Exception e) {
                        // An interrupted sleep or any other exception also closes the dialog and
                        // ends the thread.
                        progressDialog.dismiss();
                        break;
                    }
                }

            }

        }).start();





        // Volley sends the map returned by getParams below as the form body of this POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.campusportal.example/chann8/index3.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        //converting the string to json array object
                        try {
                            // The reply must be a JSON array of objects, each holding string
                            // fields var1 to var10, which go to Product in that order; a missing
                            // field or a non-array reply throws JSONException and lands in the
                            // catch.
                            JSONArray array = new JSONArray(response);

                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {

                                //getting product object from json array
                                JSONObject product = array.getJSONObject(i);

                                //adding the product to product list
                                stores.add(new Product(
                                        product.getString("var1"),
                                        product.getString("var2"),
                                        product.getString("var3"),
                                        product.getString("var4"),
                                        product.getString("var5"),
                                        product.getString("var6"),
                                        product.getString("var7"),
                                        product.getString("var8"),
                                        product.getString("var9"),
                                        product.getString("var10")
                                ));
                            }

                            //setting the adapter on the recyclerview
                            recyclerView.setAdapter(mAdapter);
                        } catch (JSONException e) {
                            // Reached when parsing fails part way: rows added before the failure
                            // stay in stores, but the adapter is never attached, so none of them
                            // are shown.
                            progressDialog.dismiss();
                            toastMessage("Device or network not responding");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this instead of onResponse when the request fails, for
                        // example on a timeout or an error status.
                        progressDialog.dismiss();
                        toastMessage("Network problem please retry.");
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // key and value are captured from the enclosing call; they are final, so this
                // anonymous subclass can read them.
                Map<String, String> params = new HashMap<>();
                params.put(key, value);
                return params;
            }
        };

        //adding our stringrequest to queue
        MySingleton.getmInstance(this).addTorequestque(stringRequest);

    }




    /**
     * Loads every entry with a plain GET and no form body, using the same dialog, watchdog and row
     * parsing as loadFilteredStores.
     */
    private void loadStores() {

        final ProgressDialog progressDialog = new ProgressDialog(PubMarketPlace.this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Market Place:");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressDialog.getProgress() <= progressDialog
                        .getMax()) {
                    try {
                        Thread.sleep(20000);
                        if (progressDialog.getProgress() <= progressDialog
                                .getMax()) {
                            progressDialog.dismiss();
                            break;
                        }
                    } catch (
                            Exception e) {
                        progressDialog.dismiss();
                        break;
                    }
                }

            }

        }).start();

        // Same path as the filtered load, but over http and without parameters.
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://www.campusportal.example/chann8/index3.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        //converting the string to json array object
                        try {
                            JSONArray array = new JSONArray(response);

                            // Only the first object is checked: an empty var6 there gives the
                            // no-answer toast, yet every row is still added. An empty array makes
                            // getJSONObject(0) throw, so that case ends in the catch with the
                            // not-responding toast.
                            if(array.getJSONObject(0).getString("var6").equals("")){
                                toastMessage("Your request yields no answer.");
                            }

                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {

                                //getting product object from json array
                                JSONObject product = array.getJSONObject(i);

                                //adding the product to product list
                                stores.add(new Product(
                                        product.getString("var1"),
                                        product.getString("var2"),
                                        product.getString("var3"),
                                        product.getString("var4"),
                                        product.getString("var5"),
                                        product.getString("var6"),
                                        product.getString("var7"),
                                        product.getString("var8"),
                                        product.getString("var9"),
                                        product.getString("var10")
                                ));
                            }

                            //setting the adapter on the recyclerview
                            recyclerView.setAdapter(mAdapter);

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            toastMessage("Device not reponding");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        toastMessage("Network issues,please retry");
                    }
                });

        //adding our stringrequest to queue
        MySingleton.getmInstance(PubMarketPlace.this).addTorequestque(stringRequest);


    }




    @Override
    public void onClick(View v) {

        // Opens MarketSearchResult with the typed text under "crspt"; an empty box is sent as an
        // empty string, not blocked.
        Intent searchIntent = new Intent(PubMarketPlace.this,MarketSearchResult.class);
        searchIntent.putExtra("crspt",editText1.getText().toString());
        startActivity(searchIntent);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true below makes the inflated home menu visible.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        intent.getStringExtra("d3tM").equals("14");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){

        // Only the home item is handled, by starting MainActivity; any other item returns false
        // and is left to default handling.
        switch(menuItem.getItemId()){
            case R.id.home:
                startActivity(new Intent(PubMarketPlace.this,MainActivity.class));
                return true;
            default:break;
        }
        return false;
    }

}
