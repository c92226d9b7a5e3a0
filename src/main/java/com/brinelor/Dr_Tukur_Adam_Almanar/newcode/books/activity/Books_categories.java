/*
 * Loads the book categories and shows them in a three-column grid, with the same banner ad setup
 * as the other book screens. getdata shows a blocking progress dialog and requests the category
 * list, which must be a top-level JSON array. setRecyclerlist turns each entry into a
 * BookCategoriesModel in data, then displayRecyclerView binds a BookCategories adapter to it. A
 * network error or a reply that is not an array opens a non-cancelable dialog whose Retry calls
 * getdata again.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.books.activity;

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
import com.brinelor.Dr_Tukur_Adam_Almanar.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.adapter.BookCategories;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.model.BookCategoriesModel;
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

public class Books_categories extends AppCompatActivity {
    protected Handler handler;
    /**
     * Never cleared. It is filled only after a successful parse, and in this class getdata is
     * called from onCreate and from Retry after a failure, so entries are not added twice.
     */
    List<BookCategoriesModel> data = new ArrayList<>();
    AdView mAdView;
    BookCategories adpter;
    private ProgressDialog prgDialog;
    private InterstitialAd interstitialAd;
    Advert advert;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_categories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();
        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        mAdView = findViewById(R.id.admodView);
        if (SplashActivity.advertTypes == null) {
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        } else {
            advert.getInterstitialAd();
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            }
        }
        getdata();
    }

    /**
     * Each call shows a new progress dialog and sends a new request; both reply paths dismiss the
     * dialog.
     */
    public void getdata() {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();
        ConnectionGet connectionGet = new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String result) {
                try {
                    prgDialog.dismiss();
                    // Unlike the book screens, this reply is parsed as a bare array, so a JSON
                    // object reply throws here and leads to the Retry dialog.
                    JSONArray jsonArray = new JSONArray(result);
                    setRecyclerlist(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Books_categories.this);
                alertDialog.setTitle(R.string.app_name);
                alertDialog.setMessage("Connection Error. Please check Your Network Connection");
                alertDialog.setIcon(R.drawable.alert);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getdata();
                    }
                });
                alertDialog.show();
            }
        });
        // The request takes no parameters, so every Retry asks for the same list.
        connectionGet.getdata("https://library.example/dboxapi/bookcats/");
    }

    /**
     * All four getString calls run before the constructor, so an entry missing any key is skipped
     * whole. An empty array leaves data empty and still shows the grid.
     */
    private void setRecyclerlist(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BookCategoriesModel category = new BookCategoriesModel(jsonObject.getString("id"),
                        jsonObject.getString("artist_name"),
                        jsonObject.getString("artist_image"),
                        jsonObject.getString("artist_image_thumb"));
                data.add(category);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        displayRecyclerView();
    }

    private void displayRecyclerView() {
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView_main);
        mRecyclerView.setHasFixedSize(true);
        // Three columns: seven categories are laid out in rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        // A new adapter is made on each call over the data list.
        adpter = new BookCategories(data, this);
        mRecyclerView.setAdapter(adpter);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Reloads the AdButler banner every 50 seconds when the advert type is "adbutler".
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            // Reposts itself every 50 seconds until onPause removes it.
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    public void onPause() {
        // Removing the callback ends the refresh chain, and onResume starts a new one.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // Only the "adbutler" type refreshes, and the first reload comes 50 seconds after
            // resuming.
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
