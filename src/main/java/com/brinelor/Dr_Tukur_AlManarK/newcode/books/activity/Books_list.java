/*
 * Shows the books of one category in a list that grows as the user scrolls, together with banner
 * and interstitial ads and a search box. onCreate sets up the ads. getData then fetches the first
 * page for the static BookListID, and once that page is parsed, loadMoreData builds the BookList
 * adapter over the same BookslistModel list. Later pages arrive through the adapter's
 * OnLoadMoreListener, which appends to that shared list and sends the matching notify calls, so
 * the list and the adapter must stay in step. Submitting a search hands the query to Books_Search
 * through a static field.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity;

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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.adapter.BookList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.adapter.OnLoadMoreListener;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.model.BookModel;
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

public class Books_list extends AppCompatActivity {
    /**
     * Read when getData and each load-more request build their URL. The category adapter sets it
     * just before starting this activity, so it must be set before onCreate runs.
     */
    public static String BookListID;
    List<BookModel> BookslistModel = new ArrayList<BookModel>();
    RecyclerView mRecyclerView;
    ProgressDialog prgDialog;
    BookList adpter;

    private LinearLayoutManager mLayoutManager;
    protected Handler handler;
    private ImageView imageView;
    SearchView searchView;
    AdView mAdView;
    /**
     * Offset for the next load-more request. It grows by 10 after each page that parses, so
     * requests ask for offset=10, then 20, then 30.
     */
    private int Page = 10;
    Advert advert;
    private InterstitialAd interstitialAd;

    /**
     * Refreshes the AdButler banner and reschedules itself every 50 seconds. onResume starts the
     * loop when the advert type is "adbutler" and onPause stops it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null, imageView, mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();


        // Initialised before any banner or interstitial below is requested.
        MobileAds.initialize(Books_list.this, GlobalData.AdMod_Ids);
        // ========================Adbutler and Admod=========================
        if (SplashActivity.advertTypes == null) {
            imageView.setVisibility(View.GONE);
            mAdView = findViewById(R.id.admodView);
            mAdView.setVisibility(View.GONE);
        } else {
            advert.getInterstitialAd();

            mAdView = findViewById(R.id.admodView);
            // Case-insensitive match. Any other non-null value falls through to the AdMob banner.
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                // Shows the AdButler banner at once; onResume schedules the refresh loop after
                // that.
                advert.AdbutlerAd(null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }

        BookslistModel = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);
        handler = new Handler();

        getData();

    }

    private void getData() {
        // A non-cancellable dialog blocks the screen until either callback dismisses it. A retry
        // creates a fresh one.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();
        new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String result) {
                try {
                    prgDialog.dismiss();

                    JSONObject obj_main = new JSONObject(result);
                    // A response without the elibraryAPI array throws here and is routed to
                    // notifyError, which offers a retry.
                    JSONArray jsonArrayResults = obj_main.getJSONArray("elibraryAPI");

                    // An empty first page hides the list and leaves the no-content text showing.
                    // No adapter is created, so load-more can never start.
                    if (jsonArrayResults.length() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                    } else {

                        TextView emptyView = findViewById(R.id.noContent);
                        emptyView.setVisibility(View.GONE);

                        for (int i = 0; i < jsonArrayResults.length(); i++) {
                            JSONObject jsonObject;
                            try {
                                // A missing field throws inside this inner try, so only that entry
                                // is skipped and the rest of the page is still added.
                                jsonObject = jsonArrayResults.getJSONObject(i);
                                //----------------------Json Elements-------------------------------
                                BookModel model = new BookModel(jsonObject.getString("book_id"), jsonObject.getString("book_title"),
                                        jsonObject.getString("book_author"), jsonObject.getString("book_body"),
                                        jsonObject.getString("book_cat"), jsonObject.getString("book_image_thumb"),
                                        jsonObject.getString("file"));
                                BookslistModel.add(model);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Passes the field itself, so the adapter and the load-more callbacks
                        // share one list.
                        loadMoreData(BookslistModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reuses the network-error path so that a malformed body also gets the retry
                    // dialog.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(Books_list.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Connection Error. Please check Your Network Connection");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry repeats the whole first-page request with a new progress dialog.
                        getData();
                    }
                });
                builder.show();
            }
        }).getdata("https://api.books.example/dboxapi/elibrary/44100/" + BookListID);

    }

    private void loadMoreData(List<BookModel> bookModelList) {
        // The layout manager must be set before the adapter is built, because BookList attaches
        // its scroll listener only when it finds a LinearLayoutManager already in place.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);


        adpter = new BookList(bookModelList, mRecyclerView, this);
        mRecyclerView.setAdapter(adpter);

        adpter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                BookslistModel.add(null);
                // Notifies at the new last index so the spinner row appears at the bottom.
                adpter.notifyItemInserted(BookslistModel.size() - 1);

                // The request waits 5 seconds. During that time the adapter's loading flag stays
                // set, so further scrolling does not start another load.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //   remove progress item
                        BookslistModel.remove(BookslistModel.size() - 1);
                        // After the removal, size() equals the removed row's old index. For
                        // example, 11 rows with the spinner at index 10 become 10 rows, and row 10
                        // is reported removed.
                        adpter.notifyItemRemoved(BookslistModel.size());
                        new ConnectionGet(Books_list.this, new ConnectionInterface() {

                            @Override
                            public void notifySuccess(String result) {
                                try {
                                    JSONObject obj_main = new JSONObject(result);
                                    JSONArray jsonArrayResults = obj_main.getJSONArray("elibraryAPI");
                                    // An empty page adds nothing but still advances Page and
                                    // clears the loading flag.
                                    for (int i = 0; i < jsonArrayResults.length(); i++) {
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = jsonArrayResults.getJSONObject(i);
                                            //----------------------Json Elements-------------------------------
                                            BookModel model = new BookModel(jsonObject.getString("book_id"), jsonObject.getString("book_title"),
                                                    jsonObject.getString("book_author"), jsonObject.getString("book_body"),
                                                    jsonObject.getString("book_cat"), jsonObject.getString("book_image_thumb"),
                                                    jsonObject.getString("file"));

                                            BookslistModel.add(model);
                                            // The new item's index is size() - 1 after the add.
                                            adpter.notifyItemInserted(BookslistModel.size() - 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // This clears the adapter's loading flag so the next scroll
                                    // can trigger a load. On an error or an unparsable response
                                    // the flag is cleared too, and Page stays, so the next scroll
                                    // asks for the same page again.
                                    adpter.setLoaded();
                                    Page = Page + 10;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    adpter.setLoaded();
                                }
                            }

                            @Override
                            public void notifyError(VolleyError error) {
                                adpter.setLoaded();
                            }

                        }).getdata("https://api.books.example/dboxapi/elibrary/44100/" + BookListID + "?offset=" +String.valueOf(Page));
                    }
                }, 5000);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // COLLAPSE_ACTION_VIEW lets the search box expand from the icon and collapse back to it.
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The trimmed query travels through a static field that Books_Search reads, so it
                // must be set before startActivity.
                Books_Search.BookListSearch = searchView.getQuery().toString().trim();
                Intent intent = new Intent(Books_list.this, Books_Search.class);
                startActivity(intent);
                // Returning true marks the submit as handled, so the SearchView does nothing more
                // with it.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves each keystroke to the SearchView's default handling;
                // searching runs only on submit.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    //===================================AdButler=============================================

    @Override
    public void onPause() {
        // Without this, the 50-second refresh would keep posting while the activity is paused, and
        // each resume would add a second chain.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The null check comes first because advertTypes is null when ads are off. The first
        // refresh is 50 seconds away because onCreate already showed a banner.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
    //===================================End of AdButler=============================================
}
