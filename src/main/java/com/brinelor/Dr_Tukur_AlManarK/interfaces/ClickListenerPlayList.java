/*
 * Two callbacks: onClick receives an int position, and onItemZero takes no arguments.
 */
package com.brinelor.Dr_Tukur_AlManarK.interfaces;

public interface ClickListenerPlayList {
    void onClick(int pos);
    void onItemZero();
}
