/*
 * Forum chat screen that shows and sends messages for the forum whose database path is held in the
 * static ForumTitle. onCreate sets up the toolbar and picks an advert mode from
 * SplashActivity.advertTypes. It then makes the send button push Chatmodel entries and binds a
 * FirebaseListAdapter on the same path to the message list, where each row is coloured by its
 * sender and filled by display. In the AdButler mode a Handler runnable refreshes the banner every
 * 50 seconds between onResume and onPause, and onDestroy releases the adapter.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.forum.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model.Chatmodel;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.firebase.ui.database.FirebaseListAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Forum_Chat extends AppCompatActivity {
    /**
     * Database path for both writing and reading messages; it must be set before this activity is
     * created, because onCreate binds the adapter to it once while each send reads it again.
     */
    public static String ForumTitle;
    private FirebaseAuth mAuth;

    Advert advert;
    private InterstitialAd interstitialAd;
    AdView mAdView;
    private ImageView imageView;
    protected Handler handler;
    private FirebaseListAdapter<Chatmodel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        handler = new Handler();
        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();
        MobileAds.initialize(this, GlobalData.AdMod_Ids);

        mAdView = findViewById(R.id.admodView);

        // A null advertTypes hides both ad views; "adbutler" fills the image view and hides the
        // AdMob banner; any other value loads an AdMob banner instead.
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

        FirebaseApp.initializeApp(this);

        mAuth = FirebaseAuth.getInstance();

        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalData.ClickCounter++;

                // The text is trimmed only for the emptiness test, so a message like "  hi " is
                // stored with its spaces intact.
                EditText input = findViewById(R.id.input);
                // Read the input field and push a new instance
                // of Chatmodel to the Firebase database
                if (input.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Forum_Chat.this, "Enter a message",
                            Toast.LENGTH_LONG).show();
                } else {
                    // push() adds the message under a newly generated unique key, so messages
                    // never overwrite each other; the sender name is read from the current user,
                    // so a signed-in user with a display name is expected here.
                    FirebaseDatabase.getInstance()
                            .getReference(ForumTitle)
                            .push()
                            .setValue(new Chatmodel(input.getText().toString(),
                                    FirebaseAuth.getInstance()
                                            .getCurrentUser()
                                            .getDisplayName())
                            );

                    // Clear the input
                    input.setText("");
                }
            }
        });


        ListView listOfMessages = findViewById(R.id.list_of_messages);

        // The adapter listens to the ForumTitle path, inflates layout_chat for each child and maps
        // the child onto Chatmodel before calling populateView.
        adapter = new FirebaseListAdapter<Chatmodel>(this, Chatmodel.class,
                R.layout.layout_chat, FirebaseDatabase.getInstance().getReference(ForumTitle)) {
            @Override
            protected void populateView(View v, Chatmodel model, int position) {

                // A row counts as the user's own when its sender equals the current display name,
                // ignoring case, so two accounts with the same name both get the own-message
                // colour.
                if(mAuth.getCurrentUser().getDisplayName().equalsIgnoreCase(model.getMessageUser())){
                    LinearLayout mychatbackcolor = v.findViewById(R.id.chat_layout);
                    mychatbackcolor.setBackgroundColor(getResources().getColor(R.color.mymessage));
                    display(v, model);
                }
                else {
                    LinearLayout otherchatbackcolor = v.findViewById(R.id.chat_layout);
                    otherchatbackcolor.setBackgroundColor(getResources().getColor(R.color.othermessage));
                    display(v, model);
                }
            }
        };


        listOfMessages.setAdapter(adapter);
    }

    /**
     * Fills the message, sender and time views of one row; both colour branches call it, so every
     * row is filled the same way.
     */
    private void display(View v, Chatmodel model){
        // Get references to the views of the chat row
        TextView messageText = v.findViewById(R.id.message_text);
        TextView messageUser = v.findViewById(R.id.message_user);
        TextView messageTime = v.findViewById(R.id.message_time);

        // Set their text
        messageText.setText(model.getMessageText());
        // After the name, the time is formatted as dd-MM-yyyy (HH:mm:ss), so day 5 of month 9 at
        // 08:30:00 shows as 05-09- followed by the four-digit year and (08:30:00).
        messageUser.setText(model.getMessageUser());

        // Format the date before showing it
        messageTime.setText(DateFormat.format("dd-MM-yyyy (HH:mm:ss)",
                model.getMessageTime()));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }




    private Runnable runnable = new Runnable(){
        public void run() {

            advert.AdbutlerAd(null, imageView, mAdView);
            // Reposting itself every 50000 ms keeps a single pending refresh, which is the
            // callback removed in onPause.
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    public void onPause() {
        // Stops the refresh loop while the screen is in the background; onResume starts it again
        // after a 50-second delay for the AdButler banner.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The null check comes first so equalsIgnoreCase is never called on a missing advert type;
        // in the AdMob and no-ad modes nothing is scheduled.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter's database listener, which would otherwise outlive this screen.
        adapter.cleanup();
        super.onDestroy();
    }
}
