/*
 * Checks the banner and interstitial behaviour on the article categories screen for each advert
 * type. Each test sets the static advert type and click count, starts the screen and waits for its
 * rows. It then inspects the AdMob banner, the AdButler view and the interstitial display count.
 */
package com.brinelor.Dr_Tukur_AlManarK;

import android.app.Activity;
import android.view.View;

import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity.Article_categories;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class AdsTest extends AppTest {

    /**
     * Both statics are read when the screen is created, so they must be set before start.
     */
    private Activity open(String advertType, int clicks) {
        SplashActivity.advertTypes = advertType;
        GlobalData.ClickCounter = clicks;
        Activity activity = start(Article_categories.class);
        waitUntil(() -> rows(activity) > 0);
        return activity;
    }

    @Test
    public void noAdvertTypeHidesBothBannersAndAsksNoInterstitial() {
        // The display count is static and carries over between tests, so each test compares
        // against a snapshot.
        int shown = InterstitialAd.shown;
        Activity activity = open(null, 10);
        AdView banner = activity.findViewById(R.id.admodView);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adbutler).getVisibility());
        assertNull(banner.getLoadedRequest());
        assertEquals(shown, InterstitialAd.shown);
        // With no advert type, even a count of 10 neither shows an interstitial nor resets the
        // counter.
        assertEquals(10, GlobalData.ClickCounter);
    }

    @Test
    public void noAdvertTypeStaysWithoutBannerPastTheRefreshTime() {
        Activity activity = open(null, 0);
        // Advances the looper clock 50 seconds so any timed banner refresh would have run.
        idleFor(50);
        AdView banner = activity.findViewById(R.id.admodView);
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(banner.getLoadedRequest());
    }

    @Test
    public void adbutlerWithoutPlacementFallsBackToTheAdMobBanner() {
        // With "adbutler" but no placement to show, the AdButler view stays hidden and the AdMob
        // banner loads.
        Activity activity = open("adbutler", 0);
        AdView banner = activity.findViewById(R.id.admodView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getLoadedRequest());
        assertEquals(View.GONE, activity.findViewById(R.id.adbutler).getVisibility());
    }

    @Test
    public void anyOtherTypeLoadsTheAdMobBanner() {
        Activity activity = open("admob", 0);
        AdView banner = activity.findViewById(R.id.admodView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getLoadedRequest());
        assertEquals(View.GONE, activity.findViewById(R.id.adbutler).getVisibility());
    }

    @Test
    public void tenCountedClicksShowTheInterstitialAndResetTheCounter() {
        int shown = InterstitialAd.shown;
        Activity activity = open("admob", 9);
        assertEquals(shown, InterstitialAd.shown);
        // Tapping a category raises the count from 9 to 10.
        row(activity, 0).findViewById(R.id.linearLayout_main_adapter).performClick();
        assertEquals(10, GlobalData.ClickCounter);
        // Opening the screen again with the count at 10 shows one interstitial and resets the
        // count to 0.
        open("admob", GlobalData.ClickCounter);
        assertEquals(shown + 1, InterstitialAd.shown);
        assertEquals(0, GlobalData.ClickCounter);
    }
}
