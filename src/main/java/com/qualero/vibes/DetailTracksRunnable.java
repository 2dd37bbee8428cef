package com.qualero.vibes;

/**
 * Runnable that calls ActDetailTracks.runTracks for the stored tracks screen.
 */
final class DetailTracksRunnable implements Runnable {
    private final ActDetailTracks tracks;

    private DetailTracksRunnable(ActDetailTracks tracks) {
        this.tracks = tracks;
    }

    public static Runnable create(ActDetailTracks tracks) {
        return new DetailTracksRunnable(tracks);
    }

    @Override
    public void run() {
        ActDetailTracks.runTracks(tracks);
    }
}
