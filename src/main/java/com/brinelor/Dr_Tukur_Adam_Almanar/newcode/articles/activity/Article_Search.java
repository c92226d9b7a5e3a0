/*
 * Runs an article search for the query held in the static ArticleSearch, with the same layout and
 * ad setup as Article_List. getData requests offset 0 behind a blocking progress dialog. An empty
 * result shows a dialog whose Ok closes the activity; otherwise dataLoop appends each parsed
 * entry. In both cases loadMoreData then attaches the ArticleList adapter over the same list. On a
 * load-more event it shows a null placeholder, waits 5000 ms and requests the next offset.
 * Connection and parse errors end in a Retry dialog built by Message, and onResume and onPause
 * start and stop the repeating adbutler refresh.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.articles.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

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

public class Article_Search extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ArticleList mAdapter;
    private List<ArticleListModel> articleListModelList;
    ProgressDialog prgDialog;
    /**
     * Static query string, read each time a URL is built and passed through Uri.encode, so spaces
     * or slashes in it stay inside one path segment: "fasting rules" becomes fasting%20rules.
     */
    public static String ArticleSearch;
    /**
     * Offset for the next paged request: the first request uses offset=0, the first load-more uses
     * 10, and each successful parse adds 10.
     */
    private int Page = 10;
    AdView mAdView;
    Advert advert;
    private InterstitialAd interstitialAd;
    private ImageView imageView;
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the article list layout, so the same toolbar, ad view and recyclerView_main ids
        // are looked up below.
        setContentView(R.layout.activity_article_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        advert = new Advert(Article_Search.this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        mAdView = findViewById(R.id.admodView);
        // A null advert type hides both ad views and requests no interstitial; "adbutler" in any
        // letter case fills the image and hides the AdMob view; any other type loads an AdMob
        // banner.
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


        // Created before getData because both dataLoop and the paging callbacks append to this
        // list.
        articleListModelList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);
        getData();
    }

    private void getData() {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        // The dialog cannot be cancelled, so it stays until notifySuccess or notifyError dismisses
        // it.
        prgDialog.show();
        ConnectionGet connectionGet = new ConnectionGet(Article_Search.this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String result) {
                // Dismissed before parsing, so it is gone whichever branch follows; the catch path
                // also ends in notifyError, which calls dismiss again.
                prgDialog.dismiss();
                try {
                    JSONArray jsonArray;
                    JSONObject jsonObject = new JSONObject(result);
                    jsonArray = jsonObject.getJSONArray("articleAPI");
                    // No matches: the dialog is not cancelable, and its Ok button calls finish,
                    // which closes this screen.
                    if (jsonArray.length() == 0) {
                        Message("we don't have Article related to your search, you can try search for another things").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();

                    } else {
                        // Non-empty results are appended one entry at a time by dataLoop.
                        dataLoop(jsonArray);
                    }
                    // Runs in both branches, so after an empty result the adapter is still
                    // attached, over an empty list.
                    loadMoreData(articleListModelList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body without a valid articleAPI array becomes a VolleyError and shows the
                    // same Retry dialog as a network failure.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                // Retry repeats the whole first request from offset 0 with a fresh progress
                // dialog.
                Message("Connection Error. Please check Your Network Connection").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getData();
                    }
                }).show();
            }
        });
        // The first page asks for offset=0; for the query "fasting rules" the last path segment
        // becomes fasting%20rules?offset=0.
        connectionGet.getdata("https://articles.example/articles/dboxapi/articlesearch/44100/" + Uri.encode(ArticleSearch) + "?offset=0");
    }

    /**
     * Appends one ArticleListModel per array entry. Each entry has its own try, so an entry
     * missing any of the six keys is skipped and the rest still load. It does not notify the
     * adapter, which is attached afterwards in loadMoreData.
     */
    private void dataLoop(JSONArray jsonArray){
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

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Uses the same paging scheme as Article_List: dataList is articleListModelList itself, and
     * the handler below appends to it and notifies mAdapter row by row.
     */
    private void loadMoreData(final List<ArticleListModel> dataList) {
        //recyclerview
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ArticleList(dataList, mRecyclerView, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null as a placeholder while the next page loads
                articleListModelList.add(null);
                // The null placeholder goes at the end, at index size - 1; with 10 results it sits
                // at index 10.
                mAdapter.notifyItemInserted(articleListModelList.size() - 1);
                // The next page is requested only after a fixed 5000 ms delay on the main handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //   remove placeholder item
                        articleListModelList.remove(articleListModelList.size() - 1);
                        // Once the placeholder is removed, size equals its old index: 11 items
                        // drop to 10 and row 10 is reported removed. This must happen before new
                        // rows are appended so that they follow the real entries.
                        mAdapter.notifyItemRemoved(articleListModelList.size());
                        //add items one by one
                        // start loading data
                        ConnectionGet connectionGet = new ConnectionGet(Article_Search.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String result) {
                                try {
                                    JSONArray jsonArray;
                                    JSONObject jsonObject = new JSONObject(result);
                                    jsonArray = jsonObject.getJSONArray("articleAPI");
                                    // Each new row is announced at the new last index as it is
                                    // appended; an empty array adds none but still advances Page
                                    // by 10.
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
                                    // setLoaded runs on a parse failure too, and Page is left as
                                    // it is.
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
                        // With Page at 10 and the query "fasting rules", the segment sent is
                        // fasting%20rules?offset=10; after a successful parse the next request
                        // uses offset=20.
                        connectionGet.getdata("https://articles.example/articles/dboxapi/articlesearch/44100/" + Uri.encode(ArticleSearch) + "?offset=" + String.valueOf(Page));
                    }
                }, 5000);


            }
        });

    }

    /**
     * Builds a non-cancelable alert with the app name as title, the alert icon and the given text;
     * callers add their own button and call show.
     */
    private AlertDialog.Builder Message(String desc) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.app_name);
        alert.setCancelable(false);
        alert.setMessage(desc);
        alert.setIcon(R.drawable.alert);
        return alert;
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
        // Stops the adbutler refresh chain while paused; pending load-more runnables on the same
        // handler are left in place.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // The first refresh comes 50000 ms after resume; onCreate has already loaded one
            // adbutler ad.
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
