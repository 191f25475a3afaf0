package com.telbero.android.lib.core.network.transport.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Process-wide volley queue for the resource requests; it is built from the application context
 * of the first activity given.
 */
public class VolleyRequestQueue {

    /**
     * Lives for the whole process once created.
     */
    private static VolleyRequestQueue instance;
    private RequestQueue requestQueue;

    private VolleyRequestQueue(SGActivityAbstract activity) {
        // The application context keeps the queue from holding the first activity alive.
        requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
    }

    public static synchronized VolleyRequestQueue getInstance(SGActivityAbstract activity) {
        // Later calls ignore the activity they are given.
        if (instance == null) {
            instance = new VolleyRequestQueue(activity);
        }
        return instance;
    }

    /**
     * Queues the request; its answer is delivered on the main thread.
     */
    public void addRequest(Request<?> request) {
        requestQueue.add(request);
    }
}
