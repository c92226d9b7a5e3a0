/*
 * Shows one article, fetched by the id in the static ArticleID, with its title, author, body and
 * image, plus the same ad setup and AdButler refresh loop as Article_categories. onCreate prepares
 * the toolbar and ads, then getData shows a blocking progress dialog and requests the article
 * through ConnectionGet. The reply's "lookup" array is read by loopData into the title, author,
 * message and images fields, which Display then puts on screen. A failed request or unreadable
 * reply opens a Retry dialog that calls getData again. The share menu item sends the loaded title
 * as plain text.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ReadArticle extends AppCompatActivity {

    /**
     * Static and public, so every instance shares it. It is read only when getData builds the URL,
     * so it must hold the wanted id before that call; for example, "12" gives a URL ending in
     * "/12".
     */
    public static String ArticleID;

    private ProgressDialog prgDialog;
    /**
     * Written by loopData and read by Display and the share action. They start as null and are not
     * reset between fetches.
     */
    String title,author,message,images;

    private InterstitialAd interstitialAd;
    Advert advert;
    AdView mAdView;
    private ImageView imageView;
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_read);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        advert = new Advert(ReadArticle.this,interstitialAd);
        imageView = findViewById(R.id.adbutler);

        //Get A Handler that can be used to post to the main thread
        handler = new Handler();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, GlobalData.AdMod_Ids);

        // Same three-way choice as in Article_categories: no type hides both ad views, "adbutler"
        // shows the image ad and hides the AdMob banner, and any other value loads an AdMob
        // banner.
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
        getData();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true lets the share menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            Intent s = new Intent(android.content.Intent.ACTION_SEND);
            s.setType("text/plain");
            s.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.share_song));
            // Uses whatever title holds at this moment. If the user shares before the article
            // loads, Java string concatenation puts the word "null" into the text.
            s.putExtra(Intent.EXTRA_TEXT, "I am Reading - "+title+
                    "\n\n"+"via " +getResources().getString(R.string.app_name)+" - http://play.google.com/store/apps/details?id="+getPackageName());
            startActivity(Intent.createChooser(s, "Share Article"));
            return true;
        }

        // Items other than share go to the default handling.
        return super.onOptionsItemSelected(item);
    }


    private void getData(){
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();
        // Nothing is sent until the chained getdata call on this new ConnectionGet runs, and
        // ArticleID is added to the URL at that moment.
        new ConnectionGet(ReadArticle.this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String reqResponse) {
                try {
                    prgDialog.dismiss();
                    // Expects an object whose "lookup" array holds the article; if that key is
                    // missing, the connection error dialog offers Retry.
                    JSONObject jsonObject = new JSONObject(reqResponse);

                    JSONArray jsonArray = jsonObject.getJSONArray("lookup");
                    loopData(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors reuse the network error dialog, so Retry is offered in both
                    // cases.
                    notifyError(new VolleyError(e));
                }

            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                AlertDialog.Builder dialog = new AlertDialog.Builder(ReadArticle.this);
                dialog.setTitle(R.string.app_name);
                dialog.setMessage("Connection Error. Please check Your Network Connection");
                dialog.setIcon(R.drawable.alert);
                dialog.setCancelable(false);
                dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getData();
                    }
                });
                dialog.show();
            }
        }).getdata("https://content-api.example/articles/dboxapi/article/44100/"+ArticleID);
    }

    private void loopData(JSONArray jsonArray){
        // Every element overwrites the four fields, so when there are several elements the last
        // one wins. An empty array leaves the fields unchanged, and Display still runs. Fields are
        // set one at a time, so an element without article_body keeps its new title and author but
        // leaves the earlier message in place.
        for (int i = 0; i <jsonArray.length() ; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                title = jsonObject.getString("article_title");
                author = jsonObject.getString("article_author");
                message = jsonObject.getString("article_body");
                images = jsonObject.getString("article_image");

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        Display();
    }

    private void Display(){
        TextView article_title = findViewById(R.id.title);
        TextView article_author = findViewById(R.id.author);
        TextView article_messages = findViewById(R.id.message);

        article_title.setText(title);
        article_author.setText(author);

        ImageView article_image = findViewById(R.id.image);
        // Glide loads the image URL asynchronously, and DiskCacheStrategy.ALL keeps the downloaded
        // data in its disk cache so that reopening the same article can reuse it.
        Glide.with(this).load(images).diskCacheStrategy(DiskCacheStrategy.ALL).into(article_image);

        article_messages.setText(message);

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies Calligraphy's font settings to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    // Periodically refreshes the AdButler banner
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            // The repost keeps the banner refreshing every 50 s until onPause removes the
            // runnable.
            handler.postDelayed(this,50000);
        }
    };
    @Override
    public void onPause() {
        // Cancels the queued refresh, so no ad is fetched while paused and onResume starts exactly
        // one new loop.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only for AdButler ads; the first refresh is delayed 50 s because onCreate already
        // showed an ad.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable,50000);
        }
        super.onResume();
    }
}
