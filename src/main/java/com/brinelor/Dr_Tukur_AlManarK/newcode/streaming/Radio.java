/*
 * Plays a live audio stream whose host and port come from a server reply, and shows a scrolling
 * notice above it. onCreate fetches the notice after 500 ms, sets up adverts, creates the player
 * with its button disabled, then requests the stream address. PlayerTask prepares the player off
 * the main thread, and onPrepared enables the button, which then toggles between start and pause.
 * onPause and onResume pause and resume playback only if the user had started it, and onDestroy
 * releases the player.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.streaming;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Radio extends AppCompatActivity {
    MediaPlayer mediaPlayer;
    Button play;
    String stream = "http://rockfm.rockfm.com.tr:9450";
    /**
     * prepared marks a successful prepare; started marks that the user pressed play;
     * readyToStart means the button will start playback next.
     */
    boolean prepared = false;
    boolean started = false;
    boolean readyToStart = false;
    /**
     * Shown by getdata and dismissed at the start of both callbacks; it cannot be cancelled, so
     * the screen waits for the reply.
     */
    private ProgressDialog prgDialog;


    AdView mAdView;
    Advert advert;
    protected Handler handler;
    private ImageView imageView;
    private InterstitialAd interstitialAd;

    /**
     * Reposts itself every 50000 ms once posted, and runs on the UI thread of the handler that
     * posted it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Replaced again inside setupAdverts(); the runnable uses whichever instance is current.
        handler = new Handler();
        // playStreaming must run before getdata so that mediaPlayer exists when PlayerTask uses
        // it.
        getNotice();
        setupAdverts();
        playStreaming();
        getdata();
    }

    private void getNotice(){
        // get notification
        new Handler().postDelayed(() ->{


            ConnectionInterface connectionInterface = new ConnectionInterface() {
                @Override
                public void notifySuccess(String response) {

                    try {
                        //retrive get string
                        JSONObject reply = new JSONObject(response);
                        // The value under "0" is itself a JSON string; for example
                        // {"0":"{\"message\":\"Hi\"}"} shows "Hi".
                        String payload = reply.getString("0");
                        JSONObject payloadObject = new JSONObject(payload);
                        String msg = payloadObject.getString("message");

                        TextView textView = findViewById(R.id.notice);
                        // A marquee scrolls only when the view is selected and on a single line,
                        // so all three settings are needed.
                        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        textView.setSelected(true);
                        textView.setSingleLine(true);
                        textView.setText(msg);

                    }catch (JSONException e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void notifyError(VolleyError error) {

                }
            };
            // Inside the lambda, this is the Radio activity, because a lambda does not bind its
            // own this.
            new ConnectionGet(this,connectionInterface).getdata("https://stream-api.example/cast/api/stream/notify/44100/");

        },500);

    }

    private void playStreaming(){
        play = findViewById(R.id.buttonPlay);
        // The button stays disabled until onPrepared, so a press can never call start on a player
        // that is not prepared.
        play.setEnabled(false);
        play.setText("Loading");
        mediaPlayer = new MediaPlayer();
        // The stream type has to be set before prepare, which PlayerTask calls later.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Setting readyToStart makes the first press start playback.
                readyToStart = true;
                play.setEnabled(true);
                play.setText("Play");
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalData.ClickCounter++;

                // readyToStart alternates on each press, so presses go start, pause, start.
                if (readyToStart){ //paused to playing
                    // started is what onPause and onResume check to decide whether to pause and
                    // resume the player.
                    started = true;
                    mediaPlayer.start();
                    play.setText("Pause");
                    readyToStart = false;
                }else{ // playing to paused
                    readyToStart = true;
                    started = false;
                    mediaPlayer.pause();
                    play.setText("Play");
                }
            }
        });
    }

    private void setupAdverts(){
        // Admod advert
        advert = new Advert(this,this.interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(this, GlobalData.AdMod_Ids);


        if (SplashActivity.advertTypes == null){
            imageView.setVisibility(View.GONE);
            mAdView =  findViewById(R.id.admodView);
            mAdView.setVisibility(View.GONE);
        }else{
            advert.getInterstitialAd();
            mAdView =  findViewById(R.id.admodView);
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")){
                // show adbutler advert
                advert.AdbutlerAd(null,imageView,mAdView);
                mAdView.setVisibility(View.GONE);
            }else{

                AdRequest adRequest = new AdRequest.Builder().build();
                // Start loading the ad in the background.
                mAdView.loadAd(adRequest);
            }

        }
    }

    private void getdata() {

        // Each Retry calls getdata again, which builds and shows a new dialog.
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. "+"\nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();

        ConnectionInterface connectionInterface = new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                prgDialog.dismiss();
                    /*
                    ip and port retrive
                     */

                try {
                    JSONObject reply = new JSONObject(response);
                    String payload = reply.getString("0");
                    JSONObject payloadObject = new JSONObject(payload);
                    String ip =  payloadObject.getString("ip");
                    String port =  payloadObject.getString("port");
                    // create url
                    String url = "http://"+ip+":"+port;
                    Log.e("url",url);

                    // prepare blocks on the network, so it runs in the AsyncTask's background
                    // thread rather than inside this callback.
                    new PlayerTask().execute(url);

                }catch (JSONException e){
                    e.printStackTrace();
                    // A reply that cannot be parsed goes to the error path, so the user also gets
                    // the Retry dialog.
                    notifyError(new VolleyError(e));
                }

            }

            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(Radio.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Connection Error. Please check Your Network Connection");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getdata();

                    }
                });
                builder.show();


            }
        };
        new ConnectionGet(this,connectionInterface).getdata("https://stream-api.example/cast/api/stream/live/44100/");
    }


    /**
     * Sets the source and prepares synchronously; on failure prepared stays false, the button
     * stays at "Loading" and a message says so. A player released by onDestroy meanwhile fails
     * the same way.
     */
    private class PlayerTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                mediaPlayer.setDataSource(strings[0]);
                mediaPlayer.prepare();
                prepared = true;
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }
            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // b is false only when setDataSource or prepare threw, because prepared is set to true
            // only after both succeed.
            if (!b) {
                Toast.makeText(Radio.this, "Connection Error. Please check Your Network Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // If the user paused or never started playback, nothing happens here or in onResume, so a
        // paused stream stays paused.
        if (started){
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (started){
            mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released in any state, prepared or not.
        mediaPlayer.release();
    }
}
