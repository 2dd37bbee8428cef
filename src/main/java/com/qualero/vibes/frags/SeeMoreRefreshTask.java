package com.qualero.vibes.frags;

/**
 * Runnable that calls fSeeMore.loadData on whichever thread executes it.
 */
final class SeeMoreRefreshTask implements Runnable {
  private final fSeeMore more;

  private SeeMoreRefreshTask(fSeeMore more) {
    this.more = more;
  }

  public static Runnable create(fSeeMore more) {
    return new SeeMoreRefreshTask(more);
  }

  @Override
  public void run() {
    more.loadData();
  }
}
