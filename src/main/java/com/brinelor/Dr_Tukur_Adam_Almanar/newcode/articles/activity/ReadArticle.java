/*
 * Loads one article by its id and shows its title, author, body and image, with the same ad setup
 * as the category grid. The static ArticleID is appended to the request URL. The success callback
 * expects a JSON object whose "lookup" array holds the article, and loopData copies that article's
 * fields into title, author, message and images. Display then puts these fields into the views and
 * loads the image through Glide. Failures show a blocking retry dialog, the share menu sends the
 * current title as plain text, and onResume and onPause run a 50-second AdButler refresh chain.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.articles.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ReadArticle extends AppCompatActivity {

    /**
     * It is static and read only when getData builds the URL, so it must hold the article id
     * before onCreate runs, and each Retry uses its value at that moment.
     */
    public static String ArticleID;
    /**
     * Filled by loopData and read by Display and the share action; they stay null until a response
     * parses.
     */
    String title,author,message,images;
    AdView mAdView;
    Advert advert;
    private InterstitialAd interstitialAd;
    protected Handler handler;
    private ImageView imageView;
    private ProgressDialog prgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_read);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        advert = new Advert(this,interstitialAd);
        imageView =  findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        // With no advert type both ad views are hidden; with "adbutler" in any letter case the
        // AdButler image replaces the AdMob banner; any other value loads an AdMob banner.
        if (SplashActivity.advertTypes==null){
            imageView.setVisibility(View.GONE);
            mAdView = findViewById(R.id.admodView);
            mAdView.setVisibility(View.GONE);
        }
        else{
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

        // This is the first load; later loads come only from Retry.
        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the share item is handled here; other items fall through to the superclass.
        if (id == R.id.share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_song));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "I am Reading - " +title+"\n\nvia "+ getResources().getString(R.string.app_name)+" - http://play.google.com/store/apps/details?id=" + getPackageName());
            // createChooser lets the user pick any app that accepts ACTION_SEND with text/plain.
            startActivity(Intent.createChooser(sendIntent, "Share Article"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getData(){
        // A new non-cancelable dialog per call, including each Retry, blocks the screen until the
        // request ends.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();

        ConnectionGet connection = new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String Respond) {
                try {
                    // Dismissed before parsing; a response without a "lookup" array leaves the
                    // fields null, Display is never called and the connection error dialog
                    // offers Retry.
                    prgDialog.dismiss();
                    JSONObject object = new JSONObject (Respond);
                   JSONArray array = object.getJSONArray("lookup");
                    loopData(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures reuse the network error path and its Retry button.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(ReadArticle.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Connection Error. Please check Your Network Connection");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                // Retry is the only button and the dialog cannot be cancelled, so the screen stays
                // blocked until a new getData call is made.
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getData();
                    }
                });
                builder.show();
            }
        });
        // The URL ends in the current ArticleID.
        connection.getdata("https://content.example/articles/dboxapi/article/44100/"+ArticleID);
    }

    /**
     * Each element overwrites the four fields, so the last one wins: with 3 elements, index 2 is
     * shown. If an element lacks a key, the fields assigned before that key keep its values and
     * the later fields keep the previous element's values. An empty array assigns nothing, and
     * Display still runs.
     */
    private void loopData(JSONArray jsonArray) {

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                title=object.getString("article_title");
                author=object.getString("article_author");
                message=object.getString("article_body");
                images=object.getString("article_image");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after the loop whatever the per-element errors were.
        Display();
    }

    private void Display(){

        TextView art =  findViewById(R.id.title);
        TextView auth =  findViewById(R.id.author);
        TextView art_body =  findViewById(R.id.message);

        // TextView.setText treats a null CharSequence as empty text, so a field that was never
        // assigned shows blank.
        art.setText(title);
        auth.setText(author);
        // This local imageView is the article picture; it hides the ad image field of the same
        // name.
        ImageView imageView= findViewById(R.id.image);
        // Glide loads the image URL asynchronously, caches both the source and the transformed
        // image on disk, and ties the request to this activity's lifecycle.
        Glide.with(this)
                .load(images)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        art_body.setText(message);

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
        // Removing the pending refresh stops ad reloads while the activity is hidden; without this
        // the chain would keep reposting itself.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Starts the refresh chain for AdButler ads, with its first run 50 seconds after resume.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
