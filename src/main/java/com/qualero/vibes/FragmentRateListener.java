package com.qualero.vibes;

import android.content.DialogInterface;

import unnamed.IntentUtils;
import unnamed.PrefsUtils;

/**
 * On the positive rating button, stores the rated flag and opens the store page, as the rate
 * prompt of ActFragment.showRateDialog does.
 */
final class FragmentRateListener implements hotchemi.android.rate.OnClickButtonListener {

	private final ActFragment fragment;

	private FragmentRateListener(final ActFragment fragment) {
		this.fragment = fragment;
	}

	public static hotchemi.android.rate.OnClickButtonListener create(final ActFragment fragment) {
		return new FragmentRateListener(fragment);
	}

	@Override
	public void onClickButton(final int rate) {
		if (rate == DialogInterface.BUTTON_POSITIVE) {
			PrefsUtils.setRated(fragment, true);
			IntentUtils.openUrl(fragment, String.format("https://play.google.com/store/apps/details?id=%1$s", fragment.getPackageName()));
		}
	}

}
