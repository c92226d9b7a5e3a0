/*
 * Lists forum topics fetched as JSON from a fixed URL. A blocking progress dialog shows during the
 * fetch, then the "article" array is parsed into ForumListModel items (id, title, name). Those
 * items are bound to a RecyclerView through the ForumList adapter. On failure a non-cancellable
 * dialog offers Retry, which runs the fetch again. The adapter's load-more callback shows a
 * loading row, waits 5 s, fetches a second URL and appends its items. Ads follow
 * SplashActivity.advertTypes as in the chat screen, and the search listener stores the query and
 * opens Forum_Search.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.forum.activity;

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
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.brinelor.Dr_Tukur_Adam_Almanar.R;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.articles.activity.Article_Search;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.adapter.ForumList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.adapter.OnLoadMoreListener;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model.ForumListModel;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.brinelor.Dr_Tukur_AlManarK.utils.Constant;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.activity.Forum_Search;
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

public class Forum_List extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    /**
     * This same list is handed to the adapter in loadMoreData, so the adds and removes in
     * onLoadMore show up once the matching notify call runs. A null entry stands for the loading
     * row.
     */
    private List<ForumListModel> forumListModelList;
    private ForumList mAdapter;
    ProgressDialog prgDialog;
    public static String ArticleListID;
    SearchView searchView;
    Advert advert;
    AdView mAdView;
    private InterstitialAd interstitialAd;
    private ImageView imageView;
    protected Handler handler;
    int Page = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener((View v) -> onBackPressed());

        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();
        MobileAds.initialize(this, GlobalData.AdMod_Ids);

        // Same three-way ad choice as the chat screen: null hides both ad views, "adbutler" in any
        // case uses Advert, and other values load an AdMob banner.
        if (SplashActivity.advertTypes == null) {
            imageView.setVisibility(View.GONE);
            mAdView = findViewById(R.id.admodView);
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


        forumListModelList = new ArrayList<>();

        mRecyclerView = findViewById(R.id.recyclerView_main);

        // Not cancellable, so the screen stays blocked until the first response; both the success
        // and error callbacks dismiss it.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);

        // Runs last in onCreate because its success callback needs the list and the RecyclerView
        // set up above.
        getData();

    }

    private void getData() {
        prgDialog.show();
        new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                try {
                    prgDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // The response must hold an "article" array; if it is missing the
                    // connection error with Retry is shown.
                    JSONArray dataArray = jsonObject.getJSONArray("article");
                    // Items are added only after the "article" array is found, so a Retry after a
                    // missing array does not duplicate entries.
                    dataLoop(dataArray);
                    // Builds the layout manager and adapter only after the first page is in the
                    // list, so the adapter starts with the fetched items.
                    loadMoreData(forumListModelList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is turned into a VolleyError so it goes to the same Retry
                    // dialog as a network error.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();

                // The dialog cannot be dismissed with Back and Retry is its only button, so the
                // user either retries or stays on the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(Forum_List.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Connection Error. Please check Your Network Connection");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getData();
                    }
                });
                builder.show();
            }
        }).getdata("http://forum-api.example/api/fiqh.json");
    }

    private void dataLoop(JSONArray dataArray) {
        // Each element has its own try, so a bad element is skipped and the rest are kept. For
        // example, with three elements where the second lacks "name", two items are added.
        for (int i = 0; i < dataArray.length(); i++) {
            try {
                JSONObject jsonObject = dataArray.getJSONObject(i);
                forumListModelList.add(new ForumListModel(
                        jsonObject.getString("id"),
                        jsonObject.getString("title"),
                        jsonObject.getString("name")
                ));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadMoreData(final List<ForumListModel> list) {
        //set load more listener for the RecyclerView adapter
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ForumList(list, mRecyclerView, this);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //a null item in the last position shows the loading item
                forumListModelList.add(null);
                // The null was just appended, so its position is size() - 1, for example 20 when
                // 20 topics are already shown.
                mAdapter.notifyItemInserted(forumListModelList.size() - 1);

                //remove progress item
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This removes the last element, which is the placeholder. Notifying at
                        // size() after the removal gives its old index: with 20 topics plus the
                        // placeholder the size is 21, the placeholder sits at 20, and after the
                        // removal size() is 20.
                        forumListModelList.remove(forumListModelList.size() - 1);
                        mAdapter.notifyItemRemoved(forumListModelList.size());
                        // The follow-up request starts only after the 5000 ms delay, and it runs
                        // on the same handler as the ad refresh.
                        new ConnectionGet(Forum_List.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String response) {
                                try {
                                    prgDialog.dismiss();
                                    JSONObject jsonObject = new JSONObject(response);
                                    // If "article" is missing, control jumps to the outer catch,
                                    // which still calls setLoaded so paging can resume.
                                    JSONArray dataArray = jsonObject.getJSONArray("article");
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        try {
                                            // Each item is notified as soon as it is added, so
                                            // rows appear one by one.
                                            JSONObject obj = dataArray.getJSONObject(i);
                                            forumListModelList.add(new ForumListModel(
                                                    obj.getString("id"),
                                                    obj.getString("title"),
                                                    obj.getString("name")
                                            ));

                                            // This is notified after adding, so the new item
                                            // sits at size() - 1.
                                            mAdapter.notifyItemInserted(forumListModelList.size() - 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // setLoaded lets the adapter fire onLoadMore again; the error
                                    // branch and a parse failure call it too.
                                    mAdapter.setLoaded();
                                    Page = 10;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mAdapter.setLoaded();
                                }
                            }

                            @Override
                            public void notifyError(VolleyError error) {
                                mAdapter.setLoaded();
                            }
                        }).getdata("http://forum-api.example/api/fiqh.json/replace_this_with_the_commet_later");
                    }
                }, 5000);

            }
        });

    }

    /**
     * Shows a non-cancellable dialog with the app name as its title, the given text and a single
     * OK button with no action.
     */
    private void Message(String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Forum_List.this);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped so that Calligraphy fonts apply here, as in the chat screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onPause() {
        // Cancels only the ad refresh runnable, pairing with the post in onResume.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // The first AdButler refresh comes 50 s after resume and then repeats every 50 s
            // through the runnable below.
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            // Refreshes the AdButler ad and then reposts itself, so the loop runs until onPause
            // removes it.
            advert.AdbutlerAd(null, imageView, mAdView);

            handler.postDelayed(this, 50000);
        }
    };

    /**
     * On submit, only spaces are replaced, so "fasting rules" becomes "fasting%20rules" while
     * other characters stay as typed. The query is stored in Constant.search_item,
     * Article_Search.ArticleSearch gets the search string resource, and Forum_Search is opened.
     * Returning true marks the submit as handled; returning false from onQueryTextChange leaves
     * typing to the SearchView's default handling, with no live search.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            Constant.search_item = query.replace(" ", "%20");
            Article_Search.ArticleSearch = getString(R.string.search);
            Intent intent = new Intent(Forum_List.this, Forum_Search.class);
            startActivity(intent);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };


}
