/*
 * Playlist click callback: onClick takes an integer id, and onItemZero takes no arguments.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.interfaces;

public interface ClickListenerPlayList {

    void onClick(int id);

    void onItemZero();

}
