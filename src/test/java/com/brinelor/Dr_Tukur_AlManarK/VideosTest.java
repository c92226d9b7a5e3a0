package com.brinelor.Dr_Tukur_AlManarK;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelor.Dr_Tukur_AlManarK.newcode.video.activity.Playing_Video;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.activity.Video_List;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.activity.Video_Search;
import com.brinelor.Dr_Tukur_AlManarK.newcode.video.adapter.VideoList;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VideosTest extends AppTest {

    /** The rows that show videos: all but a loading row at the end. */
    private static int videos(Activity a) {
        int rows = rows(a);
        return rows > 0 && ((RecyclerView) a.findViewById(R.id.recyclerView_main)).getAdapter().getItemViewType(rows - 1) == 0 ? rows - 1 : rows;
    }

    /** Scrolls to the end, which shows the loading row and asks for the next page, and waits out the 5 s delay; no insert is notified past the end. */
    private static void loadMore(Activity a, int expectedVideos) {
        boolean[] inside = watchInserts(a);
        row(a, videos(a) - 1);
        assertEquals(videos(a) + 1, rows(a));
        idleFor(5);
        waitUntil(() -> videos(a) == expectedVideos);
        assertTrue("an insert was notified past the end", inside[0]);
    }

    @Test
    public void listShowsVideosAndLoadsTenMoreAtTheEnd() {
        Activity list = start(Video_List.class);
        waitUntil(() -> videos(list) == 10);
        assertEquals("Lecture Video 1", rowText(list, 0, R.id.title));
        assertEquals("Video Team", ((TextView) row(list, 0).findViewById(R.id.author)).getText().toString());
        waitUntil(() -> ((ImageView) row(list, 0).findViewById(R.id.images)).getDrawable() != null);
        assertEquals("Question Time 1", rowText(list, 4, R.id.title));

        loadMore(list, 20);
        assertEquals("Lecture Video 9", rowText(list, 10, R.id.title));
        loadMore(list, 22);
        assertEquals("Lecture Video 20", rowText(list, 21, R.id.title));
    }

    @Test
    public void tapPlaysTheVideoFromSecondZero() {
        Activity list = start(Video_List.class);
        waitUntil(() -> videos(list) == 10);
        row(list, 4).performClick();
        assertEquals("405", VideoList.VideoID);
        assertEquals("Question Time 1", VideoList.VideoTitle);

        AppCompatActivity play = follow(list, Playing_Video.class);
        assertEquals("Question Time 1", play.getSupportActionBar().getTitle().toString());
        waitUntil(() -> !text(play, R.id.title).isEmpty());
        assertEquals("Video Team", text(play, R.id.author));
        assertEquals("Answers to questions.", text(play, R.id.description));
        YouTubePlayer player = ((YouTubePlayerView) play.findViewById(R.id.youtube_player_view)).getPlayer();
        assertEquals("demoVideo05", player.getVideoId());
        assertEquals(0f, player.getStartSeconds(), 0f);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchListsMatchesPagesAndPlays() {
        Activity list = start(Video_List.class);
        waitUntil(() -> videos(list) == 10);
        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_search).getActionView();
        search.setQuery("Lecture", true);
        assertEquals("Lecture", Video_Search.VideoSearch);

        Activity found = follow(list, Video_Search.class);
        waitUntil(() -> videos(found) == 10);
        assertEquals("Lecture Video 1", rowText(found, 0, R.id.title));
        assertEquals("Lecture Video 5", rowText(found, 4, R.id.title));
        loadMore(found, 20);
        assertEquals("Lecture Video 20", rowText(found, 19, R.id.title));

        row(found, 19).performClick();
        Activity play = follow(found, Playing_Video.class);
        waitUntil(() -> !text(play, R.id.title).isEmpty());
        assertEquals("Lecture Video 20", text(play, R.id.title));
        assertEquals("demoVideo22", ((YouTubePlayerView) play.findViewById(R.id.youtube_player_view)).getPlayer().getVideoId());
    }

    @Test
    public void listConnectionErrorShowsOkDialog() {
        Backend.failing = "videos.portal.example/dboxapi/video/";
        Activity list = start(Video_List.class);
        AlertDialog dialog = (AlertDialog) waitForDialog();
        assertEquals("Connection Error. Please check Your Network Connection",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, rows(list));
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
    }

    @Test
    public void playConnectionErrorDismissesTheProgressDialog() {
        Backend.failing = "videos.portal.example/dboxapi/videolookup/";
        VideoList.VideoID = "401";
        VideoList.VideoTitle = "Lecture Video 1";
        Activity play = start(Playing_Video.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitUntil(() -> !progress.isShowing());
        assertEquals("", text(play, R.id.title));
        assertNull(((YouTubePlayerView) play.findViewById(R.id.youtube_player_view)).getPlayer().getVideoId());
    }
}
