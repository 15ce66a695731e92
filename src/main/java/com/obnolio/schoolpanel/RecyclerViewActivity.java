/*
 * Shows schools in a three-column grid loaded from one server endpoint, and a search box that
 * hands its text to SchoolSearch. onCreate chooses between two POST loads by whether the cursor
 * from the DatabaseHelper method getDatam has rows. With none, the request sends "XYZ1" under
 * "s3arcH3"; otherwise it sends the account key from MainActivity. Both loads fill the schools
 * list the adapter shares and show a non-cancelable progress dialog. The response, the error
 * callback or a 20-second watchdog thread closes that dialog, and the adapter is attached only
 * after the whole JSON array parses.
 */
package com.obnolio.schoolpanel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class RecyclerViewActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerViewAdapter mAdapter;
    RecyclerView recyclerView;
    /**
     * Handed to the adapter in onCreate, so rows the responses append appear once the adapter is
     * set on the RecyclerView.
     */
    List<Product> schools;

    DatabaseHelper mDatabaseHelper;

    private EditText editText1;
    private Button button1;

    /**
     * Both school loads post to this address.
     */
    public static final String URL= "http://www.campusportal.example/chann8/index.php";

    /**
     * Assigned in loadLinkedSchools; a watchdog thread posts one message through it per wake-up.
     * Each message raises the dialog's progress by one on the thread that created the handler.
     */
    Handler handler;
    public String refZero,refOne,refTwo,refThree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_x);

        // Created before the branch below, which reads its getDatam cursor to choose the load.
        mDatabaseHelper = new DatabaseHelper(this);

        editText1 = findViewById(R.id.editText1);
        editText1.setHint("Search For School Here:");
        button1=findViewById(R.id.button1);
        button1.setOnClickListener(this);

        recyclerView=findViewById(R.id.recycler_view4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(RecyclerViewActivity.this, 3));
        schools=new ArrayList<>();
        mAdapter=new RecyclerViewAdapter(schools,RecyclerViewActivity.this);

        // Without a connection only a toast is shown: no request is made and the grid stays empty.
        if (!DetectConnection.checkInternetConnection(RecyclerViewActivity.this)) {
            toastMessage("No internet connection!");
        }
        else{
            // A cursor with zero rows picks the unfiltered load; one or more rows picks the
            // account-filtered load.
            if(mDatabaseHelper.getDatam().getCount()==0) {
                loadAllSchools();
            }
            else {
                loadLinkedSchools();
            }
        }

    }

    public void toastMessage(String message){
        Toast.makeText(this,message, Toast.LENGTH_LONG).show();
    }


    /**
     * Posts s3arcH3=XYZ1 and fills schools from the JSON array reply.
     */
    private void loadAllSchools() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Digital Schools:");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Watchdog: after sleeping 20000 ms it posts one handler message, then checks the
        // progress. The progress starts at 0 and rises by at most one per message, so it is still
        // within the max of 100. The dialog is dismissed and the loop ends after its first pass.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressDialog.getProgress() <= progressDialog
                        .getMax()) {
                    try {
                        Thread.sleep(20000);
                        handler.sendMessage(handler.obtainMessage());
                        if (progressDialog.getProgress() <= progressDialog
                                .getMax()) {
                            progressDialog.dismiss();
                            break;
                        }
                    } catch (
                            Exception e) {
                        // Any exception, whether from the sleep or from the handler call, also
                        // closes the dialog and stops the thread.
                        progressDialog.dismiss();
                        break;
                    }
                }

            }

        }).start();



        // Volley sends the map from getParams below as the POST form body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        //converting the string to json array object
                        try {
                            // Each element must carry string fields var1 to var10, passed to
                            // Product in that order; one bad element throws, and the adapter is
                            // not attached.
                            JSONArray array = new JSONArray(response);

                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {

                                //getting product object from json array
                                JSONObject product = array.getJSONObject(i);

                                //adding the product to product list
                                schools.add(new Product(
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
                            // Rows parsed before a failure remain in schools but are not shown,
                            // because the adapter is not set.
                            progressDialog.dismiss();
                            toastMessage("Device not responding.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        toastMessage("Network busy,please retry.");
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("s3arcH3","XYZ1");
                return params;
            }
        };

        //adding our stringrequest to queue
        MySingleton.getmInstance(this).addTorequestque(stringRequest);

    }


    /**
     * Same flow as loadAllSchools, but it posts the account key from MainActivity as s3arcH3. It
     * also installs the handler that advances the dialog's progress.
     */
    private void loadLinkedSchools() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Digital Schools:");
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
                        handler.sendMessage(handler.obtainMessage());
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

        // Created after the watchdog thread starts, but well before that thread's first message,
        // which waits 20000 ms. new Handler() binds to the looper of the calling thread, here the
        // main thread running onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.incrementProgressBy(1);
            }
        };


        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        //converting the string to json array object
                        try {
                            JSONArray array = new JSONArray(response);

                            //traversing through all the object
                            for (int i = 0; i < array.length(); i++) {

                                //getting product object from json array
                                JSONObject product = array.getJSONObject(i);

                                //adding the product to product list
                                schools.add(new Product(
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
                            toastMessage("Device not responding.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        toastMessage("Network busy,please retry.");
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams while building the request body, so the account key is
                // read then, not when the request object is created.
                params.put("s3arcH3",MainActivity.getAccountKey());
                return params;
            }
        };

        //adding our stringrequest to queue
        MySingleton.getmInstance(this).addTorequestque(stringRequest);

    }


    @Override
    public void onClick(View v) {

        // Passes the typed text to SchoolSearch under "crspt2"; an empty box sends an empty
        // string.
        Intent searchIntent = new Intent(RecyclerViewActivity.this,SchoolSearch.class);
        searchIntent.putExtra("crspt2",editText1.getText().toString());
        startActivity(searchIntent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){

        // Only the home item is handled, by starting MainActivity; other items return false.
        switch(menuItem.getItemId()){
            case R.id.home:
                startActivity(new Intent(RecyclerViewActivity.this,MainActivity.class));
                return true;
            default:break;
        }
        return false;
    }


}
