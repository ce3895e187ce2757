package vv.android.params;

/** Days start_day..end_day of a month that have recordings. */
public class PlaybackGetDateListItem {
	public int start_day;
	public int end_day;
}
