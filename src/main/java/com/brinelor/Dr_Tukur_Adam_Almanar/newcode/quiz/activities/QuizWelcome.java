/*
 * Shows the quiz start screen with two leaderboards, the overall top scorer and today's, each
 * fetched as JSON into its own pair of text views. onCreate starts both requests, and they share
 * one non-cancelable progress dialog. The start button opens Quiz. Advert setup and the 50-second
 * AdbutlerAd refresh follow the same steps as in Quiz.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.quiz.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class QuizWelcome extends AppCompatActivity {
    ProgressDialog prgDialog ;

    Advert advert;
    protected Handler handler;

    private ImageView imageView;

    AdView mAdView;
    private InterstitialAd interstitialAd;

    /**
     * Reloads the AdbutlerAd image and reposts itself every 50 seconds. onResume schedules it and
     * onPause removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated here use its configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_welcome);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert = new Advert(this,interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(this,  GlobalData.AdMod_Ids );

        mAdView  = findViewById(R.id.admodView);
        // With no advert type set, both ad views are hidden. Otherwise an interstitial is
        // requested and only one of the image or the Google banner stays visible.
        if (SplashActivity.advertTypes==null){
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }
        else {
            advert.getInterstitialAd();
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null,imageView,mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            }
        }

        // Built before either leaderboard call, because both calls show and dismiss this same
        // instance.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \n Please be patient.");
        prgDialog.setCancelable(false);

        findViewById(R.id.startquiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.ClickCounter++;
                Intent myIntent = new Intent(QuizWelcome.this, Quiz.class);
                QuizWelcome.this.startActivity(myIntent);
            }
        });
        // Both calls share prgDialog, so the first callback to run dismisses it even if the other
        // request is still pending.
        getOverallChampion();
        getTodayChampion();
    }

    /**
     * Fetches the all-time leader and puts "User ID" into overallname and "Final Point" plus "
     * Points" into overallpoint; for example, "120" becomes "120 Points". A missing key is only
     * logged, and a network error leaves both views as laid out.
     */
    private void getOverallChampion() {
        prgDialog.show();
        new ConnectionGet(this, new ConnectionInterface() {
            @SuppressLint("SetTextI18n")
            @Override
            public void notifySuccess(String response) {
                prgDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ((TextView) findViewById(R.id.overallname)).setText(jsonObject.getString("User ID"));
                    ((TextView) findViewById(R.id.overallpoint)).setText(jsonObject.getString("Final Point")+" Points");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();

            }
        }).getdata("https://quizserver.example/dbox/top_overall.php");
    }
    /**
     * Works like getOverallChampion but fetches today's leader and writes it into overallname2 and
     * overallpoint2. Parse and network failures are handled the same way.
     */
    private void getTodayChampion() {
        prgDialog.show();
        new ConnectionGet(this, new ConnectionInterface() {
            @SuppressLint("SetTextI18n")
            @Override
            public void notifySuccess(String response) {
                prgDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ((TextView) findViewById(R.id.overallname2)).setText(jsonObject.getString("User ID"));
                    ((TextView) findViewById(R.id.overallpoint2)).setText(jsonObject.getString("Final Point")+" Points");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();

            }
        }).getdata("https://quizserver.example/dbox/top_today.php");
    }
    @Override
    public void onPause() {
        // Stops the advert refresh so it does not run while the screen is paused.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Restarts the refresh only for the AdbutlerAd advert type, with a first delay of 50
        // seconds, since onCreate has already shown an image.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
