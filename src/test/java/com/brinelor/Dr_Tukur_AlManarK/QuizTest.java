/*
 * Tests the quiz: the lobby's leaders, the question screen with its sixty-second timer and answer
 * dialogs, score posting, error handling and the result screen. Helpers find the shown question's
 * row in the backend's data file by its text, so a test can pick the right or a wrong letter.
 * answer() selects an option, submits, confirms and waits for Backend to record the posted score,
 * then returns the verdict dialog. The counters on quizResult are static and shared across
 * screens, so tests reset or set them before starting a screen.
 */
package com.brinelor.Dr_Tukur_AlManarK;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinelor.Dr_Tukur_AlManarK.newcode.quiz.activities.Quiz;
import com.brinelor.Dr_Tukur_AlManarK.newcode.quiz.activities.QuizWelcome;
import com.brinelor.Dr_Tukur_AlManarK.newcode.quiz.activities.quizResult;
import com.brinelor.Dr_Tukur_AlManarK.onlinemp3.MainActivity;
import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import backend.Backend;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizTest extends AppTest {

    /**
     * Options are listed in A–D order so that "ABCD".indexOf(letter) picks the radio button: "C"
     * gives index 2 and so option3.
     */
    private static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};

    /** The shown question's row in data.txt: question, id, answer, text, options A-D, explanation. */
    private static String[] shown(Activity quiz) throws Exception {
        for (String line : Files.readAllLines(Paths.get("stubs/backend/data.txt"))) {
            // The limit of -1 keeps trailing empty fields, so index 8, the explanation, exists
            // even when it is blank.
            String[] f = line.split("\\|", -1);
            // A row matches only if it is a question record and its text field equals the text on
            // screen.
            if (f[0].equals("question") && f[3].equals(text(quiz, R.id.question))) return f;
        }
        // Failing here names the unmatched text, instead of passing null on to the caller.
        throw new AssertionError("question not in data.txt: " + text(quiz, R.id.question));
    }

    /** Waits until a question is shown. */
    private static Activity question(Activity quiz) {
        // Empty text means no question is shown yet; next() clears the text so this also waits for
        // a fresh question.
        waitUntil(() -> !text(quiz, R.id.question).isEmpty());
        return quiz;
    }

    private static void press(AlertDialog dialog, int button) {
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work the click posted before the caller checks dialogs.
        shadowOf(getMainLooper()).idle();
    }

    /** Picks the option, submits it, says Yes and waits for the score post; returns the verdict dialog. */
    private static AlertDialog answer(Activity quiz, String letter) {
        // Cleared so the wait below ends only on this answer's post.
        Backend.lastScore = null;
        quiz.findViewById(OPTIONS["ABCD".indexOf(letter)]).performClick();
        quiz.findViewById(R.id.quiz_submit).performClick();
        // Submit opens the confirmation dialog, which is then the latest dialog shown.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Is this your final answer ?", shadowOf(confirm).getMessage().toString());
        press(confirm, BUTTON_POSITIVE);
        waitUntil(() -> Backend.lastScore != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses the dialog's button that fetches a new question, clearing the old one so that the new one is seen. */
    private static void next(Activity quiz, AlertDialog dialog, int button) {
        ((TextView) quiz.findViewById(R.id.question)).setText("");
        press(dialog, button);
        // Without the clear above, this wait would end at once on the old question.
        question(quiz);
    }

    private static String wrong(String answer) {
        // Any letter other than the answer is wrong: "A" maps to "B", and every other letter maps
        // to "A".
        return answer.equals("A") ? "B" : "A";
    }

    private static int seconds(Activity quiz) {
        return Integer.parseInt(text(quiz, R.id.timercount));
    }

    /** Volley's request threads that are running: each request queue starts its own. */
    private static long requestThreads() {
        // NetworkDispatcher is Volley's worker thread class, so the count goes up if a new request
        // queue is started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The last dialog shown whose message starts so, or null. */
    private static AlertDialog shownWith(String start) {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is an AlertDialog too, so it is excluded; the loop runs to the end so
            // the last match wins.
            if (dialog instanceof AlertDialog && !(dialog instanceof android.app.ProgressDialog)
                    && shadowOf((AlertDialog) dialog).getMessage().toString().startsWith(start)) found = (AlertDialog) dialog;
        }
        return found;
    }

    private static void assertPosted(String user, String status, String questionId) {
        Map<String, String> score = Backend.lastScore;
        assertEquals(user, score.get("user_id"));
        assertEquals(status, score.get("status"));
        assertEquals(questionId, score.get("question_id"));
        // The channel id posted is the app's package name.
        assertEquals("com.brinelor.Dr_Tukur_AlManarK", score.get("channel_id"));
    }

    @Test
    public void lobbyShowsTodaysAndOverallLeaderFromTheScoresAndStartsQuiz() throws Exception {
        // The nanoTime suffix makes the name unique, so no earlier score under the same name
        // counts toward the lead.
        String user = "Lobby Leader " + System.nanoTime();
        System.setProperty("firebase.user.name", user);
        Activity home = start(MainActivity.class);
        home.findViewById(R.id.quiz).performClick();
        Activity lobby = follow(home, QuizWelcome.class);
        waitUntil(() -> text(lobby, R.id.overallpoint).endsWith(" Points") && text(lobby, R.id.overallpoint2).endsWith(" Points"));
        int best = Integer.parseInt(text(lobby, R.id.overallpoint).replace(" Points", ""));
        assertFalse(text(lobby, R.id.overallname).equals(user));

        // Score enough right answers to lead, then come back to the lobby from home.
        lobby.findViewById(R.id.startquiz).performClick();
        Activity quiz = question(follow(lobby, Quiz.class));
        // Each right answer is worth 10 points, so best / 10 + 1 answers beat the leader: with
        // best 35, 4 answers give 40.
        int answers = best / 10 + 1;
        for (int i = 1; i <= answers; i++) {
            AlertDialog verdict = answer(quiz, shown(quiz)[2]);
            // The last verdict is left open, since no further question is needed.
            if (i < answers) next(quiz, verdict, BUTTON_POSITIVE);
        }
        home.findViewById(R.id.quiz).performClick();
        Activity again = follow(home, QuizWelcome.class);
        waitUntil(() -> text(again, R.id.overallname).equals(user) && text(again, R.id.overallname2).equals(user));
        // Both leader slots, today's and overall, show the new total.
        assertEquals(answers * 10 + " Points", text(again, R.id.overallpoint));
        assertEquals(answers * 10 + " Points", text(again, R.id.overallpoint2));
    }

    @Test
    public void rightAnswerCountsAddsTenPointsPostsTheScoreAndNextBringsAQuestion() throws Exception {
        System.setProperty("firebase.user.name", "Right Answerer");
        quizResult.correctAnswer = 0;
        quizResult.wrongAnswer = 0;
        quizResult.quizPoint = 0;
        Activity quiz = question(start(Quiz.class));
        // All four options carry text once a question is shown.
        for (int id : OPTIONS) assertFalse(((RadioButton) quiz.findViewById(id)).getText().toString().isEmpty());
        String[] q = shown(quiz);

        AlertDialog verdict = answer(quiz, q[2]);
        assertEquals("You are correct", shadowOf(verdict).getMessage().toString());
        assertEquals(1, quizResult.correctAnswer);
        assertEquals(0, quizResult.wrongAnswer);
        assertEquals(10, quizResult.quizPoint);
        // Status "1" marks a right answer, posted with the question id from field 1.
        assertPosted("Right Answerer", "1", q[1]);

        assertEquals("Quit", verdict.getButton(BUTTON_NEGATIVE).getText().toString());
        next(quiz, verdict, BUTTON_POSITIVE);
        // A new question starts with no option checked.
        for (int id : OPTIONS) assertFalse(((RadioButton) quiz.findViewById(id)).isChecked());
        RadioButton same = quiz.findViewById(OPTIONS["ABCD".indexOf(q[2])]);
        same.performClick();
        // The same letter can be picked again, so the previous choice does not block it.
        assertTrue(same.isChecked());

        // A further answer and question reuse the request threads already running.
        long threads = requestThreads();
        next(quiz, answer(quiz, shown(quiz)[2]), BUTTON_POSITIVE);
        assertEquals(threads, requestThreads());
    }

    @Test
    public void wrongAnswerCountsShowsTheExplanationPostsTheScoreAndQuitOpensResult() throws Exception {
        System.setProperty("firebase.user.name", "Wrong Answerer");
        quizResult.correctAnswer = 0;
        quizResult.wrongAnswer = 0;
        quizResult.quizPoint = 0;
        Activity quiz = question(start(Quiz.class));
        String[] q = shown(quiz);

        AlertDialog verdict = answer(quiz, wrong(q[2]));
        // The wrong verdict adds the row's explanation, field 8, after the fixed text.
        assertEquals("You are wrong \n \n" + q[8], shadowOf(verdict).getMessage().toString());
        assertEquals(0, quizResult.correctAnswer);
        assertEquals(1, quizResult.wrongAnswer);
        assertEquals(0, quizResult.quizPoint);
        assertPosted("Wrong Answerer", "0", q[1]);

        // The negative button is Quit, which opens the result screen.
        press(verdict, BUTTON_NEGATIVE);
        follow(quiz, quizResult.class);
    }

    @Test
    public void submitWithNoOptionAsksForOneAndBackOffersHomeOrResult() {
        Activity quiz = question(start(Quiz.class));
        quiz.findViewById(R.id.quiz_submit).performClick();
        // Submitting with nothing selected only shows a toast and opens no dialog.
        assertEquals("Kindly Select an Option Above", ShadowToast.getTextOfLatestToast());

        // The back key opens a dialog whose positive button goes home.
        quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        follow(quiz, MainActivity.class);
        // Back pressed again on the same quiz activity opens the dialog once more, this time to
        // use its See result button.
        quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("See result", back.getButton(BUTTON_NEGATIVE).getText().toString());
        press(back, BUTTON_NEGATIVE);
        follow(quiz, quizResult.class);
    }

    @Test
    public void timeRunningOutOffersRetryOrQuit() {
        quizResult.correctAnswer = 0;
        quizResult.wrongAnswer = 0;
        Activity quiz = question(start(Quiz.class));
        // The int values are compared as doubles with a delta of 1, which allows one tick of
        // drift.
        assertEquals(60, seconds(quiz), 1);
        idleFor(30);
        assertEquals(30, seconds(quiz), 1);
        // Progress is the share of the sixty seconds left, as a percentage: 30 seconds left gives
        // 50.
        assertEquals(50, ((ProgressBar) quiz.findViewById(R.id.timer)).getProgress(), 1);

        idleFor(29);
        // At 59 seconds the count shows 0; the timeout dialog appears one second later.
        assertEquals("0", text(quiz, R.id.timercount));
        idleFor(1);
        AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Time out \n you have reach your time limit", shadowOf(timeout).getMessage().toString());
        assertEquals(0, ((ProgressBar) quiz.findViewById(R.id.timer)).getProgress());
        next(quiz, timeout, BUTTON_POSITIVE);
        // Retry restarts the timer at sixty seconds.
        assertEquals(60, seconds(quiz), 1);

        // A full minute runs out again, and this time Quit is pressed.
        idleFor(60);
        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
        follow(quiz, quizResult.class);
        // A timed-out question counts as neither right nor wrong.
        assertEquals(0, quizResult.correctAnswer + quizResult.wrongAnswer);
    }

    @Test
    public void aQuestionsTimerEndsWithItsScreen() {
        // Turning the screen while a question loads, then leaving it by the toolbar's back.
        Backend.slow = "quiz.example/api/random_question.php";
        // The slow prefix keeps the question loading, so the recreate happens while the request is
        // pending.
        ActivityController<Quiz> controller = Robolectric.buildActivity(Quiz.class).setup();
        controller.recreate();
        // This waits for the recreated activity's question, then leaves it by back.
        question(controller.get()).onBackPressed();
        controller.pause().stop().destroy();
        // 61 seconds is past the sixty-second limit, so no Time out dialog may appear from either
        // activity's timer.
        idleFor(61);
        assertNull(shownWith("Time out"));
    }

    @Test
    public void connectionErrorOrUnreadableQuestionOffersRetryOrQuit() {
        // The first question request fails, which gives the connection error dialog.
        Backend.failing = "quiz.example/api/random_question.php";
        Activity quiz = start(Quiz.class);
        AlertDialog error = (AlertDialog) waitForDialog();
        assertEquals("Connection Error. Please check Your Network Connection", shadowOf(error).getMessage().toString());
        assertEquals("Quit", error.getButton(BUTTON_NEGATIVE).getText().toString());
        Backend.failing = null;
        // With broken set, an answer does come back but cannot be read; the next dialog shows the
        // same connection message.
        Backend.broken = "quiz.example/api/random_question.php";
        press(error, BUTTON_POSITIVE);
        // The wait is for a dialog other than the first error that is also not the progress dialog
        // shown while loading.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != error && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog unreadable = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Error. Please check Your Network Connection", shadowOf(unreadable).getMessage().toString());
        Backend.broken = null;
        // With Backend restored, Retry brings a question.
        next(quiz, unreadable, BUTTON_POSITIVE);
    }

    @Test
    public void resultShowsTheScoreAndOverallLeaderAndItsButtonsShareReplayAndGoHome() {
        System.setProperty("firebase.user.name", "Result Reader");
        // The result screen shows these static counters as they are set here.
        quizResult.correctAnswer = 3;
        quizResult.wrongAnswer = 2;
        quizResult.quizPoint = 30;
        Activity result = start(quizResult.class);
        assertEquals("Result Reader", text(result, R.id.username));
        assertEquals("3", text(result, R.id.correctAnswers));
        assertEquals("2", text(result, R.id.wrongAnswers));
        assertEquals("30", text(result, R.id.totalPoint));
        // "-" is shown until the overall leader loads.
        waitUntil(() -> !text(result, R.id.overallpoint).equals("-"));
        Activity lobby = start(QuizWelcome.class);
        waitUntil(() -> text(lobby, R.id.overallpoint).endsWith(" Points"));
        // The result's overall leader must match the lobby's.
        assertEquals(text(lobby, R.id.overallname), text(result, R.id.overallname));
        assertEquals(text(lobby, R.id.overallpoint), text(result, R.id.overallpoint));

        result.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the opening of the share text, carrying the score, is checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("i just score  - 30point"));
        // Replay opens the quiz, and home returns to the main screen.
        result.findViewById(R.id.quiz).performClick();
        follow(result, Quiz.class);
        result.findViewById(R.id.home).performClick();
        follow(result, MainActivity.class);
    }
}
