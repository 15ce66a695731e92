/*
 * Shows the activity_main_x layout and nothing else, reading no extras and registering no
 * listeners.
 */
package com.obnolio.schoolpanel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotePadActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_x);

    }
}
