/*
 * Shows a scrolling list of articles fetched for the id held in the static ArticleListID, which
 * must be set before the activity starts because onCreate uses it at once. Banner and interstitial
 * ads are chosen by SplashActivity.advertTypes. getData runs the first request behind a blocking
 * progress dialog and parses the articleAPI array into ArticleListModel rows. loadMoreData
 * attaches an ArticleList adapter over that same list. On each load-more callback it shows a null
 * placeholder row, waits 5000 ms, then fetches and appends the next page by offset. The search box
 * hands its query to Article_Search through a static field.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity;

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
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.adapter.ArticleList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.adapter.OnLoadMoreListener;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.model.ArticleListModel;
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

public class Article_List extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    /**
     * Rows shown by the adapter; this same list object is handed to ArticleList, so appends here
     * appear once the matching notify call is made.
     */
    private List<ArticleListModel> articleListModelList;
    /**
     * Offset for the next load-more request; the first request sends no offset, so the first
     * load-more asks for offset=10, then 20, 30 and so on.
     */
    private int Page = 10;
    /**
     * Static input read by every request URL in this activity, so it has to be assigned before
     * this activity is started.
     */
    public static String ArticleListID;
    private ArticleList mAdapter;
    /**
     * Recreated on every getData call, including each retry from the error dialog.
     */
    ProgressDialog prgDialog;
    Advert advert;
    private InterstitialAd interstitialAd;
    private ImageView imageView;
    /**
     * Handler created on the main thread in onCreate; it carries both the 5000 ms load-more delay
     * and the AdButler refresh loop, and onPause removes only the refresh runnable.
     */
    protected Handler handler;
    AdView mAdView;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow acts like the back button instead of navigating to a parent
        // activity.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Built before the ad branch because both the adbutler branch and the refresh runnable
        // call AdbutlerAd on it.
        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        // Initialises the Mobile Ads SDK with the id from GlobalData before any AdView is asked to
        // load.
        MobileAds.initialize(this, GlobalData.AdMod_Ids);

        // A null advert type means no ads: both the AdButler image and the AdMob banner are
        // hidden, and no interstitial is requested.
        if (SplashActivity.advertTypes == null) {
            mAdView = findViewById(R.id.admodView);
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        } else {
            // Any non-null type requests an interstitial; the banner choice then depends on
            // whether the type equals adbutler, ignoring case.
            advert.getInterstitialAd();
            mAdView = findViewById(R.id.admodView);
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                // AdButler mode fills imageView through Advert and hides the AdMob banner.
                advert.AdbutlerAd(null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                // Every other non-null type loads a standard AdMob banner.
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }
        // Created before getData so that the success callback has a list to append to.
        articleListModelList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);
        getData();
    }

    private void getData() {
        // A fresh non-cancelable dialog blocks the screen until one of the two callbacks dismisses
        // it.
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        prgDialog.show();
        new ConnectionGet(Article_List.this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String s) {
                try {
                    // Dismissed first, so the dialog closes whatever the body turns out to hold.
                    prgDialog.dismiss();
                    Log.e("Responnd", s);
                    Log.e("URL", "https://content.example/articles/dboxapi/articles/44100/" + ArticleListID);
                    // Only these two calls can throw into the outer catch, and they run before any
                    // row is added, so a retry from the error dialog starts with an empty list.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("articleAPI");
                    // An empty array hides the list and leaves the noContent text showing; no
                    // adapter is attached, so load-more never starts.
                    if (jsonArray.length() == 0){
                        mRecyclerView.setVisibility(View.GONE);
                    }else {
                        // At least one entry arrived, so the noContent text is hidden.
                        TextView textView = findViewById(R.id.noContent);
                        textView.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws for a missing key, so an incomplete entry is
                            // skipped on its own; for example, three entries with the second
                            // lacking article_author give two rows.
                            try {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                ArticleListModel listModel = new ArticleListModel(
                                        obj.getString("article_id"),
                                        obj.getString("article_title"),
                                        obj.getString("article_author"),
                                        obj.getString("article_body"),
                                        obj.getString("article_category"),
                                        obj.getString("article_image_thumb"));
                                articleListModelList.add(listModel);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Attaches the adapter once, after every first-page row is already in the
                        // list.
                        loadMoreData(articleListModelList);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // A malformed body is sent to the same Retry dialog as a network failure.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                // The dialog cannot be cancelled, so Retry is the only way out, and each Retry
                // repeats the whole first request.
                prgDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(Article_List.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Connection Error. Please check Your Network Connection");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getData();
                    }
                });
                builder.show();
            }
        }).getdata("https://content.example/articles/dboxapi/articles/44100/" + ArticleListID);
    }

    /**
     * Sets up the RecyclerView with a vertical LinearLayoutManager and an ArticleList adapter,
     * then registers the load-more handler. The parameter is the articleListModelList field
     * itself, so the handler below changes the same list the adapter holds.
     */
    private void loadMoreData(List<ArticleListModel> articleListModelList) {
        // Tells RecyclerView that content changes do not alter its own size, so inserts need no
        // full relayout.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ArticleList(articleListModelList, mRecyclerView, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Runs each time the adapter fires its load-more callback.
            @Override
            public void onLoadMore() {
                //add null as a placeholder item at the bottom while the next page is fetched
                articleListModelList.add(null);
                // Notifies the insert at the placeholder's index; with 10 rows the null sits at
                // index 10 and the size becomes 11.
                mAdapter.notifyItemInserted(articleListModelList.size() - 1);
                // The next page is requested only after 5000 ms, so the placeholder row stays on
                // screen for that long.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //   remove placeholder item
                        articleListModelList.remove(articleListModelList.size() - 1);
                        // After the removal, size equals the placeholder's old index, for example
                        // 10 when it sat at index 10 of 11.
                        mAdapter.notifyItemRemoved(articleListModelList.size());
                        // Uses the same parsing as the first load, but because the adapter is
                        // already attached, each row is inserted and notified one at a time.
                        new ConnectionGet(Article_List.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    JSONArray jsonArray = jsonObject.getJSONArray("articleAPI");
                                    // An empty articleAPI array adds no rows but still counts as a
                                    // successful parse, so Page still moves on by 10.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            ArticleListModel listModel = new ArticleListModel(
                                                    obj.getString("article_id"),
                                                    obj.getString("article_title"),
                                                    obj.getString("article_author"),
                                                    obj.getString("article_body"),
                                                    obj.getString("article_category"),
                                                    obj.getString("article_image_thumb"));
                                            articleListModelList.add(listModel);
                                            mAdapter.notifyItemInserted(articleListModelList.size() - 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // setLoaded is called on every outcome (success, parse failure
                                    // or network failure), so load-more can fire again.
                                    mAdapter.setLoaded();
                                    // Advanced only after a successful parse; a failed or
                                    // unparseable response leaves Page unchanged and re-enables
                                    // load-more, so the next scroll asks for the same page again.
                                    Page = Page + 10;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mAdapter.setLoaded();
                                }
                            }
                            @Override
                            public void notifyError(VolleyError error) {
                                // Unlike the first load, a failed page shows no dialog and keeps
                                // the rows already loaded.
                                mAdapter.setLoaded();
                            }
                        }).getdata("https://content.example/articles/dboxapi/articles/44100/" + ArticleListID + "?offset=" + String.valueOf(Page));
                    }
                }, 5000);
            }
        });
    }


    /**
     * Refreshes the AdButler ad every 50000 ms while the activity is in the foreground with the
     * "adbutler" advert type, and reschedules itself.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu; the item shows in the toolbar when there is room and expands
        // into its SearchView.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // The action view is cast to the support SearchView, so the menu resource must declare
        // that class.
        searchView =(SearchView) menu.findItem(R.id.menu_search).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The trimmed query is passed through the static Article_Search.ArticleSearch
                // because Article_Search reads that field, not the intent, when it loads.
                Article_Search.ArticleSearch = searchView.getQuery().toString().trim();
                Intent i = new Intent(Article_List.this, Article_Search.class);
                startActivity(i);
                // Returning true marks the submit as handled, so the SearchView does not start its
                // own search action.
                return true;
            }
            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false keeps the default typing behaviour; nothing is filtered while
                // the user types.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so the Calligraphy library can apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPause() {
        // Removes both a pending first post and any self-reposted run, since they share one
        // Runnable instance.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each resume schedules one chain, only for AdButler ads; onPause removes it, so the chains
        // do not pile up.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
