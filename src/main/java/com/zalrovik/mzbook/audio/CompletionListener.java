/*
 * Clears AudioPlayer's current URL when playback ends, so playing that URL again reloads it.
 */
package com.zalrovik.mzbook.audio;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        AudioPlayer.currentUrl = "";
    }
}
