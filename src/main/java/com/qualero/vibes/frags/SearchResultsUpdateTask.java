/*
 * Deferred hand-off of search data to fSearchHome.showResults. Both lists are held by reference,
 * not copied, so any change made to them before run reaches showResults.
 */
package com.qualero.vibes.frags;

import java.util.ArrayList;

import unnamed.SearchHistory;

/**
 * Runnable holding the search history and the trending keywords, passed to
 * fSearchHome.showResults when run.
 */
final class SearchResultsUpdateTask implements Runnable {
  private final fSearchHome home;

  private final ArrayList<SearchHistory> histories;

  private final ArrayList<String> keywords;

  private SearchResultsUpdateTask(fSearchHome home, ArrayList<SearchHistory> histories,
      ArrayList<String> keywords) {
    this.home = home;
    this.histories = histories;
    this.keywords = keywords;
  }

  public static Runnable create(fSearchHome home, ArrayList<SearchHistory> histories,
      ArrayList<String> keywords) {
    return new SearchResultsUpdateTask(home, histories, keywords);
  }

  @Override
  public void run() {
    // Histories go first and keywords second, the same order create takes them in.
    home.showResults(histories, keywords);
  }
}
