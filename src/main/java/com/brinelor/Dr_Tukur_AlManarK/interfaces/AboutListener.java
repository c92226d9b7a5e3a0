/*
 * Callback pair: onStart with no arguments, and onEnd with a status string.
 */
package com.brinelor.Dr_Tukur_AlManarK.interfaces;

public interface AboutListener {
    void onStart();
    void onEnd(String success);
}
