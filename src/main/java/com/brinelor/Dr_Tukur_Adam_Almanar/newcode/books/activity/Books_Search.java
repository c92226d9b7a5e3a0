/*
 * Lists search results for the static BookListSearch query and pages in more results as the list
 * scrolls. getData shows a blocking progress dialog and asks for offset 0. Items from the
 * "elibraryAPI" array go through dataLoop into BookslistModel, and loadMoreData then binds that
 * list to a BookList adapter. On each load-more signal a null placeholder row is added and removed
 * five seconds later, then the page at offset Page is fetched and appended, after which Page grows
 * by 10. An empty first page shows a message whose Ok closes the screen. Errors on the first page
 * offer Retry, while errors on later pages only release the adapter's loading flag.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.books.activity;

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
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.adapter.BookList;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.adapter.OnLoadMoreListener;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.model.BookModel;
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

public class Books_Search extends AppCompatActivity {
    /**
     * The same list object is passed to the adapter and changed by the load-more callbacks, and
     * each add or remove there is followed by a notify call with its index.
     */
    List<BookModel> BookslistModel=new ArrayList<>();
    RecyclerView mRecyclerView;
    BookList adpter;
    /**
     * Offset for the next page request. The first page uses offset 0, so the first load-more asks
     * for 10, the second for 20, and so on.
     */
    private int Page = 10;
    /**
     * Must be set before this screen starts; it is encoded into the URL path.
     */
    public static String BookListSearch;
    private InterstitialAd interstitialAd;
    AdView mAdView;
    private ImageView imageView;
    protected Handler handler;
    Advert advert;
    ProgressDialog prgDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert=new Advert(this,interstitialAd);
        imageView=findViewById(R.id.adbutler);
        handler=new Handler();
        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        mAdView=findViewById(R.id.admodView);
        if (SplashActivity.advertTypes==null){
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }else {
            advert.getInterstitialAd();
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                advert.AdbutlerAd(null,imageView,mAdView);
                mAdView.setVisibility(View.GONE);
            }else {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            }
        }
        
        // Reassigned before any adapter exists, so nothing on screen loses its data.
        BookslistModel = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView_main);
        // Replaces the Handler made above; nothing has been posted yet, because onResume runs
        // after onCreate.
        handler = new Handler();
        getData();
    }
    /**
     * Only the first page comes through here. Retry runs it again from offset 0 with a new
     * progress dialog, and a failed attempt leaves BookslistModel unchanged, so a retry adds no
     * duplicates.
     */
    private void getData() {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();
        ConnectionGet connectionGet = new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String result) {
                try {
                    prgDialog.dismiss();

                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("elibraryAPI");
                    // An empty first page shows a dialog that only its Ok button can close, and Ok
                    // finishes the activity.
                    if (jsonArray.length() == 0) {
                        Message("we don't have Article related to your search, you can try search for another things")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();

                    } else {
                        dataLoop(jsonArray);
                    }
                    // Runs for an empty result too, binding an empty list behind the dialog.
                    loadMoreData(BookslistModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyError(new VolleyError(e));
                }
            }


            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();

                Message("Connection Error. Please check Your Network Connection")
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getData();
                            }

                        }).show();
            }
        });
        // Uri.encode escapes spaces and reserved characters, so a query such as "two words"
        // becomes "two%20words" and stays a single path segment.
        connectionGet.getdata("https://library.example/dboxapi/elibrarysearch/44100/" + Uri.encode(BookListSearch) + "?offset=0");
    }
    /**
     * All seven getString calls are evaluated before the constructor runs, so an item missing any
     * key is skipped whole rather than added half-filled.
     */
    private void dataLoop(JSONArray jsonArray) {

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                BookModel bookModel = new BookModel(
                        jsonObject.getString("book_id"),
                        jsonObject.getString("book_title"),
                        jsonObject.getString("book_author"),
                        jsonObject.getString("book_body"),
                        jsonObject.getString("book_cat"),
                        jsonObject.getString("book_image_thumb"),
                        jsonObject.getString("file"));
                BookslistModel.add(bookModel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new LinearLayoutManager and BookList adapter over the given list and registers the
     * listener that fetches further pages.
     */
    private void loadMoreData(List<BookModel> data) {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adpter = new BookList(data, mRecyclerView, this);
        mRecyclerView.setAdapter(adpter);
        adpter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry shows the loading row until the next page arrives.
                BookslistModel.add(null);
                // The placeholder is the last element, so its index is size() - 1 right after the
                // add.
                adpter.notifyItemInserted(BookslistModel.size() - 1);
                // The next page is requested only after a 5000 ms delay, and the placeholder row
                // stays visible meanwhile.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BookslistModel.remove(BookslistModel.size() - 1);
                        // After the last element is removed, the new size equals its old index:
                        // with 10 books plus the placeholder, index 10 is removed and size()
                        // returns 10.
                        adpter.notifyItemRemoved(BookslistModel.size());
                        ConnectionGet connectionGet = new ConnectionGet(Books_Search.this, new ConnectionInterface() {
                            @Override
                            public void notifySuccess(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    JSONArray jsonArray = jsonObject.getJSONArray("elibraryAPI");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                            BookModel bookModel = new BookModel(
                                                    jsonObject1.getString("book_id"),
                                                    jsonObject1.getString("book_title"),
                                                    jsonObject1.getString("book_author"),
                                                    jsonObject1.getString("book_body"),
                                                    jsonObject1.getString("book_cat"),
                                                    jsonObject1.getString("book_image_thumb"),
                                                    jsonObject1.getString("file"));
                                            BookslistModel.add(bookModel);
                                            // The new item sits at size() - 1 after the add.
                                            adpter.notifyItemInserted(BookslistModel.size() - 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    adpter.setLoaded();
                                    // Advances only on success; on an error or a bad reply the
                                    // flag is released too, so the next scroll asks again.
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
                        });
                        // The offset is read when the request is built, and Page only grows after
                        // that reply has been parsed.
                        connectionGet.getdata("https://library.example/dboxapi/elibrarysearch/44100/" + Uri.encode(BookListSearch) + "?offset=" + String.valueOf(Page));
                    }
                }, 5000);
            }
        });
    }
    /**
     * Returns the builder unshown so each caller adds its own button and calls show();
     * setCancelable(false) leaves that button as the only way to close the dialog.
     */
    private AlertDialog.Builder Message(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.alert);
        return alertDialog;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }
    // Reloads the AdButler banner every 50 seconds when the advert type is "adbutler".
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            // Reposts itself, so the banner reloads every 50 seconds until onPause removes it.
            handler.postDelayed(this,50000);
        }
    };
    @Override
    public void onPause(){
        // Stops the refresh chain while the screen is not in the foreground.
        handler.removeCallbacks(runnable);
        super.onPause();
    }
    @Override
    protected void onResume() {
        // Each resume with AdButler posts one fresh chain; pause removes it, so chains do not stack.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable,50000);
        }
        super.onResume();
    }
}
