/*
 * Plays a live audio stream. onCreate sets up the toolbar, then schedules a notice fetch after 500
 * ms, sets up the same ad choice as other screens, creates a MediaPlayer behind a disabled
 * "Loading" button, and requests the stream address. The address reply gives an ip and port;
 * PlayerTask sets that URL on the player and prepares it off the main thread, and the prepared
 * listener enables the button, which then toggles between start and pause. The started and
 * readyToStart flags carry that state; onPause and onResume pause or restart playback only when
 * started is set, and onDestroy releases the player. A failed address request shows a retry dialog
 * that cannot be dismissed otherwise.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.streaming;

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
import com.brinelor.Dr_Tukur_Adam_Almanar.R;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Radio extends AppCompatActivity {
	String stream="http://rockfm.rockfm.com.tr:9450";
     /**
      * Set only by PlayerTask after prepare succeeds, and returned as that task's result.
      */
     boolean prepared = false;
     /**
      * True from a Play click until the next Pause click; onPause and onResume use it to tell
      * whether the user wants sound.
      */
     boolean started = false;
	private ProgressDialog prgDialog;
	Button play;
	MediaPlayer mediaPlayer;
	boolean readyToStart = false;
	   private InterstitialAd interstitialAd;
	   Advert advert;
	   private ImageView imageView;
	 protected Handler handler;
	 AdView mAdView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_streaming);

		Toolbar toolbar = findViewById( R.id.toolbar );
		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(v -> {
			onBackPressed();
		});

		handler = new Handler();

		getNotice();
		setupAdverts();
		// playStreaming has to run before getdata, because PlayerTask uses the mediaPlayer created
		// there.
		playStreaming();
		getdata();
	}


	private void getNotice(){
		new Handler().postDelayed(() -> {
			new ConnectionGet(Radio.this, new ConnectionInterface() {
				@Override
				public void notifySuccess(String result) {
					try {
						JSONObject reply = new JSONObject(result);
						// getString returns the text under key "0" whether it holds a nested
						// object or a string of JSON, so both shapes parse again on the next line.
						String payload= reply.getString("0");
						JSONObject payloadObject=new JSONObject(payload);
						String noticeString=payloadObject.getString("message");
						TextView notices =findViewById(R.id.notice);
						// A marquee scrolls only on a single-line TextView that is selected, so
						// these three calls work together.
						notices.setEllipsize(TextUtils.TruncateAt.MARQUEE);
						notices.setSelected(true);
						notices .setSingleLine(true);
						notices.setText(noticeString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void notifyError(VolleyError volleyError) {

				}
			}).getdata("https://radio.example/dawahcast/dboxapi/stream/notify/44100/");
		}, 500);

    }

	private void playStreaming(){
		play=findViewById(R.id.buttonPlay);
		// Stays disabled until onPrepared, so start can never be called on an unprepared player.
		play.setEnabled(false);
		play.setText("Loading");
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				readyToStart=true;
				play.setEnabled(true);
				play.setText("Play");
			}
		});

		// readyToStart is true while the player is ready but not playing
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GlobalData.ClickCounter++;
			// After prepare readyToStart is true, so the first click starts and clears it; the
			// second click pauses and sets it again.
			if( readyToStart){
				started = true;
				mediaPlayer.start();
				play.setText("Pause");
				readyToStart=false;
			}else {
				readyToStart=true;
				started = false;
				mediaPlayer.pause();
				play.setText("Play");
			}
			}
		});
	}

	private void setupAdverts(){
		advert = new Advert(this, interstitialAd);
		imageView = findViewById(R.id.adbutler);
		handler = new Handler();
		MobileAds.initialize(this, GlobalData.AdMod_Ids);
		if (SplashActivity.advertTypes == null) {
			mAdView = findViewById(R.id.admodView);
			imageView.setVisibility(View.GONE);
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
	}

	private void getdata(){
		// The dialog cannot be cancelled; only notifySuccess or notifyError dismisses it.
		prgDialog = new ProgressDialog(this);
		prgDialog.setMessage("We are processing your request. \nPlease be patient.");
		prgDialog.setCancelable(false);
		prgDialog.show();

		new ConnectionGet(Radio.this, new ConnectionInterface() {
			@Override
			public void notifySuccess(String result) {
				prgDialog.dismiss();
				try {
					JSONObject reply = new JSONObject(result);
					String payload= reply.getString("0");
					JSONObject payloadObject=new JSONObject(payload);
					String streamUrl="http://"+payloadObject.getString("ip")+":" +payloadObject.getString("port");
					Log.e("url", streamUrl);
					// prepare() blocks, so it runs off the main thread; a JSON error shows the
					// connection error below.
					new PlayerTask().execute(streamUrl);
				} catch (JSONException e) {
					e.printStackTrace();
					// Routing the JSON error through notifyError gives bad replies the same Retry
					// dialog as network failures.
					notifyError(new VolleyError(e));
				}

			}

			@Override
			public void notifyError(VolleyError volleyError) {
				prgDialog.dismiss();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Radio.this);
				alertDialog.setTitle(R.string.app_name);
				alertDialog.setMessage("Connection Error. Please check Your Network Connection");
				alertDialog.setIcon(R.drawable.alert);
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Each Retry shows a fresh progress dialog and repeats the request; there
						// is no limit on attempts.
						getdata();
					}
				});
				alertDialog.show();
			}
		}).getdata("https://radio.example/dawahcast/dboxapi/stream/live/44100/");


	}

	/**
	 * Sets the source and prepares the player in the background; prepared stays false if that
	 * fails, also on a player that onDestroy released meanwhile, and a message says so.
	 */
	private class PlayerTask extends AsyncTask<String , Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... strings) {
			try {
				mediaPlayer.setDataSource(strings[0]);
				mediaPlayer.prepare();
				prepared = true;
			} catch (IOException | IllegalStateException e) {
				e.printStackTrace();
			}
			// Readiness is signalled through the OnPreparedListener; the result only tells of a
			// failure.
			return prepared;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			if (!aBoolean) {
				Toast.makeText(Radio.this, "Connection Error. Please check Your Network Connection", Toast.LENGTH_LONG).show();
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// started is left unchanged here, so returning to the screen resumes playback
		// automatically in onResume.
		if(started){
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(started){
			mediaPlayer.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released in any state, prepared or not.
		mediaPlayer.release();
	}


	// Refreshes the AdButler banner every 50 seconds
	private Runnable runnable = new Runnable() {
		public void run() {
			advert.AdbutlerAd(null, imageView, mAdView);
			handler.postDelayed(this, 50*1000);
		}
	};

}
