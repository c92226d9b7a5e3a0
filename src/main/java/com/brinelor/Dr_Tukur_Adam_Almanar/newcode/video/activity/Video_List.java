/*
 * Shows a paged, scrollable list of videos with a search box in the toolbar. onCreate sets up ads
 * the same way Playing_Video does, then getData fetches the first page and hands the parsed list
 * to loadMoreData. loadMoreData binds the list to the VideoList adapter and registers a load-more
 * callback. Each later page is fetched with the offset held in Page and appended to the same list
 * the adapter holds. Submitting a search opens Video_Search with the query passed in a static
 * field. While the activity is resumed, a handler reloads the AdButler banner every 50 seconds.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.video.activity;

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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinelor.Dr_Tukur_Adam_Almanar.R;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.ServerUrl;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.adapter.OnLoadMoreListener;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.adapter.VideoList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.model.VideoModel;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.activity.Video_Search;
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

    SearchView searchView;
 /**
  * The one list shared by the adapter and the paging code; a null entry in it stands for the
  * loading row.
  */
 List<VideoModel> VediolistModel = new ArrayList<>();
 RecyclerView mRecyclerView;
 VideoList adpter;
 private LinearLayoutManager mLayoutManager;
 /**
  * Offset sent with the next page request. It starts at 10 and grows by 10 after each page that
  * parses, so requests go out with offset 10, 20, 30; after a failure the same offset is requested
  * again.
  */
 private int Page = 10;
 /**
  * Runs both the delayed page fetch and the periodic banner reload.
  */
 protected Handler handler;
 ProgressDialog prgDialog;
 private InterstitialAd interstitialAd;
 AdView mAdView;
 private ImageView imageView;
 Advert advert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        Toolbar myToolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        advert=new Advert(this,interstitialAd);
        imageView= findViewById(R.id.adbutler);
        handler=new Handler();

        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        mAdView = findViewById(R.id.admodView);
        // With no advert type set, both ad views are hidden and no ad is requested, interstitial
        // included.
        if (SplashActivity.advertTypes==null){
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }
        else {
            advert.getInterstitialAd();
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                advert.AdbutlerAd(null,imageView,mAdView);
                // Hidden here; the null-response fallback in AdbutlerAd is the path that can show
                // the AdMob banner.
                mAdView.setVisibility(View.GONE);
            }
            else{
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }

        VediolistModel   = new ArrayList<>();

        mRecyclerView    =  findViewById(R.id.recyclerView_main);

        handler=new Handler();
        getData();

    }

    private void getData() {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        // The dialog cannot be cancelled; both the success path and the error path dismiss it.
        prgDialog.show();
        ConnectionGet connectionGet
                = new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                try {
                    prgDialog.dismiss();
                    JSONObject VideoresponseObj = new JSONObject(response);
                    JSONArray VideoResponse     = VideoresponseObj.getJSONArray("video");

                    // The no-content label is hidden only when at least one video arrives; with an
                    // empty array it stays visible and the adapter is still set up with an empty
                    // list.
                    if (VideoResponse.length()>0) {
                        TextView no_content = findViewById(R.id.nocontent);
                        no_content.setVisibility(View.GONE);
                        for (int i = 0; i < VideoResponse.length(); i++) {
                            try {
                                // An entry missing any of the six keys throws and is skipped,
                                // while the others are still added.
                                JSONObject o = VideoResponse.getJSONObject(i);
                                    VideoModel obj = new VideoModel(
                                            o.getString("id"),
                                            o.getString("title"),
                                            o.getString("author"),
                                            o.getString("description"),
                                            o.getString("images"),
                                            o.getString("youtubekey")
                                    );
                                    VediolistModel.add(obj);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs even when the array is empty, so the list and its load-more callback
                    // are set up after every parsed response.
                    loadMoreData(VediolistModel);




                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not JSON or has no video array is handled like a network
                    // failure, which closes the dialog and shows the error alert.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                Message("Connection Error. Please check Your Network Connection");

            }
        });
        connectionGet.getdata( ServerUrl.videoUrl);

    }

    /**
     * The parameter is the field's list, so the adapter and the load-more code below add to and
     * remove from one shared list.
     */
    private void loadMoreData(List<VideoModel> VediolistModel) {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adpter  = new VideoList(VediolistModel, mRecyclerView, this);
        mRecyclerView.setAdapter(adpter);

        adpter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Null entry shows the loading row while the next page is fetched
                VediolistModel.add(null);
                // Notifies at the new last index, for example index 10 when the list grew from 10
                // to 11 items.
                adpter.notifyItemInserted(VediolistModel.size() - 1);
                // The fetch starts only after a fixed 5 second delay, during which the loading row
                // stays visible.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VediolistModel.remove(VediolistModel.size() - 1);
                        // After the placeholder is removed, the size equals its old index: with 11
                        // items the placeholder sat at 10, and size is 10 once it is gone.
                        adpter.notifyItemRemoved(VediolistModel.size());
                        ConnectionGet connectionGet
                                = new ConnectionGet(Video_List.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String response) {
                                try {
                                    JSONObject VideoresponseObj = new JSONObject(response);
                                    JSONArray VideoResponse     = VideoresponseObj.getJSONArray("video");
                                    for (int i = 0; i < VideoResponse.length(); i++) {
                                        try {
                                            JSONObject o = VideoResponse.getJSONObject(i);
                                                VideoModel obj = new VideoModel(
                                                        o.getString("id"),
                                                        o.getString("title"),
                                                        o.getString("author"),
                                                        o.getString("description"),
                                                        o.getString("images"),
                                                        o.getString("youtubekey")
                                                );
                                                VediolistModel.add(obj);
                                        }
                                        catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        adpter.notifyItemInserted(VediolistModel.size() - 1);
                                    }
                                    // setLoaded is reached on success, on a parse failure and on a
                                    // network error, so every outcome of the page request ends
                                    // with it.
                                    adpter.setLoaded();
                                    Page+=10;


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
                        // For example, the first load-more asks for videoUrl with ?offset=10.
                        connectionGet.getdata( ServerUrl.videoUrl+"?offset="+String.valueOf(Page));

                    }
                }, 5000);
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.menu_search);
        // The search item shows in the toolbar when there is room and collapses into its icon when
        // not in use.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The query is passed through a static field on Video_Search rather than the
                // intent, and is set before that activity is started.
                Video_Search.VideoSearch=searchView.getQuery().toString().trim();
                // A search submission counts toward the interstitial threshold of 10 in Advert.
                GlobalData.ClickCounter++;
                Intent intent = new Intent(Video_List.this, Video_Search.class);
                startActivity(intent);


                return true;
            }
            @Override
            public boolean onQueryTextChange(String s) {

                // Returning false leaves text changes to the SearchView's default handling; no
                // live filtering happens.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows a blocking alert titled with the app name; the OK button only dismisses it, since it
     * has no listener.
     */
    private void Message(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Video_List.this);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets the Calligraphy library apply custom fonts to views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onPause() {
        // Removing the pending reload stops banner requests while the activity is not in the
        // foreground.
        handler.removeCallbacks(runnable);
        super.onPause();
    }
    @Override
    protected void onResume() {
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // Posted only when AdButler is the ad source; the first reload comes 50 seconds after
            // resuming.
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }

    // Reloads the AdButler banner every 50 seconds
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            // Reposting itself keeps the reload going every 50 seconds until onPause removes it.
            handler.postDelayed(this, 50000);
        }
    };

}
