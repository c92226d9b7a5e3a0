/*
 * Plays one video. onCreate sets up the ads, then fetches the details for the id in
 * VideoList.VideoID, fills the title, author and description views, and plays the YouTube id taken
 * from the "youtubekey" link. SplashActivity.advertTypes picks the ad mode: null shows no ads,
 * "adbutler" shows the AdButler banner, and any other value loads the AdMob banner; in both
 * non-null modes an interstitial may appear once the shared click counter reaches 10. In AdButler
 * mode, a handler runnable re-requests the banner every 50 seconds; onResume starts it and onPause
 * cancels it.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.video.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.ServerUrl;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.adapter.VideoList;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Playing_Video extends AppCompatActivity {
    ProgressDialog prgDialog;
    AdView mAdView;
    private InterstitialAd interstitialAd;
    private ImageView imageView;
    protected Handler handler;
    Advert advert;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is read from the static VideoList.VideoTitle, not from the fetched data.
        getSupportActionBar().setTitle(VideoList.VideoTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed()); // if using java 8
        handler=new Handler();

        // Advert gets this activity as its Context, so an AdButler click-through starts from this
        // screen.
        advert=new Advert(this,interstitialAd);

        imageView = findViewById(R.id.adbutler);
        handler=new Handler();




        // Initialization comes before any AdMob banner or interstitial load in this method.
        MobileAds.initialize(Playing_Video.this, GlobalData.AdMod_Ids);
        mAdView = findViewById(R.id.admodView);
        // A null ad type hides both ad views and also skips the interstitial check.
        if (SplashActivity.advertTypes == null) {
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);


        } else {
            // The interstitial check runs for every non-null ad type, before the banner choice.
            advert.getInterstitialAd();
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {


                advert.AdbutlerAd(null, imageView, mAdView);
                // In AdButler mode the AdMob view starts hidden; Advert shows it only if the
                // AdButler response is null.
                mAdView.setVisibility(View.GONE);


            } else {

                AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);

            }
        }

        getdata();
    }



    private void getdata() {
        // The dialog cannot be cancelled, so it stays until the success or error callback
        // dismisses it.
        prgDialog = new ProgressDialog(Playing_Video.this);
        prgDialog.setMessage("We are processing your request. \n Please be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();
        ConnectionGet connectionGet = new ConnectionGet(Playing_Video.this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String result) {
                prgDialog.dismiss();

                try {
                    JSONObject json = new JSONObject(result);

                    // Every element of "video" overwrites the same text views and calls playVideo,
                    // so with several elements the last one's text stays.
                    JSONArray jsonArray = json.getJSONArray("video");


                    for (int i = 0; i < jsonArray.length(); i++) { // loop through array
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);  // get  object

                            ((TextView) findViewById(R.id.title)).setText(jsonObject.getString("title"));
                            ((TextView) findViewById(R.id.author)).setText(jsonObject.getString("author"));
                            ((TextView) findViewById(R.id.description)).setText(jsonObject.getString("description"));

                            String link=  jsonObject.getString("youtubekey");
                            // Splitting on "v=" keeps the text after it: for "...watch?v=abc123"
                            // the parts are "...watch?" and "abc123", and the second is played.
                            String Link[]=link.split("v=");
                            playVideo(Link[1]);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();

            }
        });

        // The id follows the slash that ends videoUrlDetails.
        connectionGet.getdata(ServerUrl.videoUrlDetails+ VideoList.VideoID);
    }


    private void playVideo(String videoId) {
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);

        // As a lifecycle observer, the player view follows this activity's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);


        youTubePlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(@NonNull final YouTubePlayer initializedYouTubePlayer) {
                initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // Each ready event adds one to the shared counter, which
                        // Advert.getInterstitialAd checks on a later screen that calls it.
                        GlobalData.ClickCounter++;
                        // Playback starts at 0 seconds.
                        initializedYouTubePlayer.loadVideo(videoId, 0);
                    }
                });
            }
        }, true);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its font handling covers this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onPause()  {
        // A pending refresh is removed so the AdButler request loop stops while the screen is not
        // in front.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {

        // For the AdButler banner, the first refresh runs 50 seconds (50 * 1000 ms) after each
        // resume.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50 * 1000);
        }
        super.onResume();
    }

    /**
     * Requests a new AdButler banner every 50 seconds, and then reschedules itself.
     */
    private Runnable runnable = new Runnable() {
        // Each run requests a new banner and then posts itself again, so the loop lasts until
        // onPause removes it.
        public void run() {

            advert.AdbutlerAd(null, imageView, mAdView);

            handler.postDelayed(this, 50 * 1000);
        }
    };
}
