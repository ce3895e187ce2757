package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that one list row shows when swiped to the left, in order.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem i) {
		mItems.add(i);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
