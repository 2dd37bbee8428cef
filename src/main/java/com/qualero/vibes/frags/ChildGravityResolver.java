package com.qualero.vibes.frags;

import android.view.Gravity;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

/**
 * Stateless shared instance. Every item position gets Gravity.LEFT, as in fSearchHome's chips
 * layout.
 */
final class ChildGravityResolver implements IChildGravityResolver {
  private static final ChildGravityResolver INSTANCE = new ChildGravityResolver();

  private ChildGravityResolver() {
  }

  public static IChildGravityResolver getInstance() {
    return INSTANCE;
  }

  @Override
  public int getItemGravity(int position) {
    return Gravity.LEFT;
  }
}
