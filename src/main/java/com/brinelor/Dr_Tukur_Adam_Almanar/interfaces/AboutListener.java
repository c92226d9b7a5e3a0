/*
 * Callback pair: a start hook and an end hook taking a success string.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.interfaces;

public interface AboutListener {
    void onStart();

    void onEnd(String success);

}
