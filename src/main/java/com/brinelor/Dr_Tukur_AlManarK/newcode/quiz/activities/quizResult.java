/*
 * Shows the result of a finished quiz from the static counts correctAnswer, wrongAnswer and
 * quizPoint, which this class reads but never assigns. onCreate sets up adverts according to
 * SplashActivity.advertTypes, initialises Firebase, fills the score views and wires the share,
 * quiz and home buttons. It then asks the server for the overall top player. When the advert type
 * is AdButler, onResume schedules a refresh of that advert every 50 seconds, and onPause cancels
 * it.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.quiz.activities;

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
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.MainActivity;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class quizResult extends AppCompatActivity {

    private FirebaseAuth mAuth;
    /**
     * Read only by viewData, so they show whatever values were last written before this activity
     * was created.
     */
    public static int correctAnswer, wrongAnswer, quizPoint;

    AdView mAdView;
    Advert advert;
    /**
     * Created in onCreate on the main thread, so runnable always runs on the UI thread where it
     * may touch imageView and mAdView.
     */
    protected Handler handler;
    private ImageView imageView;
    /**
     * Never assigned in this class, so Advert is constructed with its default value, null.
     */
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar arrow takes the same path as the device back key.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());


        // Admod advert
        advert = new Advert(this,this.interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        // The Mobile Ads SDK is initialised before either branch below requests an ad.
        MobileAds.initialize(this, GlobalData.AdMod_Ids);


        // There are three cases: null hides both advert views, "adbutler" in any letter case shows
        // the AdButler image and hides the AdMob banner, and any other value loads the AdMob
        // banner.
        if (SplashActivity.advertTypes == null){
            imageView.setVisibility(View.GONE);
            mAdView =  findViewById(R.id.admodView);
            mAdView.setVisibility(View.GONE);
        }else{
            // An interstitial is requested in both advert branches but not when the advert type is
            // null.
            advert.getInterstitialAd();
            mAdView =  findViewById(R.id.admodView);
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                // show adbutler advert
                advert.AdbutlerAd(null,imageView,mAdView);
                mAdView.setVisibility(View.GONE);
            }else{

                AdRequest adRequest = new AdRequest.Builder().build();
                // Start loading the ad in the background.
                mAdView.loadAd(adRequest);
            }

        }


        // Firebase must be initialised and mAuth assigned before viewData, which reads the current
        // user's display name.
        FirebaseApp.initializeApp(this);
        mAuth = FirebaseAuth.getInstance();

        viewData();

        getOverallChampion();

    }

    /**
     * Puts the user name and the three counts into text views and sets the three button handlers,
     * each of which first increments GlobalData.ClickCounter.
     */
    private void viewData(){
        ((TextView)findViewById(R.id.username)).setText(mAuth.getCurrentUser().getDisplayName());
        ((TextView)findViewById(R.id.correctAnswers)).setText(String.valueOf(correctAnswer));
        ((TextView)findViewById(R.id.wrongAnswers)).setText(String.valueOf(wrongAnswer));
        ((TextView)findViewById(R.id.totalPoint)).setText(String.valueOf(quizPoint));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.ClickCounter++;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,  getResources().getString(R.string.app_name));
                // For example, quizPoint 12 gives "i just score  - 12point", a blank line, then
                // "via", the app name and a store link built from this package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "i just score  - "+quizPoint+"point\n\nvia "+getResources().getString(R.string.app_name)+" - http://play.google.com/store/apps/details?id="+ getPackageName() );
                startActivity(Intent.createChooser(sendIntent,  getResources().getString(R.string.app_name)));
            }
        });

        findViewById(R.id.quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.ClickCounter++;
                // Starts a new Quiz without finishing this activity, so the result screen stays on
                // the back stack.
                Intent intent = new Intent(quizResult.this,Quiz.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.ClickCounter++;
                Intent intent = new Intent(quizResult.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Makes one GET request; only a successful reply changes the champion views, and a failed
     * request leaves them as laid out.
     */
    private void getOverallChampion(){
        // get chanpion if any
        ConnectionInterface connectionInterface = new ConnectionInterface() {
            // For example, a reply whose "Final Point" is "120" shows "120 Points" under the name
            // taken from "User ID".
            @Override
            public void notifySuccess(String response) {
                try {
                    // The reply must be one JSON object with the keys "User ID" and "Final
                    // Point"; a missing key leaves the default text and only logs.
                    JSONObject reply = new JSONObject(response);
                    ((TextView)findViewById(R.id.overallname)).setText(reply.getString("User ID"));
                    ((TextView)findViewById(R.id.overallpoint)).setText(reply.getString("Final Point") + " Points");

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            // Errors are dropped: there is no message and no retry.
            @Override
            public void notifyError(VolleyError error) {

            }
        };
        new ConnectionGet(this,connectionInterface).getdata("https://quiz-api.example/app/top_overall.php");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so that the Calligraphy library applies its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onPause() {
        // Removing the callback stops the 50-second advert refresh while the activity is not in
        // the foreground; onResume posts it again.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    /**
     * Reposts itself after each run, so once posted it keeps running every 50000 ms until
     * removeCallbacks is called.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    protected void onResume() {
        // With AdButler ads, the first refresh comes 50 seconds after each resume, not at once.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
