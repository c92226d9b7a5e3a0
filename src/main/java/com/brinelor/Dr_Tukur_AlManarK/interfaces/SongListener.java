/*
 * Callback pair: onStart with no arguments, and onEnd with a status string and an ItemSong list.
 */
package com.brinelor.Dr_Tukur_AlManarK.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemSong;

import java.util.ArrayList;

public interface SongListener {
    void onStart();
    void onEnd(String success, ArrayList<ItemSong> mArrayList);
}
