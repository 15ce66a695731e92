/*
 * Lets the user pick an image from the device and post it with several text fields to a server,
 * either as a business logo or as a product. The launching Intent's "dsF13ldx" extra selects logo
 * mode ("1") or product mode. That choice decides the label, the hints, whether editText3 appears
 * and what is sent as "name2". onCreate fills the hints from extras and at once sends an account
 * request (uploadProducts). A non-empty result other than "0" is stored through
 * DatabaseHelper.updateName. The user must choose an image before the upload button becomes
 * usable. A click then checks that the fields are filled and scans them for listed substrings.
 * Only then does uploadImage send the Base64 JPEG, showing a progress dialog that closes on reply
 * or after twenty seconds.
 */
package com.obnolio.schoolpanel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegiserUpload extends AppCompatActivity implements View.OnClickListener{

    /**
     * Passed to startActivityForResult and matched in onActivityResult, so only the picker's
     * result is handled there.
     */
    private final int IMG_REQ = 1;

    /**
     * Set only in onActivityResult. uploadImage reads it through imageToString when the request
     * body is built. The upload button gets its listener only after this is assigned.
     */
    public Bitmap bitmap;
    public int chns;
    public String f0ll;
    public EditText productDesc, productDesc2, productDesc3;
    public EditText deScript, editText3;

    public Button chooseButton, uploadButton;
    public String comp;
    /**
     * Hidden until an image is chosen. It shows the decoded bitmap as a preview and is cleared
     * again after a reply.
     */
    public ImageView productImage;

    public TextView textView;

    /**
     * Shared by both response handlers, which write the server's result through updateName.
     */
    DatabaseHelper mDatabaseHelper;
    Cursor cursor;
    /**
     * Keeps the launching Intent so that onClick, onActivityResult and the request's getParams can
     * all re-read the "dsF13ldx" extra later.
     */
    Intent intent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiser_upload);

        mDatabaseHelper = new DatabaseHelper(this);
        cursor = mDatabaseHelper.getDatam();
        cursor.close();


        chooseButton = findViewById(R.id.choose);
        uploadButton = findViewById(R.id.upload);


        productDesc = findViewById(R.id.productDesc);
        productDesc2 = findViewById(R.id.productDesc2);
        productDesc3 = findViewById(R.id.productDesc3);

        productImage = findViewById(R.id.productImage);

        textView = findViewById(R.id.textView);

        deScript = findViewById(R.id.deScript);
        editText3 = findViewById(R.id.editText3);

        intent = getIntent();
        // The hints come from the launching extras. A missing extra just leaves that hint empty.
        productDesc.setHint(intent.getStringExtra("dsF13ld1"));
        productDesc3.setHint(intent.getStringExtra("dsF13ld3"));
        // The launching Intent must carry "dsF13ldx", because equals is called on it here and in
        // later checks. In logo mode the productDesc2 hint shows the account key, which is also
        // what gets sent as "name2".
        if (intent.getStringExtra("dsF13ldx").equals("1")){
            textView.setText("UPLOAD BUSINESS LOGO:");
            productDesc2.setHint(MainActivity.getAccountKey());
        }else {
            textView.setText("UPLOAD PRODUCT IMAGE:");
            productDesc2.setHint(intent.getStringExtra("dsF13ld2"));
        }

        // Only the choose button is wired here. The upload button is wired in onActivityResult, so
        // it cannot fire before a bitmap exists.
        chooseButton.setOnClickListener(this);

        // The connectivity check only warns. The request below is still queued.
        if (!DetectConnection.checkInternetConnection(this)){
            toastMessage("Weak or No internet connection!");
        }

        // onCreate runs again whenever the activity is recreated, for example on rotation, so this
        // request is sent each time.
        uploadProducts();

    }

    private void uploadProducts() {

        // Volley posts the form fields from getParams and delivers onResponse and onErrorResponse
        // on the main thread, so the handlers can touch views and show toasts.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://www.school-market.example/chann8/index3e.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "resp0ns3" is missing or the body is not
                    // JSON. That case ends in the "network error." toast.
                    String result = jsonObject.getString("resp0ns3");
                    toastMessage("Product upload :"+result);
                    // "0" and an empty string are treated as no result. Any other value, for
                    // example "7", is passed to updateName with the current account key.
                    if (!result.equals("0")  &&
                            !result.equals("")){
                        mDatabaseHelper.updateName(result, MainActivity.getAccountKey());

                    }
                } catch (JSONException e) {
                    toastMessage("network error.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                toastMessage("Network Timeout Error.");

            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError{
                // The form carries a fixed "t1tle0" value and the account key as "t1tle".
                Map<String, String> params = new HashMap<>();
                params.put("t1tle0", "1980");
                params.put("t1tle", MainActivity.getAccountKey());
                return params;
            }
        };

        // Queued on the shared MySingleton queue and sent asynchronously, so onCreate finishes
        // before any reply arrives.
        MySingleton.getmInstance(this).addTorequestque(stringRequest);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.choose:
                selectImage();
                break;
            case R.id.upload:

                // productDesc, productDesc2, productDesc3 and deScript must each hold at least one
                // character, and an account key must exist. editText3 is not required, even in
                // logo mode.
                if (((productDesc2.length() != 0) && (productDesc.length() != 0) && (productDesc3.length() != 0) && (deScript.length() != 0)) && (MainActivity.getAccountKey() != null)){

                    // Rejects the form if any of the five fields, editText3 included, contains any
                    // listed substring. The match is case-sensitive, and only the variants listed
                    // in each case are caught. For example, "Shop.info" matches ".info" and is
                    // rejected, and "fresh.inside" matches ".in" and is rejected. "My Shop.Com"
                    // matches none of ".com" or ".COM" and passes. "Fine bread" passes.
                    if (((!(productDesc.getText().toString().indexOf("http")==-1) || !(productDesc.getText().toString().indexOf("HTTP")==-1) || !(productDesc.getText().toString().indexOf("www")==-1) || !(productDesc.getText().toString().indexOf("WWW")==-1) || !(productDesc.getText().toString().indexOf(".com")==-1) || !(productDesc.getText().toString().indexOf(".COM")==-1) || !(productDesc.getText().toString().indexOf(".NET")==-1) || !(productDesc.getText().toString().indexOf(".net")==-1) || !(productDesc.getText().toString().indexOf(".link")==-1) || !(productDesc.getText().toString().indexOf(".LINK")==-1) || !(productDesc.getText().toString().indexOf(".IN")==-1) || !(productDesc.getText().toString().indexOf(".in")==-1) || !(productDesc.getText().toString().indexOf(".ng")==-1) || !(productDesc.getText().toString().indexOf(".NG")==-1) || !(productDesc.getText().toString().indexOf(".UK")==-1) || !(productDesc.getText().toString().indexOf(".uk")==-1) ||
                            !(productDesc.getText().toString().indexOf(".biz")==-1) || !(productDesc.getText().toString().indexOf(".BIZ")==-1) || !(productDesc.getText().toString().indexOf(".XYZ")==-1) || !(productDesc.getText().toString().indexOf(".xyz")==-1) || !(productDesc.getText().toString().indexOf(".eu")==-1) || !(productDesc.getText().toString().indexOf(".lotto")==-1) || !(productDesc.getText().toString().indexOf(".ai")==-1) || !(productDesc.getText().toString().indexOf(".nyc")==-1) || !(productDesc.getText().toString().indexOf(".pro")==-1) || !(productDesc.getText().toString().indexOf(".us")==-1) || !(productDesc.getText().toString().indexOf(".co.com")==-1) || !(productDesc.getText().toString().indexOf(".name")==-1) || !(productDesc.getText().toString().indexOf(".org")==-1) || !(productDesc.getText().toString().indexOf(".cc")==-1) || !(productDesc.getText().toString().indexOf(".info")==-1) || !(productDesc.getText().toString().indexOf(".tv")==-1) ||
                            !(productDesc2.getText().toString().indexOf("http")==-1) || !(productDesc2.getText().toString().indexOf("HTTP")==-1) || !(productDesc2.getText().toString().indexOf("www")==-1) || !(productDesc2.getText().toString().indexOf("WWW")==-1) || !(productDesc2.getText().toString().indexOf(".com")==-1) || !(productDesc2.getText().toString().indexOf(".COM")==-1) || !(productDesc2.getText().toString().indexOf(".NET")==-1) || !(productDesc2.getText().toString().indexOf(".net")==-1) || !(productDesc2.getText().toString().indexOf(".link")==-1) || !(productDesc2.getText().toString().indexOf(".LINK")==-1) || !(productDesc2.getText().toString().indexOf(".IN")==-1) || !(productDesc2.getText().toString().indexOf(".in")==-1) || !(productDesc2.getText().toString().indexOf(".ng")==-1) || !(productDesc2.getText().toString().indexOf(".NG")==-1) || !(productDesc2.getText().toString().indexOf(".UK")==-1) || !(productDesc2.getText().toString().indexOf(".uk")==-1) ||
                            !(productDesc2.getText().toString().indexOf(".biz")==-1) || !(productDesc2.getText().toString().indexOf(".BIZ")==-1) || !(productDesc2.getText().toString().indexOf(".XYZ")==-1) || !(productDesc2.getText().toString().indexOf(".xyz")==-1) || !(productDesc2.getText().toString().indexOf(".eu")==-1) || !(productDesc2.getText().toString().indexOf(".lotto")==-1) || !(productDesc2.getText().toString().indexOf(".ai")==-1) || !(productDesc2.getText().toString().indexOf(".nyc")==-1) || !(productDesc2.getText().toString().indexOf(".pro")==-1) || !(productDesc2.getText().toString().indexOf(".us")==-1) || !(productDesc2.getText().toString().indexOf(".co.com")==-1) || !(productDesc2.getText().toString().indexOf(".name")==-1) || !(productDesc2.getText().toString().indexOf(".org")==-1) || !(productDesc2.getText().toString().indexOf(".cc")==-1) || !(productDesc2.getText().toString().indexOf(".info")==-1) || !(productDesc2.getText().toString().indexOf(".tv")==-1) ||
                            !(productDesc3.getText().toString().indexOf("http")==-1) || !(productDesc3.getText().toString().indexOf("HTTP")==-1) || !(productDesc3.getText().toString().indexOf("www")==-1) || !(productDesc3.getText().toString().indexOf("WWW")==-1) || !(productDesc3.getText().toString().indexOf(".com")==-1) || !(productDesc3.getText().toString().indexOf(".COM")==-1) || !(productDesc3.getText().toString().indexOf(".NET")==-1) || !(productDesc3.getText().toString().indexOf(".net")==-1) || !(productDesc3.getText().toString().indexOf(".link")==-1) || !(productDesc3.getText().toString().indexOf(".LINK")==-1) || !(productDesc3.getText().toString().indexOf(".IN")==-1) || !(productDesc3.getText().toString().indexOf(".in")==-1) || !(productDesc3.getText().toString().indexOf(".ng")==-1) || !(productDesc3.getText().toString().indexOf(".NG")==-1) || !(productDesc3.getText().toString().indexOf(".UK")==-1) || !(productDesc3.getText().toString().indexOf(".uk")==-1) ||
                            !(productDesc3.getText().toString().indexOf(".biz")==-1) || !(productDesc3.getText().toString().indexOf(".BIZ")==-1) || !(productDesc3.getText().toString().indexOf(".XYZ")==-1) || !(productDesc3.getText().toString().indexOf(".xyz")==-1) || !(productDesc3.getText().toString().indexOf(".eu")==-1) || !(productDesc3.getText().toString().indexOf(".lotto")==-1) || !(productDesc3.getText().toString().indexOf(".ai")==-1) || !(productDesc3.getText().toString().indexOf(".nyc")==-1) || !(productDesc3.getText().toString().indexOf(".pro")==-1) || !(productDesc3.getText().toString().indexOf(".us")==-1) || !(productDesc3.getText().toString().indexOf(".co.com")==-1) || !(productDesc3.getText().toString().indexOf(".name")==-1) || !(productDesc3.getText().toString().indexOf(".org")==-1) || !(productDesc3.getText().toString().indexOf(".cc")==-1) || !(productDesc3.getText().toString().indexOf(".info")==-1) || !(productDesc3.getText().toString().indexOf(".tv")==-1) ||
                            !(deScript.getText().toString().indexOf("http")==-1) || !(deScript.getText().toString().indexOf("HTTP")==-1) || !(deScript.getText().toString().indexOf("www")==-1) || !(deScript.getText().toString().indexOf("WWW")==-1) || !(deScript.getText().toString().indexOf(".com")==-1) || !(deScript.getText().toString().indexOf(".COM")==-1) || !(deScript.getText().toString().indexOf(".NET")==-1) || !(deScript.getText().toString().indexOf(".net")==-1) || !(deScript.getText().toString().indexOf(".link")==-1) || !(deScript.getText().toString().indexOf(".LINK")==-1) || !(deScript.getText().toString().indexOf(".IN")==-1) || !(deScript.getText().toString().indexOf(".in")==-1) || !(deScript.getText().toString().indexOf(".ng")==-1) || !(deScript.getText().toString().indexOf(".NG")==-1) || !(deScript.getText().toString().indexOf(".UK")==-1) || !(deScript.getText().toString().indexOf(".uk")==-1) ||
                            !(deScript.getText().toString().indexOf(".biz")==-1) || !(deScript.getText().toString().indexOf(".BIZ")==-1) || !(deScript.getText().toString().indexOf(".XYZ")==-1) || !(deScript.getText().toString().indexOf(".xyz")==-1) || !(deScript.getText().toString().indexOf(".eu")==-1) || !(deScript.getText().toString().indexOf(".lotto")==-1) || !(deScript.getText().toString().indexOf(".ai")==-1) || !(deScript.getText().toString().indexOf(".nyc")==-1) || !(deScript.getText().toString().indexOf(".pro")==-1) || !(deScript.getText().toString().indexOf(".us")==-1) || !(deScript.getText().toString().indexOf(".co.com")==-1) || !(deScript.getText().toString().indexOf(".name")==-1) || !(deScript.getText().toString().indexOf(".org")==-1) || !(deScript.getText().toString().indexOf(".cc")==-1) || !(deScript.getText().toString().indexOf(".info")==-1) || !(deScript.getText().toString().indexOf(".tv")==-1) ||
                            !(editText3.getText().toString().indexOf("http")==-1) || !(editText3.getText().toString().indexOf("HTTP")==-1) || !(editText3.getText().toString().indexOf("www")==-1) || !(editText3.getText().toString().indexOf("WWW")==-1) || !(editText3.getText().toString().indexOf(".com")==-1) || !(editText3.getText().toString().indexOf(".COM")==-1) || !(editText3.getText().toString().indexOf(".NET")==-1) || !(editText3.getText().toString().indexOf(".net")==-1) || !(editText3.getText().toString().indexOf(".link")==-1) || !(editText3.getText().toString().indexOf(".LINK")==-1) || !(editText3.getText().toString().indexOf(".IN")==-1) || !(editText3.getText().toString().indexOf(".in")==-1) || !(editText3.getText().toString().indexOf(".ng")==-1) || !(editText3.getText().toString().indexOf(".NG")==-1) || !(editText3.getText().toString().indexOf(".UK")==-1) || !(editText3.getText().toString().indexOf(".uk")==-1) ||
                            !(editText3.getText().toString().indexOf(".biz")==-1) || !(editText3.getText().toString().indexOf(".BIZ")==-1) || !(editText3.getText().toString().indexOf(".XYZ")==-1) || !(editText3.getText().toString().indexOf(".xyz")==-1) || !(editText3.getText().toString().indexOf(".eu")==-1) || !(editText3.getText().toString().indexOf(".lotto")==-1) || !(editText3.getText().toString().indexOf(".ai")==-1) || !(editText3.getText().toString().indexOf(".nyc")==-1) || !(editText3.getText().toString().indexOf(".pro")==-1) || !(editText3.getText().toString().indexOf(".us")==-1) || !(editText3.getText().toString().indexOf(".co.com")==-1) || !(editText3.getText().toString().indexOf(".name")==-1) || !(editText3.getText().toString().indexOf(".org")==-1) || !(editText3.getText().toString().indexOf(".cc")==-1) || !(editText3.getText().toString().indexOf(".info")==-1) || !(editText3.getText().toString().indexOf(".tv")==-1)))){

                        toastMessage("This information is rejected!");
                    }else {
                        // In logo mode, an account whose id is "1" gets only a toast and nothing
                        // is sent. Every other combination goes on to uploadImage.
                        if ((MainActivity.getAccountId().equals("1"))&&(intent.getStringExtra("dsF13ldx").equals("1"))){
                            toastMessage("Start uploading your products now.");
                        }else {
                            uploadImage();
                        }

                        if (chns == 0) {
                            if (intent.getStringExtra("dsF13ldx").equals("1")) {
                            }
                        }
                    }


                }else {
                    // Shown when any required field is empty or no account key exists. Nothing is
                    // sent.
                    toastMessage("Empty field detected!");
                }

                break;
        }
    }

    private void selectImage(){
        // This local Intent is separate from the intent field, which still holds the launching
        // Intent.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMG_REQ);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a null result Intent or any other request code leaves the screen
        // unchanged.
        if (requestCode == IMG_REQ && resultCode == RESULT_OK && data != null){
            Uri path = data.getData();
            try {
                // Decodes the full-size image into memory. If the Uri cannot be read, an
                // IOException skips every visibility change below and only the toast is shown.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                productImage.setImageBitmap(bitmap);
                productImage.setVisibility(View.VISIBLE);
                productDesc.setVisibility(View.VISIBLE);
                productDesc2.setVisibility(View.VISIBLE);
                productDesc3.setVisibility(View.VISIBLE);
                deScript.setVisibility(View.VISIBLE);
                // editText3 is revealed, with a "YOUR NAME" hint, only in logo mode. In product
                // mode it stays as the layout defines it.
                if (intent.getStringExtra("dsF13ldx").equals("1")) {
                    editText3.setVisibility(View.VISIBLE);
                    editText3.setHint("YOUR NAME");
                }
                // Swapping the buttons means a new image can only be chosen again after an upload
                // reply resets the form.
                chooseButton.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);


                // Attaching the listener here, rather than in onCreate, ties upload clicks to a
                // bitmap having been decoded.
                uploadButton.setOnClickListener(this);

            } catch (IOException ex) {
                toastMessage("This image cannot be read, choose another.");
            }
        }
    }


    private void uploadImage() {

        // The dialog cannot be dismissed by the user. It closes from a response handler or from
        // the timer thread below.
        final ProgressDialog progressDialog =  new ProgressDialog(this);
        // No code here ever advances the progress, so it stays at 0 and the comparisons against
        // this max of 100 are always true.
        progressDialog.setMax(100);
        progressDialog.setTitle("Upload to Market Place:");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread thread = new Thread(new Runnable(){

            public void run()
            {
                // Trace: 0 <= 100 enters the loop, the thread sleeps twenty seconds, 0 <= 100
                // holds again, and the dialog is dismissed and the loop exits. The dialog
                // therefore closes within twenty seconds even without a reply. The thread still
                // dismisses it after a reply has already closed it.
                while (progressDialog.getProgress() <= progressDialog.getMax()) {
                    try{
                        // Dismiss the dialog after 20 seconds in case no response arrives.
                        Thread.sleep(20000);
                        if (progressDialog.getProgress() <= progressDialog.getMax()) {

                            // Dialog.dismiss may be invoked from any thread, which lets this
                            // background thread close it.
                            progressDialog.dismiss();
                            break;

                        }
                    } catch (Exception e) {
                        // Any exception during the sleep, such as an interrupt, closes the dialog
                        // at once instead of waiting out the delay.
                        progressDialog.dismiss();
                        break;
                    }
                }
            }
        });

        thread.start();

        // Carries the image and form fields. The reply text is shown on screen instead of only in
        // a toast.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.school-market.example/chann8/index2.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing first closes the dialog on every reply, including bodies that then
                // fail to parse.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String reply = jsonObject.getString("resp0ns3");

                    // Only these two exact reply texts mark the account through updateName with
                    // "1". Any other text is only displayed.
                    if((reply.equals("Old account recovered")) || (reply.equals("The phone number is already registered"))) {
                        mDatabaseHelper.updateName("1", MainActivity.getAccountKey());
                    }
                    // Resets to the choose state. The text fields keep their contents and stay
                    // visible, so choosing a new image lets the same text be sent again.
                    textView.setText(reply);
                    // Resource id 0 clears the preview drawable, so the old image is no longer
                    // held by the view.
                    productImage.setImageResource(0);
                    productImage.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.GONE);
                    chooseButton.setVisibility(View.VISIBLE);


                } catch (JSONException e) {
                    progressDialog.dismiss();
                    toastMessage("Device not responding!");

                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                toastMessage("Network Timeout Error.");

            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the field text and bitmap are
                // read when the request is sent, not when upload was clicked.
                Map<String, String> params = new HashMap<>();
                params.put("adm1n", editText3.getText().toString().trim());
                params.put("name", productDesc.getText().toString().trim());
                // In logo mode "name2" carries the account key, not productDesc2's text. That
                // matches the hint set in onCreate.
                if (intent.getStringExtra("dsF13ldx").equals("1")) {
                    params.put("name2", MainActivity.getAccountKey().trim());
                } else {
                    params.put("name2", productDesc2.getText().toString().trim());
                }
                params.put("name3", productDesc3.getText().toString().trim());

                params.put("deScp", deScript.getText().toString().trim());
                // The whole chosen image is sent inline as a form field, encoded by imageToString.
                params.put("image", imageToString(bitmap));
                params.put("un1kid0", MainActivity.getAccountId());
                // Both account values are sent so the server can tie the upload to the signed-in
                // account.
                params.put("un1kid", MainActivity.getAccountKey());

                return params;
            }

        };
        MySingleton.getmInstance(this).addTorequestque(request);

    }


    /**
     * Re-encodes the bitmap as JPEG at quality 100 and returns the bytes in Base64. Base64 grows
     * the data by about a third, so a 300,000-byte JPEG becomes 400,000 characters. Base64.DEFAULT
     * also inserts line breaks, which the server must accept.
     */
    public String imageToString(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imgBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imgBytes, Base64.DEFAULT);
    }

    public void toastMessage (String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    /**
     * Returning true makes the inflated home_menu items appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Matches the menu's own home item and starts MainActivity. Any other item returns false
        // so default handling can run.
        if (id == R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }

        return false;

    }
}
