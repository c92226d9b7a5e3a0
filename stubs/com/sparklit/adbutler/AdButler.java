// Stand-in for the AdButler SDK's AdButler: every request is answered with success(null)
// (no placement), posted on the main looper.
package com.sparklit.adbutler;

import android.os.Handler;
import android.os.Looper;

public class AdButler {

    public void requestPlacement(PlacementRequestConfig config, PlacementResponseListener listener) {
        // error is never called.
        new Handler(Looper.getMainLooper()).post(() -> listener.success(null));
    }
}
