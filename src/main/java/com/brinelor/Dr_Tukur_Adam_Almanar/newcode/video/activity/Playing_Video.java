/*
 * Plays one video chosen from the video list. onCreate sets the toolbar title from
 * VideoList.VideoTitle and places ads as SplashActivity.advertTypes dictates. It then fetches the
 * video's details by VideoList.VideoID. The response fills the text views and passes the YouTube
 * id to playVideo, which starts playback once the embedded player is ready. While the activity is
 * resumed and AdButler is the ad source, a handler reloads the AdButler banner every 50 seconds.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.video.activity;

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
import com.brinelor.Dr_Tukur_Adam_Almanar.R;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.ServerUrl;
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
     private InterstitialAd interstitialAd;
    AdView mAdView;
     private ImageView imageView;
     Advert advert;
    /**
     * Posts the periodic banner reload; onPause removes it and onResume posts it again, so at most
     * one reload is pending at a time.
     */
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playing);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(VideoList.VideoTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        handler=new Handler();

        advert=new Advert(this,interstitialAd);
        imageView =  findViewById(R.id.adbutler);
        handler=new Handler();
        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        mAdView = findViewById(R.id.admodView);
        // With no advert type set, both ad views are hidden and no ad of any kind is requested,
        // interstitial included.
        if (SplashActivity.advertTypes==null){
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }
        else {
            advert.getInterstitialAd();
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                advert.AdbutlerAd(null,imageView,mAdView);
                // The AdMob banner is hidden here; the null-response fallback in AdbutlerAd is the
                // path that shows it.
                mAdView.setVisibility(View.GONE);
            }
            else{
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }
        getdata();
    }

    private void getdata() {
        prgDialog   = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \n Please be patient.");
        prgDialog.setCancelable(false);
        // The dialog cannot be cancelled, so it stays up until one of the two callbacks dismisses
        // it.
        prgDialog.show();
        ConnectionGet connectionGet = new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                prgDialog.dismiss();
                try {
                    JSONObject VideoResp     = new JSONObject( response );
                    JSONArray  VideoObj = VideoResp.getJSONArray("video");

                    for (int i = 0; i < VideoObj.length(); i++) {
                        try {
                            // Every entry writes into the same three views, so with several
                            // entries the last one's values remain.
                            JSONObject o = VideoObj.getJSONObject(i);
                            ((TextView) findViewById(R.id.title)).setText(o.getString("title"));
                            ((TextView) findViewById(R.id.author)).setText(o.getString("author"));
                            ((TextView) findViewById(R.id.description)).setText(o.getString("description"));
                            String link      = o.getString("youtubekey");
                            // The YouTube id follows "v=" in the watch URL
                            String[] parts   = link.split("v=");
                            // For a link such as watch?v=XYZ, parts is [watch?, XYZ] and getlink
                            // is XYZ, the id the player expects.
                            String   getlink = parts[1];
                            playVideo(getlink);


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
                // On a network error the dialog is closed and the screen keeps its empty views; no
                // message is shown.
                prgDialog.dismiss();
            }
        });
        // The id is appended directly because the endpoint constant already ends in a slash.
        connectionGet.getdata( ServerUrl.videoUrlDetails+VideoList.VideoID );

    }




    private void playVideo( final String youTubeID) {
        final YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer ties the player to this activity's
        // lifecycle.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.initialize(new YouTubePlayerInitListener(){
            @Override
            public void onInitSuccess(@NonNull final YouTubePlayer initializedYouTubePlayer) {
                initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // Each time the player becomes ready it counts toward the interstitial
                        // threshold of 10 checked in Advert.getInterstitialAd.
                        GlobalData.ClickCounter++;
                        // Starts the video at second 0.
                        initializedYouTubePlayer.loadVideo(youTubeID, 0);
                    }
                });
            }
        }, true);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply custom fonts to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(runnable);
        super.onPause();
    }
    @Override
    protected void onResume() {
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // The first reload comes 50 seconds after resuming, since onCreate has already
            // requested a banner.
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }

    // Reloads the AdButler banner every 50 seconds
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            // Reposting itself keeps the reload repeating until onPause removes it.
            handler.postDelayed(this, 50000);
        }
    };

}
