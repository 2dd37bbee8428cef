/*
 * Captures an fSeeMore and a list of home items and calls showList with that same list when run.
 * Instances come only from the static create factory, because the constructor is private.
 */
package com.qualero.vibes.frags;

import java.util.ArrayList;

import unnamed.HomeItem;

final class SeeMoreShowRunnable implements Runnable {
    private final fSeeMore more;
    private final ArrayList<HomeItem> list;

    private SeeMoreShowRunnable(fSeeMore more, ArrayList<HomeItem> list) {
        this.more = more;
        this.list = list;
    }

    public static Runnable create(fSeeMore more, ArrayList<HomeItem> list) {
        return new SeeMoreShowRunnable(more, list);
    }

    @Override
    public void run() {
        this.more.showList(this.list);

    }
}
