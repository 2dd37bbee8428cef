package com.qualero.vibes.frags;

import unnamed.SearchAdapter;

/**
 * Forwards each query string from the search adapter to fSearchHome.onQuery unchanged.
 */
final class SearchQueryListener implements SearchAdapter.OnQueryListener {
  private final fSearchHome home;

  private SearchQueryListener(fSearchHome home) {
    this.home = home;
  }

  public static SearchAdapter.OnQueryListener create(fSearchHome home) {
    return new SearchQueryListener(home);
  }

  @Override
  public void onQuery(String string) {
    home.onQuery(string);
  }
}
