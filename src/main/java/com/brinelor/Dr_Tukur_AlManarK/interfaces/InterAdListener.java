/*
 * One callback, onClick, which receives an int position and a String type.
 */
package com.brinelor.Dr_Tukur_AlManarK.interfaces;

public interface InterAdListener {
    void onClick(int pos, String type);
}
