/*
 * Tests the forum: the topic list and its search, loaded over HTTP from Backend, and a per-topic
 * chat kept in the Firebase database under a reference named after the topic. The signed-in name
 * comes from a system property that is set before each test and cleared after it. Chat rows are
 * read by asking the list adapter for views directly. The chosen topic passes to the chat screen
 * through a static field.
 */
package com.brinelor.Dr_Tukur_AlManarK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.activity.Forum_Chat;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.activity.Forum_List;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.activity.Forum_Search;
import com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model.Chatmodel;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.MainActivity;
import com.brinelor.Dr_Tukur_AlManarK.utils.Constant;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ForumTest extends AppTest {

    @Before
    public void oneUser() {
        System.setProperty("firebase.user.name", "Musa");
    }

    @After
    public void signOut() {
        // Cleared so the name does not carry into tests that set their own.
        System.clearProperty("firebase.user.name");
    }

    private static View message(Activity chat, int position) {
        ListView list = chat.findViewById(R.id.list_of_messages);
        // Building the view straight from the adapter, with no recycled view, lets any position be
        // checked whether or not it is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String messageText(Activity chat, int position, int id) {
        return ((TextView) message(chat, position).findViewById(id)).getText().toString();
    }

    private static int messageColour(Activity chat, int position) {
        // The row background is read as a ColorDrawable; any other drawable would make this cast
        // fail.
        return ((ColorDrawable) message(chat, position).findViewById(R.id.chat_layout).getBackground()).getColor();
    }

    private static int messages(Activity chat) {
        return ((ListView) chat.findViewById(R.id.list_of_messages)).getAdapter().getCount();
    }

    /**
     * Types into the input and presses the send button, the same path a user takes.
     */
    private static void send(Activity chat, String text) {
        EditText input = chat.findViewById(R.id.input);
        input.setText(text);
        chat.findViewById(R.id.fab).performClick();
    }

    @Test
    public void topicsShowTitleAndNameAndOpenTheirChat() {
        Activity home = start(MainActivity.class);
        home.findViewById(R.id.forum).performClick();
        Activity list = follow(home, Forum_List.class);
        waitUntil(() -> rows(list) >= 4);
        assertEquals("Daily Questions", rowText(list, 0, R.id.title));
        assertEquals("Forum Team", rowText(list, 0, R.id.author));
        assertEquals("General Chat", rowText(list, 3, R.id.title));

        // The tap goes to the row's inner layout view, and it has to store the topic title in
        // Forum_Chat.ForumTitle.
        row(list, 1).findViewById(R.id.layout).performClick();
        assertEquals("Study Circle", Forum_Chat.ForumTitle);
        follow(list, Forum_Chat.class);
    }

    @Test
    public void searchFromTheListShowsMatchingTopicsAndOpensOne() {
        Activity list = start(Forum_List.class);
        waitUntil(() -> rows(list) >= 4);
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        search.setQuery("Questions", true);
        // The term is stored as typed; this single word shows no encoding either way.
        assertEquals("Questions", Constant.search_item);

        Activity found = follow(list, Forum_Search.class);
        // Exactly two topics contain "Questions", in list order.
        waitUntil(() -> rows(found) == 2);
        assertEquals("Daily Questions", rowText(found, 0, R.id.title));
        assertEquals("Book Questions", rowText(found, 1, R.id.title));
        row(found, 1).findViewById(R.id.layout).performClick();
        assertEquals("Book Questions", Forum_Chat.ForumTitle);
        follow(found, Forum_Chat.class);
    }

    @Test
    public void chatStoresAndShowsMessagesPerTopicColouredByAuthor() {
        Forum_Chat.ForumTitle = "General Chat";
        Activity chat = start(Forum_Chat.class);
        // Taken before sending, so the stored time can be bounded from both sides.
        long before = System.currentTimeMillis();
        send(chat, "Salaam all");
        // The input box is emptied once the message is sent.
        assertEquals("", text(chat, R.id.input));
        // A second author's message is written straight into the topic's reference, as another
        // user's client would do.
        FirebaseDatabase.getInstance().getReference("General Chat").push().setValue(new Chatmodel("Wa alaikum", "Amina"));
        waitUntil(() -> messages(chat) == 2);

        // Children come back in push order, so index 0 is the message this chat sent.
        List<Object> stored = FirebaseDatabase.getInstance().getReference("General Chat").getChildrenValues();
        Chatmodel mine = (Chatmodel) stored.get(0);
        assertEquals("Salaam all", mine.getMessageText());
        assertEquals("Musa", mine.getMessageUser());
        assertTrue(mine.getMessageTime() >= before && mine.getMessageTime() <= System.currentTimeMillis());

        assertEquals("Salaam all", messageText(chat, 0, R.id.message_text));
        assertEquals("Musa", messageText(chat, 0, R.id.message_user));
        String time = messageText(chat, 0, R.id.message_time);
        // The time is shown with the pattern dd-MM-yyyy (HH:mm:ss) from the stored milliseconds:
        // two-digit day and month, four-digit year, then a bracketed clock time.
        assertEquals(DateFormat.format("dd-MM-yyyy (HH:mm:ss)", mine.getMessageTime()).toString(), time);
        assertTrue(time, time.matches("\\d\\d-\\d\\d-\\d{4} \\(\\d\\d:\\d\\d:\\d\\d\\)"));
        // The colour follows the author: the signed-in user's message gets mymessage, and another
        // user's gets othermessage.
        assertEquals(chat.getResources().getColor(R.color.mymessage), messageColour(chat, 0));
        assertEquals("Amina", messageText(chat, 1, R.id.message_user));
        assertEquals(chat.getResources().getColor(R.color.othermessage), messageColour(chat, 1));

        // A second chat on another topic; its message must not reach the first chat, which stays
        // at two.
        Forum_Chat.ForumTitle = "Daily Questions";
        Activity other = start(Forum_Chat.class);
        send(other, "A question");
        waitUntil(() -> messages(other) == 1);
        assertEquals("A question", messageText(other, 0, R.id.message_text));
        assertEquals(2, messages(chat));
    }

    @Test
    public void aClosedChatNoLongerHearsItsTopic() {
        Forum_Chat.ForumTitle = "Book Questions";
        ActivityController<Forum_Chat> controller = Robolectric.buildActivity(Forum_Chat.class).setup();
        ListAdapter adapter = ((ListView) controller.get().findViewById(R.id.list_of_messages)).getAdapter();
        int shown = adapter.getCount();
        // Destroying the chat has to detach its listener, so a later push must leave the adapter
        // count unchanged.
        controller.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference("Book Questions").push().setValue(new Chatmodel("Later", "Amina"));
        idleFor(1);
        assertEquals(shown, adapter.getCount());
    }

    @Test
    public void emptyMessageAsksForOneAndStoresNothing() {
        Forum_Chat.ForumTitle = "Study Circle";
        Activity chat = start(Forum_Chat.class);
        // A message of spaces only counts as empty.
        send(chat, "   ");
        assertEquals("Enter a message", ShadowToast.getTextOfLatestToast());
        idleFor(1);
        assertEquals(0, messages(chat));
        // Nothing may be written to the topic's reference.
        assertTrue(FirebaseDatabase.getInstance().getReference("Study Circle").getChildrenValues().isEmpty());
    }

    @Test
    public void connectionErrorOffersRetryWhichLoadsAgain() {
        Backend.failing = "forum-api.example/api/fiqh.json";
        Activity list = start(Forum_List.class);
        AlertDialog dialog = (AlertDialog) waitForDialog();
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Backend.failing = null;
        // Cleared before Retry, so the retried request succeeds.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows(list) >= 4);
        assertEquals("Daily Questions", rowText(list, 0, R.id.title));
    }

    @Test
    @Config(qualifiers = "h240dp")
    public void aFailedNextPageIsAskedForAgainOnTheNextScroll() {
        // With the trailing slash this prefix does not cover the first-page request, since the
        // first page loads here, and so only the next-page request fails.
        Backend.failing = "forum-api.example/api/fiqh.json/";
        Activity list = start(Forum_List.class);
        // The four topics fill more than this short screen; being near the end, the list at once
        // adds the placeholder row, whose request 5 s later fails.
        waitUntil(() -> rows(list) == 5);
        idleFor(5);
        // Once the failure has come back, scrolling the list asks again.
        RecyclerView view = list.findViewById(R.id.recyclerView_main);
        // Each poll scrolls up and back down so the list sees a scroll near its end; the wait ends
        // with five rows, the placeholder present again.
        waitUntil(() -> {
            view.scrollBy(0, -50);
            view.scrollBy(0, 50);
            return rows(list) == 5;
        });
    }
}
