/*
 * Start hook plus an end hook that delivers a success string together with four lists at once
 * (banners, albums, artists and latest songs), so a single call hands over all four collections.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemAlbums;
import com.brinelor.Dr_Tukur_AlManarK.item.ItemArtist;
import com.brinelor.Dr_Tukur_AlManarK.item.ItemHomeBanner;
import com.brinelor.Dr_Tukur_AlManarK.item.ItemSong;

import java.util.ArrayList;

public interface HomeListener {

    void onStart();

    void onEnd(String success, ArrayList<ItemHomeBanner> arrayList_banner, ArrayList<ItemAlbums> arrayListAlbums, ArrayList<ItemArtist> arrayList_artist, ArrayList<ItemSong> arrayList_latest);
}
