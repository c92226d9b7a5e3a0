/*
 * Callback pair: onStart with no arguments, and onEnd with a status string and an ItemAlbums list.
 */
package com.brinelor.Dr_Tukur_AlManarK.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemAlbums;

import java.util.ArrayList;

public interface AlbumsListener {
    void onStart();
    void onEnd(String success, ArrayList<ItemAlbums> mArrayList);
}
