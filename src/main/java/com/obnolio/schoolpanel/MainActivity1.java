/*
 * Links the device to a school account by posting a passcode and phone number to a server and
 * storing the returned number with the passcode in the local database. onCreate opens a cursor;
 * when a row exists, it caches the stored passcode and phone in static fields and uses the "d3tM"
 * extra to show either a disconnect-only layout or the entry form. The submit button validates the
 * fields and calls linkPhone, which shows a blocking progress dialog, sends a Volley POST through
 * a shared queue, and reads the "resp0ns3" field of the JSON reply. A reply of phone-number length
 * stores the account, and a dialog then swaps the form for a Continue button. The disconnect
 * button deletes stored data through DatabaseHelper.
 */
package com.obnolio.schoolpanel;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class MainActivity1 extends AppCompatActivity implements  View.OnClickListener

{
/**
 * Holds the incoming intent in onCreate and is later reused for outgoing navigation.
 */
Intent intent;
    Button button1,button3,button4;
    TextView text1;
   EditText editText1,editText2;
Cursor cursor;
DatabaseHelper mDatabaseHelper;
/**
 * Static, so getStoredGsm works without an instance; they are set only when a stored row exists
 * during onCreate, stay null otherwise, and keep their values across instances in the same
 * process.
 */
private static String storedToken,storedPasscode,storedGsm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatabaseHelper = new DatabaseHelper(this);
        // Read for its count in submitPasscode and the report menu item; it is not re-queried
        // here, so it reflects the data as it was in onCreate.
        cursor=mDatabaseHelper.getDatam();
        setContentView(R.layout.activity_main);
        if(!DetectConnection.checkInternetConnection(this)){
            toastMessage("No internet connection!");
        }
        editText1=findViewById(R.id.editText1);
        editText2=findViewById(R.id.editText2);
        text1=findViewById(R.id.text1);
        button1=findViewById(R.id.button);
        button3=findViewById(R.id.button3);
        button4=findViewById(R.id.button4);
        button1.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        text1.setMovementMethod(LinkMovementMethod.getInstance());
        // The hint fires on gaining or losing focus whenever fewer than 9 characters are typed,
        // while submitPasscode accepts 3 or more, so a 5-character passcode shows the error but is
        // still submitted.
        editText1.setOnFocusChangeListener((v, hasFocus) -> {
            if(editText1.length()<9){ editText1.setError("No passcode?\nCall school");}
        });

        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            // Column 0 is read as the passcode and column 1 as the phone number.
            storedPasscode = cursor.getString(0);
            storedGsm = cursor.getString(1);
            intent = getIntent();
            // With a stored row the "d3tM" extra must be present; "2022_8" leaves only the
            // disconnect button, "2022_8x" shows the entry form, and any other value keeps the
            // layout defaults.
            if(intent.getStringExtra("d3tM").equals("2022_8")){
        editText1.setVisibility(View.GONE);
                editText2.setVisibility(View.GONE);
                button1.setVisibility(View.GONE);
                toastMessage("You are about to disconnect your app.");
        text1.setText("Click disconnect to complete this action.You will be disconnected from your informmation.");
                button3.setVisibility(View.VISIBLE);
            }
        else if(intent.getStringExtra("d3tM").equals("2022_8x")){
        editText1.setVisibility(View.VISIBLE);
        editText2.setVisibility(View.VISIBLE);
        button1.setVisibility(View.VISIBLE);
        text1.setText("School Portal");
        button3.setVisibility(View.GONE);
            }

        }
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.button:
                submitPasscode();
                //send message to api
                break;
            case R.id.button3:
                //delete passcode from this dbase
                mDatabaseHelper.deleteName0();
                toastMessage("App successfully disconnected.");
                intent=new Intent(this,MainActivity.class);
                startActivity(intent);

                break;

            case R.id.button4:
                toastMessage("Welcome to our network!");
                startActivity(new Intent(this,MainActivity.class));

                break;
        }
    }

    //Validates the input and submits it for authentication
    private void submitPasscode() {
        // Both fields must pass even when a row exists, because the second field still needs 11
        // characters although the stored phone number is sent in its place.
        if(editText1.length() >= 3 && editText2.length() >= 11) {

            if(cursor.getCount()==0){
            linkPhone(editText1.getText().toString().trim(), editText2.getText().toString().trim());
        }
            else if(cursor.getCount()!=0){
            linkPhone(editText1.getText().toString().trim(), storedGsm.trim());
        }

        }
        else{ if(editText1.length() < 3){toastMessage("The passcode is incorrect.");}
            else if(editText2.length() < 11){toastMessage("The GSM is NOT accepted.");}
            else {toastMessage("You must fill the text fields.");}
        }
    }
    /**
     * Returns null until an onCreate has found a stored row.
     */
    public static String getStoredGsm(){
        return storedGsm;
    }
    public void addAccount(String newPasscode,String phone){
        // A failed insert shows a toast; success is silent and the caller moves on.
        boolean inserted=mDatabaseHelper.addData(newPasscode,phone);
        if(!inserted){
            toastMessage("Connection failed,try again.");
        }
    }
 private void toastMessage(String message){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void linkPhone(String passcode,String gsm){

        // Non-cancelable, so the user waits until the response, the error handler or the watchdog
        // thread dismisses it.
        final ProgressDialog progressDialog=new ProgressDialog(this );
        progressDialog.setMax(100);
        progressDialog.setTitle("Code Authentication:");
        progressDialog.setMessage("Processing");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Nothing advances the dialog's progress, so after the first 20-second sleep the inner
        // check holds, the dialog is dismissed and the loop ends; the dialog is therefore closed
        // within about 20 seconds even without a reply.
        final Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                while(progressDialog.getProgress()<=progressDialog.getMax()){
                    try{
                        Thread.sleep(20000);
                        if (progressDialog.getProgress()<=progressDialog.getMax()){
                            progressDialog.dismiss();
                            break;
                        }
                    }
                    catch(Exception e){
                        progressDialog.dismiss();
                        break;
                    }
                }
            }
        });
        thread.start();
        // Form fields come from getParams below, and Volley delivers both callbacks on the main
        // thread.
        StringRequest request=new StringRequest(Request.Method.POST, "https://www.portal.example/chann8/index3.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // The row count is read fresh through getData at reply time, so a row stored
                    // since onCreate stops a second addAccount.
                    Cursor rows=mDatabaseHelper.getData();
                    int storedRows=rows.getCount();
                    rows.close();
                    // Four known failure replies; two are reworded and the other two are shown as
                    // sent.
                    if(jsonObject.getString("resp0ns3").equals("Your Phone is not registered.")||jsonObject.getString("resp0ns3").equals("Passcode is invalid!")||jsonObject.getString("resp0ns3").equals("GSM number used by another account.")||jsonObject.getString("resp0ns3").equals("Action failed try again.")){
                        if(jsonObject.getString("resp0ns3").equals("Your Phone is not registered.")){
                            toastMessage("We do not have your number");
                        }else if(jsonObject.getString("resp0ns3").equals("GSM number used by another account.")){
                            toastMessage("Gsm number reserved,change it."); }
                        else{ toastMessage(jsonObject.getString("resp0ns3")); }
                        }
                    else if(storedRows==0) {
                        if(jsonObject.getString("resp0ns3").equals("Your phone is not confirmed in school")){
                            toastMessage("Your Gsm is not confirmed in school");
                        }
                        else if(jsonObject.getString("resp0ns3").length()>=11&&jsonObject.getString("resp0ns3").length()<=13){
                            addAccount(passcode,jsonObject.getString("resp0ns3"));
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity1.this);
                                builder.setTitle("Your Device Connected");
                                builder.setMessage("Click Ok to Continue");
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            editText1.setVisibility(View.GONE);
                                            editText2.setVisibility(View.GONE);
                                            button1.setVisibility(View.GONE);
                                            button3.setVisibility(View.GONE);
                                            text1.setText("Click Cotinue:");
                                            button4.setVisibility(View.VISIBLE);
                                            }
                                            });
                                            builder.show();
                                        }
                        else if(jsonObject.getString("resp0ns3").equals("Passcode is invalid!.")){
                            toastMessage("Passcode is invalid!.");
                        }
                        else{
                            toastMessage("Unknown problem detected.");
                        }
                    }
                                    else{
                    toastMessage("Phone linked. Click E-Report to check report");
                    }}
                                    catch (JSONException e) {
                                    progressDialog.dismiss();
                                    toastMessage("Device not responding");
                                        }}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                toastMessage("Network problem please retry.");
            }
        })
        {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Two fixed fields go with every request, along with the trimmed passcode and
                // phone number.
                HashMap<String,String> map=new HashMap<>();
                map.put("t1tle","v11v");
                map.put("t1tle0","1981");

                map.put("chn7",passcode.trim());
                map.put("w0rd",gsm.trim());
                return map;
            }
        };
        // The request goes on the shared queue from MySingleton; the dialog stays up until a
        // callback or the watchdog dismisses it.
        MySingleton.getmInstance(MainActivity1.this).addTorequestque(request);
    }
@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.home_menu,menu);
        // Both menus are always added here, whatever the stored row count.
        inflater.inflate(R.menu.e_report,menu);
        return true;
        }
@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();

        switch(id){
            case R.id.home:
            intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            return true;

            case R.id.report:
        // Uses the count from onCreate, so a device linked during this visit still goes to
        // MainActivity until the screen is opened again.
        if (cursor.getCount() == 0) {
            intent = new Intent(this, MainActivity.class);
            toastMessage("You must use passcode first\n and submit phone no with us");
        }
        else {
            intent = new Intent(this, EReport.class);
            toastMessage("Please be patient for e-Report. ");
        }
        startActivity(intent);
        return true;

            default: return false;

        }

        }
}
