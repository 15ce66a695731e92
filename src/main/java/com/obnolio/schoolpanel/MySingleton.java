package com.obnolio.schoolpanel;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the app. The system property "schoolpanel.backend" (for example
 * http://127.0.0.1:8080) points the scheme and host of every request at a backend on this
 * machine; unset, the addresses stay as written.
 */
public class MySingleton {
    private static MySingleton mInstance;
    private final RequestQueue requestQueue;

    private MySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String backend = System.getProperty("schoolpanel.backend");
                return backend == null || backend.isEmpty() ? originalUrl : originalUrl.replaceFirst("^https?://[^/]+", backend);
            }
        }));
    }

    public static synchronized MySingleton getmInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public <T> void addTorequestque(Request<T> request) {
        requestQueue.add(request);
    }
}
