package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that captures an int value at creation and passes it to onGeneralOptionClicked when
 * called.
 */
final class SettingValueCallback implements Callback {
    private final ActSetting setting;
    private final int value;

    private SettingValueCallback(ActSetting setting, int value) {
        this.setting = setting;
        this.value = value;
    }

    public static Callback create(ActSetting setting, int value) {
        return new SettingValueCallback(setting, value);
    }

    @Override
    public void onCallback() {
        setting.onGeneralOptionClicked(value);
    }
}
