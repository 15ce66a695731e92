package com.obnolio.schoolpanel;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The notes of one e-class, opened from an e-class row: extras val1 the class name, val2 the
 * class id, val3 the teacher.
 */
public class EClassRoom extends EClassLink {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("val1"));
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("val3"));
    }

    @Override
    protected Map<String, String> listParams() {
        Map<String, String> params = new HashMap<>();
        params.put("enote", getIntent().getStringExtra("val2"));
        return params;
    }
}
