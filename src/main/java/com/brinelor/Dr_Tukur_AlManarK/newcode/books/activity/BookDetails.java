/*
 * Loads one book's details from the remote library and shows them, with a share action and a
 * button that opens the reader. onCreate sets up the toolbar and the ad views according to
 * SplashActivity.advertTypes, then getData requests the book named by the static BookID. A
 * successful response's "elibraryAPI" array goes through loopData into instance fields, and
 * Display copies those fields into the views. Network and JSON failures both end in a
 * non-cancelable dialog whose Retry runs getData again. While the activity is resumed with
 * AdButler ads, a Handler reposts a runnable that refreshes the banner every 50 seconds.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity;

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

public class BookDetails extends AppCompatActivity {
    Advert advert;
    private ProgressDialog prgDialog;

    /**
     * loopData fills these and Display and the share action read them; they stay null until a
     * response has been parsed.
     */
    String title, author,message;

    private ImageView imageView;
    /**
     * Thumbnail URL from "book_image_thumb"; Display hands it to Glide.
     */
    String images;

    /**
     * Static so another activity can read it without extras; it is cleared when a book starts
     * loading, so read never opens the previous book.
     */
    public static String BookURL;
    /**
     * Static and must be set before this activity starts; getData appends it to the request path
     * without encoding.
     */
    public static String  BookID;

    AdView mAdView;
    private InterstitialAd interstitialAd;
    /**
     * Posts the banner refresh runnable; onPause removes it again.
     */
    protected Handler handler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_details);

        Toolbar toolbar =  findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert= new Advert(BookDetails.this, interstitialAd);
        imageView =  findViewById(R.id.adbutler);
        handler= new Handler();

        // Null advertTypes hides both ad views; "adbutler" in any letter case shows the AdButler
        // image and hides the AdMob banner; any other value loads an AdMob banner. The
        // interstitial is requested whenever the type is not null.
        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        if (SplashActivity.advertTypes==null){
            imageView.setVisibility(View.GONE);
            mAdView= findViewById(R.id.admodView);
            mAdView.setVisibility(View.GONE);
        }else{
            advert.getInterstitialAd();
            mAdView= findViewById(R.id.admodView);
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                advert.AdbutlerAd(null,imageView,mAdView);
                mAdView.setVisibility(View.GONE);
            }else{
                AdRequest adRequest=new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }
        getData();

    }

    private void getData() {
        // A new dialog is made on each call, so Retry gets a fresh one; it cannot be cancelled, so
        // the user waits for success or the error dialog.
        prgDialog = new ProgressDialog(this);

        prgDialog.setMessage("We are processing your request. \nPlease be patient.");

        prgDialog.setCancelable(false);

        prgDialog.show();
        BookURL = null;
        ConnectionGet connectionGet= new ConnectionGet(BookDetails.this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {

                try {
                    // Dismissed before parsing, so the dialog is already gone when a parse failure
                    // is sent to notifyError, which dismisses it again.
                    prgDialog.dismiss();
                    JSONObject jsonObject= new JSONObject(response);
                    JSONArray jsonArray= jsonObject.getJSONArray("elibraryAPI");

                    loopData(jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON failure is wrapped in a VolleyError so it shows the same Retry dialog
                    // as a network failure.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {

                prgDialog.dismiss();

                // Non-cancelable, so Retry is the only way out of this dialog; it restarts the
                // whole request.
                AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(BookDetails.this);
                alertDialogBuilder.setTitle(R.string.app_name);
                alertDialogBuilder.setMessage("Connection Error. Please check Your Network Connection");
                alertDialogBuilder.setIcon(R.drawable.alert);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getData();
                    }
                });
                alertDialogBuilder.show();

            }
        });

        connectionGet.getdata("https://docs.library.example/dboxapi/elibrarypdf/44100/" + BookID);

    }

    /**
     * Each array element overwrites the same fields, so with several entries the last one wins. A
     * missing key stops that element at the key: fields read before it are updated, later ones
     * keep their earlier values. An empty array changes nothing, so BookURL stays null after
     * getData cleared it.
     */
    private void loopData(JSONArray jsonArray) {

        for (int i=0;i<jsonArray.length();i++) {


            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);


                title=  jsonObject.getString("book_title");
                author=jsonObject.getString("book_author");
                message=jsonObject.getString("book_body");
                images=jsonObject.getString("book_image_thumb");
                BookURL=jsonObject.getString("book");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Runs even when the array was empty or every element failed, showing whatever the fields
        // hold.
        Display();
    }

    /**
     * Views are looked up on each call rather than kept in fields.
     */
    private void Display() {

        TextView mTitle=  findViewById(R.id.title);
        TextView mAuthor=  findViewById(R.id.author);
        TextView mMessage=  findViewById(R.id.message);

        mTitle.setText(title);
        mAuthor.setText(author);
        ImageView pImages=  findViewById(R.id.image);
        // DiskCacheStrategy.ALL keeps both the downloaded image and its resized form on disk.
        Glide.with(this).load(images).diskCacheStrategy
                (DiskCacheStrategy.ALL).into(pImages);

        mMessage.setText(message);
    }

    /**
     * Takes a View so it can serve as a click handler; it starts ReadBook with no extras.
     */
    public void read(View view) {
        Intent intent= new Intent(this, ReadBook.class);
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.share) {
            // Plain-text share with the book title and a store link built from this app's package
            // name, shown through a chooser.
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_song));
            share.putExtra(Intent.EXTRA_TEXT, "I am reading  - " + title + "\n\n" + "via " +
                    getResources().getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" +
                    getPackageName());
            startActivity(Intent.createChooser(share, "share Books"));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }



    @Override
    public void onPause() {
        // Removes the pending refresh so the banner stops reloading while the activity is not
        // visible.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    /**
     * Reposts itself after each run, so once started it keeps refreshing every 50000 ms until
     * onPause removes it.
     */
    private Runnable runnable= new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            handler.postDelayed(this,50000);
        }
    };

    @Override
    protected void onResume() {
        // With AdButler, the first refresh comes 50 seconds after resume, on top of the one onCreate
        // already loaded.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable,50000);
        }
        super.onResume();
    }
}
