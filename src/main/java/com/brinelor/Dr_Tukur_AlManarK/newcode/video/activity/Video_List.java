/*
 * Lists videos in a RecyclerView with paged loading and a search box, with the same ad setup as
 * the player screen. The first request fetches ServerUrl.videoUrl into VediolistModel, which is
 * the same list the VideoList adapter holds. When the adapter fires its load-more callback, later
 * pages are appended to that list. Page holds the next offset: it starts at 10 and grows by 10
 * after each page that parses. Submitting a search passes the query through a static field of
 * Video_Search, adds one to the shared click counter and opens that screen. The AdButler banner
 * refresh runs every 50 seconds between onResume and onPause.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.video.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.ServerUrl;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.adapter.OnLoadMoreListener;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.adapter.VideoList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.model.VideoModel;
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

public class Video_List extends AppCompatActivity {
    /**
     * Shared with the adapter; during a page load a null entry at the end marks the pending load.
     */
    List<VideoModel> VediolistModel = new ArrayList<>();
    ProgressDialog prgDialog;
    RecyclerView mRecyclerView;
    VideoList adpter;
    AdView mAdView;private InterstitialAd interstitialAd;
    private ImageView imageView;
    protected Handler handler;
    Advert advert;
    /**
     * The first page is requested without an offset, then offset 10, 20 and so on as each page
     * succeeds.
     */
    private int Page = 10;
    private LinearLayoutManager mLayoutManager;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed()); // if using java 8

        advert=new Advert(this,interstitialAd);

        imageView = findViewById(R.id.adbutler);
        handler=new Handler();




        MobileAds.initialize(Video_List.this, GlobalData.AdMod_Ids);
        mAdView = findViewById(R.id.admodView);
        // A null ad type hides both ad views and skips the interstitial check; otherwise the
        // interstitial check runs first.
        if (SplashActivity.advertTypes == null) {
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);


        } else {
            advert.getInterstitialAd();
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {


                advert.AdbutlerAd(null, imageView, mAdView);
                // The AdMob view starts hidden here; Advert shows it only if the AdButler response
                // is null.
                mAdView.setVisibility(View.GONE);


            } else {

                AdRequest adRequest = new AdRequest.Builder().build();

                mAdView.loadAd(adRequest);

            }
        }

     // The list is replaced before any data arrives, so the adapter built later holds this
     // instance.
     VediolistModel = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);

        handler=new Handler();


        getData();

    }

    private void getData() {
        prgDialog = new ProgressDialog(Video_List.this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();
        ConnectionGet connectionGet = new ConnectionGet(Video_List.this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String result) {

                try {
                    // The dialog is closed before parsing; a top-level parse failure then goes to
                    // notifyError, which shows the connection alert.
                    prgDialog.dismiss();
                    JSONObject json = new JSONObject(result);

                    JSONArray jsonArray = json.getJSONArray("video");

                    // The no-content text is hidden only when the array holds videos.
                    if (jsonArray.length() > 0) {
                        findViewById(R.id.nocontent).setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) { // loop through array
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);  // get  object

                                // All six keys must be present; an element missing one is skipped
                                // and the others are still added.
                                VediolistModel.add(new VideoModel(jsonObject.getString("id"), jsonObject.getString("title"), jsonObject.getString("author"), jsonObject.getString("description"), jsonObject.getString("images"), jsonObject.getString("youtubekey")));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    // The adapter is set up even when the array is empty, in which case the
                    // no-content view stays visible.
                    loadMoreData(VediolistModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                Message("Connection Error. Please check Your Network Connection");

            }
        });

        connectionGet.getdata(ServerUrl.videoUrl);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.menu_search);
        // The item shows in the action bar if there is room, and its search view collapses into
        // the icon when closed.
        myActionMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The trimmed query goes through a static field of Video_Search, which must be set
                // before the activity starts.
                Video_Search.VideoSearch = searchView.getQuery().toString().trim();

                // A search counts toward the interstitial threshold like a played video.
                GlobalData.ClickCounter++;
                Intent intent = new Intent(Video_List.this, Video_Search.class);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default handling; the list is not filtered
                // while the user types.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The given list is the same object as VediolistModel, so later appends through the field
     * reach this adapter.
     */
    private void loadMoreData(List<VideoModel> videoListModels) {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(Video_List.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adpter=new VideoList(videoListModels,mRecyclerView,Video_List.this);
        mRecyclerView.setAdapter(adpter);
        adpter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null placeholder is added at the end and announced at its index, for example
                // index 10 when the list held 10 videos.
                VediolistModel.add(null);
                adpter.notifyItemInserted(VediolistModel.size() - 1);
                // The request waits 5000 ms, and the placeholder stays in the list during that
                // wait.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The placeholder is removed before the request: with 11 entries it
                        // removes index 10 and reports removal at the new size, 10.
                        VediolistModel.remove(VediolistModel.size() - 1);
                        adpter.notifyItemRemoved(VediolistModel.size());

                        ConnectionGet connectionGet = new ConnectionGet(Video_List.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String result) {
                                try {
                                    JSONObject json = new JSONObject(result);

                                    JSONArray jsonArray = json.getJSONArray("video");

                                    for (int i = 0; i < jsonArray.length(); i++) { // loop through array
                                        try {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);  // get  object

                                            VediolistModel.add(new VideoModel(jsonObject.getString("id"), jsonObject.getString("title"), jsonObject.getString("author"), jsonObject.getString("description"), jsonObject.getString("images"), jsonObject.getString("youtubekey")));


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The position passed here is the last index, for example
                                        // 10 after the 11th item has been added.
                                        adpter.notifyItemInserted(VediolistModel.size() - 1);

                                    }
                                    // setLoaded re-enables the load-more trigger; an error or a
                                    // parse failure calls it too, so the same page is asked again.
                                    adpter.setLoaded();
                                    // Page grows only after a page parses, so a failed request
                                    // asks for the same offset next time.
                                    Page += 10;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    adpter.setLoaded();
                                }
                            }

                            @Override
                            public void notifyError(VolleyError error) {
                                adpter.setLoaded();
                            }
                        });
                        // With Page at 10, the URL is videoUrl followed by "?offset=10".
                        connectionGet.getdata(ServerUrl.videoUrl + "?offset=" + String.valueOf(Page));
                    }
                }, 5000);


            }

        });

    }

    /**
     * Shows a modal alert titled with the app name; its OK button only closes it.
     */
    private void Message(String s) {
        final AlertDialog.Builder call = new AlertDialog.Builder(Video_List.this);
        call.setTitle(R.string.app_name);
        call.setCancelable(false);
        call.setMessage(s);

        call.setPositiveButton("OK", null);
        call.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its font handling covers this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }



    @Override
    public void onPause()  {
        // Removing the pending refresh stops the AdButler loop while the screen is not in front.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {

        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // The first refresh runs 50 seconds after each resume in AdButler mode.
            handler.postDelayed(runnable, 50 * 1000);
        }
        super.onResume();
    }

    private Runnable runnable = new Runnable() {
        // Each run requests a new banner and posts itself again, so the loop lasts until onPause
        // removes it.
        public void run() {
                advert.AdbutlerAd(null, imageView, mAdView);

            handler.postDelayed(this, 50 * 1000);
        }
    };
}
