/*
 * Runs an article search for the query left in the static ArticleSearch field and lists the
 * matches, with the same ad setup, progress dialog and paging as the article list screen. getData
 * sends the percent-encoded query with offset=0, and dataLoop turns the articleAPI array into
 * ArticleListModel rows. loadMoreData attaches the ArticleList adapter and fetches later pages by
 * offset after a 5000 ms placeholder delay. When nothing matches, an Ok dialog closes the screen;
 * a failed request offers Retry instead. Message builds both dialogs, and an AdButler refresh loop
 * runs only between onResume and onPause.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity;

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

public class Article_Search extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter; dataLoop and the load-more handler both append to this same list.
     */
    private List<ArticleListModel> articleListModelList;
    /**
     * Offset for the next load-more; the first request uses offset=0, so load-more asks for 10,
     * then 20, 30 and so on.
     */
    private int Page = 10;
    /**
     * Query text set by the caller, such as Article_List's search box, before this activity
     * starts; every request reads it.
     */
    public static String ArticleSearch;
    private ArticleList mAdapter;
    ProgressDialog prgDialog;
    Advert advert;
    private InterstitialAd interstitialAd;
    private ImageView imageView;
    /**
     * Main-thread handler used for the 5000 ms load-more delay and for the AdButler refresh loop.
     */
    protected Handler handler;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the article list layout, so the same toolbar, recyclerView_main and ad views are
        // looked up.
        setContentView(R.layout.activity_article_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Created before the ad branch because both the adbutler branch and the refresh runnable
        // call AdbutlerAd on it.
        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(this, GlobalData.AdMod_Ids);

        // A null advert type hides both ad views and requests no interstitial.
        if (SplashActivity.advertTypes == null) {
            mAdView = findViewById(R.id.admodView);
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        } else {
            advert.getInterstitialAd();
            mAdView = findViewById(R.id.admodView);
            // The adbutler type, in any case, shows the AdButler image and hides the AdMob banner;
            // any other type loads an AdMob banner.
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }
        // Must exist before getData, because dataLoop appends to it.
        articleListModelList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);
        getData();
    }

    /**
     * Fetches the first page of results behind a progress dialog. The query is percent-encoded so
     * that spaces and slashes stay inside one path segment; for example, fasting rules becomes
     * fasting%20rules.
     */
    private void getData() {
        // A new non-cancelable dialog is created on each call, including each Retry.
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        prgDialog.show();
        new ConnectionGet(Article_Search.this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String s) {
                // Dismissed before parsing, so neither outcome leaves the dialog on screen.
                prgDialog.dismiss();
                try {
                    // Only these two calls throw into the outer catch, and both run before any row
                    // is added, so Retry starts from an empty list.
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("articleAPI");
                    // No matches: a non-cancelable dialog whose Ok button finishes the activity.
                    if (jsonArray.length() == 0){
                        Message("we don't have Article related to your search, you can try search for another things")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                }).show();
                    }else {
                        dataLoop(jsonArray);
                    }
                    // Runs in both branches, so an adapter is attached even behind the no-results
                    // dialog.
                    loadMoreData(articleListModelList);
                }catch (JSONException e){
                    e.printStackTrace();
                    // A malformed body gets the same Retry dialog as a network error.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                Message("Connection Error. Please check Your Network Connection")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Retry repeats the full first request with offset=0.
                                getData();
                            }
                        }).show();

            }
        }).getdata("https://content.example/articles/dboxapi/articlesearch/44100/" + Uri.encode(ArticleSearch) + "?offset=0");

    }

    /**
     * Appends one ArticleListModel per articleAPI entry to the field list. An entry missing any of
     * the six keys throws from getString and is skipped alone; for example, five entries with one
     * lacking article_image_thumb give four rows.
     */
    private void dataLoop(JSONArray jsonArray){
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

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Attaches a vertical LinearLayoutManager and an ArticleList adapter over the given list,
     * which is the field itself, then registers the paged load-more handler.
     */
    private void loadMoreData(List<ArticleListModel> articleListModelList) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ArticleList(articleListModelList, mRecyclerView, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null as a placeholder item at the bottom while the next page is fetched
                articleListModelList.add(null);
                // With 10 rows the null lands at index 10, making the size 11.
                mAdapter.notifyItemInserted(articleListModelList.size() - 1);
                // The placeholder stays visible for 5000 ms before the next page is requested.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //   remove placeholder item
                        articleListModelList.remove(articleListModelList.size() - 1);
                        // After the removal, size equals the placeholder's old index, for example
                        // 10.
                        mAdapter.notifyItemRemoved(articleListModelList.size());
                        // Same query and encoding as the first request, with the offset taken from
                        // Page; each parsed row is inserted and notified at once.
                        new ConnectionGet(Article_Search.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    JSONArray jsonArray = jsonObject.getJSONArray("articleAPI");
                                    // An empty page adds no rows but still counts as success, so
                                    // Page still advances by 10.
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
                                    // Re-arms load-more; Page moves on only after a successful
                                    // parse, so after an error the same page is asked again.
                                    mAdapter.setLoaded();
                                    Page = Page + 10;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mAdapter.setLoaded();
                                }
                            }
                            @Override
                            public void notifyError(VolleyError error) {
                                // A network failure shows no dialog and keeps the rows already
                                // loaded.
                                mAdapter.setLoaded();
                            }
                        }).getdata("https://content.example/articles/dboxapi/articlesearch/44100/" + Uri.encode(ArticleSearch) + "?offset=" + String.valueOf(Page));
                    }
                }, 5000);
            }
        });
    }

    /**
     * Builds, without showing, a non-cancelable dialog with the app name as its title and the
     * alert icon; callers add their own button and call show.
     */
    private AlertDialog.Builder Message(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Article_Search.this);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setIcon(R.drawable.alert);
        return builder;
    }

    /**
     * Refreshes the AdButler ad every 50000 ms, from onResume (for the "adbutler" advert type only)
     * until onPause removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so the Calligraphy library can apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPause() {
        // Removes a pending first post and any self-repost alike, since they share one Runnable
        // instance.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only the adbutler type, ignoring case, starts the refresh; a null type skips it.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // The first refresh comes after 50000 ms, and onPause cancels it along with every
            // later repost.
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
