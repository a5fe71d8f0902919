/*
 * Exercises HistoryActivity against the real DatabaseHelper, which is seeded with two rows before
 * every test and which each test expects to hold just those two at start. start() keeps the
 * activity controller so a test can drive the lifecycle and find views later, and answer() clicks
 * a button on the newest dialog and then runs the main looper. Adapter rows are built with getView
 * and a null convertView, so each check reads a freshly bound row.
 */
package com.alvolor.translatorArabic.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolor.translatorArabic.R;
import com.alvolor.translatorArabic.database.DatabaseHelper;
import com.alvolor.translatorArabic.ulti.History;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * Built when the test instance is constructed, and JUnit makes a new instance for every test,
     * so setUp always seeds through a fresh helper.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    private ActivityController<HistoryActivity> controller;

    @Before
    public void setUp() {
        // Arguments go id, source text, source code, target code, translation, as the row checks
        // below bear out: row 2 shows "en book fr livre".
        db.addHis(new History(1, "hello", "en", "ar", "مرحبا"));
        db.addHis(new History(2, "book", "en", "fr", "livre"));
    }

    private ListView start() {
        controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        return controller.get().findViewById(R.id.lvHistory);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click lets whatever the dialog handler posted run before
     * the caller asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsEveryRowAndRefreshesOnResume() {
        ListView list = start();
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the "book" row, the second one added, so the adapter keeps the order the
        // rows were inserted in.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("en book fr livre", text(row, R.id.txtLangFromHis) + " " + text(row, R.id.txtFromHis)
                + " " + text(row, R.id.txtLangToHis) + " " + text(row, R.id.txtToHis));

        // The row goes straight into the table; only pause and resume bring the count to 3, which
        // shows the list is reloaded on resume.
        db.addHis(new History(3, "friend", "en", "fr", "ami"));
        controller.pause().resume();
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void rowSpeakersReadTheSourceAndTheTranslation() {
        // With tasks held in the paused executor, both speaker clicks queue their work before
        // runAll, so players.get(0) belongs to the first click.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Giving every data source a default MediaInfo lets the shadow player accept any URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ListView list = start();
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.ivSpeakFromHistory).performClick();
        row.findViewById(R.id.ivSpeakToHistory).performClick();
        background.runAll();
        // q is the URL-encoded UTF-8 text and tl the row's own language code: the source side
        // speaks "hello" in en, the translation side the Arabic word in ar.
        assertEquals(DataSource.toDataSource(TranslateActivityTest.TTS + "&q=hello&tl=en"), shadowOf(players.get(0)).getDataSource());
        assertEquals(DataSource.toDataSource(TranslateActivityTest.TTS + "&q=%D9%85%D8%B1%D8%AD%D8%A8%D8%A7&tl=ar"),
                shadowOf(players.get(1)).getDataSource());
        assertTrue(players.get(1).isPlaying());
    }

    @Test
    public void tappingARowDeletesItOnlyWhenConfirmed() {
        ListView list = start();
        // Position 0 is the "hello" row; Cancel must leave both the adapter and the table at two
        // rows, while OK removes that row from both, leaving "book".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, db.getAllHis().size());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("book", ((History) list.getAdapter().getItem(0)).getTextfrom());
        assertEquals(1, db.getAllHis().size());
        assertEquals("book", db.getAllHis().get(0).getTextfrom());
    }

    @Test
    public void clearAllEmptiesListAndTableAndAsksNothingWithoutHistory() {
        ListView list = start();
        controller.get().findViewById(R.id.clearall).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, db.getAllHis().size());

        // Resetting clears the latest dialog, so the null check proves the second click on an
        // empty history opened no dialog at all.
        ShadowDialog.reset();
        controller.get().findViewById(R.id.clearall).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backShowsTheLoadedAd() {
        start();
        // In the stub, loadAd marks the ad loaded at once, so it is ready right after setup;
        // show() is the only thing that clears that flag, so isLoaded false after back means
        // show() ran.
        InterstitialAd ad = ReflectionHelpers.getField(controller.get(), "mInterstitialAd");
        assertTrue(ad.isLoaded());
        controller.get().onBackPressed();
        assertFalse(ad.isLoaded());
        assertTrue(controller.get().isFinishing());
    }
}
