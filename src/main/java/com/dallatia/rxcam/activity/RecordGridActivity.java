/*
 * Shows a device's recorded videos as a grid of snapshot thumbnails, grouped under sticky headers
 * by each video's time string. onResume loads the records from DBhelper, sorts them and numbers
 * their sections. It then resets a selection map keyed by grid position. A tap plays the video in
 * normal mode or toggles its selection in edit mode; a long press or the head button enters edit
 * mode. The selected or all videos can then be deleted (record, video file and thumbnail) or
 * shared. mGirdList, mVideosSelectMap and mSelectedItemCounts must stay in step, and refreshes
 * after deletion arrive as message 800 through ProcessHandler.
 */
package com.dallatia.rxcam.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIconText;
import com.gc.materialdesign.views.Dialog;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.stickygridheaders.MyImageView;
import com.dallatia.rxcam.customwidget.stickygridheaders.NativeImageLoader;
import com.dallatia.rxcam.customwidget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.dallatia.rxcam.customwidget.stickygridheaders.YMComparator;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashHandler;
import com.dallatia.rxcam.viewdata.MediaInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * a grid list is showed for recorded videos 
 * */
@SuppressLint("CutPasteId")
public class RecordGridActivity extends AppBaseActivity {
	private static final String TAG = RecordGridActivity.class.getSimpleName();
	private String mDevName = "";
	private RecordVideosAdapter mVideosAdapter = null;
	/**
	 * Both prefixes are joined directly to the stored video and image names to build file paths.
	 */
	private final String RECORD_DIR = ApplicationAttr.RecordVideoDir;
	private final String IMAGE_DIR = ApplicationAttr.getSnapshotImageDir();
	private DBhelper mDBhelper = null;
	private ButtonIconText mDelVideoButton;
	private ButtonIconText mClearVideoButton;
	private ImageButton videoShareBtn;
	/**
	 * Number of true entries in mVideosSelectMap; the click handlers change it and initMap resets
	 * it, and it appears in the delete button label.
	 */
	private int mSelectedItemCounts = 0;
	/**
	 * Records in display order after sorting; every grid position is an index into this list.
	 */
	private List<MediaInfo> mGirdList = new ArrayList<MediaInfo>();
	/**
	 * Selection flags keyed by grid position, rebuilt by initMap whenever the list changes so the
	 * keys run from 0 to size-1.
	 */
	private HashMap<Integer, Boolean> mVideosSelectMap = new HashMap<Integer, Boolean>();
	/**
	 * Maps each time string to the section number used as its header id; loadVideos never clears
	 * it, so a title keeps its number across reloads.
	 */
	private Map<String, Integer> mSectionMap = new HashMap<String, Integer>();

	/**
	 * Edge of the square thumbnail in pixels; initView replaces it with a share of the screen
	 * width.
	 */
	private int mItemWidth = 128;

	/**
	 * Static, so the next section number is shared by all instances and only ever increases.
	 */
	private static int mSection = 1;
	/**
	 * While true, taps toggle selection instead of opening playback.
	 */
	private boolean isEdit = false;

	private GridView mGridView = null;
	private LinearLayout mBottomMenuBarLayout = null;
	private TextView mTextView = null;
	private Handler mHandler = null;
	private Point mPoint = new Point(0, 0);

	/** update the status of data */
	private void dataStateChanged() {
		// Redraws the grid so selection backgrounds update and sets the delete label to the delete
		// text plus the count, e.g. 3 selected gives the text followed by "(3)".
		mVideosAdapter.notifyDataSetChanged();

		if (mVideosAdapter != null) {
			mDelVideoButton.getTextView().setText(
					getResources().getString(R.string.bt_delete) + "("
							+ mSelectedItemCounts + ")");
			mVideosAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * support to delete all or part videos 
	 * @param type "PART" for the selected videos, "ALL" for every video
	 * */
	private void deleteVideoFile(String type) {
		// Both branches end with a rebuilt or empty selection, so the count starts again from
		// zero.
		mSelectedItemCounts = 0;
		
		if ("PART".equals(type)) {
	        // Selected positions are gathered into an array the size of the map; slots for
	        // unselected entries stay -1.
	        Iterator<Entry<Integer, Boolean>> mapentries = mVideosSelectMap.entrySet().iterator();
	        int[] selectIndex = new int[mVideosSelectMap.size()];
	        int idx = -1;
	        for (int i = 0; i < mVideosSelectMap.size(); i++) 
	        	selectIndex[i] = -1;
	        
	        while (mapentries.hasNext()) {
	            Entry<Integer, Boolean> entry = mapentries.next();
            	idx ++;
            	
	            if(entry.getValue().booleanValue()){
	            	selectIndex[idx] = entry.getKey().intValue();
	            }
            	
	        }
	        // The loop below walks this array from its last slot and skips -1 slots; with
	        // positions ordered low to high, position 5 is removed before 2, so no removal shifts
	        // an item still waiting to be removed.
	        AppUtil.BubbleSort(selectIndex);
	        
			for (int i = mVideosSelectMap.size()-1; i >= 0; i--) {
				if(selectIndex[i]<0)continue;
				
				String videoName = mGirdList.get(selectIndex[i]).getVideoName();
				// The database record goes first; the video and thumbnail files are removed only
				// if present, and the delete results are not checked.
				mDBhelper.deleteRecord(mDevName, videoName);
				String path = RECORD_DIR + videoName;
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				String imageName = mGirdList.get(selectIndex[i]).getImageName();
				path = IMAGE_DIR + imageName;
				file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				// Removed only after both names have been read from the entry.
				mGirdList.remove(selectIndex[i]);
			}
			// Positions have shifted, so every remaining item is marked unselected again.
			initMap(mGirdList.size());
			// ProcessHandler answers 800 by calling dataStateChanged on the UI thread.
			if(mHandler != null){
				mHandler.sendEmptyMessage(800);				
			}
		}else if ("ALL".equals(type)) {
			// A copy lets the worker thread read names while the shown list is emptied at once.
			final List<MediaInfo> delList = new ArrayList<MediaInfo>(mGirdList);
			mGirdList.clear();
			initMap(mGirdList.size());
			dataStateChanged();
			// Database and file deletion run off the UI thread; the grid is already empty by now.
			new Thread(){
				public void run() {
					int len = delList.size();
					for (int i = 0; i < len; i++) {
						String videoName = delList.get(i).getVideoName();
						mDBhelper.deleteRecord(mDevName, videoName);
						String path = RECORD_DIR + videoName;
						File file = new File(path);
						if (file.exists()) {
							file.delete();
						}
						
						String imageName = delList.get(i).getImageName();
						path = IMAGE_DIR + imageName;
						file = new File(path);
						if (file.exists()) {
							file.delete();
						}
					}
					
					// The shown list was already cleared on the UI thread. The loop reads names
					// from its own copy.
					if(mHandler != null){
						mHandler.sendEmptyMessage(800);				
					}
				};
			}.start();
		}
		
	}

	/** init video selected status map*/
	private void initMap(int size) {
		// Every position gets an explicit false because getView unboxes the stored value and a
		// missing key would give null there.
		mSelectedItemCounts = 0;
		mVideosSelectMap.clear();
		for (int i = 0; i < size; i++) {
			mVideosSelectMap.put(i, false);
		}
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.record_gridview);

		// Portrait gives four columns and any other orientation six; e.g. a 1080 px wide portrait
		// screen gives 270 px items. A zero width keeps the earlier value.
		if (isOrientationPort()) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			if (screenWidth > 0) {
				mItemWidth = screenWidth / 4;
			}
		}else {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			if (screenWidth > 0) {
				mItemWidth = screenWidth / 6;
			}
		}
		
		mDBhelper = DBhelper.getInstance(this);
		mGridView.setColumnWidth(mItemWidth);

		mBottomMenuBarLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout);
		mDelVideoButton = (ButtonIconText) findViewById(R.id.video_del_btn);
		mClearVideoButton = (ButtonIconText) findViewById(R.id.video_clear_btn);

		mDelVideoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation dialog appears only when at least one item is selected.
				if (mSelectedItemCounts > 0) {
					Dialog dialog = new Dialog(RecordGridActivity.this,
							getString(R.string.title_delete_file),
							getString(R.string.msg_confirm_delete_file),
							getString(R.string.bt_cancel),
							getString(R.string.confirm));

					dialog.setOnAcceptButtonClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							deleteVideoFile("PART");
						}
					});

					dialog.setOnCancelButtonClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							//nothing to do.
						}
					});

					dialog.show();
				}

			}
		});
		mClearVideoButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing listed, no dialog is shown.
				if (mGirdList.size() == 0) {
					return;
				}
				Dialog dialog = new Dialog(RecordGridActivity.this,
						getString(R.string.title_delete_file),
						getString(R.string.msg_delete_file_all),
						getString(R.string.bt_cancel),
						getString(R.string.confirm));
				dialog.setOnAcceptButtonClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Clearing everything also leaves edit mode and hides the bottom menu.
						deleteVideoFile("ALL");
						isEdit = false;
						mTextView.setText(getString(R.string.bt_edit));
						mBottomMenuBarLayout.setVisibility(View.GONE);
					}
				});

				dialog.setOnCancelButtonClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						//nothing to do.
					}
				});

				dialog.show();
			}
		});

		videoShareBtn = (ImageButton) findViewById(R.id.video_share);
		videoShareBtn.setVisibility(View.VISIBLE);
		videoShareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareVideo();
				// Only the label goes back to plain delete text; the selection map and count are
				// left as they were.
				mDelVideoButton.getTextView().setText(R.string.bt_delete);
			}
		});

		// Without the "devicename" extra the name stays empty and loadVideos then queries nothing.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			mDevName = extra.getString("devicename");
		}
		
		mHandler = new ProcessHandler(this);
		
		mVideosAdapter = new RecordVideosAdapter(this);
		mGridView.setAdapter(mVideosAdapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In normal mode the player receives the device name, the video name and the
				// channel of the tapped item.
				if (!isEdit) {
					Intent intent = new Intent();

					Bundle bundle = new Bundle();
					bundle.putString("devicename", mDevName);
					bundle.putString("videopath",
							mGirdList.get(position).getVideoName());
					bundle.putInt("channel", mGirdList.get(position)
							.getChannel());
					intent.putExtras(bundle);

					intent.setClass(RecordGridActivity.this,
							RecordPlayActivity.class);
					startActivity(intent);
				}else {
					// Toggles the flag and moves the count in the matching direction; a position
					// missing from the map counts as newly selected.
					if (mVideosSelectMap.containsKey(position)) {
						boolean selected = mVideosSelectMap.get(position);
						if (selected) {
							mSelectedItemCounts--;
						}else {
							mSelectedItemCounts++;
						}
						mVideosSelectMap.put(position, !selected);

					}else {
						mVideosSelectMap.put(position, true);
						mSelectedItemCounts++;
					}
					dataStateChanged();
				}
			}
		});
		mGridView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// The first long press enters edit mode and selects that item; in edit mode it
				// does nothing. Returning true consumes the event in both cases.
				if (!isEdit) {
					isEdit = !isEdit;
					mTextView.setText(getString(R.string.bt_cancel));
					mBottomMenuBarLayout.setVisibility(View.VISIBLE);
					
					mSelectedItemCounts++;
					mVideosSelectMap.put(position, true);
					dataStateChanged();
				}
				return true;
			}

		});

		setHeadListener();
	}

	/** check if the file exists */
	private boolean isFileExist(String name) {
		// Checks only the record directory, not the snapshot directory.
		String path = RECORD_DIR + name;
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}

		return true;
	}

	private boolean isOrientationLand() {
		Configuration mConfiguration = getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		
		// Any orientation other than landscape, including undefined, returns false.
		if(ori == Configuration.ORIENTATION_LANDSCAPE){
			return true;
		}
		
		return false;
	}
	
	private boolean isOrientationPort() {
		Configuration mConfiguration = getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		
		// Any orientation other than portrait makes initView use six columns.
		if(ori == Configuration.ORIENTATION_PORTRAIT){
			return true;
		}
		
		return false;
	}
	
	/** loading the recorded videos of the device to display */
	@SuppressWarnings("unused")
	private void loadVideos() {
		// The list is rebuilt from the database on every resume, and only when the database is
		// open and a device name is known.
		mGirdList.clear();
		if (mDBhelper != null && mDBhelper.getSqlDB() != null && !mDevName.equals("")) {
			List<MediaInfo> infList = mDBhelper.getRecordMediaInfos(this, mDevName);
			if (infList != null && infList.size()>0) {
				mGirdList.addAll(infList);
				
				// Sections are numbered in sorted order: with times A, A, B and the counter at 1,
				// the items get sections 1, 1, 2 and the counter ends at 3.
				Collections.sort(mGirdList, new YMComparator());
				ListIterator<MediaInfo> iterator = mGirdList.listIterator();
				while (iterator.hasNext()) {
					MediaInfo mediaInfo = iterator.next();
					String mainTitle = mediaInfo.getTime();
					if (!mSectionMap.containsKey(mainTitle)) {
						mediaInfo.setSection(mSection);
						mSectionMap.put(mainTitle, mSection);
						mSection++;
					}else {
						mediaInfo.setSection(mSectionMap.get(mainTitle));
					}
					
				}
			}
		}
		
		// Every reload clears all selections and the count, though the edit flag is left
		// unchanged.
		initMap(mGirdList.size());
		mVideosAdapter.notifyDataSetChanged();
	}

	/** monitor the top right corner button click */
	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.remoteplayback_head);
		mHead.setTitle(R.string.undo, R.string.title_menu_local_play,
				R.string.bt_edit, 0);
		mTextView =mHead.mNextTextBtn.getTextView();
		mHead.mUndoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mHead.mNextTextBtn.setOnClickListener(new OnClickListener() {

			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View arg0) {

				// Leaving edit mode also unselects everything and refreshes the label and grid.
				isEdit = !isEdit;
				if (isEdit) {
					mTextView.setText(getString(R.string.bt_cancel));
					mBottomMenuBarLayout.setVisibility(View.VISIBLE);
				}else {
					mTextView.setText(getString(R.string.bt_edit));
					mBottomMenuBarLayout.setVisibility(View.GONE);
					
					initMap(mGirdList.size());
					dataStateChanged();
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-inflates the layout so item width is recomputed for the new orientation; initView
		// makes a new adapter and handler, while the list, map and edit flag are fields and
		// survive, so the edit state is reapplied to the new views.
		setContentView(R.layout.recordgrid);
		initView();
		if (isEdit) {
			mTextView.setText(getString(R.string.bt_cancel));
			mBottomMenuBarLayout.setVisibility(View.VISIBLE);
		}else {
			mTextView.setText(getString(R.string.bt_edit));
			mBottomMenuBarLayout.setVisibility(View.GONE);
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordgrid);

		initView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver();

		// Takes the activity out of the application's list it joined in onResume.
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		application.addActivity(this);

		initBroadcastReceiver();
		// Reloading here also resets selection each time the activity returns, for example after
		// playback.
		loadVideos();
		
		super.onResume();
	}

	/**
	 * Reads the activity's list and selection map directly instead of keeping its own copies.
	 */
	class RecordVideosAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter{
		private LayoutInflater mInflater;

		public RecordVideosAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mGirdList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the MediaInfo.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" }) 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The image path is built per position; an empty list leaves only the directory.
			String imageName = IMAGE_DIR;
			if (mGirdList.size() == 0) {
				imageName = IMAGE_DIR;
			}else {
				imageName = IMAGE_DIR+mGirdList.get(position).getImageName();
			}
			
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.sticky_grid_item,parent,false);
				holder.mImageView = (MyImageView) convertView.findViewById(R.id.grid_item);
				// 针对GridView中的图片的宽高问题
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mItemWidth, mItemWidth);
				
				holder.mImageView.setLayoutParams(params);
				holder.mImageView.setAdjustViewBounds(false);
				holder.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.mImageView.setPadding(8, 8, 8, 8);
				convertView.setTag(holder);

			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Tagging the view with its path lets the async callback find it, and a recycled view
			// retagged with another path no longer matches, so a late bitmap is not put on the
			// wrong item.
			holder.mImageView.setTag(imageName);
			// A non-null result is shown at once; otherwise the default image is shown until the
			// callback sets the loaded bitmap.
			Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(imageName,mPoint,
					 new NativeImageLoader.NativeImageCallBack() {

						@Override
						public void onImageLoader(Bitmap bitmap, String path) {
							ImageView imageView = (ImageView) mGridView.findViewWithTag(path);
							if (bitmap != null && imageView != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});

			boolean selected = false;
			if (mVideosSelectMap.size() == 0) {
				selected = false;
			}else {
				// Relies on initMap having stored a value for every position.
				selected = mVideosSelectMap.get(position);
			}

			if (selected) {
				// The highlight colour shows through the 8 px padding as a frame around the
				// thumbnail.
				holder.mImageView.setBackgroundColor(getResources().getColor(R.color.begonia_red));
			}else {
				holder.mImageView.setBackgroundColor(getResources().getColor(R.color.transparent));
			}

			if (bitmap != null) {
				holder.mImageView.setImageBitmap(bitmap);
			}else {
				holder.mImageView.setImageResource(R.drawable.image_defaultimage);
			}
			
			return convertView;
		}

		class ViewHolder {
			MyImageView mImageView;
		}
		
		class HeaderViewHolder { TextView mTextView; }

		@Override
		public long getHeaderId(int position) {
			// Items that share a time string share a section number and therefore a header.
			return mGirdList.get(position).getSection();
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = mInflater.inflate(R.layout.sticky_grid_header, parent, false);
                holder.mTextView = (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // The header text is the time string of the item at the given position.
            if (mGirdList.size() != 0) {
            	String titleTime = mGirdList.get(position).getTime();
            	holder.mTextView.setText(titleTime);
            	
			}
            return convertView;

		}

	}
	
	/**
	 * Gathers selected positions the same way as deletion, then sends several file URIs with
	 * ACTION_SEND_MULTIPLE when the count exceeds one and a single file with ACTION_SEND
	 * otherwise. Any exception, such as no handler app, is printed and nothing is sent.
	 */
	protected void shareVideo(){
		Iterator<Entry<Integer, Boolean>> mapentries = mVideosSelectMap.entrySet().iterator();
        int[] selectIndex = new int[mVideosSelectMap.size()];
        int idx = -1;
        for (int i = 0; i < mVideosSelectMap.size(); i++)
        	selectIndex[i] = -1;
        
        while (mapentries.hasNext()) {
            Entry<Integer, Boolean> entry = mapentries.next();
        	idx ++;
        	
            if(entry.getValue().booleanValue()){
            	selectIndex[idx] = entry.getKey().intValue();
            }
        	
        }
        
		try {
			Intent intent = new Intent();
			
			intent.setType("video/*");
			
			if (mSelectedItemCounts>1) {
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				ArrayList<Uri> imageUris = new ArrayList<Uri>();

		        AppUtil.BubbleSort(selectIndex);
		        
				for (int i = mVideosSelectMap.size()-1; i >= 0; i--) {
					if(selectIndex[i]<0)continue;
					
					String videoName = mGirdList.get(selectIndex[i]).getVideoName();
					String path = RECORD_DIR + videoName;
					File file = new File(path);
					
					imageUris.add(Uri.fromFile(file));
				}
		        
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			}else {
				intent.setAction(Intent.ACTION_SEND);
				AppUtil.BubbleSort(selectIndex);
				
				File file = null;
				// The variable is overwritten on each non-negative slot, so the file from the last
				// slot visited is the one shared.
				for (int i = mVideosSelectMap.size()-1; i >= 0; i--) {
					if(selectIndex[i]<0)continue;
					
					String videoName = mGirdList.get(selectIndex[i]).getVideoName();
					String path = RECORD_DIR + videoName;
					
					file = new File(path);
				}
				
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			}
		
			Intent chooser = Intent.createChooser(intent, getString(R.string.choose_email_sender));
			if (null == chooser) {
				return;
			}
			startActivity(chooser);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static and holding only a weak reference, so queued messages do not keep the activity alive;
	 * if it is gone, a marker is written through CrashHandler and the message is dropped.
	 */
	static class ProcessHandler extends Handler{
		WeakReference<RecordGridActivity> mWeakReference;
		
		public ProcessHandler(RecordGridActivity act) {
			mWeakReference = new WeakReference<RecordGridActivity>(act);
		}
		
		
		@Override
		public void handleMessage(Message msg) {
			if (null != mWeakReference) {
				RecordGridActivity act = mWeakReference.get();
				if (null == act) {
					CrashHandler.saveCrashInfo2File("RecordVideosActivity-888");
					return;
				}
				
				switch (msg.what) {
				// Sent after deletion to refresh the grid and the delete label.
				case 800:
					act.dataStateChanged();
					
					break;
					
				default:
					break;
				}
				
			}else {
				CrashHandler.saveCrashInfo2File("RecordVideosActivity-889");
			}
		}
		
	}
	
}
