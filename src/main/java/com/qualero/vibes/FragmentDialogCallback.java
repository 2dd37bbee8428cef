package com.qualero.vibes;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import unnamed.Callback;
import unnamed.Playlist;
import unnamed.Song;

/**
 * List-dialog callback that fixes the fragment, items, song and listener at creation. Item 0
 * creates a playlist first; item i adds the song to items.get(i - 1), as in
 * ActFragment.showAddToPlaylistDialog.
 */
final class FragmentDialogCallback implements MaterialDialog.ListCallback {
    private final ActFragment fragment;
    private final ArrayList items;
    private final Song callback;
    private final Callback listener;

    private FragmentDialogCallback(ActFragment fragment, ArrayList items, Song callback, Callback listener) {
        this.fragment = fragment;
        this.items = items;
        this.callback = callback;
        this.listener = listener;
    }

    public static MaterialDialog.ListCallback create(ActFragment fragment, ArrayList items, Song callback, Callback listener) {
        return new FragmentDialogCallback(fragment, items, callback, listener);
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        try {
            if (items != null && items.size() > 0 && which > 0) {
                fragment.playlistManager.addSongToPlaylist(callback, (Playlist) items.get(which - 1), FragmentDataCallback.create(fragment),
                        FragmentQueueCallback.create(fragment, callback, items, which, listener));
            } else {
                fragment.showPlaylistDialog(false, null, FragmentChainCallback.create(fragment, callback, listener));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
