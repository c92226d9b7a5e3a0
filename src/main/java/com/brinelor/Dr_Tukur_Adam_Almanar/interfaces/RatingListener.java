/*
 * Start hook plus an end hook receiving a success string, a message and an integer status.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.interfaces;

public interface RatingListener {
    void onStart();

    void onEnd(String success, String message, int status);
}
