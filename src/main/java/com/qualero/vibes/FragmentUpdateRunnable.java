package com.qualero.vibes;

/**
 * Runnable that holds one ActFragment and shows the already-in-playlist toast on it.
 */
final class FragmentUpdateRunnable implements Runnable {
    private final ActFragment fragment;

    private FragmentUpdateRunnable(ActFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(ActFragment fragment) {
        return new FragmentUpdateRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showToast(R.string.info_song_already_playlist);
    }
}
