/*
 * Start hook plus an end hook receiving a success string and an ItemCat list.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.interfaces;

import com.brinelor.Dr_Tukur_AlManarK.item.ItemCat;

import java.util.ArrayList;

public interface CatListener {
    void onStart();

    void onEnd(String success, ArrayList<ItemCat> arrayListCat);
}
