/*
 * Shows a school web page inside a WebView, with the page address and query built from intent
 * extras, a progress overlay while it loads, and a title chosen from whether the local database
 * holds any row. onCreate opens a cursor from DatabaseHelper.getDatam, reads the extras, sets up
 * the WebView clients and settings, then loads one of three URL shapes picked by the "d3tM" extra.
 * The cursor field is shared: the progress callback reads its count, and the options menu replaces
 * it with a fresh one. The "report" menu item opens EReport only when a stored row exists and
 * otherwise returns to MainActivity.
 */
package com.obnolio.schoolpanel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class EditDataActivityProgbr extends AppCompatActivity {
    /**
     * Opened in onCreate and swapped for a fresh cursor in onCreateOptionsMenu, so the progress
     * callback and menu handler see the latest row count after the menu is built.
     */
    DatabaseHelper mDatabaseHelper;
   private WebView webView;
    public ProgressBar mprogressBar;
    public FrameLayout frameLayout;
Cursor cursor;
public String pageName;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_data_layout_progbr);
// Starting MainActivity does not stop this method, so the WebView setup and page load below still
// run when offline.
if(!DetectConnection.checkInternetConnection(this)) {
    toastMessage("No internet connection!");
    startActivity(new Intent(EditDataActivityProgbr.this, MainActivity.class));
}
mDatabaseHelper = new DatabaseHelper(this);
// The row count of this cursor decides the final page title and whether the e-report menu is
// shown.
cursor=mDatabaseHelper.getDatam();

Intent getIncomingIntent=getIntent();
// pageName feeds both the title and, in mode "4", an encoded query parameter, so it must be
// non-null in every mode that reaches the title code.
pageName=getIncomingIntent.getStringExtra("val1");
String pageId=getIncomingIntent.getStringExtra("pr0id");
String baseUrl=getIncomingIntent.getStringExtra("url");

frameLayout=findViewById(R.id.frameLayout);
mprogressBar= findViewById(R.id.progressBar);

// WebChromeClient reports progress from 0 to 100, so a max of 100 lets newProgress be passed
// straight through.
mprogressBar.setMax(100);
if(!DetectConnection.checkInternetConnection(this)){
    toastMessage("No internet connection!");
}

      webView=findViewById(R.id.webView);
      webView.setWebViewClient(new HelpClient());
    webView.setWebChromeClient(new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Every progress tick re-shows the overlay and resets the title, so the overlay is
            // hidden only once a load reaches 100.
            frameLayout.setVisibility(View.VISIBLE);
            mprogressBar.setProgress(newProgress);
            EditDataActivityProgbr.this.setTitle("Loading...");

            if(newProgress==100){
                frameLayout.setVisibility(View.GONE);
                if(cursor.getCount()!=0){

                    // A name of exactly 11 characters with no space, such as "ABCDEFGHIJK", gets
                    // the generic title; "Form 1 Blue" also has 11 characters but contains spaces,
                    // so it is shown as the title.
                    if(pageName.length()==11&&pageName.indexOf(" ")==-1){
                        EditDataActivityProgbr.this.setTitle("DIGITAL SCHOOLS\n");
                    }
                    else{
                        EditDataActivityProgbr.this.setTitle(pageName+"\n");}

                    }
                    else{
                    EditDataActivityProgbr.this.setTitle("DIGITAL SCHOOLS\n");
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    });
    WebSettings webSettings=webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setLoadsImagesAutomatically(true);
    webView.setVerticalScrollBarEnabled(false);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setUseWideViewPort(true);

    mprogressBar.setProgress(0);
    // The "d3tM" extra must be present, since equals is called on its value; each branch appends
    // pageId to baseUrl and then mode-specific parameters.
    if(getIncomingIntent.getStringExtra("d3tM").equals("4")){
    // Uri.encode escapes reserved characters, so a name like "Grade 5" is sent as "Grade%205" and
    // cannot break the query string.
    webView.loadUrl(baseUrl+pageId+"&J3s4s1sL0rd="+Uri.encode(pageName));}
    else if(getIncomingIntent.getStringExtra("d3tM").equals("3")){
        String teacher=getIncomingIntent.getStringExtra("tea0");
        String val2=getIncomingIntent.getStringExtra("val2");
    // Mode "3" sends the "val2" and "tea0" extras; either one being null reaches Uri.encode as
    // null.
    webView.loadUrl(baseUrl+pageId+"&Fr1="+Uri.encode(val2)+"&Fr19="+Uri.encode(teacher));}
    else if(getIncomingIntent.getStringExtra("d3tM").equals("2")){
        String className=getIncomingIntent.getStringExtra("clsn");
        String val2=getIncomingIntent.getStringExtra("val2");
        String email=getIncomingIntent.getStringExtra("emql");
        String password=getIncomingIntent.getStringExtra("pswd");
        // Mode "2" sends four encoded values from the "val2", "emql", "pswd" and "clsn" extras.
        webView.loadUrl(baseUrl+pageId+"&Fr21="+Uri.encode(val2)+"&Fr22="+Uri.encode(email)+"&Fr23="+Uri.encode(password)+"&Fr24="+Uri.encode(className));}
    else{
        // Any other mode loads nothing, so the WebView stays blank behind the toast.
        toastMessage("Invalid operation.");
    }
}


    private class HelpClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            frameLayout.setVisibility(View.VISIBLE);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failed main-frame load replaces the page; failures of images or scripts leave
            // the current page as it is.
            if (request.isForMainFrame()) {
                view.stopLoading();
                view.loadData("<html>Network Issues,try later.</html>", "text/html", "utf-8");
            }
        }
    }
//onKeyDown Function
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history, and only leaves the activity when
        // there is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.home_menu,menu);
        // Closing the old cursor before re-querying keeps one cursor open and lets the count
        // reflect rows added or deleted since onCreate.
        cursor.close();
        cursor=mDatabaseHelper.getDatam();
        // The e-report menu is added only when at least one row is stored, so with no rows just
        // the home menu shows.
        if(cursor.getCount()>0) {
            inflater.inflate(R.menu.e_report, menu);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id=item.getItemId();

        switch(id){
            case R.id.home:
                intent=new Intent(this,MainActivity.class);
                startActivity(intent);
                return true;

            case R.id.report:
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

            // Returning false lets other handlers process items this activity does not know.
            default: return false;

        }

    }

    private void toastMessage(String message){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
