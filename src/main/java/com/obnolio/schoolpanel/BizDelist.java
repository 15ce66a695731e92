/*
 * Confirms and carries out one delete-style operation chosen by the "d3tM" intent extra: onCreate
 * sets the prompt and button label for that code, and onClick sends the same code to one of five
 * request builders before returning to MainActivity. Each builder shows a non-cancelable progress
 * dialog and starts a 20-second watchdog thread that closes it. It then queues a Volley form POST
 * through MySingleton, with parameters taken from the account key and from extras of the launching
 * intent. Replies are parsed as JSON and reported with a toast; only delistBusiness and
 * disconnectApp also call the local DatabaseHelper.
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

import org.json.JSONException;
import org.json.JSONObject;

public class BizDelist extends AppCompatActivity implements View.OnClickListener {
    /**
     * Action code read from the "d3tM" extra; both onCreate and onClick branch on it, so it must
     * be set before any click can arrive.
     */
    private String actionType;
    private Button button;
    Context context;
    Cursor cursor;
    /**
     * Kept from onCreate so that onClick and the getParams overrides can read the launch extras
     * later, when a request body is built.
     */
    public Intent intent;
   /**
    * Local store, touched only after a successful delist or disconnect reply.
    */
   DatabaseHelper mDatabaseHelper;
    private TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_delist);
        mDatabaseHelper = new DatabaseHelper(this);
        button =  findViewById(R.id.button);
        textView =  findViewById(R.id.textView);
        intent=getIntent();
        // getStringExtra gives null when the extra is absent, and the equals calls below would
        // then throw, so every launching intent must supply "d3tM".
        actionType= intent.getStringExtra("d3tM");
        button.setOnClickListener(this);

        // Codes not matched by any branch here keep whatever text and label the layout defines.
        if(actionType.equals("1")){
            textView.setText("Click Delete to remove your Business");
            button.setText("Delete Business");

        }
       else if(actionType.equals("3")){
            // The "val1" extra is shown in the prompt; if it is missing, string concatenation
            // prints it as "null".
            textView.setText("CLICK DELETE FOR "+intent.getStringExtra("val1"));
            button.setText("Delete");

        }
        else if(actionType.equals("4")){
            textView.setText("Click Delete to complete operation ");
            button.setText("Delete");

        }
        else if(actionType.equals("5")){
            // When the account key equals the "inv20" extra, the prompt speaks to the store owner,
            // otherwise to the visitor; onClick sends the same extra as the phone argument.
            if(MainActivity.getAccountKey().equals(intent.getStringExtra("inv20")))
            {
                textView.setText("Click Delete to remove visitor from your store");
            }
            else {
                textView.setText("Click Delete to remove your visit from the store");
            }
            button.setText("Delete");

        }
        else if(actionType.equals("6")){
            textView.setText("You will not be able to receive or \nsend product launch notification. ");
            button.setText("Unsubscribe");

        }

    }

    /**
     * Each branch queues an asynchronous request and at once starts MainActivity, so navigation
     * never waits for the result; the toast from the reply is shown later through this activity's
     * context.
     */
    @Override
    public void onClick(View v) {
        if(actionType.equals("1")){
           delistBusiness();
            startActivity(new Intent(BizDelist.this, MainActivity.class));
        }

    else  if(actionType.equals("2")){
        disconnectApp();
        startActivity(new Intent(BizDelist.this, MainActivity.class));
        }

    else  if(actionType.equals("3")){
        // The literal is passed through unchanged as the "m4k3r" form field.
        deleteVisitRecord("t0s1n1x");
        startActivity(new Intent(BizDelist.this, MainActivity.class));
        }
   else  if(actionType.equals("4")){
        deleteAccountRecord("t0s1n0");
            startActivity(new Intent(BizDelist.this, MainActivity.class));
        }
   else  if(actionType.equals("5")){
        // The "inv2" extra reaches the body twice: once as "inv2x" through the target argument and
        // once as "inv2", which getParams reads directly from the intent.
        sendVisitAction("https://www.app-backend.example/chann8/index3.php","t1tle",intent.getStringExtra("inv2"),intent.getStringExtra("inv20"));
            startActivity(new Intent(BizDelist.this, MainActivity.class));
        }
        else  if(actionType.equals("6")){//unsubscribe for receiving posted Products launching notification
        // Here the target is the fixed "1t0s1n" and the phone is the account key, while getParams
        // still adds whatever "inv2" extra the intent carries.
        sendVisitAction("https://www.app-backend.example/chann8/index3.php","t1tle","1t0s1n",MainActivity.getAccountKey());
            startActivity(new Intent(BizDelist.this, MainActivity.class));
        }
    }


    /**
     * Posts the delist request for the current account along with the "hyQjj1" and "hyQjj2"
     * extras; on a JSON reply it toasts the "resp0ns3" value and then calls updateName with the
     * account key as both arguments.
     */
    private void delistBusiness() {
        final ProgressDialog progressDialog= new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Operation:");
        progressDialog.setMessage("Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Progress is never advanced, so it stays 0 and the check 0 <= 100 holds on the first
        // pass: the thread sleeps 20000 ms, dismisses the dialog and exits. This caps the dialog
        // at 20 seconds whether or not a reply has come; an interrupt during the sleep also
        // dismisses and exits.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {

                while (progressDialog.getProgress()<=progressDialog.getMax()){
                    try {
                        Thread.sleep(20000);
                        if(progressDialog.getProgress()<=progressDialog.getMax()){
                            progressDialog.dismiss();
                            break;
                        }
                    }catch (Exception e){
                        progressDialog.dismiss();
                        break;
                    }
                }

            }
        });
        thread.start();
        // Volley delivers onResponse and onErrorResponse on the main thread; both paths dismiss
        // the dialog first, so it closes on the earlier of the reply and the 20-second timeout.
        StringRequest stringRequest= new StringRequest(Request.Method.POST, "https://www.app-backend.example/chann8/index3e.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject= new JSONObject(response);
                            // getString throws JSONException when "resp0ns3" is absent, which
                            // skips the local update below and shows the catch message instead.
                            toastMessage(jsonObject.getString("resp0ns3"));
                             // Reached only for a reply that is a JSON object carrying "resp0ns3",
                             // since the toast argument is evaluated first.
                             mDatabaseHelper.updateName(MainActivity.getAccountKey(),MainActivity.getAccountKey());


                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            toastMessage("Device not responding");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports timeouts, connection failures and non-2xx statuses here;
                        // no local data changes on this path.
                        progressDialog.dismiss();
                        toastMessage("Network problem please retry.");
                    }
                })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data=new HashMap<>();
                data.put("dhdt3Sf","j5yffSGj");
                data.put("fhhtQr0",MainActivity.getAccountKey());
                data.put("fhhtQr1",intent.getStringExtra("hyQjj1"));
                data.put("fhhtQr2",intent.getStringExtra("hyQjj2"));
                return data;
            }
        };

        // Queuing returns at once; the callbacks above run only after the reply arrives.
        MySingleton.getmInstance(this).addTorequestque(stringRequest);

    }
    /**
     * Posts the disconnect request for the account key; any reply that parses as a JSON object
     * counts as success, after which deleteName0 runs and the success toast is shown.
     */
    private void disconnectApp() {
        final ProgressDialog progressDialog= new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Operation:");
        progressDialog.setMessage("Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {

                while (progressDialog.getProgress()<=progressDialog.getMax()){
                    try {
                        Thread.sleep(20000);
                        if(progressDialog.getProgress()<=progressDialog.getMax()){
                            progressDialog.dismiss();
                            break;
                        }
                    }catch (Exception e){
                        progressDialog.dismiss();
                        break;
                    }
                }

            }
        });
        thread.start();
        StringRequest stringRequest= new StringRequest(Request.Method.POST, "https://www.app-backend.example/chann8/index3b.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        try {
                            // The parsed object is not read further; constructing it only checks
                            // that the reply is a JSON object, and a non-JSON reply skips the
                            // local delete below.
                            JSONObject jsonObject= new JSONObject(response);
                            mDatabaseHelper.deleteName0();
                            toastMessage("App successfully disconnected. ");

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            toastMessage("Device not responding");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        toastMessage("Network problem please retry.");
                    }
                })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data=new HashMap<>();
                data.put("Nam32","haJJkSSQk");
                data.put("jsjAi","haJJkSSQk3");
                data.put("f4uy6sy",MainActivity.getAccountKey());
                return data;
            }
        };

        MySingleton.getmInstance(this).addTorequestque(stringRequest);

    }
    /**
     * Posts a visit-record delete with the "pr0id", "val2" and "c0Sgn" extras plus the maker code,
     * then toasts the server's "resp0ns3" text.
     */
    private void deleteVisitRecord(final String maker) {
        final ProgressDialog progressDialog= new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Operation:");
        progressDialog.setMessage("Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {

                while (progressDialog.getProgress()<=progressDialog.getMax()){
                    try {
                        Thread.sleep(20000);
                        if(progressDialog.getProgress()<=progressDialog.getMax()){
                            progressDialog.dismiss();
                            break;
                        }
                    }catch (Exception e){
                        progressDialog.dismiss();
                        break;
                    }
                }

            }
        });
        thread.start();
        StringRequest stringRequest= new StringRequest(Request.Method.POST, "https://www.app-backend.example/chann8/index3e.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject= new JSONObject(response);
                            toastMessage(jsonObject.getString("resp0ns3"));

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
                        toastMessage("Network problem please retry.");
                    }
                })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data=new HashMap<>();
                data.put("DsSch0xT2","sDefF0HjhdT2");
                data.put("DsSch2",MainActivity.getAccountKey());
                data.put("s4b7t",intent.getStringExtra("pr0id"));
                data.put("kLr0m",intent.getStringExtra("val2"));
                // replace removes every occurrence of the account key from "c0Sgn": with key "K9"
                // and extra "K9A1", the value sent is "A1". A missing "c0Sgn" extra makes this
                // call throw inside getParams.
                data.put("dSc0nd",intent.getStringExtra("c0Sgn").replace(MainActivity.getAccountKey(),""));
                data.put("m4k3r",maker);
                return data;
            }
        };

        MySingleton.getmInstance(this).addTorequestque(stringRequest);

    }
    /**
     * Same request shape and reply handling as deleteVisitRecord, but the body carries only the
     * account key and the maker code, under the "DsSch0xT3" field pair.
     */
    private void deleteAccountRecord(final String maker) {
        final ProgressDialog progressDialog= new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Operation:");
        progressDialog.setMessage("Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {

                while (progressDialog.getProgress()<=progressDialog.getMax()){
                    try {
                        Thread.sleep(20000);
                        if(progressDialog.getProgress()<=progressDialog.getMax()){
                            progressDialog.dismiss();
                            break;
                        }
                    }catch (Exception e){
                        progressDialog.dismiss();
                        break;
                    }
                }

            }
        });
        thread.start();
        StringRequest stringRequest= new StringRequest(Request.Method.POST, "https://www.app-backend.example/chann8/index3e.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject= new JSONObject(response);
                            toastMessage(jsonObject.getString("resp0ns3"));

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
                        toastMessage("Network problem please retry.");
                    }
                })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data=new HashMap<>();
                data.put("DsSch0xT3","sDefF0HjhdT3");
                data.put("DsSch2",MainActivity.getAccountKey());
                data.put("m4k3r",maker);
                return data;
            }
        };

        MySingleton.getmInstance(this).addTorequestque(stringRequest);

    }

    /**
     * Shared by action codes 5 and 6: posts to the given url with actionKey used as a field name,
     * and toasts "resp0ns3" from the reply.
     */
    private void sendVisitAction(final String url, final String actionKey, final String target, final String phone) {
        final ProgressDialog progressDialog= new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Operation:");
        progressDialog.setMessage("Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {

                while (progressDialog.getProgress()<=progressDialog.getMax()){
                    try {
                        Thread.sleep(20000);
                        if(progressDialog.getProgress()<=progressDialog.getMax()){
                            progressDialog.dismiss();
                            break;
                        }
                    }catch (Exception e){
                        progressDialog.dismiss();
                        break;
                    }
                }

            }
        });
        thread.start();
        StringRequest stringRequest= new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject= new JSONObject(response);
                            toastMessage(jsonObject.getString("resp0ns3"));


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
                        toastMessage("Network problem please retry.");
                    }
                })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data=new HashMap<>();
                // The caller's actionKey becomes a field name here, so both current callers send a
                // "t1tle" field.
                data.put(actionKey,"1981");
               data.put("t1tle0","2020");
                data.put("inv2x",target);
                // Read straight from the intent rather than from an argument, so code 6 sends
                // whatever "inv2" extra is present, or null.
                data.put("inv2",intent.getStringExtra("inv2"));
                data.put("w0rd",phone);
                return data;
            }
        };

        MySingleton.getmInstance(this).addTorequestque(stringRequest);

    }

    /**
     * Uses the activity as context with the long duration; callers reach it from the main-thread
     * Volley callbacks.
     */
    public void toastMessage(String message){
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources are inflated into the same menu, so the home and back items appear
        // together.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_menu, menu);
        inflater.inflate(R.menu.back_menu, menu);
        return true;

    }

    @Override
    public boolean  onOptionsItemSelected(MenuItem item) {
        // Home goes to MainActivity and back to BizSetting; neither branch finishes this activity,
        // so it stays on the back stack.
        switch (item.getItemId()) {

            case R.id.home:
                Intent homeIntent= new Intent(BizDelist.this,MainActivity.class);
                startActivity(homeIntent);

                return true;
            case R.id.back:
                Intent backIntent= new Intent(BizDelist.this,BizSetting.class);
                startActivity(backIntent);


                return true;

        }


        // Items other than home and back return false without calling the superclass, so they are
        // not handled here.
        return false;
    }
}
