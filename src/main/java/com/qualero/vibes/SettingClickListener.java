package com.qualero.vibes;

import android.view.View;

import unnamed.Callback;

/**
 * Click listener that runs its stored Callback, if any, on each click.
 */
final class SettingClickListener implements View.OnClickListener {
    private final Callback callback;

    private SettingClickListener(Callback callback) {
        this.callback = callback;
    }

    public static View.OnClickListener create(Callback callback) {
        return new SettingClickListener(callback);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) callback.onCallback();
    }
}
