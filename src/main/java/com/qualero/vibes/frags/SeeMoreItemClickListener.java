package com.qualero.vibes.frags;

import unnamed.HomeItem;
import unnamed.HomeAdapter;

/**
 * Forwards each clicked HomeItem from the see-more adapter to MainActivity.openHomeItem unchanged.
 */
final class SeeMoreItemClickListener implements HomeAdapter.OnItemClickListener {
  private final fSeeMore more;

  private SeeMoreItemClickListener(fSeeMore more) {
    this.more = more;
  }

  public static HomeAdapter.OnItemClickListener create(fSeeMore more) {
    return new SeeMoreItemClickListener(more);
  }

  @Override
  public void onClick(HomeItem item) {
    more.activity.openHomeItem(item);
  }
}
