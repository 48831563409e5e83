// Stand-in for baoyz's SwipeMenuListView SwipeMenuCreator: called members only.
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a row; menu.getViewType() is the row's adapter view type.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
