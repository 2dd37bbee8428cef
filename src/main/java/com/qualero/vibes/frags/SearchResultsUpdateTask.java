package com.qualero.vibes.frags;

import java.util.ArrayList;

/**
 * Runnable holding two result lists, passed to fSearchHome.showResults in constructor order when
 * run. Swapping the arguments swaps the lists.
 */
final class SearchResultsUpdateTask implements Runnable {
  private final fSearchHome home;

  private final ArrayList list;

  private final ArrayList list1;

  private SearchResultsUpdateTask(fSearchHome home, ArrayList list,
      ArrayList list1) {
    this.home = home;
    this.list = list;
    this.list1 = list1;
  }

  public static Runnable create(fSearchHome home, ArrayList list,
      ArrayList list1) {
    return new SearchResultsUpdateTask(home, list, list1);
  }

  @Override
  public void run() {
    home.showResults(list, list1);
  }
}
