/*
 * Shows one product passed in through intent extras. Its image is loaded from the server's image
 * folder by file name, and its name, price, quantity, description, launch date and a phone number
 * are joined into one text block. When the "img30" extra equals the current account key, the
 * screen offers a two-step delete: the first button asks for confirmation and reveals the second,
 * which calls deleteProduct. deleteProduct posts the account key and image file name to the
 * server, passes the returned "resp0ns3" value with the account key to the local DatabaseHelper
 * and then hides the confirm button.
 */
package com.obnolio.schoolpanel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductEditActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView textView8,textView11;
    public TextView textView9;
    private Button button,button2;

    /**
     * Holds the "resp0ns3" value from the last successful delete response.
     */
    public String productCount;
    public String ownerPhone;
    public String imageFile;

    public EditText editText;

    Context context;
    private ImageView title_img;
    private String productName,price,quantity,launchDate,orderInfo,description;
    Cursor cursor;
    /**
     * Base folder for product images; the "img3" file name is appended directly, which is why the
     * string ends with a slash.
     */
    final String URL = "http://www.campus-market.example/chann8/MktImage2/";

    DatabaseHelper mDatabaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productedtactivity);
        mDatabaseHelper = new DatabaseHelper(this);

        title_img= findViewById(R.id.title_img);

        textView9=findViewById(R.id.textView9);
        button = findViewById(R.id.button);
        button2 = findViewById(R.id.button2);

        button.setOnClickListener(this);
        button2.setOnClickListener(this);

        Intent intent = getIntent();

        ownerPhone = intent.getStringExtra("img30");
        // Only the owner's view is changed here: Delete is shown and the Complete button is hidden
        // until confirmation. For anyone else, both buttons keep their layout settings.
        if(ownerPhone.equals(MainActivity.getAccountKey())){
            button.setVisibility(View.VISIBLE);
            button.setText("Delete");
            button2.setVisibility(View.GONE);
        }


        imageFile = intent.getStringExtra("img3");
        // Each extra is null when absent, and the string concatenation below then prints the word
        // null in place of that value.
        productName = intent.getStringExtra("nm3a");
        price = intent.getStringExtra("pric3");
        quantity = intent.getStringExtra("qty");
        launchDate = intent.getStringExtra("R3vw");
        orderInfo = intent.getStringExtra("ord3r");
        description = intent.getStringExtra("desc");



        // Disk and memory caches are both skipped, so each visit fetches the image again instead
        // of showing an earlier copy stored under the same file name.
        Glide.with(this)
                .load(URL+imageFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(title_img);

        // Each value goes on its own line; for example, name Pen, price 50 and quantity 3 give
        // "Pen", "Price:50" and "Qty:3" as the first three lines. The phone number is read from
        // the "gsm" extra only here.
        textView9.setText(productName+
                        "\nPrice:"+price+
                        "\nQty:"+quantity+
                        "\nDescription:"+description+
                        "\nLaunched Date:"+launchDate+
                        "\nFor immediate order, Call "+intent.getStringExtra("gsm")


        );
    }

    @Override
    public void onClick(View v) {
        // Delete takes two clicks: the first swaps the product text for a prompt and replaces
        // itself with Complete, and the second sends the request.
        switch (v.getId()){
            case R.id.button:
                textView9.setText("Click Complete to delete");
                button.setVisibility(View.GONE);
                button2.setVisibility(View.VISIBLE);
                button2.setText("Complete");
                break;
            case R.id.button2:
                // button is hidden here too, so the first step cannot be repeated while the delete
                // is in flight.
                button.setVisibility(View.GONE);
                deleteProduct();
                break;
        }
    }

    private void deleteProduct(){

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Operation:");
        progressDialog.setMessage("Processing...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        //Timeout Thread
        final Thread timeoutThread = new Thread(new Runnable() {
            public void run() {
                // Progress is never set, so it stays 0 against the max of 100, and the dialog is
                // dismissed after 20 seconds whether or not a reply came.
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

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.campus-market.example/chann8/index3.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // A successful reply is a JSON object with a "resp0ns3" string; if
                            // that key is missing, a JSONException is raised and only the failure
                            // toast is shown.
                            JSONObject jsonObject = new JSONObject(response);
                            productCount = jsonObject.getString("resp0ns3");
                            // The local database is updated before any message is shown, using the
                            // returned value and the same account key that was sent to the server.
                            mDatabaseHelper.updateName(productCount,MainActivity.getAccountKey());
                            // textView8 is never bound to a view
                            if (textView8 != null) {
                                textView8.setText("Product succesfully remmoved");
                            }
                            toastMessage("Product succesfully removed");
                            // Hiding Complete after success stops the same delete from being sent
                            // again from this screen.
                            button2.setVisibility(View.GONE);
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
        }
        ){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The account key identifies the requester, "t1tle0" carries a fixed value, and
                // "del1st" names the image file taken from the "img3" extra.
                params.put("t1tle", MainActivity.getAccountKey());
                params.put("t1tle0", "1982");
                params.put("del1st", imageFile);
                return params;
            }
        };
        MySingleton.getmInstance(ProductEditActivity.this).addTorequestque(stringRequest);
    }

    public void toastMessage(String message){
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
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
        }

        // True is returned for every item, home or not, so no item falls through to the default
        // handling.
        return true;
    }
}
