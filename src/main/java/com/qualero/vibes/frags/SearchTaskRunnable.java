package com.qualero.vibes.frags;

/**
 * Runnable that runs the owning SearchTask's doInBackground on the executing thread.
 */
final class SearchTaskRunnable implements Runnable {
  private final fSearchHome.SearchTask owner;

  private SearchTaskRunnable(fSearchHome.SearchTask owner) {
    this.owner = owner;
  }

  public static Runnable create(fSearchHome.SearchTask owner) {
    return new SearchTaskRunnable(owner);
  }

  @Override
  public void run() {
    owner.doInBackground();
  }
}
