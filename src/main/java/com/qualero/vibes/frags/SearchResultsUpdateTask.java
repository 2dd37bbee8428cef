package com.qualero.vibes.frags;

import java.util.ArrayList;

/**
 * Runnable holding two result lists, passed to fSearchHome.showResults in constructor order when
 * run. Swapping the arguments swaps the lists.
 */
final class SearchResultsUpdateTask implements Runnable {
  private final fSearchHome home;

  private final ArrayList histories;

  private final ArrayList keywords;

  private SearchResultsUpdateTask(fSearchHome home, ArrayList histories,
      ArrayList keywords) {
    this.home = home;
    this.histories = histories;
    this.keywords = keywords;
  }

  public static Runnable create(fSearchHome home, ArrayList histories,
      ArrayList keywords) {
    return new SearchResultsUpdateTask(home, histories, keywords);
  }

  @Override
  public void run() {
    home.showResults(histories, keywords);
  }
}
