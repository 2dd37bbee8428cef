package com.qualero.vibes;

/**
 * Runnable that calls ActPlayingList.refreshList for the stored list.
 */
final class PlayingListRunnable implements Runnable {
    private final ActPlayingList list;

    private PlayingListRunnable(ActPlayingList list) {
        this.list = list;
    }

    public static Runnable create(ActPlayingList list) {
        return new PlayingListRunnable(list);
    }

    @Override
    public void run() {
        ActPlayingList.refreshList(list);
    }
}
