/*
 * Fetches the advert type once at start, stores it in the static advertTypes, then replaces itself
 * with the home screen. The request runs through ConnectionGet. Its callback either parses the
 * "advert" key or, on a parse or network error, clears the type. Both paths end in openHome, so
 * the app moves on whatever the server answers.
 */
package com.brinelor.Dr_Tukur_AlManarK.onlinemp3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionGet;
import com.brinelor.Dr_Tukur_AlManarK.newcode.connectionclass.ConnectionInterface;
import com.brinelor.Dr_Tukur_AlManarK.newcode.utility.ServerUrl;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Start screen: asks the server which advert type to show, then opens the home screen.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Read by every screen; null means no ads, "adbutler" the AdButler image, anything else AdMob.
     */
    public static String advertTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new ConnectionGet(this, new ConnectionInterface() {
            @Override
            public void notifySuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when the key is missing, which lands in the
                    // catch below.
                    advertTypes = jsonObject.getString("advert");
                } catch (JSONException e) {
                    e.printStackTrace();
                    advertTypes = null;
                }
                openHome();
            }

            @Override
            public void notifyError(VolleyError error) {
                advertTypes = null;
                openHome();
            }
        }).getdata(ServerUrl.advertStatus);
    }

    private void openHome() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back from home leaves the
        // app.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
