/*
 * Plays spoken audio for a text: the AsyncTask runs textToSpeech off the main thread, which builds
 * a text-to-speech URL from the URL-encoded text and the language code and streams it through a
 * MediaPlayer.
 */
package com.alvolor.translatorArabic.ulti;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Speech extends AsyncTask<Void, Void, Void> {
    private String text;
    private String lang;
    public Speech(String text, String lang) {
        this.text = text;
        this.lang = lang;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        textToSpeech(text, lang);
        return null;
    }

    /**
     * lang is sent as the tl language code.
     */
    public static void textToSpeech(String text, String lang)
    {
        String out = "";
        try {
            out = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String toLang = "&tl="+lang;
        String qInput = "&q="+out;
        String urlString = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob"+qInput+toLang;
        MediaPlayer player = new MediaPlayer();
        // Releases the player once playback ends, since no other reference to it is kept.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(urlString);
            player.prepare();
            player.start();
        } catch (IOException e) {
            // The player is released here at once because the completion listener never fires
            // after a failed prepare or start.
            e.printStackTrace();
            player.release();
        }
    }
}
