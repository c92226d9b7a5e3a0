/*
 * Callback pair through which ConnectionGet reports either a response body or a VolleyError.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass;

import com.android.volley.VolleyError;

public interface ConnectionInterface {

    void notifyError(VolleyError error);

    void notifySuccess(String response);
}
