/*
 * Loads a list of e-class rows from the server into a RecyclerView, reusing a list layout with its
 * search field and button hidden. onCreate checks connectivity and then loadClasses posts the map
 * from listParams, which subclasses override to ask for other rows. The reply is parsed into
 * Product objects in the classes list the adapter was built on. The adapter is attached only after
 * parsing ends. A non-cancelable progress dialog covers the screen from the send until the reply
 * or an error callback.
 */
package com.obnolio.schoolpanel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
 * The e-classes of the linked account's schools, or every public e-class when no account is
 * stored. Taps are handled by RecyclerViewAdapterEClassLink.
 */
public class EClassLink extends AppCompatActivity {
    /**
     * Volley posts to this address as written, unless MySingleton's rewrite replaces its scheme
     * and host with a configured backend.
     */
    public static final String URL = "http://www.campusportal.example/chann8/index3c.php";

    RecyclerViewAdapterEClassLink mAdapter;
    RecyclerView recyclerView;
    /**
     * Shared with mAdapter, which was built on this same list, and filled in place by the reply
     * handler.
     */
    List<Product> classes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_x);
        findViewById(R.id.editText1).setVisibility(View.GONE);
        findViewById(R.id.button1).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view4);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        classes = new ArrayList<>();
        mAdapter = new RecyclerViewAdapterEClassLink(classes, this);

        // When offline, no request is sent and the list never gets an adapter, so the screen shows
        // no rows.
        if (!DetectConnection.checkInternetConnection(this)) {
            toastMessage("No internet connection!");
        } else {
            loadClasses();
        }
    }

    /** The stored phone, or XYZ1 for all public e-classes as RecyclerViewActivity asks for schools. */
    protected Map<String, String> listParams() {
        Cursor cursor = new DatabaseHelper(this).getDatam();
        Map<String, String> params = new HashMap<>();
        // Only column 1 of the first stored row is read. With no row, the fixed value XYZ1 is
        // sent.
        params.put("eclass", cursor.moveToFirst() ? cursor.getString(1) : "XYZ1");
        return params;
    }

    private void loadClasses() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("e-Learning:");
        progressDialog.setMessage("Loading...");
        // Not cancelable, so only the success or error callback closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // Every element must be an object with string fields var1 to var10. A
                            // missing field throws JSONException and stops the loop, which leaves
                            // earlier rows in the list but never sets the adapter.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject product = array.getJSONObject(i);
                                classes.add(new Product(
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
                            // Setting the adapter once all rows are added shows them without any
                            // change notification.
                            recyclerView.setAdapter(mAdapter);
                        } catch (JSONException e) {
                            toastMessage("Device not responding.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        toastMessage("Network problem please retry.");
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls this while building the POST body, so the subclass's override of
                // listParams decides what is sent.
                return listParams();
            }
        };
        // Queued on the app-wide queue; the listeners above run on the main thread.
        MySingleton.getmInstance(this).addTorequestque(stringRequest);
    }

    public void toastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item returns false and is left to the default handling.
        if (menuItem.getItemId() == R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return false;
    }
}
