/*
 * Tests the events list, the event details and the event search against Backend. The list and the
 * search both page by offset: reaching the end adds a placeholder row, and the next page is
 * requested five seconds later. A shared helper checks that a failed page request shows an OK
 * dialog, drops the placeholder and lets the next scroll ask again. The chosen event and the
 * search term pass between screens through static fields.
 */
package com.brinelor.Dr_Tukur_AlManarK;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;

import com.brinelor.Dr_Tukur_AlManarK.newcode.events.activity.EventDetails;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.activity.Events_List;
import com.brinelor.Dr_Tukur_AlManarK.newcode.events.activity.Events_Search;
import com.brinelor.Dr_Tukur_AlManarK.utils.Constant;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EventsTest extends AppTest {

    /** Reaching the end adds the placeholder row, whose request 5 s later fails: OK, then the next scroll loads the page. */
    private static void loadMoreFailsThenLoadsOnTheNextScroll(Activity list, String prefix) {
        // Fetching the tenth row brings the list to its end, which adds the placeholder row.
        row(list, 9);
        waitUntil(() -> rows(list) == 11);
        // The failure is armed only once the placeholder exists, so the first page has already
        // succeeded and only the delayed page request fails.
        Backend.failing = prefix;
        idleFor(5);
        Button ok = ((AlertDialog) waitForDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("OK", ok.getText().toString());
        // After the failure the placeholder is gone, leaving just the ten loaded events.
        assertEquals(10, rows(list));
        // Cleared before OK is pressed, so the request made by the next scroll succeeds.
        Backend.failing = null;
        ok.performClick();
        row(list, 9);
        waitUntil(() -> rows(list) == 11);
        idleFor(5);
        waitUntil(() -> rows(list) >= 12);
        // Index 10 is the first event of the page fetched with offset 10.
        assertEquals("Book Fair", rowText(list, 10, R.id.title));
    }

    @Test
    public void listShowsTheEventsAndLoadsTheLastTwoAtTheEnd() {
        Events_List list = start(Events_List.class);
        waitUntil(() -> rows(list) == 10);
        assertEquals("Weekly Lecture 1", rowText(list, 0, R.id.title));
        assertEquals("Guest Speaker A", rowText(list, 0, R.id.author));
        waitUntil(() -> ((ImageView) row(list, 0).findViewById(R.id.images)).getDrawable() != null);
        boolean[] inside = watchInserts(list);

        // Reaching the end adds the placeholder row, then ?offset=10 after 5 s gives the last two.
        row(list, 9);
        waitUntil(() -> rows(list) == 11);
        idleFor(5);
        waitUntil(() -> rows(list) >= 12);
        assertEquals("Book Fair", rowText(list, 10, R.id.title));
        // The offset-10 page holds only the last two events, so twelve rows in all.
        assertEquals("Weekly Lecture 9", rowText(list, 11, R.id.title));
        assertEquals("Guest Speaker A", rowText(list, 11, R.id.author));
        assertTrue("an insert was notified past the end", inside[0]);

        // Still at its end, the list at once asks for the next page, which adds no event; once
        // that answer has come, scrolling to the end asks again: only a new placeholder row.
        waitUntil(() -> rows(list) == 13);
        idleFor(5);
        // Each poll fetches row 11 so the list keeps reaching its end, and the wait ends once the
        // count differs from 12. A result of 13 means only a placeholder was added and no event.
        waitUntil(() -> {
            row(list, 11);
            return rows(list) != 12;
        });
        assertEquals(13, rows(list));
        // The first rows of the second page stay in place, with no duplicates or reordering after
        // the empty page.
        assertEquals("Book Fair", rowText(list, 10, R.id.title));
        assertEquals("Weekly Lecture 9", rowText(list, 11, R.id.title));
    }

    @Test
    public void aTapOpensTheEventsDetails() {
        Events_List list = start(Events_List.class);
        waitUntil(() -> rows(list) == 10);
        // Tapping the fifth row, index 4, stores its title in a static field that the details
        // screen shows.
        assertTrue(row(list, 4).performClick());
        assertEquals("Community Day", EventDetails.TitleEvent);

        EventDetails details = follow(list, EventDetails.class);
        assertEquals("Community Day", text(details, R.id.title));
        assertEquals("Organising Team", text(details, R.id.lecture));
        assertEquals("2024-02-03", text(details, R.id.date));
        assertEquals("10:00", text(details, R.id.time));
        assertEquals("City Park", text(details, R.id.venue));
        assertEquals("A day of talks and food.", text(details, R.id.message));
        waitUntil(() -> ((ImageView) details.findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void searchBoxStoresTheTermAndOpensEventsSearchWhoseTapOpensDetails() {
        Events_List list = start(Events_List.class);
        waitUntil(() -> rows(list) == 10);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.menu_search) != null);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        searchView.setQuery("youth session", true);
        // The events search stores the term URL-encoded, so the space becomes %20. The books
        // search, by contrast, stores a trimmed plain term.
        assertEquals("youth%20session", Constant.search_item);

        Events_Search search = follow(list, Events_Search.class);
        waitUntil(() -> rows(search) == 10);
        // The searched event is the eighth row of the result page.
        assertEquals("Youth Session", rowText(search, 7, R.id.title));
        assertTrue(row(search, 7).performClick());
        EventDetails details = follow(search, EventDetails.class);
        assertEquals("Youth Session", text(details, R.id.title));
        assertEquals("Room 2", text(details, R.id.venue));
    }

    @Test
    public void connectionErrorShowsRetryAndRetryLoadsAgainThenALoadMoreErrorShowsOkAndTheNextScrollLoads() {
        // The first load fails, so Retry has to be proven before the paging failure is tested.
        Backend.failing = "events.lecture-hub.example/dboxapi/events/";
        Events_List list = start(Events_List.class);
        Dialog dialog = waitForDialog();
        Backend.failing = null;
        // Framework AlertDialog here, as for the books list error.
        Button retry = ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        waitUntil(() -> rows(list) == 10);

        loadMoreFailsThenLoadsOnTheNextScroll(list, "events.lecture-hub.example/dboxapi/events/");
    }

    @Test
    public void searchLoadMoreErrorShowsOkThenTheNextScrollLoads() {
        Events_Search search = start(Events_Search.class);
        waitUntil(() -> rows(search) == 10);
        // The search requests under a different prefix from the list, so the helper is given the
        // prefix that matches the search.
        loadMoreFailsThenLoadsOnTheNextScroll(search, "api.example/dboxapi/events/");
    }
}
