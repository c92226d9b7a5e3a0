/*
 * Lists events fetched from a fixed endpoint and pages in more as the user scrolls. onCreate sets
 * up ads as the event detail screen does; getData then shows a blocking progress dialog, parses
 * the response's "article" array into eventListModelList through dataLoop, and builds the
 * RecyclerView adapter in loadMoreData. Later pages are appended to that same list through the
 * adapter's load-more callback, using the Page offset. The search menu hands submitted queries to
 * Events_Search. The shared list, the adapter and Page are touched only from Volley listeners and
 * Handler posts, which run on the main thread.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.events.activity;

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
import com.brinelor.Dr_Tukur_Adam_Almanar.R;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.articles.activity.Article_Search;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.adapter.EventList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.adapter.OnLoadMoreListener;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.model.EventListModel;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.brinelor.Dr_Tukur_AlManarK.utils.Constant;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.activity.Events_Search;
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
    /**
     * Shown by getData and dismissed on every success and error path, including the load-more
     * callbacks.
     */
    ProgressDialog prgDialog;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared with the adapter; load-more appends to it in place, and it briefly holds
     * a null entry at the end while a page is pending.
     */
    private List<EventListModel> eventListModelList;
    private EventList mAdapter;
    /**
     * Paging offset sent with load-more requests; it advances by 10 after each page.
     */
    private int Page = 10;

    private InterstitialAd interstitialAd;
    AdView mAdView;
    Advert advert;
    private ImageView imageView;
    protected Handler handler;

    /**
     * Rotates the AdButler banner every 50 seconds while the activity is in the foreground.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(this,
                GlobalData.AdMod_Ids);

        mAdView = findViewById(R.id.admodView);
        // No ad type means both ad views are hidden; "adbutler", in any letter case, shows the
        // AdButler banner and hides AdMob, and any other value loads an AdMob banner.
        if (SplashActivity.advertTypes == null) {
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        } else {
            advert.getInterstitialAd();
            mAdView = findViewById(R.id.admodView);
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null,imageView,mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            }
        }
        eventListModelList = new ArrayList<>();
        mRecyclerView =  findViewById(R.id.recyclerView_main);
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        // Not cancelable, so the user waits for either the list or the error dialog.
        prgDialog.setCancelable(false);
        // The fetch starts only after the list, the RecyclerView and the dialog exist, because its
        // callbacks use all three.
        getData();
    }


    SearchView searchView;

    private void getData() {
        // Each call, Retry included, shows the dialog again and creates a new ConnectionGet.
        prgDialog.show();

        ConnectionGet get = new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                try {
                    // Dismissed before parsing; if parsing fails, notifyError dismisses it again
                    // and offers Retry.
                    prgDialog.dismiss();
                    JSONObject res = new JSONObject(response);
                    // Events come under the "article" key; a missing key throws and the
                    // connection error with Retry is shown.
                    JSONArray jsonArray = res.getJSONArray("article");
                    dataLoop(jsonArray);
                    // The adapter is created only after the first page is in the list, even when
                    // that page is empty.
                    loadMoreData(eventListModelList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Events_List.this);
                alertDialog.setTitle(R.string.app_name);
                alertDialog.setMessage("Connection Error. Please check Your Network Connection");
                alertDialog.setIcon(R.drawable.alert);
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
        // The first page is requested without an offset; later pages add ?offset=Page to this same
        // URL, starting at 10.
        get.getdata("https://events.example/dboxapi/events/44100/");

    }

    private void dataLoop(JSONArray jsonArray) {
        // A record that is not an object or lacks any of the seven keys is logged and skipped,
        // while the rest are still added, so one bad item does not drop the page.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject reader = jsonArray.getJSONObject(i);
                // Keys are passed to the EventListModel constructor in the order title, lecturer,
                // date, time, venue, image, description, with date before time.
                eventListModelList.add(new EventListModel(reader.getString("title"),
                        reader.getString("lecturer"),reader.getString("date"),
                        reader.getString("time"),reader.getString("venue"),
                        reader.getString("image"),reader.getString("description")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    private void loadMoreData(List<EventListModel> eventListModelList) {

        // Called once for each successful first-page load; it creates a fresh layout manager and
        // adapter over the shared list, so the adapter sees later appends without being rebuilt.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(Events_List.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new EventList(eventListModelList, mRecyclerView, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry is appended at the end and announced as inserted; with 10 events it
                // goes in at index 10 and the size becomes 11.
                eventListModelList.add(null);
                mAdapter.notifyItemInserted(eventListModelList.size() - 1);
                // The next page is requested 5 seconds later, posted on the same Handler that runs
                // the ad refresh.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The null is removed first so that new events follow the real items;
                        // after removal the size is back to 10, which is the index the null held,
                        // hence notifyItemRemoved(size).
                        eventListModelList.remove(eventListModelList.size() - 1);
                        mAdapter.notifyItemRemoved(eventListModelList.size());

                        ConnectionGet get = new ConnectionGet(Events_List.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String response) {
                                try {
                                    prgDialog.dismiss();
                                    JSONObject res = new JSONObject(response);
                                    JSONArray jsonArray = res.getJSONArray("article");
                                    // Each parsed event is appended and announced one at a time;
                                    // bad records are skipped, as in dataLoop.
                                    for (int m = 0; m < jsonArray.length(); m++) {
                                        try {
                                            JSONObject reader = jsonArray.getJSONObject(m);
                                            eventListModelList.add(new EventListModel(reader.getString("title"),
                                                    reader.getString("lecturer"),reader.getString("date"),
                                                    reader.getString("time"),reader.getString("venue"),
                                                    reader.getString("image"),reader.getString("description")));
                                            // Notifies at size - 1, the inserted item's index.
                                            mAdapter.notifyItemInserted(eventListModelList.size() - 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    // Lets the adapter fire onLoadMore again; a network or parse
                                    // error calls it too.
                                    mAdapter.setLoaded();
                                    // Advanced only here, after the page has parsed, so a failed
                                    // or malformed response leaves Page unchanged and the next
                                    // load-more asks for the same offset.
                                    Page += 10;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mAdapter.setLoaded();
                                }

                            }

                            @Override
                            public void notifyError(VolleyError error) {
                                // Unlike the first page, a failure here offers only an OK dialog
                                // with no Retry; the null entry was already removed before the
                                // request was sent.
                                prgDialog.dismiss();
                                mAdapter.setLoaded();
                                Message("Connection Error. Please check Your Network Connection");

                            }
                        });
                        get.getdata("https://events.example/dboxapi/events/44100/?offset=" + String.valueOf(Page));
                    }

                }, 5000);

            }
        });

    }

    /**
     * Plain dialog for load-more errors: it cannot be cancelled, and OK just closes it.
     */
    private void Message(String msg) {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(Events_List.this);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("OK", null);
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        // The search item shows in the action bar when there is room, and its SearchView collapses
        // when closed.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // The action view exists only after the menu is inflated, so the listener is attached
        // here.
        searchView  = (SearchView)menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);

        return super.onCreateOptionsMenu(menu);
    }

    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Stores the query in Constant.search_item, with spaces encoded as %20.
            Constant.search_item = query.replace(" ", "%20");
            // Both static values are set before Events_Search starts; the Intent itself carries no
            // extras.
            Article_Search.ArticleSearch =getString(R.string.search);
            Intent intent =new Intent(Events_List.this,Events_Search.class);
            startActivity(intent);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false leaves typing to the SearchView's default handling, so nothing is
            // searched until the query is submitted.
            return false;
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPause() {
        // Removes only the pending ad refresh; a load-more request already posted on this Handler
        // still runs.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {

        // The first refresh comes 50 seconds after resuming, because a banner is already on screen
        // from onCreate or the earlier cycle.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }

        super.onResume();
    }
}
