/*
 * Shows the quiz start screen. After the same ad setup as the quiz screen, it requests the overall
 * and today's top scorer from two endpoints and writes each scorer's name and points into its own
 * pair of text views. The Start button opens Quiz. Both requests run at once behind one
 * non-cancelable progress dialog, which the first reply to arrive dismisses.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.quiz.activities;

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
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class QuizWelcome extends AppCompatActivity{
    ProgressDialog prgDialog;
    private ImageView imageView;
    protected Handler handler;
    AdView mAdView;
    private InterstitialAd interstitialAd;
    Advert advert;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_welcome);
        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        //get advert
        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        // Ad mode as in Quiz: null hides both ad views, "adbutler" shows the image ad and hides
        // the banner, and any other value loads an AdMob banner.
        if (SplashActivity.advertTypes == null){
            mAdView = findViewById(R.id.admodView);
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }else {
            advert.getInterstitialAd();
            mAdView = findViewById(R.id.admodView);
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                advert.AdbutlerAd(null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            }
            else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }

        }

        // Built before the two fetches below because both of them show and dismiss this same
        // dialog.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \n Please be patient.");
        prgDialog.setCancelable(false);

        // Start opens a new Quiz, which fetches its own question; nothing from this screen is
        // passed along.
        findViewById(R.id.startquiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalData.ClickCounter++;
                Intent i = new Intent(QuizWelcome.this, Quiz.class);
                startActivity(i);
            }
        });
        getOverallChampion();
        getTodayChampion();
    }

    /**
     * Fills the overall champion panel from "User ID" and "Final Point", appending " Points" to
     * the score, so "120" shows as "120 Points".
     */
    private void getOverallChampion(){
        prgDialog.show();
        ConnectionInterface ci = new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                prgDialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    ((TextView)findViewById(R.id.overallname)).setText(jsonObject.getString("User ID"));
                    ((TextView)findViewById(R.id.overallpoint)).setText(jsonObject.getString("Final Point") + " Points");
                } catch (JSONException e) {
                    // A malformed reply only logs the stack trace, leaving the panel as laid out.
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                // Failures are silent here: the dialog closes and no retry is offered.
                prgDialog.dismiss();
            }
        };
        new ConnectionGet(this, ci).getdata("https://quiz.example/api/top_overall.php");
    }

    /**
     * Works like getOverallChampion but for today's leader, and writes into the overallname2 and
     * overallpoint2 views.
     */
    private void getTodayChampion(){
        prgDialog.show();
        ConnectionInterface ci = new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                prgDialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    ((TextView)findViewById(R.id.overallname2)).setText(jsonObject.getString("User ID"));
                    ((TextView)findViewById(R.id.overallpoint2)).setText(jsonObject.getString("Final Point") + " Points");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
            }
        };
        new ConnectionGet(this, ci).getdata("https://quiz.example/api/top_today.php");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font handling reach the views
        // inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Refreshes the Advert image every 50000 ms by reposting itself, and runs only while the
     * screen is resumed in "adbutler" mode.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    public void onPause() {
        // removing all callbacks of runnable
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each resume schedules one run 50 seconds later, and onPause clears it, so at most one
        // copy is pending.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
