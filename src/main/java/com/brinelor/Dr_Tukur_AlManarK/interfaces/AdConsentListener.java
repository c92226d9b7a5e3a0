/*
 * A single no-argument callback, onConsentUpdate, for implementers to react to.
 */
package com.brinelor.Dr_Tukur_AlManarK.interfaces;

public interface AdConsentListener {
    public void onConsentUpdate();
}
