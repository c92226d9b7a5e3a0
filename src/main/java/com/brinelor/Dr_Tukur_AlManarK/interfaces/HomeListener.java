package com.brinelor.Dr_Tukur_AlManarK.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemAlbums;
import com.brinelor.Dr_Tukur_AlManarK.item.ItemArtist;
import com.brinelor.Dr_Tukur_AlManarK.item.ItemHomeBanner;
import com.brinelor.Dr_Tukur_AlManarK.item.ItemSong;

import java.util.ArrayList;

/**
 * Callback pair for the home screen load; onEnd hands over the banners, latest albums, artists
 * and songs in one call.
 */
public interface HomeListener {
    void onStart();
    void onEnd(String success, ArrayList<ItemHomeBanner> mArrHomeBanner, ArrayList<ItemAlbums> mArrLatestAlbum, ArrayList<ItemArtist> mArrArtist, ArrayList<ItemSong> mArrSong);
}
