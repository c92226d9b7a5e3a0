/*
 * Opens each feature's screen from its home-screen button. onCreate inflates the layout, makes the
 * toolbar the action bar, then binds seven buttons to open, which starts the given activity class
 * with an explicit intent. This screen is not finished, so pressing back from a feature returns
 * here.
 */
package com.brinelor.Dr_Tukur_AlManarK.onlinemp3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.brinelor.Dr_Tukur_AlManarK.R;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity.Article_categories;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity.Books_categories;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.activity.Events_List;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.activity.Forum_List;
import com.brinelor.Dr_Tukur_AlManarK.newcode.quiz.activities.QuizWelcome;
import com.brinelor.Dr_Tukur_AlManarK.newcode.streaming.Radio;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.activity.Video_List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Home screen: one button per feature.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Each id must exist in activity_main, or findViewById returns null and setting the click
        // listener throws.
        findViewById(R.id.radio).setOnClickListener(v -> open(Radio.class));
        findViewById(R.id.articles).setOnClickListener(v -> open(Article_categories.class));
        findViewById(R.id.books).setOnClickListener(v -> open(Books_categories.class));
        findViewById(R.id.events).setOnClickListener(v -> open(Events_List.class));
        findViewById(R.id.forum).setOnClickListener(v -> open(Forum_List.class));
        findViewById(R.id.quiz).setOnClickListener(v -> open(QuizWelcome.class));
        findViewById(R.id.videos).setOnClickListener(v -> open(Video_List.class));
    }

    /**
     * Passes no extras; target screens read their input from static fields such as
     * Article_List.ArticleListID.
     */
    private void open(Class<?> screen) {
        Intent intent = new Intent(MainActivity.this, screen);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this screen
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
