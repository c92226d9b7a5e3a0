/*
 * Shows ads for the activities that create it, from two sources. getInterstitialAd reads and
 * resets the shared GlobalData.ClickCounter, so an interstitial appears only once enough clicks or
 * plays have been counted elsewhere. AdbutlerAd asks AdButler for a placement and renders it into
 * a supplied ImageView, and turns to a supplied AdMob AdView only when the response is null. Ad
 * unit, account, zone and size settings all come from GlobalData.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sparklit.adbutler.AdButler;
import com.sparklit.adbutler.Placement;
import com.sparklit.adbutler.PlacementRequestConfig;
import com.sparklit.adbutler.PlacementResponse;
import com.sparklit.adbutler.PlacementResponseListener;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Advert {
    /**
     * Used both to build the interstitial and to launch the browser intent when the AdButler
     * banner is tapped.
     */
    private Context context;
    private InterstitialAd interstitialAd;

    public Advert(Context context, InterstitialAd interstitialAd) {
        this.context = context;
        this.interstitialAd = interstitialAd;
    }

    /**
     * Acts only when the counter has reached 10: after ten increments it loads a new interstitial,
     * shows it as soon as the load completes, and sets the counter back to 0, so the next ad needs
     * ten more increments. Below 10 nothing is loaded.
     */
    public void getInterstitialAd() {
        Log.e("counter",String.valueOf(GlobalData.ClickCounter));
        if (GlobalData.ClickCounter >= 10) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(GlobalData.AdUnitIds);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.e("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            });
            // The reset happens right after the load is requested, not when the ad is shown, so a
            // load that never completes still uses up a full count.
            GlobalData.ClickCounter = 0;
        }
    }


    public void AdbutlerAd(View v, ImageView imageView, AdView mAdView) {
        Set<String> keyWords = new HashSet<>();

        // The same single keyword is sent with every placement request.
        Collections.addAll(keyWords, "sample2");

        PlacementRequestConfig config = new PlacementRequestConfig.Builder(GlobalData.AdbutlerAccountId,
                GlobalData.AdbutlerZoneId,
                GlobalData.AdbutlerWidth,
                GlobalData.AdbutlerHeight)
                .setKeywords(keyWords)
                .build();

        AdButler adButler = new AdButler();
        adButler.requestPlacement(config, new PlacementResponseListener() {
            @Override
            public void success(PlacementResponse placementResponse) {
                if (placementResponse != null) {
                    System.out.println(placementResponse.getStatus());
                    for (Placement placement : placementResponse.getPlacements()) {
                        System.out.println(placement.getBannerId());
                    }
                    // Only the first placement is displayed; any others are just printed above.
                    if (placementResponse.getPlacements().size() > 0) {

                        Placement placement = placementResponse.getPlacements().get(0);

                        if (placement != null) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(placement.getRedirectUrl()));
                                    context.startActivity(intent);
                                }
                            });
                            // The image is resized to the placement's own width and height before
                            // it goes into the view.
                            Picasso.get().load(placement.getImageUrl())
                                    .resize(placement.getWidth(), placement.getHeight())
                                    .into(imageView);
                            // Counts the impression once the banner has been set up to show.
                            placement.recordImpression();
                        }
                    }


                } else {
                    // No AdButler response, fall back to the AdMob banner

                    mAdView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }

            }

            @Override
            public void error(Throwable throwable) {
            }
        });

    }
}
