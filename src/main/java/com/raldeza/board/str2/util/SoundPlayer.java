/*
 * Plays and shares the app's raw MP3 sounds and tracks every player it starts. playSound adds each
 * new MediaPlayer to a shared list, and its completion listener releases it and removes it again;
 * stopAll empties the list. shareSound copies the raw file to external storage first, because the
 * share intent needs a file URI, then opens a chooser. readAsString turns a raw resource stream
 * into text for the sound list JSON.
 */
package com.raldeza.board.str2.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import com.raldeza.board.str2.R;
import com.raldeza.board.str2.model.Sound;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SoundPlayer  {

    /**
     * Holds players that have started and not yet completed, or not yet been cleared by stopAll.
     */
    List<MediaPlayer> mediaPlayers = new ArrayList<MediaPlayer>();

    /**
     * Copies a raw sound to external storage under the prefix plus a number from 1 to 10000.
     * nextInt gives 0 to 9999, and the +1 shifts that range. Errors are printed and give null.
     */
    private String copySoundToStorage(Context context, String fileName) {
        Random rand = new Random();
        int n = rand.nextInt(10000) + 1;
        // Example: n = 42 gives the name prefix from resources plus "42.mp3", placed under the
        // external storage root's Android/data folder.
        String targetName = context.getResources().getString(R.string.external_path_prefix) + String.valueOf(n) + ".mp3";
        String path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + targetName;
        try {
            // Looks up the raw resource by the sound's file name, without its extension.
            int resourceId = context.getResources().getIdentifier("raw/" + fileName, null, context.getPackageName());
            InputStream in = context.getResources().openRawResource(resourceId);
            FileOutputStream out = null;
            byte[] buff = new byte[1024];
            int read = 0;

            try {
                out = new FileOutputStream(path);
                // Copies in 1 KB chunks until read reports the end of the stream.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                in.close();
                if (out != null) out.close();
            }
        } catch (FileNotFoundException fnfe1) {
            fnfe1.printStackTrace();
            return null;
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            return null;
        }
        return path;
    }

    public String readAsString(InputStream is) {
        String content = null;
        try {
            // Reads to the end of the stream in 1 KB chunks, decoded with the platform charset.
            // Returns null on IOException.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            content = new String(bytes.toByteArray());
        } catch (IOException e) {

        }
        return content;
    }

    public void stopAll() {
        // Walks from the end so removing index i does not move any entry still to be visited.
        for(int i = mediaPlayers.size() - 1; i >= 0 ; i--)
        {
            // Stop and release run only for players still playing.
            if(mediaPlayers.get(i).isPlaying()) {
                mediaPlayers.get(i).stop();
                mediaPlayers.get(i).release();
            }
            // Every entry is removed, whether or not it was playing.
            mediaPlayers.remove(i);
        }
    }

    public void shareSound(Context context, Sound sound) {
        try {
            String mediaPath = copySoundToStorage(context, sound.getSoundFile());
            // A failed copy ends sharing quietly, with no chooser shown.
            if (mediaPath == null) return;
            Intent share = new Intent(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            share.setType("audio/*");
            // The file URI points straight at the copy just written to external storage.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mediaPath)));
            context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_sound)));
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    public void playSound(Context context, Sound sound) {
        try {
            // The resource URI finds the raw file by the sound's file name within this package.
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + sound.getSoundFile()));
            mp.start();
            // Added after start so stopAll can reach it.
            mediaPlayers.add(mp);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each player releases itself and leaves the list when it finishes on its own.
                    mp.release();
                    mediaPlayers.remove(mp);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
