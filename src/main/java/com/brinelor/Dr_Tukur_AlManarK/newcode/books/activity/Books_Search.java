/*
 * Runs a text search against the remote library and lists the matching books with page-by-page
 * loading. onCreate sets up the ad views, then getData fetches offset 0 for the static
 * BookListSearch. An empty result shows a dialog that finishes the activity; otherwise dataLoop
 * appends BookModel entries to BookslistModel. loadMoreData then binds a BookList adapter to that
 * list and registers a load-more listener. The listener shows a null placeholder row, waits 5
 * seconds, removes it and fetches the next page at offset Page, appending each entry with a notify
 * call. Page starts at 10 and grows by 10 after each page that parses.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity;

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

public class Books_Search extends AppCompatActivity {

    /**
     * Must be set before this activity starts; it is encoded into the URL path.
     */
    public static String BookListSearch;

    /**
     * Found in onCreate but configured and given its adapter only in loadMoreData.
     */
    RecyclerView mRecyclerView;
    /**
     * Created in loadMoreData; the load-more callbacks call setLoaded on it.
     */
    BookList adpter;
    ProgressDialog prgDialog;


    /**
     * The list passed to BookList; every add or remove here in the load-more path is followed by a
     * matching notify call.
     */
    List<BookModel> BookslistModel = new ArrayList<>();
    Advert advert;
    AdView mAdView;
    private ImageView imageView;
    private InterstitialAd interstitialAd;
    protected Handler handler;

    /**
     * Offset for the next load-more request. The first page used offset 0, so the first load-more
     * asks for offset=10, then 20, 30 and so on after each page that parses.
     */
    private int Page=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_books_list);
        Toolbar toolbar =  findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert= new Advert(Books_Search.this, interstitialAd);
        imageView =  findViewById(R.id.adbutler);
        handler= new Handler();

        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        if (SplashActivity.advertTypes==null){
            imageView.setVisibility(View.GONE);
            mAdView= findViewById(R.id.admodView);
            mAdView.setVisibility(View.GONE);
        }else{
            advert.getInterstitialAd();
            mAdView= findViewById(R.id.admodView);
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                advert.AdbutlerAd(null,imageView,mAdView);
                mAdView.setVisibility(View.GONE);
            }else{
                AdRequest adRequest=new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }


        // Replaces the list from the field initializer before getData runs, so dataLoop and the
        // adapter both use this instance.
        BookslistModel = new ArrayList<>();
        mRecyclerView =  findViewById(R.id.recyclerView_main);
        // Replaces the handler made above; onPause and onResume use this second instance.
        handler = new Handler();
        getData();


    }
    private void getData() {
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();

        ConnectionGet connectionGet= new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                try {
                    prgDialog.dismiss();

                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray= jsonObject.getJSONArray("elibraryAPI");

                    // An empty first page shows a dialog whose Ok closes the activity;
                    // loadMoreData still runs below and binds an empty list behind the dialog.
                    if (jsonArray.length()==0){
                        Message("we don't have Article related to your search, you can try search for another things").setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                }).show();
                    }else {
                        dataLoop(jsonArray);
                    }
                    // Reached in both branches, so the adapter and the load-more listener are set
                    // up once per successful first response.
                    loadMoreData(BookslistModel);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures reuse the network error path and get the same Retry dialog.
                    notifyError(new VolleyError(e));
                }
            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();

                // Retry repeats only the first-page request at offset 0; Page is not reset.
                Message("Connection Error. Please check Your Network Connection").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getData();
                    }
                }).show();
            }
        });

        // Uri.encode percent-encodes the search text so it fits in one path segment; for example
        // "holy book" becomes "holy%20book" and a "/" becomes "%2F".
        connectionGet.getdata("https://docs.library.example/dboxapi/elibrarysearch/44100/"+Uri.encode(BookListSearch)+"?offset=0");

    }

    /**
     * All keys are read before the add, so an entry that lacks any key is skipped whole rather
     * than added half-filled.
     */
    private void dataLoop(JSONArray jsonArray) {
        for (int i=0;i<jsonArray.length();i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id= jsonObject.getString("book_id");
                String Title=jsonObject.getString("book_title");
                String Author=jsonObject.getString("book_author");
                String Desc=jsonObject.getString("book_body");
                String Category=jsonObject.getString("book_cat");
                String ImageThumb=jsonObject.getString("book_image_thumb");
                String File= jsonObject.getString("file");

                BookslistModel.add(new BookModel(id,Title,Author,Desc,Category,ImageThumb,File));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    private void loadMoreData(final List<BookModel> mlistModel) {

        // Builds a new layout manager and adapter on each call; the adapter is given
        // BookslistModel through mlistModel.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adpter = new BookList(mlistModel, mRecyclerView, this);
        mRecyclerView.setAdapter(adpter);


        adpter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // null placeholder item at the bottom while the next page loads
                BookslistModel.add(null);
                // The placeholder is the last item, at index size() - 1.
                adpter.notifyItemInserted(BookslistModel.size() - 1);

                // The placeholder stays visible for 5000 ms before the placeholder is removed and
                // the next page is requested.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //   remove progress item
                        BookslistModel.remove(BookslistModel.size() - 1);
                        // After the removal, size() equals the removed index; for example, with
                        // ten books and the placeholder at index 10, removing it leaves size 10,
                        // so item 10 is reported removed.
                        adpter.notifyItemRemoved(BookslistModel.size());

                        ConnectionGet connectionGet = new ConnectionGet(Books_Search.this, new ConnectionInterface() {

                            @Override
                            public void notifySuccess(String response) {
                                try {

                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("elibraryAPI");
                                    //add items one by one
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        try {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                            String id= jsonObject1.getString("book_id");
                                            String Title=jsonObject1.getString("book_title");
                                            String Author=jsonObject1.getString("book_author");
                                            String Desc=jsonObject1.getString("book_body");
                                            String Category=jsonObject1.getString("book_cat");
                                            String ImageThumb=jsonObject1.getString("book_image_thumb");
                                            String File= jsonObject1.getString("file");

                                            BookslistModel.add( new BookModel(id,Title,Author,Desc,Category,ImageThumb,File));

                                            // The new item's index is size() - 1 after the add.
                                            adpter.notifyItemInserted(BookslistModel.size() - 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Must be called so the adapter fires onLoadMore again. Page
                                    // grows only on success, so a failed request or parse asks for
                                    // the same offset next time.
                                    adpter.setLoaded();
                                    Page=Page+10;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Also reset on an outer parse failure, so scrolling can
                                    // trigger another attempt at the same offset.
                                    adpter.setLoaded();
                                }
                            }

                            @Override
                            public void notifyError(VolleyError error) {
                                // Load-more network errors are silent: there is no dialog, and the
                                // next scroll asks for the same offset again.
                                adpter.setLoaded();
                            }
                        });
                        // With the starting value, the first load-more requests "?offset=10";
                        // after it parses, Page becomes 20.
                        connectionGet.getdata("https://docs.library.example/dboxapi/elibrarysearch/44100/"+Uri.encode(BookListSearch)+"?offset="+String.valueOf(Page));
                    }
                }, 5000);


            }
        });


    }

    /**
     * Shared builder with the app title, alert icon and no cancel; callers add their own button
     * and call show.
     */
    private  AlertDialog.Builder Message(String message){
        AlertDialog.Builder alertDialogBuilder=  new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setIcon(R.drawable.alert);

        return alertDialogBuilder;

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    public void onPause() {
        // Stops the banner refresh while the activity is not visible.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    private Runnable runnable= new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            // Refreshes the AdButler banner every 50 seconds while the activity is resumed, when
            // the advert type is "adbutler".
            handler.postDelayed(this,50000);
        }
    };



    @Override
    protected void onResume() {
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            // Posted again on every resume and removed on every pause, so at most one refresh
            // chain is pending while the activity is active.
            handler.postDelayed(runnable,50000);
        }
        super.onResume();
    }
}
