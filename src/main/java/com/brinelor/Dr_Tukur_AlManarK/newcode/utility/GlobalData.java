/*
 * Mutable static values shared by all activities: the ad click counter, the Google Mobile Ads ids,
 * and the AdButler ids and banner size.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.utility;

public class GlobalData {


    public static int ClickCounter=0;


    public static  String AdMod_Ids ="ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    public static  String AdUnitIds ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static int AdbutlerZoneId = 0;


    public static int AdbutlerAccountId = 0;

    public static int AdbutlerWidth = 320;
    public static int AdbutlerHeight = 50;
}
