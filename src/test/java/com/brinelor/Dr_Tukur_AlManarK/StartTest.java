package com.brinelor.Dr_Tukur_AlManarK;

import android.app.Activity;
import android.content.Intent;

import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity.Article_categories;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity.Books_categories;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.activity.Events_List;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.activity.Forum_List;
import com.brinelor.Dr_Tukur_AlManarK.newcode.quiz.activities.QuizWelcome;
import com.brinelor.Dr_Tukur_AlManarK.newcode.streaming.Radio;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.activity.Video_List;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.MainActivity;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void splashKeepsTheAdvertTypeAndOpensHome() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitUntil(splash::isFinishing);
        assertEquals("admob", SplashActivity.advertTypes);
        follow(splash, MainActivity.class);
    }

    @Test
    public void anAdvertTypeErrorLeavesAdsOffAndStillOpensHome() {
        SplashActivity.advertTypes = "admob";
        Backend.failing = "app.example/dboxapi/advert_user_status.php";
        Activity splash = start(SplashActivity.class);
        waitUntil(splash::isFinishing);
        assertNull(SplashActivity.advertTypes);
        follow(splash, MainActivity.class);
    }

    @Test
    public void eachHomeButtonOpensItsScreen() {
        Activity home = start(MainActivity.class);
        int[] buttons = {R.id.radio, R.id.articles, R.id.books, R.id.events, R.id.forum, R.id.quiz, R.id.videos};
        Class<?>[] screens = {Radio.class, Article_categories.class, Books_categories.class, Events_List.class,
                Forum_List.class, QuizWelcome.class, Video_List.class};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(home.findViewById(buttons[i]).performClick());
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }
}
