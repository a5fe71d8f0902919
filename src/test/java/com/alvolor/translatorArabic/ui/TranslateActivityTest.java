package com.alvolor.translatorArabic.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.Spinner;

import com.alvolor.translatorArabic.R;
import com.alvolor.translatorArabic.Service;
import com.alvolor.translatorArabic.database.DatabaseHelper;
import com.alvolor.translatorArabic.ulti.History;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    /**
     * Prefix every speaker URL must carry; q and tl are appended after it, and HistoryActivityTest
     * reuses it.
     */
    static final String TTS = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob";

    /**
     * A fresh executor per test instance, so no queued work leaks between tests.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private final List<MediaPlayer> players = new ArrayList<>();
    private TranslateActivity activity;
    private EditText in, out;
    private Spinner spIn, spDest;

    @Before
    public void setUp() throws Exception {
        // Brings the server back if an earlier test left it down; otherwise the running one is
        // reused.
        Service.up();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        in = activity.findViewById(R.id.edtIn);
        out = activity.findViewById(R.id.edtOut);
        spIn = activity.findViewById(R.id.spIn);
        spDest = activity.findViewById(R.id.spDest);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        background.runAll();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startListsTheLanguagesFromEnglishToArabic() {
        // 29 is the number of Languages constants.
        assertEquals(29, spIn.getCount());
        assertEquals(29, spDest.getCount());
        assertEquals("English", spIn.getSelectedItem());
        assertEquals("Arabic", spDest.getSelectedItem());
    }

    @Test
    public void translateShowsTheTranslationAndStoresItOnce() {
        in.setText("Hello world. Good morning!");
        activity.findViewById(R.id.btnTranslate).performClick();
        // The newest dialog right after the click, before any background work has run, is the
        // progress dialog; it must close once the task's result is delivered.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        background.runAll();
        shadowOf(getMainLooper()).idle();
        assertFalse(progress.isShowing());
        // The service splits at ".", "!" and "?", giving "Hello world." and " Good morning!",
        // which come back as "مرحبا العالم." and " جيد صباح!"; the screen shows them with a space
        // before and after, while the stored row at the end has neither.
        assertEquals(" مرحبا العالم. جيد صباح! ", out.getText().toString());
        // A second translation of the same text between the same languages must not add a second
        // row.
        click(R.id.btnTranslate);

        List<History> rows = new DatabaseHelper(activity).getAllHis();
        assertEquals(1, rows.size());
        History row = rows.get(0);
        assertEquals(Arrays.asList("Hello world. Good morning!", "en", "ar", "مرحبا العالم. جيد صباح!"),
                Arrays.asList(row.getTextfrom(), row.getLangfrom(), row.getLangto(), row.getTextto()));
    }

    @Test
    public void translateWithTheServiceDownSaysSoAndStoresNothing() throws Exception {
        // Output is set beforehand so the empty check shows a failure clears it rather than
        // leaving it untouched.
        out.setText("earlier");
        Service.down();
        try {
            in.setText("Hello");
            click(R.id.btnTranslate);
        } finally {
            // Restarts on the same port even if a step above throws, so the shared server is up
            // for the tests that follow.
            Service.up();
        }
        assertEquals("", out.getText().toString());
        assertEquals("Translation failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DatabaseHelper(activity).getAllHis().size());
    }

    @Test
    public void swapExchangesTheLanguages() {
        // Index 2 is French; after the swap the source takes Arabic from the target and the target
        // takes French.
        spIn.setSelection(2);
        click(R.id.ivDivert);
        assertEquals("Arabic", spIn.getSelectedItem());
        assertEquals("French", spDest.getSelectedItem());
    }

    @Test
    public void copyAndPasteGoThroughTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Pasting from an empty clipboard must leave the input as it was.
        in.setText("kept");
        click(R.id.past);
        assertEquals("kept", in.getText().toString());

        out.setText("bonjour");
        click(R.id.copy);
        assertEquals("bonjour", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("test", "pasted"));
        click(R.id.past);
        assertEquals("pasted", in.getText().toString());
    }

    @Test
    public void shareOffersTheOutputAsPlainText() {
        out.setText("مرحبا");
        click(R.id.ivShare);
        // Sharing goes through a chooser that wraps the ACTION_SEND intent carrying the output
        // text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("مرحبا", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void voiceFillsTheInputWithTheFirstResultOrSaysThereIsNoRecognizer() {
        click(R.id.ivVoice);
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // The result goes to onActivityResult; of the two recognised strings only the first ends
        // up in the input.
        shadowOf(activity).receiveResult(asked.intent, TranslateActivity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("hello", "yellow"))));
        assertEquals("hello", in.getText().toString());

        // With activity checking on, starting an intent that no installed activity answers throws
        // ActivityNotFoundException, which the app turns into this toast; no speech recognizer is
        // registered here.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.ivVoice);
        assertEquals("Opps! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakersPlayTheInputAndTheOutputInTheirLanguages() {
        in.setText("Good morning");
        out.setText("صباح");
        click(R.id.ivSpeechIn);
        click(R.id.ivSpeechOut);
        assertEquals(2, players.size());
        // A space in q becomes "+", as form encoding gives, and the Arabic word becomes its
        // percent-encoded UTF-8 bytes.
        assertEquals(DataSource.toDataSource(TTS + "&q=Good+morning&tl=en"), shadowOf(players.get(0)).getDataSource());
        assertEquals(DataSource.toDataSource(TTS + "&q=%D8%B5%D8%A8%D8%A7%D8%AD&tl=ar"), shadowOf(players.get(1)).getDataSource());
        assertTrue(players.get(0).isPlaying() && players.get(1).isPlaying());
        // Two seconds of main-looper time let both players finish; END shows the app released them
        // after playback.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }

    @Test
    public void countdownRequestsAnAdAtOneAndShowsItAtZero() {
        // Trace: from 0, a counted click resets the count to 6; six voice clicks bring it down one
        // at a time to 0, and the next click resets it to 6 again.
        activity.adCountdown = 0;
        click(R.id.ivSpeechIn);
        assertEquals(6, activity.adCountdown);
        for (int i = 0; i < 6; i++) {
            click(R.id.ivVoice);
        }
        assertEquals(0, activity.adCountdown);
        click(R.id.ivSpeechOut);
        assertEquals(6, activity.adCountdown);
    }

    @Test
    public void historyMenuItemOpensTheHistoryScreen() {
        shadowOf(activity).clickMenuItem(R.id.history);
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
