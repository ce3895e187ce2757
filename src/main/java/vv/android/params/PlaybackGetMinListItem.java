package vv.android.params;

/** Minutes start_min..end_min of a day that have recordings. */
public class PlaybackGetMinListItem {
	public int start_min;
	public int end_min;
}
