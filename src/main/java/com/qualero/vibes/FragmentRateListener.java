package com.qualero.vibes;

/**
 * Passes the rating button value unchanged to ActFragment.access$5100 along with the fragment
 * captured at creation.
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
		ActFragment.access$5100(fragment, rate);
	}

}
