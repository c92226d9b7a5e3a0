/*
 * Start hook plus an end hook receiving a success string and an ItemAlbums list.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemAlbums;

import java.util.ArrayList;

public interface AlbumsListener {

    void onStart();

    void onEnd(String success, ArrayList<ItemAlbums> itemAlbums);
}
