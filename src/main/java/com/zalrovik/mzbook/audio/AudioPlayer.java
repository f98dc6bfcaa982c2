/*
 * Plays one audio source at a time through a single, lazily created MediaPlayer held in static
 * fields. play either pauses or resumes the URL already loaded, or resets the player, loads a new
 * source and records it in currentUrl. CompletionListener clears currentUrl when playback ends,
 * and PreparedListener sets prepared, which gates the duration and position queries. release frees
 * the player, and the next call builds a fresh one.
 */
package com.zalrovik.mzbook.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.IOException;
import java.util.Locale;

/**
 * 音频的播放
 *
 */
public class AudioPlayer {
    /**
     * An empty value means nothing is loaded; play calls equals on it, so it must not be null.
     */
    public static String currentUrl = "";
    private static MediaPlayer player = null;
    static boolean prepared = false;

    private static MediaPlayer getPlayer() {
        if (null == player) {
            player = new MediaPlayer();
            player.setOnCompletionListener(new CompletionListener());
            player.setOnPreparedListener(new PreparedListener());
        }
        return player;
    }

    /**
     * Turns an http or https URL into path plus the guessed file name, so a path of /music/ and a
     * URL ending in /a/b.mp3 give /music/b.mp3; any other input comes back unchanged.
     */
    public static String buildLocalPath(String path, String url) {
        if (url.toLowerCase(Locale.getDefault()).startsWith("http")) {
            if (!TextUtils.isEmpty(path)) {
                String filename = URLUtil.guessFileName(url, null, null);
                url = path + filename;
            }
        }
        return url;
    }

    public static boolean isPlayingUrl(String url) {
        if (null == player || TextUtils.isEmpty(currentUrl) || TextUtils.isEmpty(url) || !currentUrl.equals(url)) {
            return false;
        } else {
            return player.isPlaying();
        }
    }

    /**
     * Returns true when playback starts or resumes, and false when it pauses or loading fails; a
     * second call with the same URL pauses it.
     */
    public static boolean play(String url) {
        if (currentUrl.equals(url)) {
            if (getPlayer().isPlaying()) {
                getPlayer().pause();
                return false;
            } else {
                getPlayer().start();

            }
        } else {
            currentUrl = url;
            try {
                // Cleared first so getDuration and getCurrentPosition return 0 until the new
                // source is prepared.
                prepared = false;
                getPlayer().reset();
                getPlayer().setDataSource(url);
                getPlayer().prepare();
                getPlayer().start();
                return true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A source that could not be set or prepared is not kept, so the next call loads it again.
            currentUrl = "";
            return false;
        }
        return true;
    }

    public static int getDuration(){
        if(prepared){
            return getPlayer().getDuration();
        }
        return 0;
    }

    public static int getCurrentPosition(){
        if(prepared){
            return getPlayer().getCurrentPosition();
        }
        return 0;
    }

    public static void release() {
        if (null != player) {
            player.release();
        }
        currentUrl = "";
        player = null;
        prepared = false;
    }
}
