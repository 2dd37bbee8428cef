package com.qualero.vibes.frags;

/**
 * Runnable that calls fSearchHome.onRefresh on whichever thread executes it.
 */
final class SearchHomeRefreshTask implements Runnable {
  private final fSearchHome home;

  private SearchHomeRefreshTask(fSearchHome home) {
    this.home = home;
  }

  public static Runnable create(fSearchHome home) {
    return new SearchHomeRefreshTask(home);
  }

  @Override
  public void run() {
    home.onRefresh();
  }
}
