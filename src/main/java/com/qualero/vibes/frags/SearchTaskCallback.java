package com.qualero.vibes.frags;

import unnamed.Callback;

/**
 * Callback that reports completion to its owning fSearchHome.SearchTask through onTaskFinished.
 */
final class SearchTaskCallback implements Callback {
  private final fSearchHome.SearchTask owner;

  private SearchTaskCallback(fSearchHome.SearchTask owner) {
    this.owner = owner;
  }

  public static Callback create(fSearchHome.SearchTask owner) {
    return new SearchTaskCallback(owner);
  }

  @Override
  public void onCallback() {
    owner.onTaskFinished();
  }
}
