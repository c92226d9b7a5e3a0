/*
 * Runs the app's two ad paths: a full-screen Google Mobile Ads interstitial gated by the shared
 * GlobalData.ClickCounter, and a banner fetched from AdButler and drawn into an ImageView with
 * Picasso. If the AdButler response is null, it shows the AdMob banner view instead. Both paths
 * read their ids and sizes from GlobalData. The interstitial path resets the counter that the
 * activities increment, so the counter is state shared with its callers.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.utility;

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

    private Context context;
    private InterstitialAd interstitialAd;
    public Advert(Context context, InterstitialAd interstitialAd) {
        this.context=context;
        this.interstitialAd=interstitialAd;
    }

    public void getInterstitialAd() {
            Log.e("counter",String.valueOf(GlobalData.ClickCounter));

           // The gate is inclusive: at 9 nothing happens and the count is kept, while at 10 or
           // more an interstitial is requested.
           if (GlobalData.ClickCounter>=10){
                   // A fresh InterstitialAd replaces the field on every request, so the instance
                   // given to the constructor is not the one loaded.
                   interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(GlobalData.AdUnitIds);
                AdRequest adRequest = new AdRequest.Builder().build();
            // Load ads into Interstitial Ads
            interstitialAd.loadAd(adRequest);
            // The ad is shown from onAdLoaded, so it appears as soon as loading finishes rather
            // than at a later user action.
            interstitialAd.setAdListener(new AdListener() {


                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.e("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            });
               // The reset happens as soon as loading starts, not when the ad shows, so a failed
               // load still uses up the ten counts.
               GlobalData.ClickCounter = 0;
           }


    }

    public void AdbutlerAd(View view, ImageView imageView, AdView mAdView) {
        Set<String> keywords = new HashSet<>();
        Collections.addAll(keywords, "sample2");

        // Built from the GlobalData account and zone ids and banner size, 320 by 50 as set there,
        // plus the one keyword.
        final PlacementRequestConfig config = new PlacementRequestConfig.Builder(GlobalData.AdbutlerAccountId, GlobalData.AdbutlerZoneId, GlobalData.AdbutlerWidth, GlobalData.AdbutlerHeight)
                .setKeywords(keywords)
                .build();

        AdButler ad = new AdButler();
        ad.requestPlacement(config, new PlacementResponseListener() {

            @Override
            public void success(PlacementResponse placementResponse) {

                if (placementResponse != null) {

                    System.out.println(placementResponse.getStatus());
                    for (Placement placement : placementResponse.getPlacements()) {
                        System.out.println(placement.getBannerId());
                    }

                    // Only the first placement is displayed; any others are only printed.
                    if (placementResponse.getPlacements().size() > 0) {
                        final Placement placement = placementResponse.getPlacements().get(0);
                        if (placement != null) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(placement.getRedirectUrl()));
                                    context.startActivity(viewIntent);
                                }
                            });
                            // The creative is resized to the placement's own size, and the
                            // impression is recorded once the load is queued.
                            Picasso.get().load(placement.getImageUrl()).resize(placement.getWidth(), placement.getHeight()).into(imageView);
                            placement.recordImpression();


                        }
                    }
                } else {
                    // This AdMob fallback runs only for a null response; an empty list or an error
                    // callback leaves both views as they were.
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
