/*
 * Single no-argument callback for reporting a consent update.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.interfaces;

public interface AdConsentListener {
    void onConsentUpdate();
}
