/*
 * Shows the result screen for a finished quiz and the current overall champion. onCreate sets up
 * the toolbar and then the ads, chosen by SplashActivity.advertTypes: null hides both ad views,
 * "adbutler" shows the image banner and hides the AdView, and any other value loads a banner into
 * the AdView. It then initialises Firebase Auth, fills the score views from the static counters,
 * and requests the overall champion, whose JSON reply fills two more views. The share, quiz and
 * home buttons each increment GlobalData.ClickCounter before acting. For the "adbutler" type, a
 * self-reposting Runnable refreshes the banner while the screen is resumed; onPause removes it.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.quiz.activities;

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

public class quizResult extends AppCompatActivity{
    private FirebaseAuth mAuth;
    /**
     * Static, and read only once, by viewData during onCreate, so the screen shows whatever the
     * fields hold at that moment; nothing in this class resets them.
     */
    public static int quizPoint = 0;
    public static int correctAnswer= 0, wrongAnswer= 0;
    private InterstitialAd interstitialAd;
    Advert advert;
    private ImageView imageView;
    /**
     * Runs the banner refresh loop; onResume posts to it for the "adbutler" type and onPause
     * clears it.
     */
    protected Handler handler;
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);

        Toolbar toolbar = findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();
        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        // The comparison ignores case, so "AdButler" and "ADBUTLER" both take the image-banner
        // branch.
        if (SplashActivity.advertTypes == null) {
            mAdView = findViewById(R.id.admodView);
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);

        } else {
            // An interstitial is requested for every non-null advert type, not only for
            // "adbutler".
            advert.getInterstitialAd();
            mAdView = findViewById(R.id.admodView);
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);

            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }


        // Firebase must be initialised and mAuth assigned before viewData, which reads the current
        // user.
        FirebaseApp.initializeApp(this);
        mAuth = FirebaseAuth.getInstance();
        viewData();
        getOverallChampion();
    }

    private void viewData(){
        TextView usernameTextView = findViewById(R.id.username);
        // Requires a signed-in user, since FirebaseAuth.getCurrentUser returns null when nobody is
        // signed in.
        usernameTextView.setText(mAuth.getCurrentUser().getDisplayName());

        TextView correctTextView = findViewById(R.id.correctAnswers);
        correctTextView.setText(String.valueOf(correctAnswer));

        TextView wrongTextView = findViewById(R.id.wrongAnswers);
        wrongTextView.setText(String.valueOf(wrongAnswer));

        TextView totalPointTextView = findViewById(R.id.totalPoint);
        totalPointTextView.setText(String.valueOf(quizPoint));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.ClickCounter++;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // With quizPoint 12 the text starts "i just score  - 12point", then a blank line,
                // then "via " with the app name and a store link built from this package's name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "i just score  - "+quizPoint+ "point"+"\n\n"+"via "+ getResources().getString(R.string.app_name) + " - " + "http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
            }
        });

        findViewById(R.id.quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.ClickCounter++;
                Intent myIntent = new Intent(quizResult.this, Quiz.class);
                // This activity is not finished, so it stays on the back stack under the new Quiz
                // screen.
                quizResult.this.startActivity(myIntent);
            }
        });

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.ClickCounter++;
                Intent myIntent = new Intent(quizResult.this, MainActivity.class);
                quizResult.this.startActivity(myIntent);
            }
        });
    }

    private void getOverallChampion(){
        // On error nothing happens, so the champion views keep whatever text the layout gives
        // them.
        new ConnectionGet(quizResult.this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String result) {
                try {
                    JSONObject dataObject = new JSONObject(result);

                    TextView name = findViewById(R.id.overallname);
                    // The keys "User ID" and "Final Point" must match the server's JSON
                    // exactly, spaces included.
                    name.setText(dataObject.getString("User ID"));

                    TextView point = findViewById(R.id.overallpoint);
                    // JSONObject.getString coerces numbers, so 150 or "150" both display as "150
                    // Points".
                    point.setText(dataObject.getString("Final Point") + " Points");

                } catch (JSONException e) {
                    // A reply missing either key is only logged; the name may already be set when
                    // the point lookup fails.
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(VolleyError volleyError) {

            }
        }).getdata("https://quiz.example/dbox/top_overall.php");
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper must be applied here, before onCreate inflates the layout, for
        // its fonts to reach the views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Refreshes the AdButler banner every 50 seconds
    private Runnable runnable = new Runnable() {
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            // Reposting itself keeps the loop going until removeCallbacks is called in onPause.
            handler.postDelayed(this, 50*1000);
        }
    };

    @Override
    public void onPause() {
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // With AdButler ads, the first refresh comes 50 s after resume; the banner shown in
        // onCreate covers the time until then.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50*1000);
        }
        super.onResume();
    }

}
