/*
 * Drives the article screens under Robolectric against Backend: the category grid, the paged list,
 * search, reading and sharing, the empty and no-match cases, a rotation during a load and the
 * retry dialog. Each test seeds the static id or query field its screen reads, starts the screen,
 * then polls with waitUntil for the answer. Paging tests scroll to row 9 or 19 to trigger
 * load-more and advance the clock past its delay, with pages of ten rows. Backend.failing and
 * Backend.slow make one URL prefix fail or lag, and AppTest clears them after every test.
 */
package com.brinelor.Dr_Tukur_AlManarK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity.Article_List;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity.Article_Search;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity.Article_categories;
import com.brinelor.Dr_Tukur_AlManarK.newcode.articles.activity.ReadArticle;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticlesTest extends AppTest {

    @Test
    public void categoriesShowTheDataFileInAGridAndOpenTheirList() {
        // Starting from home also checks that the articles button is wired to the categories
        // screen.
        Activity home = start(MainActivity.class);
        home.findViewById(R.id.articles).performClick();
        Activity categories = follow(home, Article_categories.class);
        waitUntil(() -> rows(categories) == 3);
        RecyclerView grid = categories.findViewById(R.id.recyclerView_main);
        // The categories are laid out three per grid row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Lessons", rowText(categories, 0, R.id.textView_main_adapter));
        assertEquals("Announcements", rowText(categories, 2, R.id.textView_main_adapter));
        ImageView tile = row(categories, 0).findViewById(R.id.imageView_main_adapter);
        // Glide fills the tile asynchronously, so the test polls for a drawable.
        waitUntil(() -> tile.getDrawable() != null);

        // Tapping the second tile stores its id, "2", before the list screen starts.
        row(categories, 1).findViewById(R.id.linearLayout_main_adapter).performClick();
        assertEquals("2", Article_List.ArticleListID);
        Activity list = follow(categories, Article_List.class);
        waitUntil(() -> rows(list) > 0);
        assertEquals("A Reflection on Patience", rowText(list, 0, R.id.title));
    }

    @Test
    public void listPagesByOffsetAndOpensAnArticle() {
        // Set before start, as the list screen reads it while loading its first page.
        Article_List.ArticleListID = "1";
        Activity list = start(Article_List.class);
        waitUntil(() -> rows(list) == 10);
        assertEquals("Lesson One: Patience", rowText(list, 0, R.id.title));
        assertEquals("Editorial Team", rowText(list, 0, R.id.author));
        ImageView thumbnail = row(list, 0).findViewById(R.id.images);
        waitUntil(() -> thumbnail.getDrawable() != null);
        // The no-content view stays hidden once any row has arrived.
        assertEquals(View.GONE, list.findViewById(R.id.noContent).getVisibility());

        // After a failed page and its retry the list holds 20 rows, and row 10 is the first of the
        // second page.
        pagesOnAfterAFailedPage(list, "content.example/articles/dboxapi/articles/");
        assertEquals("Lesson Eleven: Forgiveness", rowText(list, 10, R.id.title));
        // The count settles at 21, so this category's third page holds a single article.
        row(list, 19);               // ?offset=20
        idleFor(5);
        waitUntil(() -> rows(list) == 21);
        assertEquals("Lesson Twenty-One: Unity", rowText(list, 20, R.id.title));

        // The second row belongs to article 102, and tapping it stores that id for ReadArticle.
        row(list, 1).findViewById(R.id.layout).performClick();
        assertEquals("102", ReadArticle.ArticleID);
        follow(list, ReadArticle.class);
    }

    /**
     * Scrolls to the end twice, the load-more failing, then answering: ?offset=10 is asked again,
     * and every insert is notified inside the list.
     */
    private static void pagesOnAfterAFailedPage(Activity activity, String prefix) {
        // Installed before paging so the inserts of both attempts are checked.
        boolean[] inside = watchInserts(activity);
        failLoadMoreThenScrollAgain(activity, prefix);
        waitUntil(() -> rows(activity) == 20);
        // Stays true only if every reported insert started below the adapter's count at the time.
        assertTrue(inside[0]);
    }

    @Test
    public void searchPagesOnAfterAFailedPage() {
        // The query is read from this static field when the screen starts.
        Article_Search.ArticleSearch = "Lesson";
        Activity found = start(Article_Search.class);
        waitUntil(() -> rows(found) == 10);
        pagesOnAfterAFailedPage(found, "content.example/articles/dboxapi/articlesearch/");
        assertEquals("Lesson Eleven: Forgiveness", rowText(found, 10, R.id.title));
    }

    @Test
    public void emptyCategoryHidesTheListAndShowsNoContent() {
        Article_List.ArticleListID = "3";
        Activity list = start(Article_List.class);
        // No row ever arrives here, so the test waits for the list to be hidden instead.
        waitUntil(() -> list.findViewById(R.id.recyclerView_main).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.noContent).getVisibility());
        assertEquals(0, rows(list));
    }

    @Test
    public void readShowsTheArticleAndSharesIt() {
        ReadArticle.ArticleID = "101";
        Activity read = start(ReadArticle.class);
        // The title text is empty until the article's answer is shown.
        waitUntil(() -> !text(read, R.id.title).isEmpty());
        assertEquals("Lesson One: Patience", text(read, R.id.title));
        assertEquals("Editorial Team", text(read, R.id.author));
        // Only the start is checked, as the body runs on past its first sentence.
        assertTrue(text(read, R.id.message).startsWith("Patience is the first lesson."));
        ImageView image = read.findViewById(R.id.image);
        waitUntil(() -> image.getDrawable() != null);

        assertTrue(shadowOf(read).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(read).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I am Reading - Lesson One: Patience\n\nvia " + read.getString(R.string.app_name)
                        + " - http://play.google.com/store/apps/details?id=" + read.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rotatingWhileTheArticleLoadsShowsItInTheNewScreen() {
        ReadArticle.ArticleID = "101";
        // Delays only the single-article request, leaving time to recreate the screen first.
        Backend.slow = "content-api.example/articles/dboxapi/article/";
        ActivityController<ReadArticle> controller = Robolectric.buildActivity(ReadArticle.class).setup();
        controller.recreate();       // the first screen's answer comes after it is destroyed
        Activity read = controller.get();
        waitUntil(() -> !text(read, R.id.title).isEmpty());
        // Waits a further 1.5 s so any late answer has arrived, then checks the title still shows
        // the article.
        long later = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > later);
        assertEquals("Lesson One: Patience", text(read, R.id.title));
    }

    @Test
    public void searchFromTheListShowsMatchesAndOpensOne() {
        Article_List.ArticleListID = "1";
        Activity list = start(Article_List.class);
        waitUntil(() -> rows(list) == 10);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // The query is submitted with surrounding spaces, which are trimmed before it is stored.
        search.setQuery(" Reflection ", true);
        assertEquals("Reflection", Article_Search.ArticleSearch);

        Activity found = follow(list, Article_Search.class);
        waitUntil(() -> rows(found) > 1);
        assertEquals("A Reflection on Patience", rowText(found, 0, R.id.title));
        assertEquals("A Reflection on Gratitude", rowText(found, 1, R.id.title));
        row(found, 1).findViewById(R.id.layout).performClick();
        assertEquals("202", ReadArticle.ArticleID);
        follow(found, ReadArticle.class);
    }

    @Test
    public void searchWithNoMatchSaysSoAndOkCloses() {
        Article_Search.ArticleSearch = "no such words";
        Activity found = start(Article_Search.class);
        // This screen's dialog is the support-library AlertDialog, while the retry dialog below is
        // the framework one.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) waitForDialog();
        assertEquals("we don't have Article related to your search, you can try search for another things",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing OK on the no-match dialog finishes the search screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(found::isFinishing);
    }

    @Test
    public void connectionErrorOffersRetryWhichLoadsAgain() {
        Backend.failing = "content-api.example/articles/dboxapi/articlecats/";
        Activity categories = start(Article_categories.class);
        AlertDialog dialog = (AlertDialog) waitForDialog();
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Cleared before Retry so the second request succeeds.
        Backend.failing = null;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry reloads the same three categories.
        waitUntil(() -> rows(categories) == 3);
    }
}
