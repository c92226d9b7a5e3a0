/*
 * Shows one book fetched from a remote catalog by the static BookID, with a banner ad, a share
 * action and a hand-off to the reader screen. onCreate sets up the toolbar and the ads, then
 * getData shows a blocking progress dialog and requests the book. On success the "elibraryAPI"
 * array goes to loopData, which copies fields into this activity and into BookURL, and Display
 * puts them on screen. A network error or an unparseable reply opens a non-cancelable dialog whose
 * Retry runs getData again. The banner refresh runnable is posted on the shared Handler in
 * onResume and removed in onPause.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.books.activity;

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
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity.ReadBook;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BookDetails extends AppCompatActivity {

    /**
     * Static and shared: BookID must be set before this screen starts, and loading a book
     * clears BookURL, then sets it for every later reader.
     */
    public static  String BookURL,BookID;
    private ProgressDialog prgDialog;
    /**
     * Filled by loopData and read by Display and the share text; they stay null until a reply is
     * parsed, so sharing before then puts the word "null" in the message.
     */
    String title,message,images,author;
    private InterstitialAd interstitialAd;
    AdView mAdView;
    private ImageView imageView;
    protected Handler handler;
    Advert advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert=new Advert(this,interstitialAd);
        imageView=findViewById(R.id.adbutler);
        handler=new Handler();
        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        mAdView=findViewById(R.id.admodView);
        // With no advert type set, both ad views are hidden and no ad is requested.
        // equalsIgnoreCase lets any capitalisation of "adbutler" pick the AdButler image view, and
        // any other non-null value loads a Google Mobile Ads banner.
        if (SplashActivity.advertTypes==null){
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }else {
            advert.getInterstitialAd();
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                advert.AdbutlerAd(null,imageView,mAdView);
                mAdView.setVisibility(View.GONE);
            }else {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            }
        }
        getData();
    }

    /**
     * Each call, including each Retry, builds and shows a new progress dialog and sends a new
     * request; both the success path and the error path dismiss it.
     */
    private void getData() {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();
        BookURL = null;
        ConnectionGet connectionGet = new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String result) {
                try {
                    // Dismissed before parsing, so the dialog is gone even when parsing fails and
                    // control moves to notifyError.
                    prgDialog.dismiss();

                    JSONObject jsonObject = new JSONObject(result);
                    // Throws if the "elibraryAPI" key is missing; the catch shows the Retry
                    // dialog.
                    JSONArray jsonArray = jsonObject.getJSONArray("elibraryAPI");
                    loopData(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Wrapping the JSONException lets a malformed reply reuse the same Retry
                    // dialog as a network failure.
                    notifyError(new VolleyError(e));
                }
            }


            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(BookDetails.this);
                alertDialog.setTitle(R.string.app_name);
                alertDialog.setMessage("Connection Error. Please check Your Network Connection");
                alertDialog.setIcon(R.drawable.alert);
                // Not cancelable, so the Back key cannot close it; Retry is the only way out, and
                // it repeats the request for as long as it keeps failing.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getData();
                    }
                });
                alertDialog.show();
            }
        });
        // BookID is appended without encoding; a null BookID becomes the text "null" in the path
        // through string concatenation.
        connectionGet.getdata("https://library.example/dboxapi/elibrarypdf/44100/" + BookID);
    }

    /**
     * Each array item overwrites the same fields, so with several items the last one parsed wins.
     * An item missing a key throws at that getString and keeps what was assigned before it: if
     * "book_body" is absent, title and author come from that item, while message, images and
     * BookURL keep their earlier values. An empty array leaves all of them unchanged.
     */
    private void loopData(JSONArray jsonArray) {

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                title = jsonObject.getString("book_title");
                author = jsonObject.getString("book_author");
                message = jsonObject.getString("book_body");
                images = jsonObject.getString("book_image_thumb");
                BookURL = jsonObject.getString("book");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Called even for an empty array, so the views then show whatever the fields held, which
        // is null on a first load.
        Display();
    }

    private void Display() {

        TextView Title = findViewById(R.id.title);
        TextView periodTextView = findViewById(R.id.author);
        TextView message1 = findViewById(R.id.message);
        Title.setText(title);
        periodTextView.setText(author);
        ImageView imageView = findViewById(R.id.image);
        // DiskCacheStrategy.ALL keeps the downloaded thumbnail in Glide's disk cache, so reopening
        // the same book can load it from there.
        Glide.with(this).load(images)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        message1.setText(message);
    }
    /**
     * ReadBook gets no extras; it is in com.brinelor.Dr_Tukur_AlManarK and reads that package's
     * static BookDetails.BookURL, so this screen's BookURL, set in loopData, is handed over first.
     */
    public void read(View view){
        com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity.BookDetails.BookURL = BookURL;
        Intent intent = new Intent(BookDetails.this, ReadBook.class);
        startActivity(intent);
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


        if (id == R.id.share) {
            Intent intent=new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.share_song));
            // The title comes from the last book loaded; the store link is built from this app's
            // own package name.
            intent.putExtra(Intent.EXTRA_TEXT,"I am reading  - "+title+"\n\n"+"via "+getResources().getString(R.string.app_name)+" - http://play.google.com/store/apps/details?id="+ this.getPackageName() );
            startActivity(Intent.createChooser(intent,"share Books"));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    // Reloads the AdButler banner every 50 seconds when the advert type is "adbutler".
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            // Reposting itself keeps the refresh going every 50 seconds until onPause removes it.
            handler.postDelayed(this,50000);
        }
    };
    @Override
    public void onPause(){
        handler.removeCallbacks(runnable);
        super.onPause();
    }
    @Override
    protected void onResume() {
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // The first reload comes 50 seconds after resuming; onCreate already requested a
            // banner when the screen opened.
            handler.postDelayed(runnable,50000);
        }
        super.onResume();
    }
}
