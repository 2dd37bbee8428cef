package com.qualero.vibes.frags;

import java.util.ArrayList;

/**
 * Holds a fSeeMore and a list, and calls showList with that same list when run.
 */
final class SeeMoreShowRunnable implements Runnable {
    private final fSeeMore arg$1;
    private final ArrayList arg$2;

    private SeeMoreShowRunnable(fSeeMore arg1, ArrayList arg2) {
        this.arg$1 = arg1;
        this.arg$2 = arg2;
    }

    public static Runnable create(fSeeMore arg0, ArrayList arg1) {
        return new SeeMoreShowRunnable(arg0, arg1);
    }

    @Override
    public void run() {
        this.arg$1.showList(this.arg$2);

    }
}
