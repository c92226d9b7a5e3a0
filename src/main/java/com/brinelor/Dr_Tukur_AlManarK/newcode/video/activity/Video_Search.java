/*
 * Searches videos by the static VideoSearch term and pages through the results. onCreate sets up
 * the toolbar and the ads as the forum search screen does, creates the list and calls getData.
 * getData fetches offset 0: an empty result shows a message whose Ok button closes the activity,
 * and a non-empty one hides the no-content text and appends the videos. Either way, loadMoreData
 * then attaches a VideoList adapter whose load-more callback appends a null placeholder, waits
 * 5000 ms, removes it, and fetches the next offset held in Page. Page starts at 10 and grows by 10
 * only after a response parses, so a failed page is requested again at the next trigger. Each
 * load-more path ends with setLoaded.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.video.activity;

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

/**
 * Same paging list as Video_List, but driven by the static VideoSearch query.
 */
public class Video_Search extends AppCompatActivity {

    /**
     * Given its layout manager and adapter in loadMoreData.
     */
    private RecyclerView mRecyclerView;
    /**
     * Created once in onCreate and shared by reference with the adapter and both fetch paths.
     */
    private List<VideoModel> videoListModels;
    /**
     * The offset of the next load-more request, since the first page always uses offset 0: the
     * first trigger asks for 10, then 20 after a success, and stays at 20 after a failure.
     */
    private int Page = 10;
    /**
     * Must be set before this activity starts; Video_List sets it from the search box.
     */
    public static String VideoSearch;
    /**
     * Replaced by each loadMoreData call; the load-more callbacks reach it through this field.
     */
    private VideoList mAdapter;
    /**
     * Recreated on every getData call, so a retry shows a fresh dialog.
     */
    ProgressDialog prgDialog;
    /**
     * Built with the interstitialAd field while it is still null.
     */
    Advert advert;
    private InterstitialAd interstitialAd;
    private ImageView imageView;
    /**
     * Created in onCreate before getData, because both the load-more delay and the ad refresh post
     * to it.
     */
    protected Handler handler;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(this, GlobalData.AdMod_Ids);

        // With no ad type known, both ad views are hidden and nothing is requested.
        if (SplashActivity.advertTypes == null) {
            mAdView = findViewById(R.id.admodView);
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        } else {
            // The interstitial is requested for any known ad type before the banner is chosen.
            advert.getInterstitialAd();
            mAdView = findViewById(R.id.admodView);
            // A case-insensitive "adbutler" uses the AdButler image and hides the AdMob banner;
            // any other value loads an AdMob banner.
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }
        // Created once, so items appended by any successful fetch stay for the life of the
        // activity.
        videoListModels = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);
        // Started after the handler and list exist, since its callbacks use both.
        getData();
    }

    /**
     * Fetches the first page of results; on failure the Retry button calls this method again.
     */
    private void getData() {
        // A new non-cancelable dialog is built per call, so the Retry path does not reuse a
        // dismissed one.
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        prgDialog.show();
        new ConnectionGet(Video_Search.this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String s) {
                // Dismissed before parsing, so the spinner is gone whether the result is shown,
                // empty or malformed.
                prgDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing or non-array "video" key throws here and routes to notifyError
                    // below.
                    JSONArray jsonArray = jsonObject.getJSONArray("video");
                    // Zero results: the dialog is non-cancelable and Ok closes the activity, so
                    // the user is taken back rather than left on an empty list.
                    if (jsonArray.length() == 0){
                        Message("we don't have Video related to your search, you can try search for another things")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                }).show();
                    }else {
                        // Same layout as Video_List, whose no-content text is shown until results arrive.
                        findViewById(R.id.nocontent).setVisibility(View.GONE);
                        dataLoop(jsonArray);
                    }
                    // Runs on both branches, so an adapter is attached even behind the
                    // empty-result dialog.
                    loadMoreData(videoListModels);
                }catch (JSONException e){
                    e.printStackTrace();
                    // Reuses the network-error dialog for a malformed response; nothing has been
                    // appended at this point, so a retry does not duplicate videos.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                // Retry calls getData again, which builds a new dialog and refetches offset 0.
                Message("Connection Error. Please check Your Network Connection")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getData();
                            }
                        }).show();

            }
        }).getdata(ServerUrl.videoSearchUrl + VideoSearch + "?offset=0");

    }

    /**
     * Appends each parseable video to the list; a malformed entry is skipped.
     */
    private void dataLoop(JSONArray jsonArray){
        // Appends one model per array entry in order; an entry missing any of the six keys throws
        // inside the try and is skipped alone.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Argument order is id, title, author, description, images, youtubekey; all are
                // strings, so the order is not checked by the compiler.
                VideoModel videoModel = new VideoModel(
                        obj.getString("id"),
                        obj.getString("title"),
                        obj.getString("author"),
                        obj.getString("description"),
                        obj.getString("images"),
                        obj.getString("youtubekey"));
                videoListModels.add(videoModel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null placeholder, a 5000 ms delay, then the request at the current offset.
     */
    private void loadMoreData(List<VideoModel> videoListModels) {
        // The layout manager is set before the adapter is constructed, since it is passed the
        // RecyclerView and may look at its layout manager.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new VideoList(videoListModels, mRecyclerView, this);
        mRecyclerView.setAdapter(mAdapter);
        // Registered on the new adapter right after it is attached, so the first near-end scroll
        // reaches this callback.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null as a placeholder item at the bottom while the next page is fetched
                videoListModels.add(null);
                // The placeholder is the last entry, so its index is size minus one; for 10 videos
                // it goes in at index 10.
                mAdapter.notifyItemInserted(videoListModels.size() - 1);
                // The next request is sent only after 5000 ms on the main-thread handler, so the
                // progress row is visible at least that long.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //   remove placeholder item
                        videoListModels.remove(videoListModels.size() - 1);
                        // After the removal, size equals the placeholder's old index: 11 entries
                        // drop to 10, and index 10 is reported removed.
                        mAdapter.notifyItemRemoved(videoListModels.size());
                        new ConnectionGet(Video_Search.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    JSONArray jsonArray = jsonObject.getJSONArray("video");
                                    // Each parsed video is inserted and announced on its own; a
                                    // malformed entry is skipped without stopping the loop.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            VideoModel videoModel = new VideoModel(
                                                    obj.getString("id"),
                                                    obj.getString("title"),
                                                    obj.getString("author"),
                                                    obj.getString("description"),
                                                    obj.getString("images"),
                                                    obj.getString("youtubekey"));
                                            videoListModels.add(videoModel);
                                            // Notifies at size minus one so that the row animates
                                            // in at the end.
                                            mAdapter.notifyItemInserted(videoListModels.size() - 1);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // setLoaded comes after all inserts, and Page grows only once
                                    // the response has parsed.
                                    mAdapter.setLoaded();
                                    // Example: after the first load-more, Page goes from 10 to 20,
                                    // so the next request uses offset 20.
                                    Page = Page + 10;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A malformed page re-arms loading without advancing Page, so
                                    // the next trigger asks for the same offset.
                                    mAdapter.setLoaded();
                                }
                            }
                            @Override
                            public void notifyError(VolleyError error) {
                                // A network failure likewise keeps Page, so that offset is retried
                                // on the next near-end scroll.
                                mAdapter.setLoaded();
                            }
                        }).getdata(ServerUrl.videoSearchUrl + VideoSearch + "?offset=" + String.valueOf(Page));
                    }
                }, 5000);
            }
        });
    }

    /**
     * Returns a non-cancelable builder with title, icon and message set; callers add the one
     * button and call show, so that button is the only way out.
     */
    private android.support.v7.app.AlertDialog.Builder Message(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Video_Search.this);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setIcon(R.drawable.alert);
        return builder;
    }

    /**
     * Reloads the AdButler ad and re-posts itself, repeating every 50000 ms until onPause removes
     * it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    /**
     * Wraps the base context with Calligraphy so that its fonts apply to this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPause() {
        // Stops the ad refresh while paused; the 5000 ms load-more post is a separate runnable and
        // is not removed here.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Starts the ad loop only for the adbutler type; onResume also follows onCreate, so the
        // first refresh comes 50 seconds after the screen opens.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
