/*
 * Runs a timed quiz screen that shows one question at a time. getData fetches a random question as
 * JSON, and populateView fills the four radio options and starts a 60-second MyCountDownTimer. The
 * submit button confirms the choice, compares it with the stored answer, updates the static
 * tallies on quizResult and reports the outcome through postAnswer. A result, a timeout and a load
 * failure all end in showAlertDialog: its positive button calls getData again and its negative
 * button opens quizResult. onCreate sets up adverts from SplashActivity.advertTypes, and while the
 * screen is resumed a Handler keeps refreshing the AdbutlerAd image.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.quiz.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brinelor.Dr_Tukur_Adam_Almanar.R;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.Advert;
import com.brinelor.Dr_Tukur_Adam_Almanar.newcode.utility.GlobalData;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.MainActivity;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Quiz extends AppCompatActivity {

    TextView Question;
    TextView progressCounter;
    ProgressBar progressBar;

    RadioButton Option1;
    RadioButton Option2;
    RadioButton Option3;
    RadioButton Option4;

    /**
     * Correct option letter from the server, set for each question in populateView. It is compared
     * case-insensitively with the "A" to "D" letter that getAnswer returns.
     */
    String Answer;
    String Explaination;
    /**
     * Sent as question_id by postAnswer, so it must still hold the current question when the
     * answer is posted.
     */
    String QuestionId;

    /**
     * A new dialog replaces this one on every getData call, and postAnswer reuses whichever
     * instance is current.
     */
    ProgressDialog prgDialog;

    /**
     * Only one timer runs at a time: populateView cancels the old timer before creating the next,
     * and onDestroy cancels the last.
     */
    MyCountDownTimer   myCountDownTimer  ;
    /**
     * Static, so every Quiz instance shares one Volley queue. postAnswer creates it lazily on the
     * application context rather than on the activity.
     */
    static RequestQueue requestQueue;

    Advert advert;
    protected Handler handler;

    private ImageView imageView;

    AdView mAdView;
    private InterstitialAd interstitialAd;

    /**
     * Refreshes the AdbutlerAd image and reposts itself every 50 seconds. onResume schedules it
     * only for that advert type and onPause removes it, so it never runs while the screen is
     * paused.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            advert.AdbutlerAd(null,imageView,mAdView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity use its
        // configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private FirebaseAuth mAuth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar arrow calls onBackPressed directly, and this class does not override it, so
        // the quit dialog in onKeyDown is reached only through the back key event.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        advert = new Advert(this,interstitialAd);
        imageView = findViewById(R.id.adbutler);
        handler = new Handler();

        MobileAds.initialize(this, GlobalData.AdMod_Ids);
        mAdView  = findViewById(R.id.admodView);
        // With no advert type set, both the image and the banner are hidden. Otherwise an
        // interstitial is requested and either the AdbutlerAd image or a Google banner is shown,
        // never both.
        if (SplashActivity.advertTypes==null){
            imageView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }
        else {
            advert.getInterstitialAd();
            if (SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
                advert.AdbutlerAd(null,imageView,mAdView);
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            }
        }
        FirebaseApp.initializeApp(this);
        mAuth = FirebaseAuth.getInstance();

        setViewToId();
        getData();
    }

    /**
     * Binds the timer, option and question views and wires the submit button. Submitting first
     * requires a chosen option and then asks for confirmation in a non-cancelable dialog.
     */
    private void setViewToId(){
        progressBar = findViewById(R.id.timer);
        progressCounter = findViewById(R.id.timercount);

        Option1 =  findViewById(R.id.option1);
        Option2 =  findViewById(R.id.option2);
        Option3 =  findViewById(R.id.option3);
        Option4 =  findViewById(R.id.option4);

        Question = findViewById(R.id.question);

        findViewById(R.id.quiz_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkAnswered()) {
                    GlobalData.ClickCounter++;
                    AlertDialog.Builder builder = new AlertDialog.Builder(Quiz.this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage("Is this your final answer ?");
                    builder.setIcon(R.drawable.alert);
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The timer is stopped first so onFinish cannot raise a timeout dialog
                            // over the result dialog.
                            myCountDownTimer.cancel();
                            // getAnswer maps the checked option to a letter. For example, with the
                            // third option checked and Answer equal to "c", the match succeeds,
                            // correctAnswer goes up by one and quizPoint by 10.
                            if (Answer.equalsIgnoreCase(getAnswer())) {
                                quizResult.correctAnswer++;
                                quizResult.quizPoint=quizResult.quizPoint+10;
                                // Reports status 1 for a correct answer and 0 for a wrong one,
                                // using the signed-in user's display name as the user id.
                                postAnswer(mAuth.getCurrentUser().getDisplayName(), 1);
                                showAlertDialog("You are correct", "Next", "Quit",R.drawable.sucessfull);
                            }
                            else {
                                quizResult.wrongAnswer++;
                                postAnswer(mAuth.getCurrentUser().getDisplayName(),0);
                                showAlertDialog("You are wrong \n \n"+Explaination, "Next", "Quit",R.drawable.unsucessful);
                            }
                        }
                    });
                    // Choosing No leaves the timer running and the selection unchanged.
                    builder.setNegativeButton("No", null);
                    builder.show();
                }
            }
        });
    }
    /**
     * Shows a non-cancelable progress dialog and requests a random question. A JSON parse failure
     * is passed into notifyError, so each failure ends in the same Retry/Quit dialog, and Retry
     * simply calls getData again.
     */
    private void getData(){
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("We are processing your request. \nPlease be patient.");
        prgDialog.setCancelable(false);
        prgDialog.show();

        new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                try {
                    prgDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                  populateView(jsonObject);
                }
                catch (JSONException e){
                    e.printStackTrace();
                    notifyError(new VolleyError(e));
                }
            }
            @Override
            public void notifyError(VolleyError error) {
                prgDialog.dismiss();
                showAlertDialog("Connection Error. Please check Your Network Connection", "Retry", "Quit",R.drawable.alert);
            }
        }).getdata("https://quizserver.example/dbox/random_question.php");
    }

    /**
     * Clears all four radio checks, because the same buttons are reused for each question and
     * checkAnswered would otherwise accept a check left over from the previous one.
     */
    private void populateView(JSONObject jsonObject){
        try {
            Question.setText(jsonObject.getString("question"));
            Option1.setText(jsonObject.getString("opt_a"));
            Option1.setChecked(false);
            Option2.setText(jsonObject.getString("opt_b"));
            Option2.setChecked(false);
            Option3.setText(jsonObject.getString("opt_c"));
            Option3.setChecked(false);
            Option4.setText(jsonObject.getString("opt_d"));
            Option4.setChecked(false);
            Explaination = jsonObject.getString("explanation");
            Answer = jsonObject.getString("answer");
            QuestionId = jsonObject.getString("question_id");

            // The bar starts full at 100 to match the scale onTick uses.
            progressBar.setProgress(100);
            if (myCountDownTimer != null) {
                myCountDownTimer.cancel();
            }
            // 60000 ms with a 1000 ms interval gives about one tick per second.
            myCountDownTimer = new MyCountDownTimer(60000, 1000);
            myCountDownTimer.start();
        }
        catch (JSONException e){
            e.printStackTrace();
            showAlertDialog("Connection Error. Please check Your Network Connection", "Retry", "Quit",R.drawable.alert);
        }
    }
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture,long countDownInterval){
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            progressCounter.setText(convertTime(String.valueOf(millisUntilFinished)));
            // Scales the remaining time to the bar's 0 to 100 range: 60000/600 = 100 at the start,
            // and 30000/600 = 50 halfway.
            int progress = (int) (millisUntilFinished/600);
            progressBar.setProgress(progress);
        }

        // Whole seconds left, taken from the leading digits of the millisecond count.
        private String convertTime(String time){
            // For example, "45000" has five characters and yields "45", while "8000" has four and
            // yields "8".
            String result;
            if (time.length()==5)
                result = time.substring(0,2);
            else
                result = time.substring(0,1);
            return result;
        }

        @Override
        public void onFinish() {
            // A timeout records neither a right nor a wrong answer, and Retry in the dialog loads
            // a fresh question.
            progressCounter.setText("");
            progressBar.setProgress(0);
            showAlertDialog("Time out \n you have reach your time limit", "Retry", "Quit",R.drawable.alert);
        }
    }

    /**
     * Posts the outcome as form parameters to the score endpoint while the current progress dialog
     * is shown. The response body is ignored. A failure shows the usual Retry/Quit dialog, whose
     * Retry loads a new question rather than resending the answer.
     */
    private void postAnswer(final String userid, final int status){
        prgDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://quizserver.example/dbox/score_record.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prgDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                prgDialog.dismiss();
                showAlertDialog("Connection Error. Please check Your Network Connection", "Retry", "Quit",R.drawable.alert);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userid);
                params.put("status", String.valueOf(status));
                params.put("question_id", QuestionId);
                // The package name is sent as channel_id, so the server receives this app's
                // identifier with every score.
                params.put("channel_id", getPackageName());
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Returns the letter of the first checked option in A to D order, or an empty string when none
     * is checked; the empty string never equals a non-empty server answer.
     */
    private String getAnswer(){
        String answer = "";
        if (Option1.isChecked())
            answer = "A";
        else if (Option2.isChecked())
            answer= "B";
        else if (Option3.isChecked())
            answer= "C";
        else if (Option4.isChecked())
            answer= "D";
        Log.e("my answer",answer);
        return answer;
    }

    private boolean checkAnswered(){
        if (!Option1.isChecked() && !Option2.isChecked() && !Option3.isChecked() && !Option4.isChecked()){
            Toast.makeText(this, "Kindly Select an Option Above",Toast.LENGTH_LONG).show();
            return false;
        }
        else
            return true;
    }

    /**
     * Non-cancelable, so the user must choose. Whatever the message, the positive button always
     * loads another question through getData and the negative button always opens quizResult.
     */
    private void showAlertDialog(String message, String positive, String negative, Integer icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setIcon(icon);
        builder.setCancelable(false);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GlobalData.ClickCounter++;
                getData();
            }
        });
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GlobalData.ClickCounter++;
                Intent myIntent = new Intent(Quiz.this, quizResult.class);
                Quiz.this.startActivity(myIntent);
            }
        });
        builder.show();
    }

    /**
     * Handles only the back key, offering a cancelable choice between MainActivity and quizResult.
     * super.onKeyDown is never called, and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {

        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setMessage("Are you sure you want to quit ?");
            builder.setIcon(R.drawable.alert);
            builder.setCancelable(true);
            builder.setPositiveButton("Go to Home", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GlobalData.ClickCounter++;
                    Intent myIntent = new Intent(Quiz.this, MainActivity.class);
                    Quiz.this.startActivity(myIntent);
                }
            });
            builder.setNegativeButton("See result", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GlobalData.ClickCounter++;
                    Intent myIntent = new Intent(Quiz.this, quizResult.class);
                    Quiz.this.startActivity(myIntent);
                }
            });
            builder.show();
        }

        return false;
    }
    @Override
    public void onPause() {
        // Stops the advert refresh while the screen is paused; onResume posts it again.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from trying to show a dialog after the activity is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The first refresh waits 50 seconds, since onCreate has already loaded an image.
        if (SplashActivity.advertTypes != null && SplashActivity.advertTypes.equalsIgnoreCase("adbutler")) {
            handler.postDelayed(runnable, 50000);
        }
        super.onResume();
    }
}
