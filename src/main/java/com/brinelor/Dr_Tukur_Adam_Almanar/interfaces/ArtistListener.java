/*
 * Start hook plus an end hook receiving a success string and an ItemArtist list.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemArtist;

import java.util.ArrayList;

public interface ArtistListener {

    void onStart();

    void onEnd(String success, ArrayList<ItemArtist> itemArtist);

}
