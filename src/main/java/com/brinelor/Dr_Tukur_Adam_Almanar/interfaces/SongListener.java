/*
 * Start hook plus an end hook receiving a success string and an ItemSong list.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemSong;

import java.util.ArrayList;

public interface SongListener {
    void onStart();

    void onEnd(String success, ArrayList<ItemSong> itemSongs);
}
