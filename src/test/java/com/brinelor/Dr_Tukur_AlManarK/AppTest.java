package com.brinelor.Dr_Tukur_AlManarK;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.SplashActivity;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens under Robolectric against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Started once Robolectric's TLS provider is in place, which its server side needs too. */
    @Before
    public void startBackend() throws Exception {
        Backend.start();
        // Reset so an ad type set by one test does not leak into the next.
        SplashActivity.advertTypes = null;
        // Glide outlives a test: a load an earlier test left running never answers a later test
        // asking for the same image, as the looper's queue was cleared in between.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @After
    public void stopFailing() {
        // Cleared after each test so a failure or delay set for one test never affects the next.
        Backend.failing = null;
        Backend.broken = null;
        Backend.slow = null;
    }

    /** Idles the main looper until the condition holds: Volley answers on its own threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The 15 s cap turns a hang into a failed test instead of a stuck run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idle();
            try {
                // Sleeping gives Volley's background threads time to post their answers between
                // idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Advances the main looper's clock, e.g. past the 5 s load-more delay. */
    protected static void idleFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that the given one asked for, checking its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next unchecked started intent, so each follow consumes one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the intent keeps its extras for the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView_main);
        // 0 while no adapter is set, so callers can poll before the first answer arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row's view at a position, scrolled into view and laid out by the RecyclerView. */
    protected static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView_main);
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView create the holder;
        // if the position is still not laid out this throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String rowText(Activity activity, int position, int id) {
        return ((TextView) row(activity, position).findViewById(id)).getText().toString();
    }

    /** Records whether every insert the list's adapter reports lies inside the list. */
    protected static boolean[] watchInserts(Activity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.recyclerView_main)).getAdapter();
        boolean[] inside = {true};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Checked after the insert, when the count already includes it: ten items appended
                // at 10 to reach 20 pass, since 10 < 20.
                inside[0] &= start < adapter.getItemCount();
            }
        });
        return inside;
    }

    /** Fails the pending load-more of a 10-row list, then scrolls to the end again for the next page. */
    protected static void failLoadMoreThenScrollAgain(Activity activity, String prefix) {
        // Showing row 9 of 10 triggers load-more, which adds the progress row, making 11.
        row(activity, 9);
        waitUntil(() -> rows(activity) == 11);
        Backend.failing = prefix;
        // Passing the 5 s delay sends the request, which now fails.
        idleFor(5);
        // One second for the failure to arrive, as there is no visible state to wait on.
        long answered = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > answered);
        Backend.failing = null;
        // The same scroll must trigger a second request, showing the failed page did not block
        // further loads.
        row(activity, 9);
        waitUntil(() -> rows(activity) == 11);
        idleFor(5);
        waitUntil(() -> rows(activity) >= 12);
    }

    protected static Dialog waitForDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }
}
