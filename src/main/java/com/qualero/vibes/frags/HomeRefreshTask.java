package com.qualero.vibes.frags;

/**
 * Runnable that calls fHome.loadData on whichever thread executes it.
 */
final class HomeRefreshTask implements Runnable {
  private final fHome home;

  private HomeRefreshTask(fHome home) {
    this.home = home;
  }

  public static Runnable create(fHome home) {
    return new HomeRefreshTask(home);
  }

  @Override
  public void run() {
    home.loadData();
  }
}
