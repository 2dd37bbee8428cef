package com.qualero.vibes;

import android.view.View;

import unnamed.Callback;

/**
 * Click listener that passes its stored Callback and the clicked view to ActSetting.onOptionClick.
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
        ActSetting.onOptionClick(callback, v);
    }
}
