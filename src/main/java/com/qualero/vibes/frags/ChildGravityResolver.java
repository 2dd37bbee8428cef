package com.qualero.vibes.frags;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

/**
 * Stateless shared instance. Each item position's gravity comes from the static
 * fSearchHome.resolveGravity.
 */
final class ChildGravityResolver implements IChildGravityResolver {
  private static final ChildGravityResolver INSTANCE = new ChildGravityResolver();

  private ChildGravityResolver() {
  }

  public static IChildGravityResolver getInstance() {
    return INSTANCE;
  }

  @Override
  public int getItemGravity(int i) {
    return fSearchHome.resolveGravity(i);
  }
}
