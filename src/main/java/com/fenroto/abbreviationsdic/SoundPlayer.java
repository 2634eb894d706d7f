/*
 * Keeps at most one MediaPlayer: a fresh one is built for each asset played, and the previous one
 * is released when the next play begins.
 */
package com.fenroto.abbreviationsdic;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the audio files shipped in the app's assets, one at a time.
 */
public class SoundPlayer {

    private Context mContext;
    private MediaPlayer mediaPlayer;

    public SoundPlayer(Context context) {
        mContext = context;
    }

    /**
     * Stops whatever is playing, then plays the asset of that name.
     */
    public void playSound(String name) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            AssetFileDescriptor afd = mContext.getAssets().openFd(name);
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // By this point the player has been given the descriptor, offset and length, so the
            // asset descriptor can be closed before prepare.
            afd.close();
            player.prepare();
            player.start();
            // The player is stored only after start succeeds, so a missing or unreadable asset is
            // logged and leaves no player behind.
            mediaPlayer = player;
        } catch (IOException e) {
            Log.e("SoundPlayer", "Cannot play " + name, e);
        }
    }
}
