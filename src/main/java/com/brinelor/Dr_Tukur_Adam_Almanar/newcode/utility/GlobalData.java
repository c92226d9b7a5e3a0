/*
 * Holds app-wide mutable static settings: AdButler account, zone and banner size, AdMob ids, and
 * the click counter that gates interstitial ads.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility;

public class GlobalData {
    public static int AdbutlerAccountId = 0;
    public static int AdbutlerZoneId = 0;
    public static int AdbutlerWidth = 320;
    public static int AdbutlerHeight = 50;
    public static int ClickCounter=0;
    public static String  AdUnitIds="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String  AdMod_Ids="ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
}
