/*
 * Shows forum topics that match a search term in a single non-paged list. onCreate sets up the
 * toolbar and the ad views according to SplashActivity.advertTypes, then builds a modal progress
 * dialog and calls getData. getData issues one GET with Constant.search_item appended to the
 * query. On success it parses the "article" array into forumListModelList through dataLoop and
 * attaches a ForumList adapter in displayList. A network error or a malformed response shows a
 * non-cancelable dialog whose Retry button calls getData again. While the activity is resumed and
 * the ad type is adbutler, a Handler runnable refreshes the banner every 50 seconds; onPause stops
 * it.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.forum.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.adapter.ForumList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model.ForumListModel;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.brinelor.Dr_Tukur_AlManarK.utils.Constant;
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

/**
 * Lists the forum topics matching Constant.search_item, which Forum_List sets before starting
 * this activity.
 */
public class Forum_Search extends AppCompatActivity {
    /**
     * Set once by onCreate and given its layout manager and adapter in displayList.
     */
    private RecyclerView mRecyclerView;
    private ForumList mAdapter;
    /**
     * Created empty in onCreate, filled by dataLoop, and handed to the adapter by reference.
     */
    private List<ForumListModel> forumListModelList;
    /**
     * Built once in onCreate and reused by every getData call, including retries.
     */
    ProgressDialog prgDialog;

    /**
     * Built with the interstitialAd field as it stands here, which is still null at this point.
     */
    Advert advert;
    private InterstitialAd interstitialAd;
    AdView mAdView;
    private ImageView imageView;
    /**
     * Created on the main thread in onCreate, so the posted ad-refresh runnable runs on the UI
     * thread.
     */
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // The adapter-independent setup (ads, handler) must come before getData, because onResume
        // relies on the handler.
        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();
        // Initializes the Mobile Ads SDK with the app id from GlobalData before any banner or
        // interstitial request.
        MobileAds.initialize(this, GlobalData.AdMod_Ids);

        mAdView = findViewById(R.id.admodView);

        // With no ad type known, both the AdButler image and the AdMob banner are hidden and no ad
        // is requested.
        if (SplashActivity.advertTypes == null){
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }
        else{
            // With any known ad type, the interstitial is requested, whichever banner is then
            // chosen.
            advert.getInterstitialAd();

            // A case-insensitive match on "adbutler" shows the AdButler image in place of the
            // AdMob banner, which is hidden.
            if(SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                advert.AdbutlerAd( null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            }
            else{
                // Any other non-null type loads a plain AdMob banner request.
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }

        // Created before getData so that the success callback has a list to append to.
        forumListModelList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);

        // Non-cancelable, so the user cannot dismiss it while a request is pending; each callback
        // path dismisses it.
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        getData();
    }

    private void getData() {

        // Open Progress Dialog
        prgDialog.show();

        new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String message) {
                try {
                    // Dismissed before parsing, so a parse failure leads to the error dialog with
                    // no spinner left on screen.
                    prgDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(message);
                    // Throws when "article" is missing or is not an array, and that path ends in
                    // notifyError below.
                    JSONArray jsonArray = jsonObject.getJSONArray("article");
                    dataLoop(jsonArray);

                    // Runs even when the array is empty, which gives an empty list with no
                    // message.
                    displayList(forumListModelList);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Wraps the JSON failure as a VolleyError so that parse failures and network
                    // failures share one retry dialog.
                    notifyError(new VolleyError(e));
                }

            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();


                // Uses Forum_Search.this because a plain this inside the anonymous callback would
                // refer to the ConnectionInterface.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Forum_Search.this);
                // set title
                alertDialogBuilder
                        .setTitle(R.string.app_name);
                // set dialog message
                alertDialogBuilder
                        .setMessage("Connection Error. Please check Your Network Connection")
                        .setIcon(R.drawable.alert)
                        .setCancelable(false)
                        .setPositiveButton("Retry",new DialogInterface.OnClickListener() {
                            // Nothing has been appended on either failing path (dataLoop catches
                            // its own errors), so retrying does not duplicate topics.
                            public void onClick(DialogInterface dialog,int id) {
                                // Calling getData() method
                                getData();

                            }
                        })
                        .show();
            }
        }).getdata("http://forum-api.example/api/fiqh.json?search=" + Constant.search_item);
    }


    /**
     * Appends one model per array entry in array order; an entry missing "id", "title" or "name"
     * throws inside the try and is skipped, while the rest are kept.
     */
    private void dataLoop(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject json = jsonArray.getJSONObject(i);

                // The constructor takes id, title and then the poster's name, in that order.
                ForumListModel forumListModel =  new ForumListModel(json.getString("id"), json.getString("title"), json.getString("name"));
                forumListModelList.add(forumListModel);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The layout manager is set before the adapter is created, because ForumList installs its
     * near-end scroll listener only if a LinearLayoutManager is already present.
     */
    private void displayList(List<ForumListModel> forumListModels) {
        // Declares that item changes do not resize the RecyclerView itself, which lets it skip a
        // full layout pass on inserts.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // No load-more listener is registered, so the whole result comes from the single request.
        mAdapter = new ForumList(forumListModels, mRecyclerView, this);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Wraps the base context with Calligraphy so that its configured fonts apply to this
     * activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Refreshes the AdButler ad, then re-posts itself, so the ad repeats every 50000 ms until
     * removeCallbacks runs.
     */
    private Runnable runnable = new Runnable(){
        public void run() {

            advert.AdbutlerAd(null, imageView, mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    public void onPause() {
        // Cancels the pending refresh so that ads are not reloaded while the activity is paused.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first refresh comes 50 seconds after the
        // screen first appears; other ad types never start the loop.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }


}
