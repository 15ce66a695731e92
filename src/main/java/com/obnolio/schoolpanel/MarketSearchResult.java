/*
 * Runs a marketplace search and shows the matches as a three-column grid. onCreate reads the
 * search text from the "crspt" extra and builds an empty list with an adapter over it. When a
 * connection is detected, loadProducts posts the text to the server. The response listener parses
 * a JSON array into Product objects, appends them to the shared list and only then attaches the
 * adapter. Typing a new query and pressing the button starts a fresh instance of this same
 * activity with the new text, so each search sits on the back stack.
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

public class MarketSearchResult extends AppCompatActivity implements View.OnClickListener{

    private EditText editText1;
    private Button button1;
    /**
     * Built in onCreate over the stores list, but attached to the RecyclerView only after a
     * successful parse, so the grid stays empty until then.
     */
    RecyclerViewAdapterMarket mAdapter;
    RecyclerView recyclerView;
    List<Product> stores;
    /**
     * Read once in onCreate and sent as the "d3sCt" form field; it is null when the starting
     * intent has no "crspt" extra.
     */
    public String searchText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_market);

         editText1 = findViewById(R.id.editText1);
         editText1.setHint("Search For Busiess..");
         button1 = findViewById(R.id.button1);
         button1.setOnClickListener(this);

        searchText = getIntent().getStringExtra("crspt");



        recyclerView = findViewById(R.id.recycler_view4);
        recyclerView.setHasFixedSize(true);
        // Three columns per row; setHasFixedSize above tells the view that its own size does not
        // depend on the adapter contents.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        stores = new ArrayList<>();

        mAdapter = new RecyclerViewAdapterMarket(stores, this);

        // Without a connection no request is made; the user is sent to MainActivity, and this
        // activity itself is not finished.
        if (!DetectConnection.checkInternetConnection(this)){
            toastMessage("No internet connection!");
            startActivity(new Intent(this,MainActivity.class));
        }else {
            loadProducts();
        }

    }

    public void toastMessage(String message){
        Toast.makeText(this,message, Toast.LENGTH_LONG).show();
    }

    private void loadProducts(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Market Place:");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        //Timeout Thread
        final Thread timeoutThread = new Thread(new Runnable() {
            public void run() {
                // Nothing here sets the dialog's progress, so it stays at 0, which is below the
                // max of 100. The loop therefore sleeps 20000 ms once and then dismisses the
                // dialog, closing the spinner after 20 seconds even if no response has arrived.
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



        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.campus-market.example/chann8/index3.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // The response must be a JSON array whose objects each hold the string
                            // keys var1 to var10; these map in order onto the ten Product fields.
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

                                stores.add(product);
                            }

                            // Attaching the adapter after the loop lets the first layout show
                            // every parsed item without a separate change notification. If any
                            // item lacks a key, the JSONException skips this line, so items
                            // already added stay in the list but are never shown.
                            recyclerView.setAdapter(mAdapter);

                        }catch (JSONException e){
                            progressDialog.dismiss();
                            toastMessage("Device not responding.");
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
                params.put("d3sCt", searchText);

                return params;
            }
        };

        MySingleton.getmInstance(MarketSearchResult.this).addTorequestque(stringRequest);
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        // Starts a new MarketSearchResult rather than reloading this one; the typed text, possibly
        // empty, becomes its "crspt" extra.
        intent = new Intent(this,MarketSearchResult.class);
        intent.putExtra("crspt",editText1.getText().toString());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.home) {
            startActivity(new Intent(this,MainActivity.class));
            return true;
        }

        // Returning false leaves every item other than home to the default handling.
        return false;
    }
}
