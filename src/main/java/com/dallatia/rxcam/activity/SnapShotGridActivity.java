/*
 * Shows one device's snapshot images in a grid with sticky headers. Each image is grouped under a
 * header by its time string and can be opened, selected, deleted or shared. loadImageSources fills
 * mGirdList from the database on every resume and rebuilds mImageSelectMap, which maps grid
 * positions to selected flags. Edit mode, entered by long press or the header button, turns item
 * clicks into selection toggles, and mSelectedItemCounts tracks how many are selected. Deletes
 * change mGirdList and then reset the selection map, because its keys are positions. A background
 * delete reports back through ProcessHandler with message 700, which refreshes the grid on the UI
 * thread.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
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

public class SnapShotGridActivity extends AppBaseActivity {

	/**
	 * Each stored image name is appended directly to this string to form the file path that is
	 * loaded, deleted or shared.
	 */
	private final String IMAGE_DIR = ApplicationAttr.getSnapshotImageDir();
	private GridView mGridView = null;
	private DBhelper mDBhelper = null;

	private SnapShotImagesAdapter mSnapshotAdapter = null;
	private LinearLayout mImageToolBar = null;
	private String mDevName = "";
	private TextView mTextView = null;
	/**
	 * Kept in step with the true entries of mImageSelectMap by the click handlers. It decides the
	 * share mode and is shown in the delete button label.
	 */
	private int mSelectedItemCounts = 0;
	private boolean isEdit = false;
	private List<MediaInfo> mGirdList = new ArrayList<MediaInfo>();
	/**
	 * Keys are positions in mGirdList, not image identities. After any change to the list, initMap
	 * must run so no key points at a different or missing item.
	 */
	private HashMap<Integer, Boolean> mImageSelectMap = new HashMap<>();
	/**
	 * Static, so the counter keeps climbing across instances of this activity. Only equality
	 * between section numbers matters for grouping headers, not their values.
	 */
	private static int mSection = 1;
	/**
	 * Maps an image time string to the section number it was first given, so every image with the
	 * same time shares one header.
	 */
	private Map<String,Integer> mSectionMap = new HashMap<>();
	/**
	 * Used only if the display reports a width of zero or less; otherwise initView replaces it.
	 */
	private int mItemWidth = 128;
	private Handler mHandler = null;
	private ButtonIconText mDelImageBtn,mClearImageBtn;
	private ImageButton imageShareBtn ;
	private Point mPoint = new Point(0, 0);

	/**
	 * Refreshes the delete button label with the current count, for example "Delete(2)" when two
	 * items are selected, and redraws the grid so selection highlights follow the map.
	 */
	private void dataStateChanged(){
		if (mSnapshotAdapter != null){
            mDelImageBtn.getTextView().setText(getResources().getString(R.string.bt_delete) + "(" + mSelectedItemCounts + ")");
            mSnapshotAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs only after the user confirms a dialog. "PART" removes the selected items and "ALL"
	 * removes every item. In both branches each item is removed from the database and its file is
	 * deleted if it exists.
	 */
	private void deleteImageFile(String flag) {

		mSelectedItemCounts = 0;
		String path = IMAGE_DIR;
		if ("PART".equals(flag)) {

			Iterator<Map.Entry<Integer, Boolean>> iter = mImageSelectMap.entrySet().iterator();
			// Sized to the whole map and filled with -1, so the slots that hold no selected
			// position are skipped by the >= 0 test below.
			int[] mSelectList = new int[mImageSelectMap.size()];
			int mSelectCount = 0;
			for (int i = 0; i < mImageSelectMap.size(); i++) {
				mSelectList[i] = -1;
			}
			while (iter.hasNext()) {
				Map.Entry<Integer, Boolean> entry = iter.next();
				if (entry.getValue()) {
					mSelectList[mSelectCount] = (Integer) entry.getKey();
					mSelectCount++;
				}
			}

			// remove from the highest index down so earlier removals don't shift later ones
			AppUtil.BubbleSort(mSelectList);
			for (int i = mImageSelectMap.size() - 1; i >= 0; i--) {
				if (mSelectList[i] >= 0) {
					String name = mGirdList.get(mSelectList[i]).getImageName();

					mDBhelper.deletePicture(mDevName, name);
					name = IMAGE_DIR + name;
					File file = new File(name);
					if (file.exists()) {
						file.delete();
					}
					// Removing by index shifts later items down. The descending walk over the
					// sorted positions is what keeps the remaining indices valid.
					mGirdList.remove(mSelectList[i]);
				}
			}
			// The old keys now point at shifted or missing items, so the selection is cleared and
			// rebuilt for the shorter list.
			initMap(mGirdList.size());
			if (mHandler != null) {
				mHandler.sendEmptyMessage(700);
			}

		} else if ("ALL".equals(flag)) {

			// The "ALL" branch clears mGirdList and mImageSelectMap on the UI thread, then deletes
			// the files on a separate thread from its own copy; message 700 refreshes the grid.
			final List<MediaInfo> delList = new ArrayList<MediaInfo>(mGirdList);
			mGirdList.clear();
			initMap(mGirdList.size());
			dataStateChanged();
			new Thread() {
				public void run() {
					int size = delList.size();
					for (int i = 0; i < size; i++) {
						String name = delList.get(i).getImageName();

						mDBhelper.deletePicture(mDevName, name);
						name = IMAGE_DIR + name;
						File file = new File(name);
						if (file.exists()) {
							file.delete();
						}

					}
					if (mHandler != null) {
						mHandler.sendEmptyMessage(700);
					}
				};
			}.start();

		}
	}

	/**
	 * Clears the selection and adds a false entry for each position from 0 to size-1. getView
	 * relies on every shown position having a key.
	 */
	private void initMap(int size) {

		mSelectedItemCounts = 0;
		mImageSelectMap.clear();

		for (int i = 0; i < size; i++) {
			mImageSelectMap.put(i, false);
		}

	}

	private void initView() {

		mGridView = (GridView) findViewById(R.id.snapshot_gridview);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int windowWidth  =  metrics.widthPixels;
		// Packs four columns in portrait and six in any other orientation. For example, 1080 px
		// wide gives 270 px items in portrait, and 1920 px gives 320 px items otherwise.
		if (windowWidth > 0) {
			if (isOrientationPort()){
				mItemWidth = (int)((windowWidth)/4);
			}else{
				mItemWidth = (int)((windowWidth)/6);
			}

		}

		mDBhelper = DBhelper.getInstance(SnapShotGridActivity.this);
		mGridView.setColumnWidth(mItemWidth);
		mGridView.setSmoothScrollbarEnabled(true);

		mImageToolBar = (LinearLayout) findViewById(R.id.snapshot_del_bar);

		mDelImageBtn = (ButtonIconText)findViewById(R.id.image_del_btn);
		mDelImageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View arg0) {
				// With nothing selected, the button does nothing and no dialog opens.
				if (mSelectedItemCounts > 0) {
					Dialog md = new Dialog(SnapShotGridActivity.this,
                            SnapShotGridActivity.this.getString(R.string.title_delete_image),
                            SnapShotGridActivity.this.getString(R.string.msg_confirm_delete_images),
                            SnapShotGridActivity.this.getString(R.string.bt_cancel),SnapShotGridActivity.this.getString(R.string.confirm));
					md.setOnAcceptButtonClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteImageFile("PART");
						}
					});
					md.setOnCancelButtonClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

					md.show();
				}
			}
		});

		mClearImageBtn = (ButtonIconText)findViewById(R.id.image_clear_btn);
		mClearImageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View arg0) {
				// An empty grid never shows the clear-all dialog.
				if (mGirdList.size() == 0) {
					return;
				}
				Dialog md = new Dialog(SnapShotGridActivity.this,
					SnapShotGridActivity.this.getString(R.string.title_delete_image),
                    SnapShotGridActivity.this.getString(R.string.msg_confirm_delete_images_all),
                    SnapShotGridActivity.this.getString(R.string.bt_cancel), SnapShotGridActivity.this.getString(R.string.confirm));
				md.setOnAcceptButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Also leaves edit mode and hides the toolbar, because the grid no longer
						// has anything to select.
						deleteImageFile("ALL");
						isEdit = false;
						mTextView.setText(SnapShotGridActivity.this.getString(R.string.bt_edit));
						mImageToolBar.setVisibility(View.GONE);
					}
				});
				md.setOnCancelButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

				md.show();
			}
		});

		imageShareBtn = (ImageButton) findViewById(R.id.image_share);
		imageShareBtn.setVisibility(View.VISIBLE);

        imageShareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shareImage();
                // Sets the label back to the plain delete text without a count, even though the
                // selection itself stays.
                mDelImageBtn.getTextView().setText(R.string.bt_delete);
            }
        });

        Bundle bundle = this.getIntent().getExtras();

		// Without extras, mDevName stays empty and loadImageSources then loads no images.
		if(bundle != null){
			mDevName = bundle.getString("devicename");
		}

		// Created here, on the UI thread, so it runs its messages on the main looper. This lets
		// the delete thread trigger a grid refresh.
		mHandler = new ProcessHandler(this);
		mSnapshotAdapter = new SnapShotImagesAdapter(this);
		mGridView.setAdapter(mSnapshotAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// Outside edit mode a tap opens the full-size viewer, passing the device, the
				// image name and its position in the sorted list.
				if (!isEdit) {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("devicename", mDevName);
					bundle.putString("imagename", mGirdList.get(position).getImageName());
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					intent.setClass(SnapShotGridActivity.this, SnapshotDisplayActivity.class);
					SnapShotGridActivity.this.startActivity(intent);
				} else {

					// In edit mode a tap flips the item's flag and adjusts the count by one. A
					// position with no key is treated as newly selected.
					if(mImageSelectMap.containsKey(position)){
						Boolean select = mImageSelectMap.get(position);
						if(select){
							mSelectedItemCounts--;
						}else{
							mSelectedItemCounts++;
						}
						select = ((Boolean)(!select)).booleanValue();
						mImageSelectMap.put(position, select);
					}else{
						mImageSelectMap.put(position, true);
						mSelectedItemCounts++;
					}
					dataStateChanged();
				}
			}
		});
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// A long press enters edit mode and selects the pressed item. Returning true
				// consumes the gesture, so the ordinary click handler does not also fire for it.
				if (!isEdit) {
					isEdit = !isEdit;
					mTextView.setText(SnapShotGridActivity.this.getString(R.string.bt_cancel));
					mImageToolBar.setVisibility(View.VISIBLE);
					mSelectedItemCounts++;
					mImageSelectMap.put(position, true);
					dataStateChanged();
				}

				return true;
			}
		});
		setHeadListener();

	}


	private boolean isOrientationLand() {
		int orientation = getResources().getConfiguration().orientation;
		return (orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false;
	}

	private boolean isOrientationPort() {
		int orientation = getResources().getConfiguration().orientation;
		return (orientation == Configuration.ORIENTATION_PORTRAIT) ? true : false;
	}

	/**
	 * The list is rebuilt from scratch on every call, so a resume after the viewer or after
	 * deletes shows the current database contents.
	 */
	private void loadImageSources() {
		mGirdList.clear();
		if (mDBhelper != null && mDBhelper.getSqlDB() != null) {
			if (!mDevName.equals("")) {
				List<MediaInfo> snapshotList = mDBhelper.getImageMediaInfos(SnapShotGridActivity.this, mDevName);
				if (snapshotList != null){
					if (snapshotList.size() > 0){
						mGirdList.addAll(snapshotList);
						// Sections are assigned after sorting, in list order. For example, times
						// A, A, B on a fresh section map get numbers n, n, n+1, where n is the
						// current value of mSection.
						Collections.sort(mGirdList,new YMComparator());
						ListIterator<MediaInfo> it = mGirdList.listIterator();
						while(it.hasNext()){
							MediaInfo mediaInfo = it.next();
							String time = mediaInfo.getTime();
							// mSectionMap is not cleared here, so a time already seen in this
							// instance reuses its earlier number instead of taking a new one.
							if (!mSectionMap.containsKey(time)){
								mediaInfo.setSection(mSection);
								mSectionMap.put(time, mSection);
								mSection++;
							}else{
								int section = mSectionMap.get(time);
								mediaInfo.setSection(section);
							}
						}
					}

				}
			}
		}
		// A reload replaces the items, so any earlier selection is dropped along with the count.
		initMap(mGirdList.size());
		mSnapshotAdapter.notifyDataSetChanged();

	}

	/**
	 * The header's right-hand text button doubles as the Edit/Cancel toggle. mTextView holds its
	 * label so other handlers can switch it.
	 */
	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.remoteplayback_head);

		mHead.setTitle(R.string.undo, R.string.title_image_manager, R.string.bt_edit, 0);

		mTextView = mHead.mNextTextBtn.getTextView();
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mHead.mNextTextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isEdit = !isEdit;
				if (isEdit) {
					mTextView.setText(SnapShotGridActivity.this.getString(R.string.bt_cancel));
					mImageToolBar.setVisibility(View.VISIBLE);
				} else {
					mTextView.setText(SnapShotGridActivity.this.getString(R.string.bt_edit));
					mImageToolBar.setVisibility(View.GONE);
					// Leaving edit mode discards the selection, so re-entering starts with nothing
					// selected.
					initMap(mGirdList.size());
					dataStateChanged();
				}
			}
		});

	}

	/**
	 * Rebuilds the whole view for the new orientation, so initView recomputes the column width and
	 * creates a new adapter and handler. mGirdList and the selection remain in the fields. Because
	 * initView resets the header label to Edit, the edit-mode label and toolbar are restored
	 * afterwards.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		setContentView(R.layout.snapshotgrid);
		initView();
		if (isEdit){
			mTextView.setText(SnapShotGridActivity.this.getString(R.string.bt_cancel));
			mImageToolBar.setVisibility(View.VISIBLE);
		}else{
			mTextView.setText(SnapShotGridActivity.this.getString(R.string.bt_edit));
			mImageToolBar.setVisibility(View.GONE);
		}
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.snapshotgrid);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Frees the shared image loader's memory cache when the grid goes away.
		NativeImageLoader.getInstance().trimMemCache();
		application.removeActivity(this);
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		application.addActivity(this);
		initBroadcastReceiver();
		// Loading on each resume rather than in onCreate keeps the grid current after the viewer
		// activity returns.
		loadImageSources();
		super.onResume();
	}

	/**
	 * Collects the selected positions the same way the partial delete does. Two or more selected
	 * items produce an ACTION_SEND_MULTIPLE intent with a list of file URIs; otherwise a
	 * single-file ACTION_SEND is built.
	 */
	protected void shareImage() {

		String name = "";
		String path = IMAGE_DIR;
		Iterator<Map.Entry<Integer, Boolean>> iter = mImageSelectMap.entrySet().iterator();
		int[] mSelectList = new int[mImageSelectMap.size()];
		int mSelectCount = 0;
		for (int i = 0; i < mImageSelectMap.size(); i++) {
			mSelectList[i] = -1;
		}
		while (iter.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iter.next();
			if (entry.getValue()) {
				mSelectList[mSelectCount] = (Integer) entry.getKey();
				mSelectCount++;
			}
		}
		try {
			Intent shareIntent = new Intent ();
			shareIntent.setType("image/*");
			// send email title
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    SnapShotGridActivity.this.getString(R.string.subject) + " "
                            + SnapShotGridActivity.this.getString(R.string.app_name));
			int fileIndex = -1;
			File file = null;
			// The choice of mode uses the running count, not the number of true entries gathered
			// above.
			if (mSelectedItemCounts > 1) {

				shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
				ArrayList<Uri> uriList = new ArrayList<Uri>();
				AppUtil.BubbleSort(mSelectList);

				for (int i = mImageSelectMap.size() - 1; i >= 0; i--) {
					if (mSelectList[i] >= 0) {
						String imageName = mGirdList.get(mSelectList[i]).getImageName();
						String imagePath = IMAGE_DIR + imageName;
						// From API 24 (N) up each file goes through the FileProvider, as in the
						// single-item branch.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							uriList.add(FileProvider.getUriForFile(SnapShotGridActivity.this,
									getPackageName() + ".fileprovider", new File(imagePath)));
						} else {
							uriList.add(Uri.fromFile(new File(imagePath)));
						}
					}
				}
				shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

			} else {
				shareIntent.setAction(Intent.ACTION_SEND);
				AppUtil.BubbleSort(mSelectList);
				// The walk runs from the last slot down, so the file that remains is the last
				// valid position met. With one item selected, that is the selected item.
				for (int i = mImageSelectMap.size() - 1; i >= 0; i--) {
					if (mSelectList[i] >= 0) {

						 name = mGirdList.get(mSelectList[i]).getImageName();
						 path = IMAGE_DIR + name;
						 fileIndex = mSelectList[i];
						 file = new File(path);
					}
				}

                // The extra text names the device and the channel of the shared image. If nothing
                // is selected, fileIndex stays -1, the lookup throws, and the catch below means no
                // chooser opens.
                String message = "\n"+ SnapShotGridActivity.this.getString(R.string.device)
                        +" : " + mDevName + "\n\n"
                        + SnapShotGridActivity.this.getString(R.string.channel) + " : " +mGirdList.get(fileIndex).getChannel();
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                // From API 24 (N) up the single file is shared through the FileProvider at
                // "<package>.fileprovider"; below that a plain file URI is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(
                                    SnapShotGridActivity.this,
                                    getPackageName() + ".fileprovider",
                                    file));
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }

			}
			Intent chooserIntent = Intent.createChooser(shareIntent, SnapShotGridActivity.this.getString(R.string.choose_email_sender));

			if (chooserIntent == null)
				return;
			startActivity(chooserIntent);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Static and holding the activity only weakly, so a message still queued from the delete
	 * thread does not keep a finished activity alive.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<SnapShotGridActivity> mWeakReference;

		public ProcessHandler(SnapShotGridActivity context) {
			mWeakReference = new WeakReference<>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mWeakReference != null) {
				SnapShotGridActivity context = mWeakReference.get();
				// Once the activity has been collected, the message is dropped and a marker is
				// written to the crash log.
				if (context == null) {
					CrashHandler.saveCrashInfo2File("AsyncSnapShotGridActivity-888");
					return;
				} else {
					switch (msg.what) {
					case 700:
						context.dataStateChanged();
						break;
					default:
						break;
					}
				}
			} else {
				CrashHandler.saveCrashInfo2File("AsyncSnapShotGridActivity-889");
			}
		}
	}

	/**
	 * Reads mGirdList, mImageSelectMap and mItemWidth from the activity directly, so it always
	 * reflects their current contents.
	 */
	class SnapShotImagesAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

		private LayoutInflater mInflater = null;
		private Context mContext;

		SnapShotImagesAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		class ViewHolder {
			MyImageView mImageView;
		}

		class HeaderViewHolder {
			TextView mTextView;
		}

		@Override
		public int getCount() {
			return mGirdList.size();
		}

		@Override
		public long getHeaderId(int position) {
			return (long) mGirdList.get(position).getSection();
		}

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
			if (mGirdList.size() > 0) {
				// A header takes its text from the time of the item at this position. Every item
				// in a section has that same time.
				holder.mTextView.setText(mGirdList.get(position).getTime());
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			// The position itself serves as both item and id. Callers look items up in mGirdList
			// by position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			String path = "";
			// Out-of-range positions and an empty list fall back to the bare directory path.
			// Glide's error drawable then covers a path that is not an image.
			if (mGirdList.size() == 0) {
				path = IMAGE_DIR;
			} else if (mGirdList.size() > position) {

				path = IMAGE_DIR + mGirdList.get(position).getImageName();
			} else {
				path = IMAGE_DIR;
			}

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.sticky_grid_item, parent, false);
				holder.mImageView = (MyImageView) convertView.findViewById(R.id.grid_item);
				// Sizes are set only when a view is inflated. Recycled views keep the square size
				// they were created with, and the new adapter built on rotation inflates views at
				// the new size.
				holder.mImageView.setLayoutParams(new RelativeLayout.LayoutParams(mItemWidth, mItemWidth));

				holder.mImageView.setAdjustViewBounds(false);
				holder.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// The 8 px padding leaves a frame around the picture where the background color
				// shows, which is how selection is drawn.
				holder.mImageView.setPadding((int) 8, (int) 8, (int) 8, (int) 8);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Glide.with(mContext)
				.load(path)
				.asBitmap()
				.placeholder(R.drawable.image_defaultimage)
				.error(R.drawable.image_defaultimage)
				.into(new BitmapImageViewTarget(holder.mImageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                    }

                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                    }
				});

			Boolean isChecked = false;
			if(mImageSelectMap.size() == 0 ){
				isChecked = false;
			}else if(mImageSelectMap.size() > position){
				isChecked = mImageSelectMap.get(position);
			}else{
				isChecked = false;

			}
			// Selected items show a red frame and others a transparent one. Both are set every
			// time, because recycled views would otherwise keep the previous item's frame.
			if(isChecked){
				holder.mImageView.setBackgroundColor(SnapShotGridActivity.this.getResources().getColor(R.color.begonia_red));
			}else{
				holder.mImageView.setBackgroundColor(SnapShotGridActivity.this.getResources().getColor(R.color.transparent));
			}

			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();

		}
	}

}
