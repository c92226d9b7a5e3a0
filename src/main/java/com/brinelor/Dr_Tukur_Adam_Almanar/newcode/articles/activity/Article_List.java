/*
 * Shows a paged list of articles for the id held in the static ArticleListID, plus a banner or
 * adbutler ad chosen from SplashActivity.advertTypes. onCreate sets up the toolbar and ads.
 * getData then fetches the first page behind a blocking progress dialog and, on success, parses
 * the articleAPI array into articleListModelList and hands it to loadMoreData. loadMoreData
 * attaches the ArticleList adapter. On a load-more event it shows a null placeholder row, waits
 * 5000 ms, requests the next offset and appends the parsed rows to the same list. Submitting a
 * search query opens Article_Search, and onResume and onPause start and stop a repeating adbutler
 * refresh.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.articles.activity;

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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinelor.Dr_Tukur_Adam_Almanar.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.adapter.ArticleList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.adapter.OnLoadMoreListener;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.model.ArticleListModel;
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

public class Article_List extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ArticleList mAdapter;
    private List<ArticleListModel> articleListModelList;
    /**
     * Static and read each time a request URL is built, so its value at request time decides which
     * list is fetched; it is appended to both the first-page and the paged URLs.
     */
    public static String ArticleListID;
    SearchView searchView;
    ProgressDialog prgDialog;
    /**
     * An offset for the next paged request, not a page number. The first page is fetched without
     * an offset, the first load-more asks for offset=10, and each successful parse adds 10, so
     * later requests ask for 20, then 30.
     */
    private int Page = 10;
    AdView mAdView;
    Advert advert;
    private InterstitialAd interstitialAd;
    private ImageView imageView;
    /**
     * Main-thread handler shared by the 5000 ms load-more delay and the 50000 ms adbutler refresh
     * chain; onPause removes only the refresh runnable from it.
     */
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        advert = new Advert(Article_List.this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        // AdMob is initialised on every create, whatever advert type is in use, before any banner
        // request below.
        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        mAdView = findViewById(R.id.admodView);
        // No advert type means no ads at all: both the adbutler image and the AdMob view are
        // hidden and no interstitial is requested.
        if (SplashActivity.advertTypes == null) {
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        } else {
            advert.getInterstitialAd();
            // The match ignores case, so "AdButler" also takes this branch; the image view is
            // filled through Advert and the AdMob view is hidden afterwards.
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                // Any other non-null type falls back to a standard AdMob banner request.
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }


        // The list must exist before getData, because the success callback appends to it and
        // loadMoreData gives this same object to the adapter.
        articleListModelList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);
        getData();
    }

    /**
     * Fetches the first page; the error dialog's Retry button also calls it, so each call builds a
     * new progress dialog and a new request.
     */
    private void getData() {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        // Not cancelable, so the dialog stays until notifySuccess or notifyError dismisses it.
        prgDialog.setCancelable(false);
        prgDialog.show();
        ConnectionGet connectionGet = new ConnectionGet(Article_List.this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String result) {
                try {
                    // Dismissed before parsing; if parsing fails, the catch routes to notifyError,
                    // which shows the retry dialog.
                    prgDialog.dismiss();
                    Log.e("Responnd", result);
                    Log.e("URL", "https://articles.example/articles/dboxapi/articles/44100/" + ArticleListID);
                    JSONArray jsonArray;
                    JSONObject jsonObject = new JSONObject(result);
                    jsonArray = jsonObject.getJSONArray("articleAPI");
                    // An empty articleAPI array hides the list and leaves the noContent view as it
                    // is; loadMoreData is not called, so no adapter is attached in this case.
                    if (jsonArray.length() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        // noContent is hidden only once there is at least one entry to show.
                        TextView noContent = findViewById(R.id.noContent);
                        noContent.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The try sits inside the loop, so an entry missing one of the six
                            // keys (getString throws) is skipped while the rest are still added.
                            try {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                articleListModelList.add(new ArticleListModel(
                                        obj.getString("article_id"),
                                        obj.getString("article_title"),
                                        obj.getString("article_author"),
                                        obj.getString("article_body"),
                                        obj.getString("article_category"),
                                        obj.getString("article_image_thumb")
                                ));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached once per successful first load; it builds the adapter over
                        // articleListModelList and wires paging.
                        loadMoreData(articleListModelList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body or a missing articleAPI key is wrapped as a VolleyError and
                    // sent to notifyError, so the user sees the same retry dialog as for a network
                    // failure.
                    notifyError(new VolleyError(e));
                }

            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                AlertDialog.Builder alert = new AlertDialog.Builder(Article_List.this);
                alert.setTitle(R.string.app_name);
                alert.setMessage("Connection Error. Please check Your Network Connection");
                alert.setIcon(R.drawable.alert);
                alert.setCancelable(false);
                // The alert is not cancelable, so Retry is the only way to close it; Retry runs
                // getData again, which requests the first page with the current ArticleListID.
                alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getData();
                    }
                });
                alert.show();
            }
        });
        // The first page carries no offset parameter; later pages append ?offset= with the current
        // Page value.
        connectionGet.getdata("https://articles.example/articles/dboxapi/articles/44100/" + ArticleListID);
    }

    /**
     * Sets up the RecyclerView and adapter and installs the load-more handler; dataList is the
     * same object as articleListModelList, which the handler below mutates directly.
     */
    private void loadMoreData(final List<ArticleListModel> dataList) {
        //recyclerview
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ArticleList(dataList, mRecyclerView, this);
        mRecyclerView.setAdapter(mAdapter);
        // Each load-more event runs one cycle: add a null placeholder, wait 5000 ms, remove it,
        // request offset Page and append the rows. setLoaded is called whether the request
        // succeeds, fails to parse or fails on the network.
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null as a placeholder while the next page loads
                articleListModelList.add(null);
                // The null goes at the end, so its index is size - 1; with 10 loaded articles it
                // sits at index 10 and size becomes 11.
                mAdapter.notifyItemInserted(articleListModelList.size() - 1);
                // The request starts only after a fixed 5000 ms delay on the main handler, so the
                // placeholder row is shown for at least that long.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //   remove placeholder item
                        articleListModelList.remove(articleListModelList.size() - 1);
                        // After the removal, size equals the placeholder's old index, so notifying
                        // at size reports the right row: 11 items drop to 10 and row 10 is
                        // reported removed. The placeholder must go before new rows are appended,
                        // or they would land after it.
                        mAdapter.notifyItemRemoved(articleListModelList.size());
                        //add items one by one
                        // start loading data
                        ConnectionGet connectionGet = new ConnectionGet(Article_List.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String result) {
                                try {
                                    JSONArray jsonArray;
                                    JSONObject jsonObject = new JSONObject(result);
                                    jsonArray = jsonObject.getJSONArray("articleAPI");
                                    // Rows are appended and announced one at a time, each
                                    // notifyItemInserted pointing at the new last index. An empty
                                    // array adds nothing but still advances Page.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            articleListModelList.add(new ArticleListModel(
                                                    obj.getString("article_id"),
                                                    obj.getString("article_title"),
                                                    obj.getString("article_author"),
                                                    obj.getString("article_body"),
                                                    obj.getString("article_category"),
                                                    obj.getString("article_image_thumb")
                                            ));
                                            mAdapter.notifyItemInserted(articleListModelList.size() - 1);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Page moves forward only on a successful parse.
                                    mAdapter.setLoaded();
                                    Page = Page + 10;
                                } catch (JSONException e) {
                                    // A body that is not a JSON object with articleAPI still calls
                                    // setLoaded, and Page is left unchanged.
                                    e.printStackTrace();
                                    mAdapter.setLoaded();
                                }
                            }

                            // On a failed page request Page stays the same, so the next scroll asks
                            // for the same page again.
                            @Override
                            public void notifyError(VolleyError error) {
                                mAdapter.setLoaded();
                            }
                        });
                        // With Page at 10 the request ends in ?offset=10; after a successful parse
                        // Page is 20, so the next load-more asks for ?offset=20.
                        connectionGet.getdata("https://articles.example/articles/dboxapi/articles/44100/" + ArticleListID + "?offset=" + String.valueOf(Page));
                    }
                }, 5000);


            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_search);
        // Shown in the toolbar when room allows, and the search view collapses back into its icon
        // when the action closes.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The trimmed query goes through the static Article_Search.ArticleSearch rather
                // than an Intent extra, so it must be written before startActivity; Article_Search
                // reads it when building its URLs.
                Article_Search.ArticleSearch = searchView.getQuery().toString().trim();
                Intent searchIntent = new Intent(Article_List.this, Article_Search.class);
                startActivity(searchIntent);
                // Returning true marks the submit as handled here.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling; typing
                // alone starts no search.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so this activity's views go through its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Refreshes the adbutler ad and then reschedules itself every 50000 ms while the activity is
     * resumed. It is started in onResume, for the "adbutler" advert type only, and stopped in
     * onPause, so only one chain runs at a time.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    public void onPause() {
        // Removing the pending refresh stops the chain while paused; without it the runnable would
        // keep re-posting itself every 50000 ms.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // The first refresh comes 50000 ms after resume, not at once; onCreate has already
            // loaded one adbutler ad on first start.
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
