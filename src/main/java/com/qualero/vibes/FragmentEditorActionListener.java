package com.qualero.vibes;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import unnamed.Callback;
import unnamed.Playlist;

/**
 * Editor-action listener for a dialog's text input. It keeps the input, isEdit flag, playlist,
 * callback and dialog captured at creation. The Done key saves through ActFragment.savePlaylist and
 * dismisses the dialog; only that key is reported as consumed.
 */
final class FragmentEditorActionListener implements TextView.OnEditorActionListener {
    private final ActFragment fragment;
    private final EditText input;
    private final boolean isEdit;
    private final Playlist playlist;
    private final Callback callback;
    private final MaterialDialog dialog;

    private FragmentEditorActionListener(ActFragment fragment, EditText input, boolean isEdit, Playlist playlist, Callback callback, MaterialDialog dialog) {
        this.fragment = fragment;
        this.input = input;
        this.isEdit = isEdit;
        this.playlist = playlist;
        this.callback = callback;
        this.dialog = dialog;
    }

    public static TextView.OnEditorActionListener create(ActFragment fragment, EditText input, boolean isEdit, Playlist playlist, Callback callback, MaterialDialog dialog) {
        return new FragmentEditorActionListener(fragment, input, isEdit, playlist, callback, dialog);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;
        fragment.savePlaylist(isEdit, playlist, input.getText().toString(), callback);
        dialog.dismiss();
        return true;
    }
}
