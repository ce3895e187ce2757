/*
 * Feeds BrandsSortModel items to an Android list view, showing each item's name. The first row of
 * each group that shares a sort letter also shows that letter as a header. A section is identified
 * by the char code of the first sort letter, and getView uses both SectionIndexer lookups to
 * decide which rows get a header.
 */
package vv.irlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dallatia.rxcam.R;

import java.util.List;

@SuppressLint("DefaultLocale")
public class SortAdapter extends BaseAdapter implements SectionIndexer
{
	/**
	 * Held by reference, not copied, so changes made by the caller show up after the next refresh.
	 */
	private List<BrandsSortModel>	 list = null;
	private Context mContext;
	
	public SortAdapter(Context mContext, List<BrandsSortModel> list)
	{
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Swaps in the new list and tells attached views to redraw from it.
	 */
	public void updateListView(List<BrandsSortModel> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return this.list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2)
	{
		ViewHolder    viewHolder = null;
		final BrandsSortModel mContent    = list.get(position);

		// A recycled row reuses the holder stored in its tag, which avoids repeated findViewById
		// calls on every bind.
		if (view!= null)
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		else
		{
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.pirlayout, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.video_device);
            view.setTag(viewHolder);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.video_channel);
		}

		// Show the letter header only on the first item of each section
		int section = getSectionForPosition(position);

		// With sort letters A, A, B: row 1 is in section 65, whose first row is 0, so its header
		// is hidden; row 2 is the first row of section 66 and shows "B".
		if (position == getPositionForSection(section))
		{
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		}
		else
		{
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(this.list.get(position).getName());

		return view;
	}

	
	public int getSectionForPosition(int position)
	{
		// Returns the raw char code of the first sort letter, so 'B' gives 66; an empty
		// sort-letter string throws here.
		return list.get(position).getSortLetters().charAt(0);
	}

	
	public int getPositionForSection(int section)
	{
		// Scans linearly for the first row whose uppercased first letter equals the section code
		// and returns -1 when none matches; getView runs this scan for every bound row.
		for (int i = 0; i < getCount(); i++)
		{
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			
			if (firstChar == section)
			{
				return i;
			}
		}

		return -1;
	}

	
	final static class ViewHolder
	{
		TextView tvLetter;
		TextView tvTitle;
	}

	@Override
	public Object[] getSections() 
	{
		return null;
	}

}
