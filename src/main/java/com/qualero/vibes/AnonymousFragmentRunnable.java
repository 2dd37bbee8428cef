package com.qualero.vibes;

/**
 * Runnable that holds an InnerListener and calls InnerListener.runAnonymous with it when run.
 */
final class AnonymousFragmentRunnable implements Runnable {
    private final ActFragment.InnerListener owner;

    private AnonymousFragmentRunnable(ActFragment.InnerListener owner) {
        this.owner = owner;
    }

    public static Runnable create(ActFragment.InnerListener owner) {
        return new AnonymousFragmentRunnable(owner);
    }

    @Override
    public void run() {
        ActFragment.InnerListener.runAnonymous(owner);
    }
}
