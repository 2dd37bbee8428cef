// Stand-in for ChipsLayoutManager's IChildGravityResolver: the gravity of each chip within its row.
package com.beloo.widget.chipslayoutmanager.gravity;

/**
 * Gives the gravity of the item at a position. ChipsLayoutManager takes it and places every chip
 * at the top of its row.
 */
public interface IChildGravityResolver {
    int getItemGravity(int position);
}
