/*
 * Shows an editable store profile form, fills it from one POST request and posts edits back with
 * another, with a menu for going home or to the delist screen. onCreate binds the views and starts
 * loadStoreProfile; its response fills the form and sets the logo, ownerName, storeId and
 * storePhone fields that uploadStoreProfile and the delist item read later. The upload button
 * scans all six text fields for domain-like suffixes before calling uploadStoreProfile. Each
 * request shows a non-cancelable dialog that is closed by the response, the error callback or a
 * 20-second watchdog thread.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account values come from MainActivity.getAccountKey() and getAccountId(), which are read at each
 * use rather than cached in this class.
 */
public class BizSetting extends AppCompatActivity {

    /**
     * Its listener is set in onCreate right after the load starts; it runs the suffix check and,
     * if that passes, the upload.
     */
    private Button uploadButton;
    /**
     * These are filled from var3, var4 and var5 of the loaded record. productDesc2, filled from
     * var4, is also the field the phone warning checks.
     */
    public EditText productDesc,productDesc2,productDesc3;

    /**
     * The upload sends all three, with deScript2 under ff34eD0 and deScript under ff34eDf. Only
     * deScript and deScript2 are filled by the load.
     */
    public EditText deScript,deScript2,deScript3;
    /**
     * Shows the var2 value with a product count taken from getAccountId(), or a fixed zero count
     * when that id is "1".
     */
    public TextView textViewOrg;
    /**
     * Only the home menu item assigns this field, using it for the MainActivity intent.
     */
    public Intent intent;
    /**
     * These hold values from the last loaded record. They stay null until a load succeeds with at
     * least one record. uploadStoreProfile and the delist menu item call trim() on them, so both
     * stop at a toast until a load has completed.
     */
    public String logo,ownerName,storeId,storePhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which return null for views
        // that have not been inflated.
        setContentView(R.layout.activity_biz_setting);

        textViewOrg=findViewById(R.id.textViewOrg);
        productDesc=findViewById(R.id.productDesc);
        productDesc2=findViewById(R.id.productDesc2);
        productDesc3=findViewById(R.id.productDesc3);
        deScript=findViewById(R.id.deScript);
        deScript2=findViewById(R.id.deScript2);
        deScript3=findViewById(R.id.deScript3);
        uploadButton=findViewById(R.id.upload);
        // The load runs asynchronously, so the button can be pressed before the response arrives,
        // while the references are still null; uploadStoreProfile then only toasts.
        loadStoreProfile();
        // The condition inside onClick chains indexOf tests with &&, so evaluation stops at the
        // first suffix found and the else branch rejects the whole profile. indexOf is
        // case-sensitive, so each suffix matches only in the casing written there, and any
        // substring counts: "site.info" is already caught by the ".in" test, and "shop.co.com" by
        // ".com".
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reject the profile if any field contains something that looks like a web address
                if (productDesc.getText().toString().indexOf(".com")==-1 && productDesc.getText().toString().indexOf(".COM")==-1
                        && productDesc.getText().toString().indexOf(".NET")==-1 && productDesc.getText().toString().indexOf(".net")==-1
                        && productDesc.getText().toString().indexOf(".link")==-1 && productDesc.getText().toString().indexOf(".LINK")==-1
                        && productDesc.getText().toString().indexOf(".IN")==-1 && productDesc.getText().toString().indexOf(".in")==-1
                        && productDesc.getText().toString().indexOf(".ng")==-1 && productDesc.getText().toString().indexOf(".NG")==-1
                        && productDesc.getText().toString().indexOf(".UK")==-1 && productDesc.getText().toString().indexOf(".uk")==-1
                        && productDesc.getText().toString().indexOf(".biz")==-1 && productDesc.getText().toString().indexOf(".BIZ")==-1
                        && productDesc.getText().toString().indexOf(".XYZ")==-1 && productDesc.getText().toString().indexOf(".xyz")==-1
                        && productDesc.getText().toString().indexOf(".eu")==-1 && productDesc.getText().toString().indexOf(".lotto")==-1
                        && productDesc.getText().toString().indexOf(".ai")==-1 && productDesc.getText().toString().indexOf(".nyc")==-1
                        && productDesc.getText().toString().indexOf(".pro")==-1 && productDesc.getText().toString().indexOf(".us")==-1
                        && productDesc.getText().toString().indexOf(".co.com")==-1 && productDesc.getText().toString().indexOf(".name")==-1
                        && productDesc.getText().toString().indexOf(".org")==-1 && productDesc.getText().toString().indexOf(".cc")==-1
                        && productDesc.getText().toString().indexOf(".info")==-1  && productDesc.getText().toString().indexOf(".tv")==-1

                        && productDesc2.getText().toString().indexOf(".com")==-1 && productDesc2.getText().toString().indexOf(".COM")==-1
                        && productDesc2.getText().toString().indexOf(".NET")==-1 && productDesc2.getText().toString().indexOf(".net")==-1
                        && productDesc2.getText().toString().indexOf(".link")==-1 && productDesc2.getText().toString().indexOf(".LINK")==-1
                        && productDesc2.getText().toString().indexOf(".IN")==-1 && productDesc2.getText().toString().indexOf(".in")==-1
                        && productDesc2.getText().toString().indexOf(".ng")==-1 && productDesc2.getText().toString().indexOf(".NG")==-1
                        && productDesc2.getText().toString().indexOf(".UK")==-1 && productDesc2.getText().toString().indexOf(".uk")==-1
                        && productDesc2.getText().toString().indexOf(".biz")==-1 && productDesc2.getText().toString().indexOf(".BIZ")==-1
                        && productDesc2.getText().toString().indexOf(".XYZ")==-1 && productDesc2.getText().toString().indexOf(".xyz")==-1
                        && productDesc2.getText().toString().indexOf(".eu")==-1 && productDesc2.getText().toString().indexOf(".lotto")==-1
                        && productDesc2.getText().toString().indexOf(".ai")==-1 && productDesc2.getText().toString().indexOf(".nyc")==-1
                        && productDesc2.getText().toString().indexOf(".pro")==-1 && productDesc2.getText().toString().indexOf(".us")==-1
                        && productDesc2.getText().toString().indexOf(".co.com")==-1 && productDesc2.getText().toString().indexOf(".name")==-1
                        && productDesc2.getText().toString().indexOf(".org")==-1 && productDesc2.getText().toString().indexOf(".cc")==-1
                        && productDesc2.getText().toString().indexOf(".info")==-1  && productDesc2.getText().toString().indexOf(".tv")==-1

                        && productDesc3.getText().toString().indexOf(".com")==-1 && productDesc3.getText().toString().indexOf(".COM")==-1
                        && productDesc3.getText().toString().indexOf(".NET")==-1 && productDesc3.getText().toString().indexOf(".net")==-1
                        && productDesc3.getText().toString().indexOf(".link")==-1 && productDesc3.getText().toString().indexOf(".LINK")==-1
                        && productDesc3.getText().toString().indexOf(".IN")==-1 && productDesc3.getText().toString().indexOf(".in")==-1
                        && productDesc3.getText().toString().indexOf(".ng")==-1 && productDesc3.getText().toString().indexOf(".NG")==-1
                        && productDesc3.getText().toString().indexOf(".UK")==-1 && productDesc3.getText().toString().indexOf(".uk")==-1
                        && productDesc3.getText().toString().indexOf(".biz")==-1 && productDesc3.getText().toString().indexOf(".BIZ")==-1
                        && productDesc3.getText().toString().indexOf(".XYZ")==-1 && productDesc3.getText().toString().indexOf(".xyz")==-1
                        && productDesc3.getText().toString().indexOf(".eu")==-1 && productDesc3.getText().toString().indexOf(".lotto")==-1
                        && productDesc3.getText().toString().indexOf(".ai")==-1 && productDesc3.getText().toString().indexOf(".nyc")==-1
                        && productDesc3.getText().toString().indexOf(".pro")==-1 && productDesc3.getText().toString().indexOf(".us")==-1
                        && productDesc3.getText().toString().indexOf(".co.com")==-1 && productDesc3.getText().toString().indexOf(".name")==-1
                        && productDesc3.getText().toString().indexOf(".org")==-1 && productDesc3.getText().toString().indexOf(".cc")==-1
                        && productDesc3.getText().toString().indexOf(".info")==-1  && productDesc3.getText().toString().indexOf(".tv")==-1



                        && deScript.getText().toString().indexOf(".com")==-1 && deScript.getText().toString().indexOf(".COM")==-1
                        && deScript.getText().toString().indexOf(".NET")==-1 && deScript.getText().toString().indexOf(".net")==-1
                        && deScript.getText().toString().indexOf(".link")==-1 && deScript.getText().toString().indexOf(".LINK")==-1
                        && deScript.getText().toString().indexOf(".IN")==-1 && deScript.getText().toString().indexOf(".in")==-1
                        && deScript.getText().toString().indexOf(".ng")==-1 && deScript.getText().toString().indexOf(".NG")==-1
                        && deScript.getText().toString().indexOf(".UK")==-1 && deScript.getText().toString().indexOf(".uk")==-1
                        && deScript.getText().toString().indexOf(".biz")==-1 && deScript.getText().toString().indexOf(".BIZ")==-1
                        && deScript.getText().toString().indexOf(".XYZ")==-1 && deScript.getText().toString().indexOf(".xyz")==-1
                        && deScript.getText().toString().indexOf(".eu")==-1 && deScript.getText().toString().indexOf(".lotto")==-1
                        && deScript.getText().toString().indexOf(".ai")==-1 && deScript.getText().toString().indexOf(".nyc")==-1
                        && deScript.getText().toString().indexOf(".pro")==-1 && deScript.getText().toString().indexOf(".us")==-1
                        && deScript.getText().toString().indexOf(".co.com")==-1 && deScript.getText().toString().indexOf(".name")==-1
                        && deScript.getText().toString().indexOf(".org")==-1 && deScript.getText().toString().indexOf(".cc")==-1
                        && deScript.getText().toString().indexOf(".info")==-1  && deScript.getText().toString().indexOf(".tv")==-1

                        && deScript2.getText().toString().indexOf(".com")==-1 && deScript2.getText().toString().indexOf(".COM")==-1
                        && deScript2.getText().toString().indexOf(".NET")==-1 && deScript2.getText().toString().indexOf(".net")==-1
                        && deScript2.getText().toString().indexOf(".link")==-1 && deScript2.getText().toString().indexOf(".LINK")==-1
                        && deScript2.getText().toString().indexOf(".IN")==-1 && deScript2.getText().toString().indexOf(".in")==-1
                        && deScript2.getText().toString().indexOf(".ng")==-1 && deScript2.getText().toString().indexOf(".NG")==-1
                        && deScript2.getText().toString().indexOf(".UK")==-1 && deScript2.getText().toString().indexOf(".uk")==-1
                        && deScript2.getText().toString().indexOf(".biz")==-1 && deScript2.getText().toString().indexOf(".BIZ")==-1
                        && deScript2.getText().toString().indexOf(".XYZ")==-1 && deScript2.getText().toString().indexOf(".xyz")==-1
                        && deScript2.getText().toString().indexOf(".eu")==-1 && deScript2.getText().toString().indexOf(".lotto")==-1
                        && deScript2.getText().toString().indexOf(".ai")==-1 && deScript2.getText().toString().indexOf(".nyc")==-1
                        && deScript2.getText().toString().indexOf(".pro")==-1 && deScript2.getText().toString().indexOf(".us")==-1
                        && deScript2.getText().toString().indexOf(".co.com")==-1 && deScript2.getText().toString().indexOf(".name")==-1
                        && deScript2.getText().toString().indexOf(".org")==-1 && deScript2.getText().toString().indexOf(".cc")==-1
                        && deScript2.getText().toString().indexOf(".info")==-1 && deScript2.getText().toString().indexOf(".tv")==-1

                        && deScript3.getText().toString().indexOf(".com")==-1 && deScript3.getText().toString().indexOf(".COM")==-1
                        && deScript3.getText().toString().indexOf(".NET")==-1 && deScript3.getText().toString().indexOf(".net")==-1
                        && deScript3.getText().toString().indexOf(".link")==-1 && deScript3.getText().toString().indexOf(".LINK")==-1
                        && deScript3.getText().toString().indexOf(".IN")==-1 && deScript3.getText().toString().indexOf(".in")==-1
                        && deScript3.getText().toString().indexOf(".ng")==-1 && deScript3.getText().toString().indexOf(".NG")==-1
                        && deScript3.getText().toString().indexOf(".UK")==-1 && deScript3.getText().toString().indexOf(".uk")==-1
                        && deScript3.getText().toString().indexOf(".biz")==-1 && deScript3.getText().toString().indexOf(".BIZ")==-1
                        && deScript3.getText().toString().indexOf(".XYZ")==-1 && deScript3.getText().toString().indexOf(".xyz")==-1
                        && deScript3.getText().toString().indexOf(".eu")==-1 && deScript3.getText().toString().indexOf(".lotto")==-1
                        && deScript3.getText().toString().indexOf(".ai")==-1 && deScript3.getText().toString().indexOf(".nyc")==-1
                        && deScript3.getText().toString().indexOf(".pro")==-1 && deScript3.getText().toString().indexOf(".us")==-1
                        && deScript3.getText().toString().indexOf(".co.com")==-1 && deScript3.getText().toString().indexOf(".name")==-1
                        && deScript3.getText().toString().indexOf(".org")==-1 && deScript3.getText().toString().indexOf(".cc")==-1
                        && deScript3.getText().toString().indexOf(".info")==-1 && deScript3.getText().toString().indexOf(".tv")==-1
                ){

                    // This only warns. uploadStoreProfile runs either way, and the upload sends

                    // storePhone as the phone value, not this field's text.
                    if((productDesc2.getText().toString().trim().indexOf(MainActivity.getAccountKey().trim())==-1)){
                // This is shown when the trimmed productDesc2 text does not contain the trimmed
                // account key anywhere. For example, with key "K7" the text "tel K7 now" passes
                // silently, while "K 7" triggers the warning.
                toastMessage("Mobile phone is unchangeable here!");
            } uploadStoreProfile(); }else{toastMessage("This information is rejected!");}}
        });

    }
    /**
     * Fetches the profile with the getAccountKey() value in both parameters and fills the form from
     * the response.
     */
    private void loadStoreProfile(){
        // The dialog is a final local, so the watchdog thread and both listeners can dismiss the
        // same instance, and the first to run closes it.
        final ProgressDialog progressDialog= new ProgressDialog(this);
        // The progress is never advanced, so it stays at 0. The watchdog below therefore dismisses
        // the dialog after its first 20 seconds and ends.
        progressDialog.setMax(100);
        progressDialog.setTitle("Store Profile:");
        progressDialog.setMessage("Loading...");
        // With cancel disabled, the back key cannot close the dialog, so only the response, the
        // error callback or the watchdog ends it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Dismisses the dialog after 20 seconds in case no answer arrives
        new Thread(new Runnable(){
            @Override
            public void run()
            {
                // An interrupt or any other exception during the sleep also dismisses the dialog.
                try {
                    while (progressDialog.getProgress()<=progressDialog.getMax()){Thread.sleep(20000);
                        if (progressDialog.getProgress() <= progressDialog.getMax()) {progressDialog.dismiss();break;}}
                } catch (Exception e) {progressDialog.dismiss();}
            }
        }).start();

        // Volley passes the raw body to the first listener on success and calls the second on a
        // network or HTTP error. The anonymous subclass supplies the form body through getParams.
        StringRequest stringRequest= new StringRequest(Request.Method.POST,"https://www.app-backend.example/chann8/index3.php",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try{
                    // The body must be a JSON array of objects; anything else throws JSONException
                    // and reaches the catch below, which shows "Device not responding". An empty
                    // array skips the loop, so the form is left unfilled and the four reference
                    // fields stay null.
                    JSONArray jsonArray= new JSONArray(response);
                    // Every record writes to the same views and fields, so with several records
                    // the values from later records replace earlier ones.
                    for(int i=0; i < jsonArray.length(); i++){
                        JSONObject record= jsonArray.getJSONObject(i);

                        // For example, with account id "7" the title is the var2 value, a newline,
                        // then "No of products=7". With id "1" it reads "No of product=0" and var2
                        // is not shown.
                        if (MainActivity.getAccountId().equals("1")){
                            textViewOrg.setText("No of product="+"0");}
                        else{
                            textViewOrg.setText(record.getString("var2")+"\nNo of products="+MainActivity.getAccountId());}
                        // The load runs asynchronously, so if the response arrives after the user
                        // has started typing, setText here replaces that text.
                        productDesc.setText(record.getString("var3"));
                        productDesc2.setText(record.getString("var4"));
                        productDesc3.setText(record.getString("var5"));
                        deScript.setText(record.getString("var7"));
                        // deScript2 shows var2, the same value used in the title line and stored
                        // as ownerName. deScript3 is never filled from the response.
                        deScript2.setText(record.getString("var2"));
                        // Key mapping used by later requests: ownerName is var2, storeId is var6
                        // and storePhone is var4. getString throws if a key is absent, which
                        // stops filling at that point.
                        logo=record.getString("var1");ownerName=record.getString("var2");storeId=record.getString("var6");storePhone=record.getString("var4");
                    }
                }catch(JSONException e){
                    progressDialog.dismiss();
                    toastMessage("Device not responding");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, missing connectivity and HTTP error statuses all end up here. The
                // reference fields keep their previous values, so if no earlier load succeeded the
                // upload stays blocked by its null check.
                progressDialog.dismiss();
                toastMessage("Network problem,please retry.");
            }
        }){
            // Volley form-encodes this map as the POST body. Both entries carry the same
            // getAccountKey() value untrimmed, while the upload trims it.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params= new HashMap<>();
                params.put("d3sCt",MainActivity.getAccountKey());
                params.put("hyQjj1",MainActivity.getAccountKey());
                return params;
            }
        };
        // The listeners above run only when the request completes, after onCreate has returned,
        // which is why the reference fields can still be null when the user first acts.
        MySingleton.getmInstance(this).addTorequestque(stringRequest);
    }

    /**
     * Uploads the edited profile and shows the server's "resp0ns3" message. Until a load has set
     * ownerName, storeId and storePhone, it only says that the profile is not loaded.
     */
    public void uploadStoreProfile(){
        // Checking storePhone alone also covers ownerName and storeId. All three are assigned on
        // one line with storePhone last, and getString either returns a String or throws, so a
        // non-null storePhone means the other two were set.
        if (storePhone == null) {
            toastMessage("Store profile is not loaded yet.");
            return;
        }
        // The upload uses the same dialog and watchdog pattern as the load, so a slow upload loses
        // its dialog after 20 seconds while the request keeps running.
        final ProgressDialog progressDialog= new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Store Profile:");
        progressDialog.setMessage("UpLoading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Dismisses the dialog after 20 seconds in case no answer arrives
        new Thread(new Runnable(){
            @Override
            public void run()
            {
                try {
                    while (progressDialog.getProgress()<=progressDialog.getMax()){Thread.sleep(20000);
                        if (progressDialog.getProgress() <= progressDialog.getMax()) {progressDialog.dismiss();break;}}
                } catch (Exception e) {progressDialog.dismiss();}
            }
        }).start();

        // A successful reply must be a JSON object with a "resp0ns3" string, and that text is
        // shown as it is.
        StringRequest stringRequest= new StringRequest(Request.Method.POST,"https://www.app-backend.example/chann8/index3e.php",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // A body that is not an object, or one without the "resp0ns3" key, throws
                // JSONException and shows "Device not responding" instead.
                try{JSONObject jsonObject= new JSONObject(response);
                    String message= jsonObject.getString("resp0ns3");
                    toastMessage(message);
                }catch(JSONException e){
                    progressDialog.dismiss();
                    toastMessage("Device not responding");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The form on screen is left unchanged, so the user can press upload again.
                progressDialog.dismiss();
                toastMessage("Network problem please retry.");
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley builds this map when it asks for the request body, not when the button is
                // pressed. Values are trimmed only here; the fields themselves keep their
                // untrimmed text.
                Map<String, String> params= new HashMap<>();
                params.put("hyQjj0",MainActivity.getAccountKey().trim());
                // The key hyQjj1 carries storeId (var6) here, while the load request uses
                // getAccountKey() and the delist screen uses storePhone (var4).
                params.put("hyQjj1",storeId.trim());
                // ownerName is the loaded var2. ff34eD0 below sends deScript2, which was also
                // filled from var2 but may have been edited since.
                params.put("hyQjj2",ownerName.trim());
                params.put("hghcht",productDesc.getText().toString().trim());
                // The phone slot always comes from storePhone, the loaded var4, so edits typed into
                // productDesc2 are never uploaded.
                params.put("hghcht2",storePhone.trim());
                params.put("hghcht3",productDesc3.getText().toString().trim());
                params.put("ff34eD0",deScript2.getText().toString().trim());
                params.put("ff34eDf",deScript.getText().toString().trim());
                // The load never fills deScript3, so this value holds only what the user typed
                // there.
                params.put("ff34eDf3",deScript3.getText().toString().trim());
                return params;
            }
        };
        MySingleton.getmInstance(this).addTorequestque(stringRequest);
    }

    /**
     * Every status and error message in this activity goes through this long-duration toast.
     */
    public void toastMessage(String message){Toast.makeText(this, message, Toast.LENGTH_LONG).show();}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater= getMenuInflater();
        menuInflater.inflate(R.menu.home_menu, menu);
        // The delist menu is added only when getAccountId() is exactly "1".
        if (MainActivity.getAccountId().length()==1 && MainActivity.getAccountId().equals("1")){
            menuInflater.inflate(R.menu.delist_menu, menu);}
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemThatWasClickedId=item.getItemId();
        // The toast warns that the step cannot be undone, but BizDelist opens anyway. It receives
        // storePhone and ownerName, so the profile must have loaded first.
        if (itemThatWasClickedId==R.id.delist){
            // Without this check, the trim() calls below would throw on a null storePhone or
            // ownerName.
            if (storePhone == null) {
                toastMessage("Store profile is not loaded yet.");
                return true;
            }
            Intent it = new Intent(this, BizDelist.class);
            toastMessage("This operation cannot be undone.");
            // BizDelist receives the fixed value "1" under d3tM. Under hyQjj2 it gets ownerName,
            // the same value the upload sends under that key.
            it.putExtra("d3tM", "1");
            it.putExtra("hyQjj1", storePhone.trim());
            it.putExtra("hyQjj2", ownerName.trim());
            startActivity(it);
            return true;
        } else if (itemThatWasClickedId==R.id.home){
            // Each tap starts a new MainActivity without finishing this one, so pressing back
            // returns here.
            intent= new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        }
        // Any other item is reported as unhandled by returning false.
        return false;
    }

}
