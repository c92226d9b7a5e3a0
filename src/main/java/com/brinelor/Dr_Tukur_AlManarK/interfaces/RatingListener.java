/*
 * Callback pair: onStart with no arguments, and onEnd with a status string, an average-rating
 * string and an int user count.
 */
package com.brinelor.Dr_Tukur_AlManarK.interfaces;

public interface RatingListener {
    void onStart();
    void onEnd(String success, String avgRating, int totalUser);
}
