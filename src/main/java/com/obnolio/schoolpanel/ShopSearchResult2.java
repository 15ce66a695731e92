/*
 * Runs a product search on the activity_main_x layout, using its editText1, button1 and
 * recycler_view4 views. The term from the launching intent is posted to a server, and each element
 * of the JSON array reply becomes a Product in a list shared with a RecyclerViewAdapterFood2. The
 * adapter is attached once parsing ends. A modal progress dialog stays up until the reply, an
 * error, or a 20-second timer thread closes it. The search button relaunches this screen with the
 * new text; with no connection it opens PubMarketPlace instead.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopSearchResult2 extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    List<Product> products;
    RecyclerViewAdapterFood2 mAdapter;
    public String searchText;

    private EditText editText;
    private Button button;

    private TextView store_title;
    private String detA2,detA3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_x);

        // These ids come from activity_main_x, so they must match that layout rather than
        // shop_activity.
        editText = findViewById(R.id.editText1);
        editText.setHint("Search Item");
        button = findViewById(R.id.button1);

        button.setOnClickListener(this);

        Intent intent = getIntent();
        // Null if the extra is missing, in which case the server receives a null parameter value.
        searchText = intent.getStringExtra("crspt2");

        recyclerView = findViewById(R.id.recycler_view4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));

        products = new ArrayList<>();
        // Shares the list instance that onResponse fills, so the adapter sees appended entries
        // once attached.
        mAdapter = new RecyclerViewAdapterFood2(products, this);

        //check internet connection
        if (DetectConnection.checkInternetConnection(ShopSearchResult2.this)) {

            // Runs on every onCreate, so recreating the screen repeats the request.
            loadSearchResults();

        }else {

            toastMessage("No internet connection!");
            Intent home = new Intent(this,PubMarketPlace.class);
            // This activity is not finished, so it remains on the back stack.
            startActivity(home);
        }

    }



    private void loadSearchResults() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Search Result:");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // dismisses the dialog after 20 seconds as a loading timeout
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // With progress at 0 and max at 100, the loop condition holds, and the dialog
                    // is dismissed after the first 20000 ms sleep.
                    while (progressDialog.getProgress()<=progressDialog.getMax()){
                        Thread.sleep(20000);
                        if (progressDialog.getProgress()>progressDialog.getMax()){

                        }else {
                            progressDialog.dismiss();
                            break;
                        }}

                }catch(Exception e){
                    // An interrupted sleep dismisses the dialog as well.
                    progressDialog.dismiss();

                }
            }
        }).start();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.campus-portal.example/chann8/index3b.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                try {

                    // A malformed reply, or an element without one of the ten keys, throws into
                    // the catch. Entries added before it remain, but no adapter is attached.
                    JSONArray array = new JSONArray(response);

                    for(int i=0; i<array.length(); i++ ) {

                        JSONObject json = array.getJSONObject(i);

                        // Values are passed positionally from var1 to var10 and must line up with
                        // Product's constructor.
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
                    // Attaching after the loop displays all parsed entries at once; an empty array
                    // attaches over an empty list.
                    recyclerView.setAdapter(mAdapter);

                } catch (JSONException e) {

                    progressDialog.dismiss();

                    toastMessage("Device not responding.");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                // Volley calls this on timeouts, connection failures and error status codes.
                toastMessage("Network problem please retry.");
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // Volley form-encodes this map into the POST body.
                params.put("s3arcH",searchText);
                return params;
            }
        };
        MySingleton.getmInstance(ShopSearchResult2.this).addTorequestque(stringRequest);

    }

    public void toastMessage(String message) {

        Toast.makeText(this, message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        final Intent searchIntent = new Intent(this,ShopSearchResult2.class);
        // Uses the extra key that onCreate reads, so the new instance searches the typed text.
        searchIntent.putExtra("crspt2",editText.getText().toString());
        startActivity(searchIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater =getMenuInflater();
        menuInflater.inflate(R.menu.home_menu,menu);

        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.home) {

            final Intent home = new Intent(this, MainActivity.class);
            startActivity(home);
            return true;
        }

        // Unhandled item ids return false.
        return false;
    }
}
