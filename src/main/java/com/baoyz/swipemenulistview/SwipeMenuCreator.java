package com.baoyz.swipemenulistview;

/**
 * Fills the menu that a list row shows when swiped to the left.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
