/*
 * Single callback receiving a list position and a type string on click.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.interfaces;

public interface InterAdListener {

    void onClick(int position, String type);
}
