/*
 * A fragment that lists one row per GroupInfo returned by DBhelper.loadPictureData, with a
 * thumbnail of that group's last image, its device name and its total image count. onCreateView
 * inflates the layout into mParentView, and onActivityCreated then looks up the header and the
 * list inside it, so that order is required. Each onResume reloads mImagesList from the database
 * and refreshes the inner adapter, which reads the same list by row position. Tapping a row opens
 * SnapShotGridActivity for that row's device name. The header's undo button opens the reside menu
 * taken from the host MainActivity.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.GroupInfo;
import com.dallatia.rxcam.viewdata.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class SnapShotManagerActivity extends AppBaseFragment{

	private static final String TAG = SnapShotManagerActivity.class.getSimpleName();
	/**
	 * Shared by onResume (fills it), the adapter (reads it by position) and the row click handler;
	 * the same instance is kept and refilled, so the adapter always sees the current contents.
	 */
	private List<GroupInfo> mImagesList = new ArrayList<GroupInfo> ();
	private SnapshotInfoAdapter mSnapshotInfoAdapter = null;
	private ResideMenu mResideMenu;
	private ListView mListView = null;
	private View mParentView;
	
	private void  setHeadListener() {
		mHead = (HeadLayout) mParentView.findViewById(R.id.remoteplayback_head);	
		mHead.setTitle(R.string.home, R.string.title_image_manager, 0, 0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu is fetched on the first click and cached, and onDestroy clears the
				// cache; the cast assumes the host activity is a MainActivity.
				if (mResideMenu == null) {
					MainActivity mainactivity = (MainActivity) getActivity();
					mResideMenu = mainactivity.getResideMenu();
				}
				mResideMenu.openMenu(R.drawable.menu_image);
			}
		});
	}
	
	@Override
	public String getLogTAG() {
		return TAG;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHeadListener();
		mListView = (ListView) mParentView.findViewById(R.id.recordmainlistview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The row position indexes mImagesList directly, because the adapter shows exactly
				// that list in order.
				bundle.putString("devicename", mImagesList.get(position).getDeviceName());
				intent.setClass(getActivity(), SnapShotGridActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mParentView = inflater.inflate(R.layout.recordmanager, container, false);
		return mParentView;
	}

	@Override
	public void onDestroy() {
		mResideMenu = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Clearing first keeps a resume from appending a second copy of every group; a null or
		// empty result leaves the list empty.
		mImagesList.clear();
		List<GroupInfo> iamges = DBhelper.getInstance(getActivity()).loadPictureData();
		if (iamges != null && iamges.size() > 0){
			mImagesList.addAll(iamges);
		}
		// The adapter is created and attached only on the first resume; later resumes just notify
		// it of the reloaded list.
		if (mSnapshotInfoAdapter == null) {
			mSnapshotInfoAdapter = new SnapshotInfoAdapter(getActivity());
			mListView.setAdapter(mSnapshotInfoAdapter);
		}
		mSnapshotInfoAdapter.notifyDataSetChanged();
		super.onResume();
	}
	
	class SnapshotInfoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		SnapshotInfoAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Takes the last ChildInfo of the group, then the last MediaInfo of that child, and
		 * prefixes the snapshot directory; for example, with children [A, B] and B holding media
		 * [x, y], it returns the directory plus y's image name. Returns null if either list is
		 * null or empty.
		 */
		private String getLastPicPath(int position) {
			List<ChildInfo> videolist = mImagesList.get(position)
					.getListChilds();
			String path = null;
			if (videolist != null && videolist.size() >0){
				List<MediaInfo> mediaInfoList = videolist.get(videolist.size()-1).getMediaInfoList();
				if (mediaInfoList != null && mediaInfoList.size() > 0) {
					MediaInfo childInfo = mediaInfoList.get(mediaInfoList.size() - 1);
					path = ApplicationAttr.SnapshotImageDir
							+ childInfo.getImageName();
				}
			}
			return path;
		}
		
		/**
		 * Adds up the media counts of every child, skipping null or empty lists; for example,
		 * children holding 3 and 4 media give 7.
		 */
		private int getTotalCount(int position) {
			List<ChildInfo> videolist = mImagesList.get(position)
					.getListChilds();
			int totalCount = 0;
			if (videolist != null && videolist.size() > 0){
				int size = videolist.size();
				for (int i = 0; i < size; i++){
					List<MediaInfo> mediaInfoList = videolist.get(i).getMediaInfoList();
					if (mediaInfoList != null && mediaInfoList.size() > 0) {
						totalCount += mediaInfoList.size();
					}
				}
			}
			return totalCount;
		}
		
		@Override
		public int getCount() {
			if (mImagesList != null){
				return mImagesList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed as an Integer, not the GroupInfo.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only newly inflated rows look up their views; recycled rows reuse the ViewHolder
			// stored in the tag.
			if (convertView == null){
				convertView = mInflater.inflate(R.layout.image_info, null);
				holder = new ViewHolder();
				holder.infoIMG = (ImageView) convertView.findViewById(R.id.info_img);
				holder.infoNameText = (TextView) convertView.findViewById(R.id.info_name_text);
				holder.infoCountText = (TextView) convertView.findViewById(R.id.info_counts_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			int totalCount = getTotalCount(position);
			GroupInfo groupInfo = mImagesList.get(position);
			String imagePath = getLastPicPath(position);
			Bitmap bitmap = null;
			// With no path, bitmap stays null and the image view is not set for this row.
			if (imagePath != null){
				bitmap = BitmapFactory.decodeFile(imagePath);
			}
			if (bitmap != null) {
				int thumbnailSize = getResources().getDimensionPixelSize(
						R.dimen.x50);
				// Crops and scales the decoded file to a square of thumbnailSize pixels;
				// OPTIONS_RECYCLE_INPUT recycles the full-size bitmap once the thumbnail exists.
				Bitmap bitmapThumbnail = ThumbnailUtils.extractThumbnail(
						bitmap, thumbnailSize, thumbnailSize,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				holder.infoIMG.setImageBitmap(bitmapThumbnail);
			}
			holder.infoNameText.setText(groupInfo.getDeviceName());
			holder.infoCountText.setText(totalCount + " " + getString(R.string.images));
			return convertView;
		}
		
		class ViewHolder{
			ImageView infoIMG;
			TextView infoNameText;
			TextView infoCountText;
		}
	}

}
