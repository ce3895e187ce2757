/*
 * A full-screen pager that shows one device's snapshots, which are loaded from the database,
 * sorted with YMComparator and opened at the position given in the starting intent. The adapter's
 * constructor fills mGirdList, and the pager, its listener, the buttons and the touch logic all
 * index that list by the pager's current item. The play button starts or stops a slideshow. A
 * Timer posts message 701 to ProcessHandler, which advances the page on the main thread and wraps
 * from the last page to the first. The send button shares the current file through a chooser, and
 * the delete button removes the current image's database row, its file and its list entry after a
 * confirmation dialog. A tap on the middle of the screen shows or hides the menu overlay.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.gc.materialdesign.views.Dialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.PhotoView;
import com.dallatia.rxcam.customwidget.stickygridheaders.YMComparator;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.viewdata.MediaInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SnapshotDisplayActivity extends AppBaseActivity {

	private ImagePagerAdapter imagePagerAdapter;
	private ViewPager mViewPager;
	private TextView image_name, image_channel, image_position_text;

	private TextView image_devicename;
	private String imageName, mDevName;
	/**
	 * The index in the sorted mGirdList to open first; it is read from the intent extra "position"
	 * and defaults to 0.
	 */
	private int imagePostion = 0;
	private Timer playTimer;
	private ButtonIcon mImagePlayBtn, mImageSendBtn, mImageDelBtn;
	private Handler mHanlder;
	/**
	 * The slideshow on/off state; only autoPlayImage changes it.
	 */
	private boolean isImagePlaying;
	// 底部菜单
	private LinearLayout snapshotMenuLayoutBottom;
	// 图片文件目录
	private String imageDIR = null;
	private RelativeLayout snapshotMenuLayout;
	// 最小手指移动距离
	private final int FLING_MIN_DISTANCE = 5;
	private float rawX, rawY;
	/**
	 * Filled by getImagesFromDB when the pager adapter is constructed, and shrunk only by
	 * deleteImage.
	 */
	private List<MediaInfo> mGirdList = new ArrayList<MediaInfo>();

	/**
	 * Toggles the slideshow. Stopping it cancels the Timer and drops it, because a cancelled Timer
	 * cannot be scheduled again, so the next start creates a new one.
	 */
	private void autoPlayImage() {
		if (isImagePlaying) {
			isImagePlaying = false;
			if (playTimer != null) {
				playTimer.cancel();
				playTimer = null;
			}
			mImagePlayBtn.getIcon().setImageResource(R.drawable.image_play_on);
			return;
		}
		isImagePlaying = true;
		mImagePlayBtn.getIcon().setImageResource(R.drawable.image_play_off);
		// The task runs on the Timer's own thread, so it only posts a message; the page change is
		// done by the handler, which is created on the main thread in onCreate.
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				if (mHanlder != null) {
					mHanlder.sendEmptyMessage(701);
				}
			}
		};
		if (playTimer == null) {
			playTimer = new Timer();
		}
		// The first advance comes after 500 ms, then one every 2500 ms until the Timer is
		// cancelled.
		playTimer.schedule(timerTask, 500, 2500);
	}

	private void delImage() {
		Dialog dialog = new Dialog(SnapshotDisplayActivity.this,
				getString(R.string.title_delete_image),
				getString(R.string.msg_confirm_delete_images),
				getString(R.string.bt_cancel),
				getString(R.string.confirm));
		dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteImage();
			}
		});
		dialog.setOnCancelButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		dialog.show();
	}

	/**
	 * The steps run in this order: remove the database row, delete the file if present, remove the
	 * list entry, then notify the adapter. Because getItemPosition returns POSITION_NONE, every
	 * page is rebuilt against the shorter list.
	 */
	private void deleteImage() {
		int selectIndex = mViewPager.getCurrentItem();
		if (selectIndex == -1 || selectIndex >= mGirdList.size()) {
			return;
		}
		String imagePath = imageDIR + mGirdList.get(selectIndex).getImageName();
		File imagefile = new File(imagePath);
		deleteImageDB(mDevName, mGirdList.get(selectIndex).getImageName());
		if (imagefile.exists()) {
			imagefile.delete();
		}
		mGirdList.remove(selectIndex);
		// Removing the only remaining image leaves a count of 0, and the activity backs out.
		if (imagePagerAdapter.getCount() == 0) {
			onBackPressed();
		}
		if (mGirdList.size() > 0) {
			// Clamps the shown position to the new last index; for example, deleting index 4 of 5
			// images leaves 4, and min(4, 3) + 1 gives "4/4".
			image_position_text.setText((Math.min(selectIndex, mGirdList.size() - 1) + 1) + "/"
					+ mGirdList.size());
		}
		imagePagerAdapter.notifyDataSetChanged();
	}

	private void deleteImageDB(String devname, String imgName) {
		DBhelper.getInstance(this).deletePicture(devname, imgName);
	}

	private void getImagesFromDB() {
		DBhelper dBhelper = DBhelper.getInstance(this);
		// The list is cleared before the checks, so any early return leaves it empty.
		mGirdList.clear();
		if ((dBhelper == null) || (dBhelper.getSqlDB() == null)
				|| (mDevName.equals(""))) {
			return;
		}
		List<MediaInfo> list = dBhelper
				.getImageMediaInfos(this, mDevName);
		if ((list != null) && (list.size() > 0)) {
			mGirdList.addAll(list);
			Collections.sort(mGirdList, new YMComparator());
		}
	}

	private void initButtons() {
		mImagePlayBtn = (ButtonIcon) findViewById(R.id.image_play_btn);
		mImageSendBtn = (ButtonIcon) findViewById(R.id.image_send_btn);
		mImageDelBtn = (ButtonIcon) findViewById(R.id.image_delete_btn);
		mImagePlayBtn.setOnClickListener(imageBtnListener);
		mImageSendBtn.setOnClickListener(imageBtnListener);
		mImageDelBtn.setOnClickListener(imageBtnListener);
	}

	private void playNextImage() {
		int currentItem = mViewPager.getCurrentItem();
		// Moves to the next page, or wraps to 0 after the last one; with an empty list, size - 1
		// is -1, so the index stays 0.
		if (currentItem < (mGirdList.size() - 1)) {
			currentItem++;
		} else {
			currentItem = 0;
		}
		mViewPager.setCurrentItem(currentItem, true);
	}

	private void sendImage() {
		int currentItem = mViewPager.getCurrentItem();
		if (currentItem == -1 || currentItem >= mGirdList.size()) {
			return;
		}
		String str = imageDIR + mGirdList.get(currentItem).getImageName();
		File imageFile = new File(str);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/*");
		String subject = getString(R.string.subject) + " "
				+ getString(R.string.app_name);
		String text = "\n" + getString(R.string.device) + " : "
				+ mDevName + "\n\n" + getString(R.string.channel)
				+ " : "
				+ mGirdList.get(currentItem).getChannel();
		// Sharing happens only when the path names an existing regular file; otherwise the button
		// does nothing.
		if ((imageFile != null) && (imageFile.exists())
				&& (imageFile.isFile())) {
			// From API 24 the file is shared through the app's FileProvider authority (package
			// name plus ".fileprovider"); older versions pass a plain file URI.
			if (Build.VERSION.SDK_INT >= 24) {
				intent.putExtra(Intent.EXTRA_STREAM,
						FileProvider.getUriForFile(this,
								getPackageName() + ".fileprovider", imageFile));
			} else {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
			}
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			Intent createChooser = Intent.createChooser(intent,
					getString(R.string.choose_email_sender));
			// If the chooser Intent is null, nothing is started.
			if (createChooser == null) {
				return;
			}
			startActivity(createChooser);
		}

	}

	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.remoteplayback_head);
		mHead.setPadding(0, 0, 0, 0);
		mHead.setTitle(R.string.undo, R.string.title_menu_image, 0, 0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	View.OnClickListener imageBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.image_send_btn:
				sendImage();
				break;
			case R.id.image_play_btn:
				autoPlayImage();
				break;
			case R.id.image_delete_btn:
				delImage();
				break;
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The down position is recorded and used for the later check. On the up event, nothing
		// happens if the lift point is above the delete button's bottom edge or below the bottom
		// bar's top edge, or if the finger moved FLING_MIN_DISTANCE or more horizontally.
		// Otherwise a hidden menu is shown, and a visible one is hidden unless the down point was
		// inside the bottom bar. Every event is still passed to super, so the pager and the
		// buttons keep working.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				rawX = ev.getX();
				rawY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				float touchY = ev.getY();
				if (touchY <= mImageDelBtn.getBottom() || touchY >= snapshotMenuLayoutBottom.getTop()
						|| Math.abs(ev.getX() - rawX) >= FLING_MIN_DISTANCE) {
					break;
				}
				if (!snapshotMenuLayout.isShown()) {
					snapshotMenuLayout.setVisibility(View.VISIBLE);
					break;
				}
				Rect bottomRect = new Rect();
				snapshotMenuLayoutBottom.getHitRect(bottomRect);
				if (!bottomRect.contains((int) rawX, (int) rawY)) {
					snapshotMenuLayout.setVisibility(View.GONE);
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No Title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.snapshotdisplay);
		imageDIR = ApplicationAttr.getSnapshotImageDir();
		image_name = (TextView) findViewById(R.id.image_name_text);
		image_channel = (TextView) findViewById(R.id.image_channel_text);
		image_devicename = (TextView) findViewById(R.id.image_device_text);
		image_position_text = (TextView) findViewById(R.id.image_position_text);
		snapshotMenuLayout = (RelativeLayout) findViewById(R.id.snapshot_menu_layout);
		snapshotMenuLayoutBottom = (LinearLayout) findViewById(R.id.snapshot_menu_bottom_layout);
		initButtons();
		setHeadListener();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mDevName = bundle.getString("devicename");
			imageName = bundle.getString("imagename");
			imagePostion = bundle.getInt("position");
			image_devicename.setText(mDevName);
			image_name.setText(imageName);
		}

		mViewPager = (ViewPager) findViewById(R.id.snapshot_viewpager);
		// Constructing the adapter loads mGirdList, which is why the position text and channel are
		// set only after this.
		imagePagerAdapter = new ImagePagerAdapter(SnapshotDisplayActivity.this);
		// Keeps up to four pages on each side of the current one alive instead of rebuilding them.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setAdapter(imagePagerAdapter);

		if ((mGirdList != null) && (mGirdList.size() > 0)) {
			image_position_text
					.setText((imagePostion + 1) + "/" + mGirdList.size());
		}

		mViewPager.setOnPageChangeListener(new ImagePageChangeListener());
		mViewPager.setCurrentItem(imagePostion);

		// Update the channel information
		if (bundle != null) {
			// The channel for the first page is set here; after that, onPageSelected keeps the
			// labels updated.
			if (mGirdList.size() > imagePostion) {
				image_channel.setText(getString(R.string.channel)
						+ mGirdList.get(imagePostion).getChannel());
			}
		}

		// The handler is created last; the timer task skips posting while it is still null.
		mHanlder = new ProcessHandler(this);
	}

	/**
	 * The handler is static and holds the activity only weakly, so queued messages do not keep a
	 * destroyed activity alive; a cleared reference makes it drop the message.
	 */
	static class ProcessHandler extends Handler{
		WeakReference<SnapshotDisplayActivity> mWeakReference;
		
		public ProcessHandler(SnapshotDisplayActivity activity) {
			mWeakReference = new WeakReference<SnapshotDisplayActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			SnapshotDisplayActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}
			switch(msg.what) {
			case 701:
				activity.playNextImage();
				break;
			}
		}
	}
	
	class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Refreshes the name, channel and "n/total" labels for the newly selected page from
			// mGirdList.
			image_name.setText(mGirdList.get(position).getImageName());
			image_channel.setText(getString(R.string.channel)
					+ mGirdList.get(position).getChannel());
			image_position_text.setText((position + 1) + "/" + mGirdList.size());
		}
	}

	/**
	 * Image Pager adapter
	 */
	class ImagePagerAdapter extends PagerAdapter {

		private ImageLoader imageLoader = ImageLoader.getInstance();
		private LayoutInflater inflater;
		private DisplayImageOptions options;

		public ImagePagerAdapter(Context context) {
			getImagesFromDB();
			// Loading, empty-URI and failed loads all show the default image; decoded images are
			// cached on disk, scaled exactly, stored as RGB_565, follow EXIF orientation and fade
			// in over 300 ms.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.image_defaultimage)
					.showImageForEmptyUri(R.drawable.image_defaultimage)
					.showImageOnFail(R.drawable.image_defaultimage)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();

			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return mGirdList.size();
		}

		// 代表我们的positionView是谁
		@Override
		public Object instantiateItem(ViewGroup viewGroup, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					viewGroup, false);
			assert imageLayout != null;
			PhotoView imageView = (PhotoView) imageLayout
					.findViewById(R.id.image);
			imageView.setImageResource(R.drawable.image_defaultimage);

			// Builds a file URI from the snapshot directory and the image name for ImageLoader to
			// load asynchronously into the PhotoView.
			String uri = "file:///" + imageDIR
					+ mGirdList.get(position).getImageName();
			imageLoader.displayImage(uri, imageView, options,
					new SimpleImageLoadingListener());
			viewGroup.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its inflated layout itself, as returned by
			// instantiateItem.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page,
			// so a deleted image disappears and later pages shift down.
			return POSITION_NONE;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer stops any further slideshow messages from being posted once the
		// activity is gone.
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		// Registers the activity with the application object on every resume; onDestroy removes
		// it.
		application.addActivity(this);
		initBroadcastReceiver();
		super.onResume();
	}

}
