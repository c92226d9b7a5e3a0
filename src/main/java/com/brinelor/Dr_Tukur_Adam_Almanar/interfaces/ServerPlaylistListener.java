/*
 * Start hook plus an end hook receiving a success string and an ItemServerPlayList list.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemServerPlayList;

import java.util.ArrayList;

public interface ServerPlaylistListener {
    void onStart();

    void onEnd(String success, ArrayList<ItemServerPlayList> arrayListServerPlaylist);
}
