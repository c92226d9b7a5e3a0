/*
 * Callback through which ConnectionGet delivers a response body or a Volley error.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass;

import com.android.volley.VolleyError;

public interface ConnectionInterface {

    void notifySuccess(String response);
    void notifyError(VolleyError error);
}
