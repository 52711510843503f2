/*
 * Plays short sounds through one shared MediaPlayer: the notice chime's bytes come from ResUtil,
 * and a URL goes to AudioDownloadTask with an optional completion listener. playBytes writes the
 * bytes to a temporary mp3 file and plays it from that path, releasing the previous player first.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Plays short sounds: the bundled notice chime, or audio fetched from a URL. */
public final class SoundPlayer {
    /**
     * The last player made by playBytes; it stays referenced while its sound plays and is released
     * when the next sound starts.
     */
    private static MediaPlayer player;

    public static void playDingdong() {
        playBytes(ResUtil.getSoundRes("dingdong.mp3"), null);
    }

    public static void play(Context context, String url) {
        play(context, url, null);
    }

    public static void play(Context context, String url, MediaPlayer.OnCompletionListener listener) {
        new AudioDownloadTask(context, url, listener).execute();
    }

    /** Plays the audio bytes; nothing happens when there are none. */
    public static void playBytes(byte[] audio, MediaPlayer.OnCompletionListener listener) {
        if (audio == null || audio.length == 0) {
            return;
        }
        try {
            File file = File.createTempFile("hw_sound", ".mp3");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(audio);
            }
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            player.setOnCompletionListener(listener);
            // prepare() is synchronous, so the calling thread waits until the file is ready; IO
            // and runtime errors are only printed.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
