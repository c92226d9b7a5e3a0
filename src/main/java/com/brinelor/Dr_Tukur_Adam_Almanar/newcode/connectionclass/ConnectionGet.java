/*
 * Sends HTTP GET requests through Volley and hands the body or the failure to the
 * ConnectionInterface given at construction. Every instance adds to one static RequestQueue built
 * from the application context, so a request can outlive the screen that made it. Before calling
 * back, each listener checks whether that screen has been destroyed and drops the answer if so.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass;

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

    /**
     * Used only to decide whether the calling Activity has been destroyed; a context that is not
     * an Activity never counts as destroyed.
     */
    Context context;
    ConnectionInterface result;
    static RequestQueue requestQueue;


    /**
     * One RequestQueue, made by the first instance, serves every later one.
     */
    public ConnectionGet(Context context, ConnectionInterface result) {
        this.context = context;
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        this.result = result;
    }


    public void getdata(String strUrl) {
        // Only spaces are encoded, so "a b" becomes "a%20b"; any other character must already be
        // URL-safe.
        String updatedUrl = strUrl.replaceAll(" ", "%20");

        StringRequest string_request = new StringRequest(Request.Method.GET
                , updatedUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (destroyed()) return;
                        result.notifySuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (destroyed()) return;
                        NetworkResponse response = error.networkResponse;

                        // A server error that carries a body has its bytes decoded with the
                        // charset from the response headers, falling back to utf-8; decode or
                        // parse failures are only printed.
                        if (error instanceof ServerError && response != null) {

                            try {
                                String res = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                                JSONObject obj = new JSONObject(res);
                            } catch (UnsupportedEncodingException e1) {

                                e1.printStackTrace();
                            } catch (JSONException e2) {

                                e2.printStackTrace();
                            }
                        }
                        // Every error that reaches this point is passed on unchanged, whatever the
                        // decoding above did.
                        result.notifyError(error);


                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent; the map is new and empty on each call.
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };

        requestQueue.add(string_request);
    }

    /** A screen destroyed meanwhile, e.g. turned, has made its own request, so its answer is dropped. */
    private boolean destroyed() {
        // Below API 17 the isDestroyed check is skipped, so this returns false and the answer is
        // always delivered.
        return context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed();
    }
}
