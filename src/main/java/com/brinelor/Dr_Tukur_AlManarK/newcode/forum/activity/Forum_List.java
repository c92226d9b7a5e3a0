/*
 * Forum topic list screen that downloads topics as JSON, shows them in a RecyclerView and offers a
 * toolbar search. onCreate sets up adverts in the same way as the chat screen, prepares a progress
 * dialog the user cannot dismiss and calls getData. getData parses the "article" array into
 * ForumListModel entries through dataLoop, then loadMoreData creates the ForumList adapter over
 * that same list. When the adapter calls onLoadMore, another request is sent after a five-second
 * delay and its topics are appended one by one. A submitted search query is passed on through
 * static fields and opens Forum_Search.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.forum.activity;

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
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.adapter.ForumList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.adapter.OnLoadMoreListener;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model.ForumListModel;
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

public class Forum_List extends AppCompatActivity {
    public static String ArticleListID;
    int Page=10;
    private RecyclerView mRecyclerView;
    private ForumList mAdapter;
    private List<ForumListModel> forumListModelList;
    SearchView searchView;
    ProgressDialog prgDialog;

    Advert advert;
    private InterstitialAd interstitialAd;
    AdView mAdView;
    private ImageView imageView;
    protected Handler handler;

    /**
     * Only a submitted query does anything; typing returns false so the SearchView keeps its
     * default behaviour.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Only spaces are encoded, so "night prayer" becomes "night%20prayer" while other
            // characters pass through unchanged; the query travels through the static
            // Constant.search_item rather than the Intent.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search item appears in the toolbar when there is room and its action view collapses
        // to an icon; submits only reach queryTextListener because it is set on that view.
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();
        MobileAds.initialize(this, GlobalData.AdMod_Ids);

        mAdView = findViewById(R.id.admodView);

        if (SplashActivity.advertTypes == null){
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }
        else{
            advert.getInterstitialAd();

            if(SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                advert.AdbutlerAd( null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            }
            else{
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }

        // The list must exist before getData runs, because dataLoop and the load-more callbacks
        // all add to this one instance.
        forumListModelList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);

        // The user cannot dismiss this dialog; only the success and error callbacks in getData
        // close it.
        prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        getData();
    }

    /**
     * Shows the progress dialog and requests the topic JSON; on success it fills
     * forumListModelList and builds the adapter, and on failure it shows a blocking alert whose
     * only button calls getData again.
     */
    private void getData() {

        // Open Progress Dialog
        prgDialog.show();

        new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String message) {
                try {
                    prgDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(message);
                    // The response must have an "article" array; if it is missing, the
                    // JSONException goes to notifyError, which offers Retry.
                    JSONArray jsonArray = jsonObject.getJSONArray("article");
                    dataLoop(jsonArray);

                    // The adapter is created only after the first page has been parsed, so the
                    // RecyclerView has no adapter while the request is pending.
                    loadMoreData(forumListModelList);

                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyError(new VolleyError(e));
                }

            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Forum_List.this);
                // set title
                alertDialogBuilder
                        .setTitle(R.string.app_name);
                // set dialog message
                alertDialogBuilder
                        .setMessage("Connection Error. Please check Your Network Connection")
                        .setIcon(R.drawable.alert)
                        .setCancelable(false)
                        .setPositiveButton("Retry",new DialogInterface.OnClickListener() {
                            // Retry repeats the whole request and shows the progress dialog again;
                            // the alert is not cancelable, so this button is the only way to close
                            // it.
                            public void onClick(DialogInterface dialog,int id) {
                                // Calling getData() method
                                getData();

                            }
                        })
                        .show();
            }
        }).getdata("http://forum-api.example/api/fiqh.json");
    }




    /**
     * Appends one ForumListModel per array element; an element missing id, title or name is logged
     * and skipped, so a three-item array whose second item lacks name adds two entries.
     */
    private void dataLoop(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                JSONObject json = jsonArray.getJSONObject(i);

                ForumListModel forumListModel =  new ForumListModel(json.getString("id"), json.getString("title"), json.getString("name"));
                forumListModelList.add(forumListModel);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets up the RecyclerView and a ForumList adapter given this same list, so later add and
     * remove calls on forumListModelList change what it shows once the matching notify call is
     * made.
     */
    private void loadMoreData(List<ForumListModel> forumListModels) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ForumList(forumListModels, mRecyclerView, this);
        mRecyclerView.setAdapter(mAdapter);



        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry is appended and announced as a new last row; it must stay last,
                // because the delayed task removes whatever entry is last.
                forumListModelList.add(null);
                mAdapter.notifyItemInserted(forumListModelList.size() - 1);


                // The next request starts only after a fixed 5000 ms delay, posted to the
                // activity's handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Removes the null added above: with ten topics the null sits at index 10,
                        // the size drops from 11 to 10, and notifyItemRemoved(10) names that same
                        // position.
                        forumListModelList.remove(forumListModelList.size() - 1);
                        mAdapter.notifyItemRemoved(forumListModelList.size());


                        new ConnectionGet(Forum_List.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String message) {

                                try {
                                    prgDialog.dismiss();
                                    JSONObject jsonObject = new JSONObject(message);
                                    JSONArray jsonArray = jsonObject.getJSONArray("article");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        try {
                                            JSONObject json = jsonArray.getJSONObject(i);

                                            ForumListModel forumListModel =  new ForumListModel(json.getString("id"), json.getString("title"), json.getString("name"));
                                            forumListModelList.add(forumListModel);
                                            // Each topic is announced separately at its new last
                                            // index, so the adapter updates one row at a time
                                            // instead of rebinding the whole list.
                                            mAdapter.notifyItemInserted(forumListModelList.size() - 1);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }



                                    // setLoaded is reached after success, after a parse failure
                                    // and after a network error, so each outcome lets the adapter
                                    // ask for another page.
                                    mAdapter.setLoaded();
                                    Page=10;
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


    // Creating a method that allows messages to be shown to the user
    private void Message(String message){
        // Uses the support-library AlertDialog builder; the OK button has no listener, so pressing
        // it only closes the dialog.
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(R.string.app_name);
        // set dialog message
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder
                .setPositiveButton("OK", null);
        // show alert dialog
        alertDialogBuilder.show();
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wrapping, as on the chat screen, so the configured fonts apply to this
        // screen's views too.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }




    /**
     * Same 50-second self-rescheduling banner refresh as on the chat screen; it is stopped in
     * onPause and, for the AdButler banner, restarted in onResume.
     */
    private Runnable runnable = new Runnable(){
        public void run() {

            advert.AdbutlerAd(null, imageView, mAdView);
            // Reposting itself keeps a single pending refresh, which is the callback onPause
            // removes.
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    public void onPause() {
        // Stops the banner refresh while the screen is hidden, so no refresh runs in the
        // background.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The null check keeps equalsIgnoreCase off a missing advert type; the first refresh comes
        // 50 seconds after each resume.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }


}
