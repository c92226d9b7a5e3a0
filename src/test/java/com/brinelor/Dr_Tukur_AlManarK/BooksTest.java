/*
 * Drives the books screens under Robolectric against Backend: the category grid, a category's
 * paged list, the details screen with its share and Read actions, and the search screen. Screens
 * pass their inputs through static fields: the list's category id, the details' book id and
 * document URL, and the search term. Tests either set such a field before starting a screen
 * directly, or assert the value a tap wrote and then follow the started intent to the next
 * activity. Paging is checked at the list end, where a placeholder row appears and its request
 * runs five seconds later, so tests idle for that delay before expecting more rows.
 */
package com.brinelor.Dr_Tukur_AlManarK;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity.BookDetails;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity.Books_Search;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity.Books_categories;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity.Books_list;
import com.brinelor.Dr_Tukur_AlManarK.newcode.books.activity.ReadBook;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BooksTest extends AppTest {

    /**
     * The list screen reads its category from this static field, so it has to be set before
     * start() builds the screen.
     */
    private static Books_list openList(String category) {
        Books_list.BookListID = category;
        return start(Books_list.class);
    }

    @Test
    public void categoriesShowAThreeColumnGridAndOpenTheTappedCategory() {
        Books_categories categories = start(Books_categories.class);
        // The grid fills asynchronously, so this polls until both categories are bound before
        // checking their order and the three-column span.
        waitUntil(() -> rows(categories) == 2);
        RecyclerView grid = categories.findViewById(R.id.recyclerView_main);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Study Books", rowText(categories, 0, R.id.textView_main_adapter));
        assertEquals("Poetry", rowText(categories, 1, R.id.textView_main_adapter));

        // Clearing the field first proves that the tap writes "1" and that the value is not left
        // over from an earlier test.
        Books_list.BookListID = null;
        assertTrue(row(categories, 0).performClick());
        assertEquals("1", Books_list.BookListID);
        Books_list list = follow(categories, Books_list.class);
        // A full first page after following the intent shows the stored id reached the list.
        waitUntil(() -> rows(list) >= 10);
    }

    @Test
    public void listShowsTheCategorysBooksPagesByOffsetAndOpensTheTappedBook() {
        Books_list list = openList("1");
        waitUntil(() -> rows(list) >= 10);
        // A hidden noContent view confirms the non-empty branch was taken.
        assertEquals(View.GONE, list.findViewById(R.id.noContent).getVisibility());
        assertEquals("Study Book 1: Foundations", rowText(list, 0, R.id.title));
        assertEquals("First Author", rowText(list, 0, R.id.author));
        // The cover image arrives after the text, so it gets its own wait.
        waitUntil(() -> ((ImageView) row(list, 0).findViewById(R.id.images)).getDrawable() != null);

        // The laid-out list is near its end: the placeholder row, then ?offset=10 after 5 s.
        boolean[] inside = watchInserts(list);
        // Eleven rows means ten books plus the placeholder row; the five-second idle then lets the
        // offset request run and replace the placeholder.
        waitUntil(() -> rows(list) == 11);
        idleFor(5);
        waitUntil(() -> rows(list) >= 12);
        // Index 10 is the eleventh row, the first book of the page fetched with offset 10.
        assertEquals("Study Book 11: Notes", rowText(list, 10, R.id.title));
        assertEquals("Study Book 12: Summary", rowText(list, 11, R.id.title));
        // inside[0] stays true only if no insert was notified past the end of the adapter while
        // the page was added.
        assertTrue(inside[0]);

        // Tapping the twelfth row must store that book's id, "312", for the details screen.
        assertTrue(row(list, 11).performClick());
        assertEquals("312", BookDetails.BookID);
        BookDetails details = follow(list, BookDetails.class);
        waitUntil(() -> text(details, R.id.title).equals("Study Book 12: Summary"));
    }

    @Test
    public void listAsksForTheNextPageAgainAfterAFailedLoadMore() {
        Books_list list = openList("1");
        // Fails the next-page request under this prefix, then scrolls again; row index 10 holding
        // the next page's first book shows the page was fetched again rather than skipped.
        failLoadMoreThenScrollAgain(list, "api.books.example/dboxapi/elibrary/");
        assertEquals("Study Book 11: Notes", rowText(list, 10, R.id.title));
    }

    @Test
    public void emptyCategoryShowsNoContent() {
        Books_list list = openList("2");
        // An empty category leaves no row to wait for, so the wait is on the recycler being hidden
        // instead.
        waitUntil(() -> list.findViewById(R.id.recyclerView_main).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.noContent).getVisibility());
        assertEquals(0, rows(list));
    }

    @Test
    public void detailsShowTheBookShareItAndReadOpensItsDocument() {
        // The details screen takes its book from this static field.
        BookDetails.BookID = "303";
        BookDetails details = start(BookDetails.class);
        waitUntil(() -> text(details, R.id.title).equals("Study Book 3: History"));
        assertEquals("Second Author", text(details, R.id.author));
        assertEquals("A short history for beginners.", text(details, R.id.message));
        waitUntil(() -> ((ImageView) details.findViewById(R.id.image)).getDrawable() != null);
        // The document URL is published in a static field once details load; the Read step below
        // expects the WebView to load exactly this URL.
        assertEquals("https://docs.library.example/files/303.html", BookDetails.BookURL);

        // Share starts a chooser, so the SEND intent itself is read from the chooser's
        // EXTRA_INTENT.
        assertTrue(shadowOf(details).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Only the opening words and the title segment are fixed; the text after "via " is left
        // unchecked.
        assertTrue(text, text.startsWith("I am reading") && text.contains("- Study Book 3: History\n\nvia "));

        // The Read button is found by its label, searching the whole decor view.
        assertTrue(findButton(details.getWindow().getDecorView(), "Read").performClick());
        ReadBook reader = follow(details, ReadBook.class);
        WebView webView = reader.findViewById(R.id.webView);
        assertEquals("https://docs.library.example/files/303.html", shadowOf(webView).getLastLoadedUrl());
        Toolbar toolbar = reader.findViewById(R.id.toolbar);
        assertNotNull(reader.getSupportActionBar());
        // The reader installs its toolbar as the support action bar, so both report the same
        // title.
        assertEquals(reader.getSupportActionBar().getTitle(), toolbar.getTitle());
    }

    @Test
    public void detailsRotatedWhileLoadingShowTheBook() {
        // Backend.slow holds back answers under this prefix, so the recreate below happens while
        // the first activity's request is still pending.
        Backend.slow = "docs.library.example/dboxapi/elibrarypdf/";
        BookDetails.BookID = "303";
        ActivityController<BookDetails> controller = Robolectric.buildActivity(BookDetails.class).setup();
        // The first activity's late answer must not load its image into the destroyed activity.
        controller.recreate();
        waitUntil(() -> text(controller.get(), R.id.title).equals("Study Book 3: History"));
        // One more idle second lets the first activity's late answer arrive; the test passes only
        // if nothing fails when it does.
        idleFor(1);
    }

    @Test
    public void searchBoxOpensTheMatchingBooksAndATapOpensTheBook() {
        Books_list list = openList("1");
        waitUntil(() -> rows(list) >= 10);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.menu_search) != null);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // The query is submitted with surrounding spaces; the next line shows the stored term is
        // trimmed.
        searchView.setQuery(" history ", true);
        assertEquals("history", Books_Search.BookListSearch);

        Books_Search search = follow(list, Books_Search.class);
        waitUntil(() -> rows(search) > 0);
        assertEquals("Study Book 3: History", rowText(search, 0, R.id.title));
        assertTrue(row(search, 0).performClick());
        assertEquals("303", BookDetails.BookID);
        follow(search, BookDetails.class);
    }

    @Test
    public void searchWithNoMatchShowsItsDialogAndOkClosesTheScreen() {
        // The term reaches the server encoded, so "%" does not break the request.
        Books_Search.BookListSearch = "100% nothing";
        Books_Search search = start(Books_Search.class);
        // With no match, the search shows a dialog instead of rows; pressing its OK button must
        // finish the screen.
        AlertDialog dialog = (AlertDialog) waitForDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // finish() only marks the activity, so the wait is on isFinishing.
        waitUntil(search::isFinishing);
    }

    @Test
    public void searchPagesOnAfterAFailedLoadMore() {
        Books_Search.BookListSearch = "study";
        Books_Search search = start(Books_Search.class);
        waitUntil(() -> rows(search) >= 10);
        boolean[] inside = watchInserts(search);
        failLoadMoreThenScrollAgain(search, "docs.library.example/dboxapi/elibrarysearch/");
        // Index 11 holds the twelfth match, so both books of the retried page arrived after the
        // failure.
        assertEquals("Study Book 12: Summary", rowText(search, 11, R.id.title));
        assertTrue(inside[0]);
    }

    @Test
    public void connectionErrorShowsRetryAndRetryLoadsAgain() {
        // Requests under this prefix fail, so the first load of the list shows the error dialog.
        Backend.failing = "api.books.example/dboxapi/elibrary/";
        Books_list list = openList("1");
        Dialog dialog = waitForDialog();
        // Cleared before Retry is pressed, so the retried request succeeds.
        Backend.failing = null;
        // This error dialog is the framework AlertDialog, not the support one used by search, and
        // the cast has to match.
        Button retry = ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        waitUntil(() -> rows(list) >= 10);
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals label, visiting
     * children in index order. It returns null when there is none, so a caller's performClick then
     * throws and fails the test.
     */
    private static Button findButton(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
