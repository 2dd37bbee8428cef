/*
 * One stateless listener instance is shared by every dialog that uses it. It consumes each Back
 * key event, so Back never closes the dialog.
 */
package com.qualero.vibes;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FragmentKeyListener implements DialogInterface.OnKeyListener {

	private static final FragmentKeyListener INSTANCE = new FragmentKeyListener();

	private FragmentKeyListener() {}

	public static DialogInterface.OnKeyListener instance() {
		return INSTANCE;
	}

	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		// This holds for both key-down and key-up; any other key returns false.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

}
