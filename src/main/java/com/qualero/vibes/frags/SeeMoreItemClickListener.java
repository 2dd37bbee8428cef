package com.qualero.vibes.frags;

import unnamed.HomeItem;
import unnamed.SeeMoreAdapter;

/**
 * Forwards each clicked HomeItem from the see-more adapter to fSeeMore.onItemClick unchanged.
 */
final class SeeMoreItemClickListener implements SeeMoreAdapter.OnItemClickListener {
  private final fSeeMore more;

  private SeeMoreItemClickListener(fSeeMore more) {
    this.more = more;
  }

  public static SeeMoreAdapter.OnItemClickListener create(fSeeMore more) {
    return new SeeMoreItemClickListener(more);
  }

  @Override
  public void onClick(HomeItem item) {
    more.onItemClick(item);
  }
}
