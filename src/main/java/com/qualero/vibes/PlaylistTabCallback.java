/*
 * Switches to tab 9 on the activity's UI thread when called, whatever thread calls it.
 */
package com.qualero.vibes;

import unnamed.Callback;

class PlaylistTabCallback implements Callback {
    final ActFragment fragment;

    PlaylistTabCallback(ActFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallback() {
        // selectTab is sent to the UI thread because callers such as playSongNext run this from a
        // background executor.
        fragment.runOnUiThread(() -> fragment.selectTab(9));
    }
}
