package com.qualero.vibes;

/**
 * Runnable that holds one ActFragment and calls ActFragment.updateFragment with it when run.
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
        ActFragment.updateFragment(fragment);
    }
}
