package com.qualero.vibes;

import unnamed.Callback;

/**
 * Callback that captures an index at creation and passes it to ActSetting.onHelpOptionClicked when
 * called.
 */
final class SettingIndexCallback implements Callback {
    private final ActSetting setting;
    private final int index;

    private SettingIndexCallback(ActSetting setting, int index) {
        this.setting = setting;
        this.index = index;
    }

    public static Callback create(ActSetting setting, int index) {
        return new SettingIndexCallback(setting, index);
    }

    @Override
    public void onCallback() {
        setting.onHelpOptionClicked(index);
    }
}
