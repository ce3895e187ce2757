/*
 * Orders BrandsSortModel entries by sort letters, putting "@" before and "#" after all others, and
 * logs each compared pair.
 */
package vv.irlib;

import android.util.Log;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BrandsSortModel> {

	@Override
	public int compare(BrandsSortModel o1, BrandsSortModel o2) {
	  Log.e("DEBUG",o1.getName()+"       "+o2.getName()+"    "+o1.getSortLetters()+"     "+o2.getSortLetters());
		// Equal sort letters, including both "@" or both "#", compare as equal.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		// An "@" on the left or a "#" on the right sorts o1 first.
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
