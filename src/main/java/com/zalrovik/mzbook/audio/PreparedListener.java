/*
 * Marks the shared player as prepared, which unlocks AudioPlayer's duration and position queries.
 */
package com.zalrovik.mzbook.audio;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        AudioPlayer.prepared = true;
    }
}
