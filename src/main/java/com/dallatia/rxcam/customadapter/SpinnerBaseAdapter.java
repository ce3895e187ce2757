/*
 * Adapts a list of ChildModel items for a Spinner; the closed view and the dropdown rows are both
 * bound by bindView, differing only in the platform layout inflated. A view the spinner passes
 * back is reused rather than inflated again.
 */
package com.dallatia.rxcam.customadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallatia.rxcam.viewdata.ChildModel;

import java.util.List;

/**
 * Channel spinner: one row per ChildModel showing its text; channels whose model is not checked
 * are shown in grey.
 */
public class SpinnerBaseAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChildModel> mList;

	public SpinnerBaseAdapter(Context context, List<ChildModel> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty spinner, so getItem and bindView, which read mList directly,
		// are not reached.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change when the list's order does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View bindView(int position, View convertView, ViewGroup parent, int layout) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
		}
		ChildModel model = mList.get(position);
		// The cast holds because both platform spinner layouts have a TextView as their root.
		TextView textView = (TextView) convertView;
		textView.setText(model.getTypeText());
		textView.setTextColor(model.isCheck() ? Color.BLACK : Color.GRAY);
		return convertView;
	}
}
