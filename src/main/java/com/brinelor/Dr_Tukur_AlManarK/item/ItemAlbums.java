/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.brinelor.Dr_Tukur_AlManarK.item;

public class ItemAlbums {
}
