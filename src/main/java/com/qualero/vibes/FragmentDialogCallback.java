package com.qualero.vibes;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import unnamed.Callback;
import unnamed.Song;

/**
 * List-dialog callback that fixes the fragment, items, song and listener at creation. It forwards
 * them to ActFragment.onDialogItemSelected together with the dialog, view, index and text of each
 * selection.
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
        ActFragment.onDialogItemSelected(fragment, items, callback, listener, dialog, itemView, which, text);
    }
}
