/*
 * Runs HTTP GET requests through one Volley queue shared by all instances and reports each outcome
 * to the ConnectionInterface passed to the constructor. getdata builds a StringRequest, queues it
 * and returns at once. Later Volley calls back with either the body text, which goes to
 * notifySuccess, or a VolleyError, which goes to notifyError. Both callbacks are dropped when the
 * stored context is an Activity that has already been destroyed, so a caller whose screen is gone
 * hears nothing.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionGet {
    Context context;
    static RequestQueue requestQueue;
    ConnectionInterface result;

    public ConnectionGet(Context context, ConnectionInterface result) {
        this.context = context;
        // One request queue, made by the first instance, serves every later one.
        if (requestQueue == null) {
            // The application context is used so the shared queue outlives the Activity that first
            // built it and does not keep that Activity referenced.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        this.result = result;
    }

    public void getdata(String url) {

        // Only spaces are escaped, so "a b" becomes "a%20b"; any other reserved character is sent
        // as given.
        String encodedUrl = url.replaceAll(" ", "%20");

        StringRequest request = new StringRequest(Request.Method.GET, encodedUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (destroyed()) return;
                        result.notifySuccess(response);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (destroyed()) return;

                NetworkResponse networkResponse = error.networkResponse;

                if (error instanceof ServerError && networkResponse != null) {
                    try {

                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));

                        JSONObject obj = new JSONObject(res);
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }
                // Every error reaches the callback, whether or not the server body could be read
                // above.
                result.notifyError(error);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                return headers;
            }
        };
        // Queuing is asynchronous, and Volley delivers both listeners on the main thread, so
        // callbacks may update views directly.
        requestQueue.add(request);
    }

    /** A screen destroyed meanwhile, e.g. turned, has made its own request, so its answer is dropped. */
    private boolean destroyed() {
        // isDestroyed exists only from API 17, so on older devices this check is always false and
        // every answer is delivered.
        return context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed();
    }
}
