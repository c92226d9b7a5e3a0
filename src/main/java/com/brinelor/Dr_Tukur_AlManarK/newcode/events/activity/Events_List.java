/*
 * Lists events fetched as JSON from a fixed endpoint and loads more as the user scrolls, with the
 * same ad setup as the event detail screen. onCreate prepares ads and a blocking progress dialog,
 * then getData fetches the first batch. On success, dataLoop parses the "article" array into
 * eventListModelList and loadMoreData attaches the EventList adapter and its load-more listener.
 * Each load-more adds a null placeholder, waits five seconds, removes it, then requests the next
 * batch at offset Page and appends it to the same list. A submitted search opens Events_Search.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.events.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity.Article_Search;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.adapter.EventList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.adapter.OnLoadMoreListener;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.model.EventListModel;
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

public class Events_List extends AppCompatActivity {

    Advert advert;
    protected Handler handler;
    AdView mAdView;
    SearchView searchView;
    ProgressDialog prgDialog;
    private InterstitialAd interstitialAd;
    private ImageView imageView;
    /**
     * Offset for the load-more request. It advances by 10 after each batch.
     */
    private int Page = 10;
    private RecyclerView mRecyclerView;
    /**
     * Shared by both fetches and by the adapter: the first batch and every later batch append to
     * this one list, and a null entry in it marks the loading row.
     */
    private List<EventListModel> eventListModelList;
    /**
     * Same 50-second adbutler refresh as on the detail screen, posted in onResume and removed in
     * onPause.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            handler.postDelayed(this, 50000);
        }
    };
    private EventList mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);


        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();
        MobileAds.initialize(Events_List.this, GlobalData.AdMod_Ids);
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
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }

        eventListModelList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);

        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        // Not cancelable, so the user waits until a response or an error dismisses it.
        prgDialog.setCancelable(false);
        getData();
    }

    /**
     * Shows the dialog and fetches the first batch with no offset; on success it fills the list
     * and builds the adapter, and any failure, including a body that is not JSON, ends in the
     * Retry dialog, which calls this method again.
     */
    private void getData() {
        prgDialog.show();
        new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                try {
                    // Dismissed first so the dialog is gone even when parsing fails below.
                    prgDialog.dismiss();
                    // A missing "article" key throws here, which skips the adapter setup and
                    // shows the connection error with Retry.
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("article");
                    dataLoop(jsonArray);
                    // The adapter is given this same list object, so later appends appear once
                    // they are notified.
                    loadMoreData(eventListModelList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Sends a parse failure down the same path as a network error, so the user
                    // sees Retry instead of an empty screen.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();

                AlertDialog.Builder alertBox = new AlertDialog.Builder(Events_List.this);
                alertBox.setTitle(R.string.app_name);
                alertBox.setMessage("Connection Error. Please check Your Network Connection");
                alertBox.setIcon(R.drawable.alert);

                // Not cancelable, so Retry is the only way out; while the network stays down the
                // user loops between the progress and error dialogs.
                alertBox.setCancelable(false);

                alertBox.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getData();
                    }
                });
                alertBox.show();
            }
        }).getdata("https://events.lecture-hub.example/dboxapi/events/44100/");

    }

    /**
     * Appends one EventListModel per array entry. An entry missing any of the seven keys throws
     * before add, so that entry is skipped whole while the rest still load; for example, three
     * entries with the second lacking "venue" add two items.
     */
    private void dataLoop(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                eventListModelList.add(new EventListModel(jsonObject.getString("title"),
                        jsonObject.getString("lecturer"), jsonObject.getString("date"),
                        jsonObject.getString("time"), jsonObject.getString("venue"), jsonObject.getString("image")
                        , jsonObject.getString("description")));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs after each successful first fetch; it replaces any earlier adapter with a new one over
     * the given list and registers the listener that drives paging.
     */
    private void loadMoreData(final List<EventListModel> eventListModelList) {
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // create an Object for Adapter
        mAdapter = new EventList(eventListModelList, mRecyclerView, Events_List.this);
        // set the adapter object to the RecyclerView
        mRecyclerView.setAdapter(mAdapter);
        // Each call adds a placeholder and, after a delay, swaps it for the next batch; every exit
        // path below calls setLoaded.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                eventListModelList.add(null);
                mAdapter.notifyItemInserted(eventListModelList.size() - 1);

                // The 5000 ms delay keeps the loading row on screen, and the request is not sent
                // until the delay ends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        eventListModelList.remove(eventListModelList.size() - 1);
                        // After the remove, size equals the placeholder's former index, so it is
                        // the position to report; with 10 items plus the placeholder, removal
                        // leaves 10 and reports position 10.
                        mAdapter.notifyItemRemoved(eventListModelList.size());
                        //add items one by one
                        new ConnectionGet(Events_List.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String response) {
                                try {
                                    prgDialog.dismiss();
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("article");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            eventListModelList.add(new EventListModel(object.getString("title"),
                                                    object.getString("lecturer"), object.getString("date"),
                                                    object.getString("time"), object.getString("venue"), object.getString("image")
                                                    , object.getString("description")));
                                            // Each appended item is announced at its own index, so
                                            // rows appear one by one.
                                            mAdapter.notifyItemInserted(eventListModelList.size() - 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    mAdapter.setLoaded();
                                    // Page advances even when the batch is empty: the first
                                    // load-more asks for offset=10, the next for 20, then 30.
                                    Page += 10;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mAdapter.setLoaded();
                                }
                            }

                            @Override
                            public void notifyError(VolleyError error) {
                                prgDialog.dismiss();
                                // On failure the placeholder is already gone; setLoaded lets the
                                // next scroll ask for the same page again.
                                mAdapter.setLoaded();
                                Message("Connection Error. Please check Your Network Connection");
                            }
                        }).getdata("https://events.lecture-hub.example/dboxapi/events/44100/?offset=" + String.valueOf(Page));

                    }
                }, 5000);
            }
        });
    }

    /**
     * A plain notice whose OK button only closes it; unlike the first-load error, it offers no
     * retry.
     */
    private void Message(String msg) {

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Events_List.this);

        alertDialogBuilder.setTitle(R.string.app_name);

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setMessage(msg);

        alertDialogBuilder.setPositiveButton("OK", null);

        alertDialogBuilder.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_search);
        // The search field collapses back into its icon when closed and appears in the toolbar
        // only if there is room.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Spaces in the query become %20 before it is stored in the shared Constant.search_item.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // The query is handed over in static fields rather than Intent extras, so it stays set
            // after this screen closes.
            Constant.search_item = s.replace(" ", "%20");
            Article_Search.ArticleSearch = getString(R.string.search);

            Intent intent = new Intent(Events_List.this, Events_Search.class);
            startActivity(intent);

            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // Returning false leaves typing to the SearchView's default behavior; nothing is
            // searched until submit.
            return false;
        }
    };


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPause() {
        // Stops the ad refresh while paused; onResume posts it again.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A fresh post on each resume; because onPause removed the old one, only one refresh loop
        // runs at a time.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable,50000);
        }
        super.onResume();
    }
}
