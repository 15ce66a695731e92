/*
 * Shows schools matching a search term in a three-column grid. The term arrives as an intent extra
 * and is posted to a server by loadSchools. Each element of the returned JSON array becomes a
 * Product in the list the adapter reads, and the adapter is attached only after parsing, so the
 * grid stays empty until then. The button starts a fresh instance of this screen with the typed
 * text, and the menu jumps to the home or back screens. Without a connection the screen shows a
 * toast and opens MainActivity instead of loading.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class SchoolSearch extends AppCompatActivity implements View.OnClickListener {
    private EditText editText1;
    private Button button1;
    RecyclerView recyclerView;
    /**
     * Backing list shared with mAdapter; onResponse appends to it, and onRestoreInstanceState
     * replaces it together with a new adapter.
     */
    List<Product> schools;
    RecyclerViewAdapter mAdapter;
    /**
     * Search term from the launching intent, sent as the only POST parameter; it is null if the
     * extra was absent.
     */
    public String searchText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_x);

        editText1 = findViewById(R.id.editText1);
        editText1.setVisibility(View.VISIBLE);
        editText1.setHint("Search For School Here:");
        button1 = findViewById(R.id.button1);
        button1.setOnClickListener(this);

        Intent intent = getIntent();
        // Must be set before loadSchools queues the request, because getParams reads searchText
        // when Volley builds the request body.
        searchText = intent.getStringExtra("crspt2");

        recyclerView = findViewById(R.id.recycler_view4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));

        schools = new ArrayList<>();
        // The adapter wraps this same list instance, so entries appended later appear once the
        // adapter is attached in onResponse.
        mAdapter = new RecyclerViewAdapter(schools, this);

        //check internet connection
        if (DetectConnection.checkInternetConnection(SchoolSearch.this)) {

            // A restored screen loads once, from onRestoreInstanceState.
            if (savedInstanceState == null) {
                // Only a fresh start loads here; a recreated screen loads once, from
                // onRestoreInstanceState.
                loadSchools();
            }

        }else {

            toastMessage("No internet connection!");
            // This activity is not finished, so it stays on the back stack beneath MainActivity.
            Intent home = new Intent(this,MainActivity.class);
            startActivity(home);
        }

    }


    public void toastMessage(String message) {

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {

        super.onSaveInstanceState(outstate);
        outstate.putAll(outstate);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // Rebuilds the list and adapter so the restored screen starts empty instead of appending
        // to the list onCreate made. This pass uses a single-column linear layout rather than the
        // grid.
        recyclerView = findViewById(R.id.recycler_view4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        schools = new ArrayList<>();
        mAdapter = new RecyclerViewAdapter(schools, this);

        // Unlike onCreate, this reload runs without first checking the connection.
        loadSchools();
    }

    private void loadSchools() {

        // Not cancelable, so it stays up until onResponse, onErrorResponse, the JSON catch or the
        // timer thread dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Digital Schools:");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // dismisses the dialog after 20 seconds as a loading timeout
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Progress starts at 0 against a max of 100 and is not advanced here, so the
                    // loop is entered and the else branch dismisses the dialog after the first
                    // 20000 ms sleep.
                    while (progressDialog.getProgress()<=progressDialog.getMax()){
                        Thread.sleep(20000);
                        if (progressDialog.getProgress()>progressDialog.getMax()){

                        }else {
                            progressDialog.dismiss();
                            break;
                        }}

                }catch(Exception e){
                    // An interrupted sleep also dismisses the dialog.
                    progressDialog.dismiss();

                }
            }
        }).start();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.campus-portal.example/chann8/index.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                try {

                    // If the reply is not a JSON array, or an element lacks any of the ten keys, a
                    // JSONException jumps to the catch. Entries added before the failing element
                    // stay in the list, but the adapter is never attached.
                    JSONArray schoolname = new JSONArray(response);
                    for(int i=0; i<schoolname.length(); i++ ) {

                        JSONObject json = schoolname.getJSONObject(i);

                        // The ten values are passed in key order var1 to var10, which must match
                        // the order of Product's constructor parameters.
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
                        schools.add(product);
                    }
                    // Attaching after the loop shows all parsed entries at once; an empty array
                    // attaches an adapter over an empty list.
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

                // Volley reports timeouts, connection failures and error status codes here.
                toastMessage("Network problem please retry.");
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // Volley form-encodes this map as the POST body.
                params.put("s3arcH2",searchText);
                return params;
            }
        };
        MySingleton.getmInstance(SchoolSearch.this).addTorequestque(stringRequest);
    }





    @Override
    public void onClick(View v) {
        // Relaunches this screen with the typed text under the same extra key that onCreate reads;
        // the current results stay on the back stack.
        final Intent searchIntent = new Intent(this,SchoolSearch.class);
        searchIntent.putExtra("crspt2",editText1.getText().toString());
        startActivity(searchIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater =getMenuInflater();
        // Both menu resources go into one menu, so the home and back items appear together.
        menuInflater.inflate(R.menu.home_menu,menu);
        menuInflater.inflate(R.menu.back_menu,menu);
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.home) {

            final Intent home = new Intent(this, MainActivity.class);
            startActivity(home);
            return true;
        }
        if (id == R.id.back) {

            final Intent back = new Intent(this, RecyclerViewActivity.class);
            startActivity(back);
            return true;
        }


        // Any other item id returns false, leaving the selection unconsumed.
        return false;
    }
}
