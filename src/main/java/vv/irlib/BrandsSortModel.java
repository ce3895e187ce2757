package vv.irlib;

/** A brand row of the sorted list: its name and the letters it sorts by (pinyin initials). */
public class BrandsSortModel {
	private String name;
	private String sortLetters;

	public BrandsSortModel(String name, String sortLetters) {
		this.name = name;
		this.sortLetters = sortLetters;
	}

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}
}
