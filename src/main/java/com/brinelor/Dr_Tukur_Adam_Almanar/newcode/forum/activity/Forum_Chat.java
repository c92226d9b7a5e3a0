/*
 * Runs a chat room whose messages live under a Firebase Realtime Database path named by the static
 * ForumTitle. The send button pushes a Chatmodel holding the typed text and the signed-in user's
 * display name as a new child of that path. A FirebaseListAdapter listens on the same path and
 * renders each child, colouring rows whose sender matches the current user. Ads depend on
 * SplashActivity.advertTypes: null hides both ad views, "adbutler" uses Advert with a 50 s refresh
 * loop started in onResume and stopped in onPause, and any other value loads an AdMob banner.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.forum.activity;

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

import com.brinelor.Dr_Tukur_Adam_Almanar.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model.Chatmodel;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.GlobalData;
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
     * Must be set before this screen starts: the send button writes to this path and the adapter
     * reads from it, so both sides see the same messages.
     */
    public static String ForumTitle;
    Advert advert;
    AdView mAdView;
    private InterstitialAd interstitialAd;
    private ImageView imageView;
    protected Handler handler;
    private FirebaseAuth mAuth;
    /**
     * Kept as a field so onDestroy can reach the adapter and call cleanup on it.
     */
    private FirebaseListAdapter<Chatmodel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener((View v) -> onBackPressed());

        handler = new Handler();
        advert = new Advert(this, interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();
        MobileAds.initialize(this, GlobalData.AdMod_Ids);

        // A null advertTypes means no ad source was chosen, so both the AdButler image and the
        // AdMob banner are hidden.
        if (SplashActivity.advertTypes == null) {
            imageView.setVisibility(View.GONE);
            mAdView = findViewById(R.id.admodView);
            mAdView.setVisibility(View.GONE);
        } else {
            advert.getInterstitialAd();
            mAdView = findViewById(R.id.admodView);
            // The match ignores case, so "AdButler" also selects this branch; here the AdMob
            // banner is hidden and only the AdButler image is used.
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null, imageView, mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }
        // Initialised before FirebaseAuth.getInstance() and the database calls below, which use
        // the default app.
        FirebaseApp.initializeApp(this);
        mAuth = FirebaseAuth.getInstance();
        View fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counted on every tap, including taps that only show the empty-message toast.
                GlobalData.ClickCounter++;
                EditText input = findViewById(R.id.input);
                // Blank input such as "   " is rejected, but non-blank text is saved untrimmed, so
                // "  hi " is stored with its spaces.
                if (input.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Forum_Chat.this, "Enter a message", Toast.LENGTH_LONG).show();
                } else {
                    // push() creates a new uniquely keyed child, so each message is added rather
                    // than overwriting the last one. A user must be signed in, because
                    // getCurrentUser() is dereferenced directly for the display name.
                    FirebaseDatabase.getInstance().getReference(ForumTitle).push().setValue(
                            new Chatmodel(
                                    input.getText().toString(),
                                    FirebaseAuth.getInstance().getCurrentUser().getDisplayName()
                            )
                    );
                    // Clear the input
                    input.setText("");
                }
            }
        });
        ListView listOfMessages = findViewById(R.id.list_of_messages);
        // Each child under ForumTitle is read as a Chatmodel and inflated with layout_chat, and
        // the list updates as children arrive.
        listOfMessages.setAdapter(adapter = new FirebaseListAdapter<Chatmodel>(this, Chatmodel.class, R.layout.layout_chat, FirebaseDatabase.getInstance().getReference(ForumTitle)) {
            @Override
            protected void populateView(View v, Chatmodel model, int position) {
                // Own messages get a different background colour
                if (mAuth.getCurrentUser().getDisplayName().equalsIgnoreCase(model.getMessageUser())) {
                    LinearLayout linearLayout = v.findViewById(R.id.chat_layout);
                    // Rows are recycled, so the colour is set in both branches; otherwise a reused
                    // row would keep the previous message's colour. The name match ignores case,
                    // so "Ali" and "ali" both count as the current user.
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.mymessage));
                    display(v, model);
                } else {
                    LinearLayout linearLayout = v.findViewById(R.id.chat_layout);
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.othermessage));
                    display(v, model);
                }
            }

        });
    }

    /**
     * Fills the three text views of one row and is shared by both colour branches in populateView.
     */
    private void display(View v, Chatmodel model) {
        TextView messageText = v.findViewById(R.id.message_text);
        TextView messageUser = v.findViewById(R.id.message_user);
        // The time pattern gives two-digit day and month, a four-digit year and a 24-hour clock
        // with seconds, the clock part in parentheses.
        TextView messageTime = v.findViewById(R.id.message_time);
        messageText.setText(model.getMessageText());
        messageUser.setText(model.getMessageUser());
        // Format the date before showing it
        messageTime.setText(DateFormat.format("dd-MM-yyyy (HH:mm:ss)", model.getMessageTime()));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped so that Calligraphy can apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onPause() {
        // Cancels the pending AdButler refresh, which ends the loop that onResume started.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // For the AdButler banner, the first ad refresh runs 50 s after resume, then repeats
        // every 50 s until onPause removes it.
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

    private Runnable runnable = new Runnable() {
        public void run() {
            // Refreshes the AdButler ad into the same image and banner views used in onCreate.
            advert.AdbutlerAd(null, imageView, mAdView);

            // Reposting itself makes the refresh repeat; only removeCallbacks in onPause ends it.
            handler.postDelayed(this, 50000);
        }
    };
}
