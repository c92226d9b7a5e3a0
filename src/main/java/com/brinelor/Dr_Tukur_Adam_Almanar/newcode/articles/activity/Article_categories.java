/*
 * Shows a three-column grid of article categories fetched as a JSON array from a fixed endpoint,
 * with the banner ad chosen by SplashActivity.advertTypes. onCreate sets up the toolbar and ads,
 * then calls getdata, which shows a blocking progress dialog and sends a GET through
 * ConnectionGet. The success callback parses the body into ArticleCategoriesModel entries in data
 * and binds them to a new ArticleCategories adapter. Any network or parse failure ends in a retry
 * dialog that calls getdata again. For AdButler ads, onResume and onPause start and stop a handler
 * chain that refreshes the ad every 50 seconds.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.articles.activity;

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
import com.brinelor.Dr_Tukur_Adam_Almanar.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.adapter.ArticleCategories;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.model.ArticleCategoriesModel;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.GlobalData;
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

public class Article_categories extends AppCompatActivity{

    /**
     * Collects one model per parsed category in response order and is passed as is to the adapter
     * built in displayRecyclerView.
     */
    List<ArticleCategoriesModel> data = new ArrayList<>();
    ArticleCategories adpter;
    AdView mAdView;
    Advert advert;
    private InterstitialAd interstitialAd;
    /**
     * Created in onCreate, before onResume can post to it, and used only to schedule the AdButler
     * refresh runnable.
     */
    protected Handler handler;
    private ImageView imageView;
    private ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_categories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());


        advert = new Advert(this,interstitialAd);
        imageView =  findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        // Three cases: with no advert type both ad views are hidden; with "adbutler" in any letter
        // case the AdButler image is shown and the AdMob banner hidden; any other value loads an
        // AdMob banner.
        if (SplashActivity.advertTypes==null){
            imageView.setVisibility(View.GONE);
            mAdView = findViewById(R.id.admodView);
            mAdView.setVisibility(View.GONE);
        }
        else{
            // The interstitial is requested for both ad types once an advert type is known.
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

        // This is the first load; later loads come only from the Retry button.
        getdata();
    }

    /**
     * Each call, including each Retry, makes a new non-cancelable progress dialog, so the screen
     * is blocked until the request succeeds or fails.
     */
    public void getdata(){
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();

        ConnectionGet connection = new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String Respond) {
                try {
                    // Dismissed before parsing, so a malformed response still clears the dialog
                    // before the connection error dialog offers Retry.
                    prgDialog.dismiss();
                    // The body must be a top-level JSON array; an object or malformed text throws
                    // and goes to notifyError below.
                    JSONArray array = new JSONArray (Respond);
                    Log.e("Respond",Respond);
                    setRecyclerlist(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Wrapping the parse error in a VolleyError lets one dialog handle both
                    // network and parse failures.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(Article_categories.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Connection Error. Please check Your Network Connection");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                // Retry is the only button and the dialog cannot be cancelled, so the user leaves
                // this state only through a new getdata call.
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getdata();
                    }
                });
                builder.show();
            }

        });
        connection.getdata("https://content.example/articles/dboxapi/articlecats/");
    }

    /**
     * Converts each element to a model in array order. An element missing any of the four keys is
     * skipped on its own, so a 5-element array whose second item lacks "artist_image_thumb" yields
     * 4 categories.
     */
    private void setRecyclerlist(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                data.add(new ArticleCategoriesModel(
                        object.getString("id"),
                        object.getString("artist_name"),
                        object.getString("artist_image"),
                        object.getString("artist_image_thumb")
                ));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This runs even for an empty array, so the grid is still attached, just with no cells.
        displayRecyclerView();
    }

    private void displayRecyclerView() {

        RecyclerView recList=  findViewById(R.id.recyclerView_main);
        recList.setHasFixedSize(true);
        // Three columns, so 7 categories lay out as rows of 3, 3 and 1.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        recList.setLayoutManager(gridLayoutManager);
        // A fresh adapter is built on each call over the shared data list.
        adpter=new ArticleCategories(data,this);
        recList.setAdapter(adpter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views inflated by
        // setContentView.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Refreshes the AdButler ad and then reposts itself, so once started it runs every 50 seconds
     * until onPause removes it.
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
        // Stops the pending refresh so no ad reloads while the activity is hidden; onResume starts
        // a new chain.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only for AdButler ads, the first refresh fires 50 seconds after resume, not at once;
        // onPause removes it, so at most one chain runs while the activity is visible.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
