package com.qualero.vibes.frags;

import java.util.ArrayList;

import unnamed.HomeItem;

/**
 * Runnable that hands its captured list, uncopied, to fHome.showList when run.
 */
final class HomeListUpdateTask implements Runnable {
  private final fHome home;

  private final ArrayList<HomeItem> list;

  private HomeListUpdateTask(fHome home, ArrayList<HomeItem> list) {
    this.home = home;
    this.list = list;
  }

  public static Runnable create(fHome home, ArrayList<HomeItem> list) {
    return new HomeListUpdateTask(home, list);
  }

  @Override
  public void run() {
    home.showList(list);
  }
}
