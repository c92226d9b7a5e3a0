/*
 * Shows one event's title, lecturer, time, date, venue, image and message, taken from public
 * static strings that another screen sets before starting it, next to an ad banner. onCreate sets
 * up the toolbar, then picks ads by SplashActivity.advertTypes: null hides both ad views,
 * "adbutler" in any case shows the image ad and hides the AdMob view, and any other value loads an
 * AdMob banner. Display then fills the views. While the screen is resumed with adbutler ads, a
 * runnable on handler refreshes the image ad every 50 seconds.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.events.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EventDetails extends AppCompatActivity {

    /**
     * These are static, so they hold whatever the last opener set and keep it after this screen
     * closes; a field still null shows as empty text.
     */
    public static String ImagesEvent,TitleEvent, LectureEvent, TimeEvent, DateEvent, VenueEvent, EventMessagess;
    Advert advert;
    protected Handler handler;
    AdView mAdView;
    private InterstitialAd interstitialAd;
    private ImageView imageView;
    /**
     * Reposts itself on each run, so after one post the refresh repeats every 50000 ms until
     * onPause removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_read);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();
        MobileAds.initialize(EventDetails.this, GlobalData.AdMod_Ids);
        mAdView = findViewById(R.id.admodView);
        if (SplashActivity.advertTypes == null) {
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        } else {
            advert.getInterstitialAd();
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }

        Display();
    }

    private void Display() {

        TextView title = findViewById(R.id.title);
        TextView lect = findViewById(R.id.lecture);
        TextView time = findViewById(R.id.time);
        TextView date = findViewById(R.id.date);
        TextView venue = findViewById(R.id.venue);
        TextView textView = findViewById(R.id.message);

        title.setText(TitleEvent);
        lect.setText(LectureEvent);
        time.setText(TimeEvent);
        date.setText(DateEvent);
        venue.setText(VenueEvent);
        ImageView eventImage = findViewById(R.id.image);
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so
        // reopening the same event need not download it again.
        Glide.with(this).load(ImagesEvent)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(eventImage);

        textView.setText(EventMessagess);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this screen
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPause() {
        // Removing the runnable stops refreshes while the screen is not visible; otherwise the
        // handler keeps running and keeps this Activity referenced.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // onResume also follows onCreate, which already showed one ad, so the first refresh
            // comes 50 seconds later; the same check as in onCreate keeps other ad types from
            // starting the loop.
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }

}
