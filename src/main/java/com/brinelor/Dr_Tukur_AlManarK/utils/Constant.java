package com.brinelor.Dr_Tukur_AlManarK.utils;

/**
 * Values shared between screens.
 */
public class Constant {

    /**
     * The last search query, with spaces encoded as %20.
     */
    public static String search_item;
}
