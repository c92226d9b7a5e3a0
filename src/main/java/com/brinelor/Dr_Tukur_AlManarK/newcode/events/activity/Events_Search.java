/*
 * Shows a list of events fetched as JSON from a fixed endpoint, loads more pages as the user
 * scrolls, and shows banner or image ads. onCreate sets up the toolbar and ads, then getData
 * fetches the first page under a blocking progress dialog. On success, dataLoop parses the
 * "article" array into eventListModelList and loadMoreData binds that list to an EventList
 * adapter. This activity and the adapter share the same list, so items appended here and followed
 * by notify calls appear on screen. Each load-more request asks for the offset held in Page, and
 * while the activity is resumed with the adbutler ad type, a repeating handler task reloads the
 * image ad.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.events.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.adapter.EventList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.adapter.OnLoadMoreListener;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.model.EventListModel;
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

public class Events_Search extends AppCompatActivity {

    /**
     * Modal spinner shown during the first page fetch; the user cannot cancel it, so each callback
     * path has to dismiss it.
     */
    ProgressDialog prgDialog;

    private ImageView imageView;
    AdView mAdView;
    private InterstitialAd interstitialAd;
    Advert advert;

    /**
     * Backing list shared with the adapter; a null entry stands for the temporary loading row at
     * the bottom.
     */
    private List<EventListModel> eventListModelList;
    private RecyclerView mRecyclerView;
    private EventList mAdapter;
    /**
     * Offset sent with every load-more request; it starts at 10 and advances by 10 after each
     * page.
     */
    private int Page = 10;

    /**
     * Main-thread handler used both for the five-second load-more delay and for the repeating ad
     * task; onPause removes only the ad runnable from it.
     */
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());


        advert = new Advert(Events_Search.this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(Events_Search.this, GlobalData.AdMod_Ids);
        // With no ad type known, both the AdMob view and the image ad view are hidden and no
        // interstitial is requested. Otherwise an interstitial is requested and either the image
        // ad (adbutler) or an AdMob banner is shown.
        if(SplashActivity.advertTypes == null) {
            mAdView = findViewById(R.id.admodView);
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        } else {
            advert.getInterstitialAd();

            mAdView = findViewById(R.id.admodView);
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }

        // Created before getData so the success callback has a list to append to.
        eventListModelList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);

        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);

        getData();
    }

    /**
     * Fetches the first page. On a response, dataLoop appends the parsed items and loadMoreData
     * builds a fresh adapter over the whole list. Any failure, including a response without an
     * "article" array, ends in a non-cancellable dialog whose Retry button calls getData again.
     */
    private void getData() {
        prgDialog.show();
        ConnectionInterface connectionInterface = new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                try {
                    // Dismissed before parsing so that malformed JSON, which goes to notifyError,
                    // does not leave the dialog stuck.
                    prgDialog.dismiss();

                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("article");
                    dataLoop(array);
                    loadMoreData(eventListModelList);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // Sends parse failures through the same error dialog as network failures, so
                    // the user still gets a Retry option.
                    notifyError(new VolleyError(e1));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(Events_Search.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Connection Error. Please check Your Network Connection");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", (dialog, which) -> getData());
                builder.show();
            }
        };
        ConnectionGet connectionGet = new ConnectionGet(Events_Search.this, connectionInterface);
        String URL = "https://api.example/dboxapi/events/44100/";
        connectionGet.getdata(URL);
    }

    /**
     * Converts each array element into an EventListModel and appends it. All seven fields are read
     * with getString, so an element missing any one of them throws, is logged and skipped, while
     * the others are still added. For example, three elements where the second lacks "venue" yield
     * two items.
     */
    private void dataLoop(JSONArray jsonArray) {
        for (int i=0; i<jsonArray.length(); i++){
            try {
                JSONObject object = jsonArray.getJSONObject(i);

                EventListModel mModel = new EventListModel(object.getString("title"),
                        object.getString("lecturer"), object.getString("date"),
                        object.getString("time"), object.getString("venue"),
                        object.getString("image"), object.getString("description"));
                eventListModelList.add(mModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Configures the RecyclerView and attaches a new adapter bound to the given list, which is the
     * same object as the field. The load-more listener first appends a null placeholder so the
     * adapter shows a progress row. After 5000 ms it removes that placeholder and requests the
     * next page at offset Page.
     */
    private void loadMoreData(List<EventListModel> eventListModelList) {
        //Recyclerview work
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Events_Search.this);
        // The layout manager must be set before the adapter is built, because EventList only adds
        // its scroll listener when a LinearLayoutManager is already on the view.
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //creating our adapter
        mAdapter = new EventList(eventListModelList, mRecyclerView, Events_Search.this);
        //now adding the adapter to recyclerview
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                eventListModelList.add(null);
                mAdapter.notifyItemInserted(eventListModelList.size() - 1);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // remove progress item
                        eventListModelList.remove(eventListModelList.size() - 1);
                        // After the removal, size equals the placeholder's former index. For
                        // example, 10 real items plus the null give size 11; removal leaves 10,
                        // and position 10 is reported as removed.
                        mAdapter.notifyItemRemoved(eventListModelList.size());
                        //add items one by one

                        ConnectionInterface connectionInterface = new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String response) {
                                try {
                                    prgDialog.dismiss();

                                    JSONObject object = new JSONObject(response);
                                    JSONArray jsonArray = object.getJSONArray("article");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            EventListModel mModel = new EventListModel(jsonObject.getString("title"),
                                                    jsonObject.getString("lecturer"), jsonObject.getString("date"),
                                                    jsonObject.getString("time"), jsonObject.getString("venue"),
                                                    jsonObject.getString("image"), jsonObject.getString("description"));
                                            eventListModelList.add(mModel);

                                            // Each item is announced on its own at its new last
                                            // position, so appends animate without a full refresh.
                                            int index = eventListModelList.size() - 1;
                                            mAdapter.notifyItemInserted(index);
                                        } catch (JSONException e) { e.printStackTrace(); }
                                    }
                                    // Clears the adapter's loading flag; after an error or a parse
                                    // failure it is cleared too, and the next scroll asks for the
                                    // same offset again.
                                    mAdapter.setLoaded();
                                    // The offset advances only after a response parses; for
                                    // example, the first load-more requests offset=10 and leaves
                                    // Page at 20 for the next one.
                                    Page += 10;
                                } catch (JSONException e1) { e1.printStackTrace(); mAdapter.setLoaded(); }
                            }

                            @Override
                            public void notifyError(VolleyError error) {
                                prgDialog.dismiss();
                                mAdapter.setLoaded();
                                Message("Connection Error. Please check Your Network Connection");
                            }
                        };
                        ConnectionGet connectionGet = new ConnectionGet(Events_Search.this, connectionInterface);
                        String URL = "https://api.example/dboxapi/events/44100/?offset=" + String.valueOf(Page);
                        connectionGet.getdata(URL);
                    }
                }, 5000);

            }
        });
    }

    /**
     * Non-cancellable information dialog whose single OK button just closes it; used for load-more
     * failures, which offer no retry.
     */
    private void Message(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK",null);
        builder.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its font handling to views
        // inflated in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reloads the image ad, then reschedules itself every 50 seconds until onPause removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            handler.postDelayed(this, 50000L);
        }
    };

    @Override
    public void onPause() {
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The rotation only runs for the adbutler ad type and starts 50 seconds after each resume.
        // onPause cancels it, so scheduled copies do not pile up across pause and resume cycles.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000L);
        }
        super.onResume();
    }
}
