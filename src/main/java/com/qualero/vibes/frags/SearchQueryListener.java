/*
 * Turns keyword taps into searches. create binds one fSearchHome, and onQuery reads its activity
 * field at call time, always passing true as the second argument.
 */
package com.qualero.vibes.frags;

import unnamed.KeywordAdapter;

/**
 * Forwards each keyword from the keyword adapter to ActSearchActivity.search unchanged.
 */
final class SearchQueryListener implements KeywordAdapter.OnQueryListener {
  private final fSearchHome home;

  private SearchQueryListener(fSearchHome home) {
    this.home = home;
  }

  public static KeywordAdapter.OnQueryListener create(fSearchHome home) {
    return new SearchQueryListener(home);
  }

  @Override
  public void onQuery(String keyword) {
    home.activity.search(keyword, true);
  }
}
