package com.brinelor.Dr_Tukur_AlManarK;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.brinelor.Dr_Tukur_AlManarK.newcode.streaming.Radio;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RadioTest extends AppTest {

    @Before
    public void registerStream() {
        // The host's part: its media player knows the stream that the backend names.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://stream.example:8000"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    private static Radio openRadio() {
        MainActivity home = start(MainActivity.class);
        assertTrue(home.findViewById(R.id.radio).performClick());
        return follow(home, Radio.class);
    }

    private static ShadowMediaPlayer player(Radio radio) {
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(radio, "mediaPlayer"));
    }

    @Test
    public void playButtonWaitsForThePlayerThenTogglesPlayAndPause() {
        List<Runnable> background = new CopyOnWriteArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Radio radio = openRadio();
        Button play = radio.findViewById(R.id.buttonPlay);
        waitUntil(() -> !background.isEmpty());
        assertFalse(play.isEnabled());
        assertEquals("Loading", play.getText().toString());

        new Thread(background.get(0)).start();
        waitUntil(play::isEnabled);
        assertEquals("Play", play.getText().toString());
        assertEquals(DataSource.toDataSource("http://stream.example:8000"), player(radio).getDataSource());
        assertEquals(State.PREPARED, player(radio).getState());

        play.performClick();
        assertEquals("Pause", play.getText().toString());
        assertEquals(State.STARTED, player(radio).getState());
        play.performClick();
        assertEquals("Play", play.getText().toString());
        assertEquals(State.PAUSED, player(radio).getState());
        play.performClick();
        assertEquals(State.STARTED, player(radio).getState());
    }

    @Test
    public void leavingBeforeThePlayerIsReadyReleasesIt() {
        List<Runnable> background = new CopyOnWriteArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ActivityController<Radio> controller = Robolectric.buildActivity(Radio.class).setup();
        waitUntil(() -> !background.isEmpty());
        controller.pause().stop().destroy();
        assertEquals(State.END, player(controller.get()).getState());
    }

    @Test
    public void aStreamThatCannotBePreparedIsTold() {
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://stream.example:8000"), new IOException("unreachable"));
        Radio radio = openRadio();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Connection Error. Please check Your Network Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Loading", ((Button) radio.findViewById(R.id.buttonPlay)).getText().toString());
    }

    @Test
    public void noticeScrollsAfterStart() {
        Radio radio = openRadio();
        TextView notice = radio.findViewById(R.id.notice);
        idleFor(1);
        waitUntil(() -> notice.getText().length() > 0);
        assertEquals("Welcome to the live radio. The next lecture starts at 18:00.", notice.getText().toString());
        assertEquals(TextUtils.TruncateAt.MARQUEE, notice.getEllipsize());
        assertTrue(notice.isSelected());
    }

    @Test
    public void connectionErrorOffersRetryWhichAsksAgain() {
        Backend.failing = "stream-api.example/cast/api/stream/live/";
        Radio radio = openRadio();
        AlertDialog dialog = (AlertDialog) waitForDialog();
        assertEquals("Connection Error. Please check Your Network Connection", shadowOf(dialog).getMessage().toString());
        Button play = radio.findViewById(R.id.buttonPlay);
        assertFalse(play.isEnabled());
        assertEquals("Loading", play.getText().toString());

        Backend.failing = null;
        Button retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        waitUntil(play::isEnabled);
        assertEquals("Play", play.getText().toString());
    }
}
