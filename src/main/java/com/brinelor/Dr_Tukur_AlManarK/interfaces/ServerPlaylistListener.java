/*
 * Callback pair: onStart with no arguments, and onEnd with a status string and an
 * ItemServerPlayList list.
 */
package com.brinelor.Dr_Tukur_AlManarK.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemServerPlayList;

import java.util.ArrayList;

public interface ServerPlaylistListener {
    void onStart();
    void onEnd(String success, ArrayList<ItemServerPlayList> mArrayList);
}
