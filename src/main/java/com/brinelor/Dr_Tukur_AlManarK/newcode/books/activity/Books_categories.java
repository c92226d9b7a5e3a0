/*
 * Fetches the list of book categories and shows them in a three-column grid. onCreate sets up the
 * ad views according to SplashActivity.advertTypes, then getdata shows a non-cancelable progress
 * dialog and requests the categories. The response is a bare JSON array: setRecyclerlist turns
 * each entry into a BookCategoriesModel in data, then displayRecyclerView binds a BookCategories
 * adapter. Network and parse failures show a dialog whose Retry calls getdata again. While resumed
 * with AdButler ads, a Handler-posted runnable refreshes the banner every 50 seconds.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity;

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
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.adapter.BookCategories;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.model.BookCategoriesModel;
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

public class Books_categories extends AppCompatActivity {

    /**
     * Created in displayRecyclerView from data.
     */
    BookCategories adpter;
    private ProgressDialog prgDialog;

    AdView mAdView;
    private InterstitialAd interstitialAd;
    /**
     * Posts the banner refresh runnable between onResume and onPause.
     */
    protected Handler handler;
    Advert advert;

    private ImageView imageView;
    /**
     * Appended to by setRecyclerlist and never cleared; the adapter is built from it.
     */
    List<BookCategoriesModel> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_books_categories);

        Toolbar toolbar =  findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());



        advert= new Advert(Books_categories.this, interstitialAd);
        imageView =  findViewById(R.id.adbutler);
        handler= new Handler();

        // Null advertTypes hides both ad views; "adbutler" in any letter case shows the AdButler
        // image and hides the AdMob banner; any other value loads an AdMob banner.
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

        getdata();

    }
    /**
     * Each call makes a new progress dialog, so Retry gets a fresh one.
     */
    public void getdata() {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();
        ConnectionGet connectionGet = new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                try {
                    // Dismissed before parsing, so a malformed response cannot leave the dialog
                    // up; that error then shows the Retry dialog.
                    prgDialog.dismiss();

                    // The top level is parsed as an array, not as an object holding "elibraryAPI";
                    // a response that is not an array goes to the Retry dialog.
                    JSONArray jsonArray = new JSONArray(response);
                    setRecyclerlist(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Wrapping the parse error lets it share the network error dialog.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Books_categories.this);
                alertDialogBuilder.setTitle(R.string.app_name);
                alertDialogBuilder.setMessage("Connection Error. Please check Your Network Connection");
                alertDialogBuilder.setIcon(R.drawable.alert);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getdata();
                    }
                });
                alertDialogBuilder.show();

            }

        });



        // Fixed URL with no parameters, so every call requests the same full list.
        connectionGet.getdata("https://docs.library.example/dboxapi/bookcats/");

    }

    private void setRecyclerlist(JSONArray jsonArray) {
        // Entries missing any key are skipped whole, since the add comes after all reads. The
        // artist_* keys supply each category's name, image and thumbnail.
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String mid = jsonObject.getString("id");
                String mName = jsonObject.getString("artist_name");
                String mImages = jsonObject.getString("artist_image");
                String mImageThumb = jsonObject.getString("artist_image_thumb");

                data.add(new BookCategoriesModel(mid, mName, mImages, mImageThumb));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs even when no entry could be parsed, showing an empty grid.
        displayRecyclerView();
    }

    private void displayRecyclerView() {

        RecyclerView mRecyclerView =  findViewById(R.id.recyclerView_main);
        mRecyclerView.setHasFixedSize(true);
        // Three columns; items fill row by row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        adpter = new BookCategories(data, Books_categories.this);
        mRecyclerView.setAdapter(adpter);

    }






    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
    @Override
    public void onPause() {
        // Removes the pending refresh so the banner does not reload while paused.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    private Runnable runnable= new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            // Reposts itself, refreshing the AdButler banner every 50 seconds while resumed; onResume
            // starts it only when the ad type is "adbutler".
            handler.postDelayed(this,50000);
        }
    };

    @Override
    protected void onResume() {
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // Adds the first refresh 50 seconds after each resume, on top of the AdButler ad
            // onCreate already loaded.
            handler.postDelayed(runnable,50000);
        }
        super.onResume();
    }
}
