package com.obnolio.schoolpanel;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the linked account's report page, the stat page of its passcode, in EditDataActivityProgbr
 * as MainActivity opens a scanned student's page.
 */
public class EReport extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor cursor = new DatabaseHelper(this).getDatam();
        if (cursor.moveToFirst()) {
            Intent intent = new Intent(this, EditDataActivityProgbr.class);
            intent.putExtra("d3tM", "4");
            intent.putExtra("url", "https://www.portal.example/stat/?c4st3r=");
            intent.putExtra("val1", cursor.getString(1));
            intent.putExtra("pr0id", cursor.getString(0));
            intent.putExtra("st4Dnt", cursor.getString(1));
            startActivity(intent);
        }
        finish();
    }
}
