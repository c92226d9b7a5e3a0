/*
 * Shows the article categories as a three-column grid fetched from a web service, with ads chosen
 * by the ad type held in SplashActivity. onCreate sets up the toolbar and ads, then calls getdata,
 * which shows a blocking progress dialog and sends a GET through ConnectionGet. On success the
 * JSON array becomes ArticleCategoriesModel rows in data, which are handed to a new
 * ArticleCategories adapter. A failed request, or a body that is not a JSON array, opens a
 * non-cancelable dialog whose Retry calls getdata again. While the activity is resumed with
 * AdButler ads, a Handler runnable refreshes the banner every 50 seconds.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.adapter.ArticleCategories;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.model.ArticleCategoriesModel;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Article_categories extends AppCompatActivity {
    /**
     * Filled by setRecyclerlist and never cleared, so every successful fetch appends to what is
     * already in it.
     */
    List<ArticleCategoriesModel> data = new ArrayList<>();
    ArticleCategories adpter;
    private ProgressDialog prgDialog;

    private InterstitialAd interstitialAd;
    Advert advert;
    AdView mAdView;
    private ImageView imageView;
    /**
     * Created on the main thread in onCreate, so the runnable posted through it runs on the UI
     * thread and may touch views.
     */
    protected Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_categories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        advert = new Advert(Article_categories.this,interstitialAd);
        imageView = findViewById(R.id.adbutler);

        //Get A Handler that can be used to post to the main thread
        handler = new Handler();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, GlobalData.AdMod_Ids);

        // Three cases: no ad type hides both ad views; "adbutler" in any letter case shows the
        // AdButler image and hides the AdMob banner; any other value loads an AdMob banner. An
        // interstitial is prepared only when the type is non-null.
        if(SplashActivity.advertTypes == null){
            imageView.setVisibility(View.GONE);
            mAdView = this.findViewById(R.id.admodView);
            mAdView.setVisibility(View.GONE);
        }else{
            advert.getInterstitialAd();

            //Admod
            mAdView = this.findViewById(R.id.admodView);
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                advert.AdbutlerAd(null,imageView,mAdView);
                mAdView.setVisibility(View.GONE);
            }else{
                AdRequest mAdRequest = new AdRequest.Builder().build();
                mAdView.loadAd(mAdRequest);
            }
        }
        getdata();


    }
    /**
     * Public because the Retry button re-enters it, and each call builds a fresh ProgressDialog.
     * The dialog cannot be cancelled, so the screen stays blocked until the success or error
     * callback dismisses it.
     */
    public void getdata() {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();

        new ConnectionGet(Article_categories.this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String reqResponse) {
                try {
                    // Dismissed before parsing so that a malformed response does not leave the
                    // screen locked behind the dialog.
                    prgDialog.dismiss();
                    // The body must be a top-level JSON array; an object here throws and the
                    // connection error dialog offers Retry.
                    JSONArray jsonArray = new JSONArray(reqResponse);
                    Log.e("Respond", reqResponse);
                    setRecyclerlist(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sends parse failures to the same dialog as network failures, so the user
                    // sees a connection message even when the network worked.
                    notifyError(new VolleyError(e));
                }


            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                AlertDialog.Builder dialog = new AlertDialog.Builder(Article_categories.this);
                dialog.setTitle(R.string.app_name);
                dialog.setMessage("Connection Error. Please check Your Network Connection");
                dialog.setIcon(R.drawable.alert
                );
                dialog.setCancelable(false);
                dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Repeats the whole request with a new progress dialog, and there is no
                        // retry limit.
                        getdata();
                    }


                });
                dialog.show();

            }
        }).getdata("https://content-api.example/articles/dboxapi/articlecats/");

    }




    private void setRecyclerlist(JSONArray arrays){

        // Each row needs all four string keys. A row missing any of them throws, is logged and
        // skipped, so a three-row array with one bad row gives two grid items. An empty array
        // still reaches displayRecyclerView and shows an empty grid.
        for (int i = 0; i < arrays.length(); i++) {
            try {
                JSONObject row =arrays.getJSONObject(i);

                data.add(new ArticleCategoriesModel(row.getString("id"),row.getString("artist_name"),row.getString("artist_image"),
                        row.getString("artist_image_thumb")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        displayRecyclerView();
    }
    private  void displayRecyclerView(){

        RecyclerView recyclerView ;

        recyclerView = findViewById(R.id.recyclerView_main);
        recyclerView.setHasFixedSize(true);
        // With three columns, seven categories are laid out as rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        adpter = new ArticleCategories(data,Article_categories.this);
        recyclerView.setAdapter(adpter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that library's font settings apply to views
        // inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Periodically refreshes the AdButler banner
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            // Reposts itself, so once started the refresh repeats every 50000 ms (50 s) until
            // onPause removes it.
            handler.postDelayed(this,50000);
        }
    };
    @Override
    public void onPause() {
        // Also drops a run that is already queued, so a paused screen makes no ad requests and the
        // next onResume does not start a second loop.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only for AdButler ads; the first refresh comes 50 s after resume, because onCreate
        // already loaded the initial ad.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable,50000);
        }
        super.onResume();
    }
}
