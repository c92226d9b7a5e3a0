/*
 * Callback pair: onStart with no arguments, and onEnd with a status string and an ItemArtist list.
 */
package com.brinelor.Dr_Tukur_AlManarK.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemArtist;

import java.util.ArrayList;

public interface ArtistListener {
    void onStart();
    void onEnd(String success, ArrayList<ItemArtist> mArrayList);
}
