/*
 * Click handler for the home list. create binds one fHome, and each onClick reads that fragment's
 * activity field when the click happens, not when the listener is created.
 */
package com.qualero.vibes.frags;

import unnamed.HomeAdapter;
import unnamed.HomeItem;

/**
 * Adapter listener that forwards each clicked HomeItem to MainActivity.openHomeItem unchanged.
 */
final class HomeItemClickListener implements HomeAdapter.OnItemClickListener {
  private final fHome home;

  private HomeItemClickListener(fHome home) {
    this.home = home;
  }

  public static HomeAdapter.OnItemClickListener create(fHome home) {
    return new HomeItemClickListener(home);
  }

  @Override
  public void onClick(HomeItem item) {
    home.activity.openHomeItem(item);
  }
}
