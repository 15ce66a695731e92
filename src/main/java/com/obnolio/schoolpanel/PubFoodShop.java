/*
 * Shows one store: its header image and name come from the "schimg" and "schnme" extras, and its
 * products come from a POST that sends the store id from "inv2". When a connection is detected,
 * onCreate starts two independent requests. loadProducts fills a three-column grid through the
 * shared products list, and logVisit reports the visit with the account key and toasts any
 * non-empty server message. The two replies can arrive in either order, and neither depends on the
 * other. The search button hands the typed text to ShopSearchResult2, and the menu offers home and
 * a return to PubMarketPlace.
 */
package com.obnolio.schoolpanel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubFoodShop extends AppCompatActivity implements View.OnClickListener {

    private ImageView title_img;
    private TextView store_title;
    private Button button,button2;
    private EditText editText;
    DatabaseHelper mDatabaseHelper;

    private String storeName,imageUrl;
    /**
     * storeId is set in onCreate before either request is queued, and both request bodies read it
     * when Volley builds them.
     */
    public String det4,storeId;

    RecyclerViewAdapterFood2 mAdapter;
    RecyclerView recyclerView;
    List<Product> products;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity);

         editText = findViewById(R.id.editText);
         editText.setHint("Search Item");
         button = findViewById(R.id.button);
         button.setOnClickListener(this);

        Intent intent = getIntent();

        imageUrl = intent.getStringExtra("schimg");
        storeName = intent.getStringExtra("schnme");
        storeId = intent.getStringExtra("inv2");


        title_img = findViewById(R.id.title_img);
        // Here the image extra is used as a full URL rather than a file name; caching is off, so
        // the image is fetched again on each visit.
        Glide.with(this)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(title_img);

        store_title= findViewById(R.id.store_title);
        store_title.setText(storeName);

        recyclerView = findViewById(R.id.recycler_view4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // Shared with the adapter built next; the adapter is attached only after the list has been
        // filled.
        products = new ArrayList<>();

        mAdapter = new RecyclerViewAdapterFood2(products, this);

        // Offline, neither request is sent and the user is taken to PubMarketPlace; this activity
        // stays on the back stack.
        if (!DetectConnection.checkInternetConnection(this)){
            toastMessage("No internet connection!");
            startActivity(new Intent(this,PubMarketPlace.class));
        }else {
            loadProducts();
            // The visit report goes to the index3.php script also used by MarketSearchResult, told
            // apart by the field names and fixed values in its body; passing "t1tle" makes that
            // the key for the fixed value 1981.
            logVisit("http://www.campus-market.example/chann8/index3.php", "t1tle");
        }

    }

    private void loadProducts(){

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("STORE:");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        //Timeout Thread
        final Thread timeoutThread = new Thread(new Runnable() {
            public void run() {
                // Same 20-second timeout as on the other screens: with progress left at 0 of 100,
                // the dialog is dismissed after one sleep.
                while (progressDialog.getProgress() <= progressDialog.getMax()) {
                    try {
                        Thread.sleep(20000);
                        if (progressDialog.getProgress() <= progressDialog.getMax()) {
                            progressDialog.dismiss();
                            break;
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        break;
                    }
                }
            }
        });
        timeoutThread.start();//EOF Timeout Thread



        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.campus-market.example/chann8/index3b.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // Each array element must carry var1 to var10 as strings. One missing
                            // key aborts the loop, leaves the earlier items in the list and skips
                            // attaching the adapter, so the grid shows nothing. An empty array
                            // attaches the adapter with no items.
                            JSONArray array = new JSONArray(response);
                            for (int i =0; i<array.length(); i++){

                                JSONObject json = array.getJSONObject(i);
                                Product product = new Product(
                                        json.getString("var1"),
                                        json.getString("var2"),
                                        json.getString("var3"),
                                        json.getString("var4"),
                                        json.getString("var5"),
                                        json.getString("var6"),
                                        json.getString("var7"),
                                        json.getString("var8"),
                                        json.getString("var9"),
                                        json.getString("var10")

                                );

                                products.add(product);
                            }

                            recyclerView.setAdapter(mAdapter);

                        }catch (JSONException e){
                            progressDialog.dismiss();
                            // Unlike MarketSearchResult, a parse failure here shows the same text
                            // as a network error.
                            toastMessage("Network problem please retry.");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                toastMessage("Network problem please retry.");
            }
        }){

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params= new HashMap<>();
                // The store id is sent under the field name "name"; a null storeId from a missing
                // extra goes straight into the map.
                params.put("name", storeId);

                return params;
            }
        };

        MySingleton.getmInstance(PubFoodShop.this).addTorequestque(stringRequest);
    }

    /**
     * Sends a visit report whose reply matters only when it carries a message; the caller chooses
     * the field name that receives the fixed value.
     */
    private void logVisit(final String url, final String titleKey){

        MySingleton.getmInstance(this).addTorequestque(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An empty "resp0ns3" means there is nothing to show; a missing key
                            // raises JSONException and shows "Network error." instead.
                            if (!jsonObject.getString("resp0ns3").equals("")){
                                toastMessage(jsonObject.getString("resp0ns3"));
                            }
                        } catch (JSONException e) {
                            toastMessage("Network error.");
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors are ignored: a failed visit report shows no message and does not affect the
            // product list.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(titleKey, "1981");
                // The account key is sent twice, under "c0nt" and "w0rd", alongside the fixed
                // "t1tle0" value and the store id.
                params.put("c0nt", MainActivity.getAccountKey());
                params.put("t1tle0", "2020");
                params.put("inv2",storeId);
                params.put("w0rd", MainActivity.getAccountKey());


                return params;
            }
        });

    }

    public void toastMessage(String message){
        Toast.makeText(this,message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id){
            // This is the only view wired to the listener in this class; the typed text, possibly
            // empty, goes to ShopSearchResult2 as "crspt2".
            case R.id.button:
                intent = new Intent(this,ShopSearchResult2.class);
                intent.putExtra("crspt2",editText.getText().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.home_menu, menu);
        // Both menus are inflated into the same Menu, so the bar shows the home item and the back
        // item together.
        menuInflater.inflate(R.menu.back_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.home) {
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            return true;
        }
        // Back opens a new PubMarketPlace instead of finishing this screen.
        if (id == R.id.back) {
            Intent intent = new Intent(this,PubMarketPlace.class);
            startActivity(intent);
            return true;
        }

        // Returning false leaves every other item to the default handling.
        return false;
    }
}
