/*
 * Callback pair: onStart with no arguments, and onEnd with a status string and an ItemCat list.
 */
package com.brinelor.Dr_Tukur_AlManarK.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemCat;

import java.util.ArrayList;

public interface CatListener {
    void onStart();
    void onEnd(String success, ArrayList<ItemCat> mArrayList);
}
