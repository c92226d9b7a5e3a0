/*
 * Shows one event's details, taken from public static strings that must be assigned before the
 * screen starts, and sets up advertising. onCreate wires the back arrow, picks the ad path from
 * SplashActivity.advertTypes, then fills the views in Display. While the screen is in front and
 * the AdButler path is active, a Handler refreshes the banner every 50 seconds.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.events.activity;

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
import com.brinelor.Dr_Tukur_Adam_Almanar.R;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EventDetails extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    AdView mAdView;
    Advert advert;
    private ImageView imageView;
    protected Handler handler;
    /**
     * Refreshes the banner ad every 50 seconds while resumed; onResume starts it for the AdButler
     * banner and onPause removes it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    /**
     * Read only by Display during onCreate, so changing them later does not update a visible
     * screen; a field left null shows as empty text.
     */
    public static String TitleEvent,LectureEvent,TimeEvent,DateEvent,VenueEvent,ImagesEvent,EventMessagess;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_read);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(this,
                GlobalData.AdMod_Ids);

        mAdView = findViewById(R.id.admodView);
        // With no ad type known, both ad views are hidden and no ads load. Otherwise an
        // interstitial is requested and the banner is chosen case-insensitively: "adbutler" shows
        // the AdButler image and hides the AdMob view, and any other value loads an AdMob banner.
        if (SplashActivity.advertTypes == null) {
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        } else {
            advert.getInterstitialAd();
            mAdView = findViewById(R.id.admodView);
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null,imageView,mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            }
        }
        Display();
    }

    private void Display(){
        TextView title =findViewById(R.id.title);
        TextView lecture =findViewById(R.id.lecture);
        TextView time =findViewById(R.id.time);
        TextView date =findViewById(R.id.date);
        TextView venue =findViewById(R.id.venue);
        TextView message =findViewById(R.id.message);
        title.setText(TitleEvent);

        lecture.setText(LectureEvent);
        time.setText(TimeEvent);
        date.setText(DateEvent);
        venue.setText(VenueEvent);

        ImageView eventImage = findViewById(R.id.image);

        // Glide loads the image asynchronously and keeps both the source and the transformed
        // versions in its disk cache.
        Glide.with(EventDetails.this).load(ImagesEvent).diskCacheStrategy(DiskCacheStrategy.ALL).into(eventImage);
        message.setText(EventMessagess);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onPause() {
        // Removing the pending post stops the refresh while the screen is hidden, so a pause
        // followed by a resume leaves a single loop.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {

        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // The first refresh comes 50 seconds after resuming, because a banner is already
            // showing from onCreate or from the previous cycle.
            handler.postDelayed(runnable, 50000);
        }

        super.onResume();
    }

}
