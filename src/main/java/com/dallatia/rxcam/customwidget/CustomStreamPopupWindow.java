/*
 * Popup that lets the user pick a stream type for one device channel, edit its resolution, frame
 * rate and bitrate, and write them back to the device. The constructor finds the device and
 * channel from the PlayVideoData, loads the bitrate choices for the stream type, binds four
 * collapsible list panels and starts loading the stream settings on a background thread. Worker
 * threads reach the UI only through ProcessHandler messages: 1103 fills the resolution list, and
 * that list then rebuilds the frame-rate and bitrate lists for the chosen resolution; 1121 updates
 * a summary label; 1100 ends a load; 1109 shows a result and closes the popup. Selections are kept
 * as positions in the lists and are turned back into device values only when Save is pressed.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ConfRateRangeData;
import com.dallatia.rxcam.viewdata.ConfStreamData;
import com.dallatia.rxcam.viewdata.PlayVideoData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomStreamPopupWindow extends PopupWindow {
	private static final String TAG = CustomStreamPopupWindow.class
			.getSimpleName();

	private View contentView;
	private int channel;
	private int mDevType = -1;
	private int mStreamType = 0;
	private Context mContext;
	/**
	 * Stream-type labels filled by StreamModeAdapter. A label's position is its stream type number
	 * (0 main, 1 sub, 2 mobile), so a selected position is used directly as newStreamType.
	 */
	private List<String> listText = new ArrayList<String>();
	private LinearLayout stream_layout_btn;
	private LinearLayout resolution_layout_btn;
	private LinearLayout frame_rate_layout_btn;
	private LinearLayout bitrate_layout_btn;

	private LinearLayout stream_layout;
	private LinearLayout resolution_layout;
	private LinearLayout frame_rate_layout;
	private LinearLayout bitrate_layout;

	private TextView stream_type_text;
	private TextView resolution_text;
	private TextView frame_rate_text;
	private TextView bitrate_text;

	private ImageView stream_type_image;
	private ImageView resolution_image;
	private ImageView frame_rate_image;
	private ImageView bitrate_image;

	private ListView streamListView;
	private ListView resolutionListView;
	private ListView frateListView;
	private ListView bitrateListView;
	private StreamModeAdapter streamAdapter;
	private ResolutionModeAdapter resolutionAdapter;
	private FramerateModeAdapter framerateAdapter;
	private BitrateModeAdapter bitrateAdapter;
	/**
	 * Display lists for the three value panels. They are rebuilt from mConfStreamDatas on the UI
	 * thread and read by the adapters' getCount and getView.
	 */
	private ArrayList<String> mResolutionList = new ArrayList<String>();
	private ArrayList<String> mFpsList = new ArrayList<String>();
	private ArrayList<String> mBitrateList = new ArrayList<String>();

	/**
	 * Selected positions in the resolution, frame-rate and bitrate lists. These fields are static,
	 * so every instance of this popup shares them.
	 */
	private static int resolutionAdapterIndex;
	private static int framerateAdapterIndex;
	private static int bitrateAdapterIndex;

	private Button saveBtn;

	private EyeHomeDevice mCurrEyeHomeDevice;
	private DevicesManager mDevManager;
	public SCDevice mScDevice;

	private PlayVideoData playVideoData;

	/**
	 * Stream type the user has picked. It starts equal to mStreamType, and both the load and the
	 * save send it to the device.
	 */
	private int newStreamType = -1;

	/**
	 * Every bitrate string for the current stream type. mBitrateList is the subset of it that the
	 * selected resolution allows, and the device stores a bitrate as an index into this full list.
	 */
	private ArrayList<String> mBitrateValueList = new ArrayList<String>();
	/**
	 * Set on the UI thread when a load starts and cleared by message 1100. While it is set,
	 * stream-type radio changes are ignored, so only one load runs at a time.
	 */
	boolean refreshing = false;

	/**
	 * Per-channel stream settings read from the device, indexed by channel. The field is assigned
	 * on a worker thread before message 1103 is posted, so the handler sees the new list when it
	 * handles that message.
	 */
	private ArrayList<ConfStreamData> mConfStreamDatas;

	protected ProgressDialog waitDialog;

	/**
	 * Handler supplied by the caller. On a successful save it gets message 1122 with the new
	 * stream type in arg1.
	 */
	private Handler mHandler;
	private Handler localHandler;

	/**
	 * Passes no handler and no PlayVideoData, so no device is found and the initial refresh only
	 * shows the connection-failure toast.
	 */
	public CustomStreamPopupWindow(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, null);
	}

	/**
	 * The calls at the end must stay in this order. initDevice sets the device and channel that
	 * StreamModeAdapter (created in initView) and refreshView read, and initView creates the
	 * adapters and text views that the load results are written into.
	 */
	public CustomStreamPopupWindow(Context context, int width, int height,
			Handler handler, PlayVideoData playvideodata) {
		this.mContext = context;
		this.mHandler = handler;
		this.playVideoData = playvideodata;
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.customstreampopupwindow, null);
		setContentView(contentView);// 设置View
		setFocusable(true);// 设置弹出窗口可获取焦点
		setOutsideTouchable(true);// 设置窗口外可点击
		this.update();
		setWidth(width);
		setHeight(height);
		// A background drawable is set so that, together with the outside-touchable flag, touches
		// outside the popup can reach it.
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.AnimationActivity);

		waitDialog = new ProgressDialog(mContext);
		waitDialog.setCancelable(true);

		// The handler is created on the calling thread. The constructor must therefore run on a
		// thread with a Looper, normally the UI thread, which is where every message below is
		// handled.
		localHandler = new ProcessHandler(this);

		initDevice();
		initStreamBitrateValue(mStreamType);
		initView();
		refreshView(mStreamType);
	}

	/**
	 * Applies worker-thread results on the UI thread. It holds the popup through a WeakReference,
	 * so queued messages do not keep it alive, and it drops them once the popup has been
	 * collected.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<CustomStreamPopupWindow> mWeakReference;

		public ProcessHandler(CustomStreamPopupWindow backup) {
			mWeakReference = new WeakReference<CustomStreamPopupWindow>(backup);
		}

		@Override
		public void handleMessage(Message msg) {
			CustomStreamPopupWindow customStreamPopupWindow = mWeakReference
					.get();
			if (customStreamPopupWindow == null) {
				return;
			}

			switch (msg.what) {
			// End of a successful load. The worker sends this after 1103 from the same thread, so
			// the lists are already filled when the flag clears.
			case 1100: {
				customStreamPopupWindow.refreshing = false;
			}
				break;
			// Load succeeded: hide the wait dialog and build the resolution list, which goes on to
			// build the frame-rate and bitrate lists.
			case 1103: {
				customStreamPopupWindow.waitDialog.dismiss();
				customStreamPopupWindow
						.refreshDataInfo(customStreamPopupWindow.channel);
			}
				break;
			// Final result of a load or a save. arg1 is a string resource id, and every outcome
			// closes the popup.
			case 1109: {
				customStreamPopupWindow.waitDialog.dismiss();
				customStreamPopupWindow.showToast(msg.arg1);
				if(customStreamPopupWindow.isShowing()){
					customStreamPopupWindow.dismiss();
				}
				
			}
				break;
			// Updates one summary label. arg1 selects the field (0 resolution, 1 frame rate, 2
			// bitrate) and arg2 is a position in that list; positions outside the list are
			// ignored.
			case 1121: {
				switch (msg.arg1) {
				case 0:
					if (customStreamPopupWindow.mResolutionList.size() > 0
							&& msg.arg2 < customStreamPopupWindow.mResolutionList
									.size()) {
						customStreamPopupWindow.resolution_text
								.setText(customStreamPopupWindow.mResolutionList
										.get(msg.arg2));
					}
					break;
				case 1:
					if (customStreamPopupWindow.mFpsList.size() > 0
							&& msg.arg2 < customStreamPopupWindow.mFpsList
									.size()) {
						// Shows the value and the count, for example index 24 of a 25-entry list
						// "1".."25" gives "25/25".
						customStreamPopupWindow.frame_rate_text
								.setText(customStreamPopupWindow.mFpsList
										.get(msg.arg2)
										+ "/"
										+ customStreamPopupWindow.mFpsList
												.size());
					}
					break;
				case 2:
					if (customStreamPopupWindow.mBitrateList.size() > 0
							&& msg.arg2 < customStreamPopupWindow.mBitrateList
									.size()) {
						customStreamPopupWindow.bitrate_text
								.setText(customStreamPopupWindow.mBitrateList
										.get(msg.arg2) + "K");
					}
					break;
				}
			}
				break;
			}

		}

	}

	/**
	 * Accordion for the four panel headers: opening one panel closes the other three, and tapping
	 * an open header closes it. A right arrow marks a collapsed panel and a down arrow marks an
	 * expanded one.
	 */
	View.OnClickListener selectOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.stream_layout_btn) {
				if (stream_layout.getVisibility() == View.VISIBLE) {
					stream_layout.setVisibility(View.GONE);
					stream_type_image
							.setBackgroundResource(R.drawable.device_arrow_right);
				} else {
					stream_layout.setVisibility(View.VISIBLE);
					resolution_layout.setVisibility(View.GONE);
					frame_rate_layout.setVisibility(View.GONE);
					bitrate_layout.setVisibility(View.GONE);

					stream_type_image
							.setBackgroundResource(R.drawable.device_arrow_down);
					resolution_image
							.setBackgroundResource(R.drawable.device_arrow_right);
					frame_rate_image
							.setBackgroundResource(R.drawable.device_arrow_right);
					bitrate_image
							.setBackgroundResource(R.drawable.device_arrow_right);
				}
			} else if (view.getId() == R.id.resolution_layout_btn) {
				if (resolution_layout.getVisibility() == View.VISIBLE) {
					resolution_layout.setVisibility(View.GONE);
					resolution_image
							.setBackgroundResource(R.drawable.device_arrow_right);
				} else {
					stream_layout.setVisibility(View.GONE);
					resolution_layout.setVisibility(View.VISIBLE);
					frame_rate_layout.setVisibility(View.GONE);
					bitrate_layout.setVisibility(View.GONE);

					resolution_image
							.setBackgroundResource(R.drawable.device_arrow_down);
					frame_rate_image
							.setBackgroundResource(R.drawable.device_arrow_right);
					stream_type_image
							.setBackgroundResource(R.drawable.device_arrow_right);
					bitrate_image
							.setBackgroundResource(R.drawable.device_arrow_right);
				}
			} else if (view.getId() == R.id.frame_rate_layout_btn) {
				if (frame_rate_layout.getVisibility() == View.VISIBLE) {
					frame_rate_layout.setVisibility(View.GONE);
					frame_rate_image
							.setBackgroundResource(R.drawable.device_arrow_right);
				} else {
					stream_layout.setVisibility(View.GONE);
					resolution_layout.setVisibility(View.GONE);
					frame_rate_layout.setVisibility(View.VISIBLE);
					bitrate_layout.setVisibility(View.GONE);
					frame_rate_image
							.setBackgroundResource(R.drawable.device_arrow_down);
					stream_type_image
							.setBackgroundResource(R.drawable.device_arrow_right);
					resolution_image
							.setBackgroundResource(R.drawable.device_arrow_right);
					bitrate_image
							.setBackgroundResource(R.drawable.device_arrow_right);
				}
			} else if (view.getId() == R.id.bitrate_layout_btn) {
				if (bitrate_layout.getVisibility() == View.VISIBLE) {
					bitrate_layout.setVisibility(View.GONE);
					bitrate_image
							.setBackgroundResource(R.drawable.device_arrow_right);
				} else {
					stream_layout.setVisibility(View.GONE);
					resolution_layout.setVisibility(View.GONE);
					frame_rate_layout.setVisibility(View.GONE);
					bitrate_layout.setVisibility(View.VISIBLE);
					stream_type_image
							.setBackgroundResource(R.drawable.device_arrow_right);
					resolution_image
							.setBackgroundResource(R.drawable.device_arrow_right);
					frame_rate_image
							.setBackgroundResource(R.drawable.device_arrow_right);
					bitrate_image
							.setBackgroundResource(R.drawable.device_arrow_down);
				}
			}

		}
	};

	/**
	 * Rebuilds the frame-rate and bitrate choices for resolution entry resid of the current
	 * channel and preselects the device's current values. The flag parameter is not read.
	 */
	private void autoRefreshFPSBitrate(int resid, boolean flag) {

		int i, j = 0, k;
		byte[] arry;
		mFpsList.clear();
		mBitrateList.clear();

		// mConfStreamDatas is indexed by channel and the range list by resolution index, so both
		// must have entries at those positions.
		ConfStreamData streamData = mConfStreamDatas.get(channel);

		ConfRateRangeData rateRangeData = (ConfRateRangeData) streamData
				.getRangeList().get(resid);

		// Lists every whole frame rate from min to max inclusive and records the position of the
		// device's current rate. For min 1, max 25 and current 15 the list is "1".."25" and j =
		// 14; if the current rate is outside the range, j stays 0.
		for (k = 0, i = rateRangeData.getFrameRateMin(); i <= rateRangeData
				.getFrameRateMax(); i++, k++) {
			mFpsList.add(i + "");
			if (streamData.getFps() == i) {
				j = k;
			}
		}

		for (k = 0; k < mFpsList.size(); k++) {

		}

		framerateAdapter.notifyDataSetChanged();
		framerateAdapterIndex = j;

		// Posted rather than set directly, so the label changes on the next pass of the UI message
		// loop.
		Message msg1 = localHandler.obtainMessage(1121, 1,
				framerateAdapterIndex);
		localHandler.sendMessage(msg1);

		// 码率范围为位掩码，字符 '1' 表示对应码率可选
		if (rateRangeData.getBitrateRange() == -1) {
			mBitrateList.addAll(mBitrateValueList);
		} else {
			arry = AppUtil.int2Bytes(rateRangeData.getBitrateRange());

			// The last array element maps to mBitrateValueList index 0, the one before it to index
			// 1, and so on. Arrays ending "...1,0,1" select indices 0 and 2, and bits past the end
			// of the value list are skipped.
			for (i = arry.length - 1, k = 0; i >= 0; i--, k++) {
				if (arry[i] == '1') {
					if(k < mBitrateValueList.size()){
						mBitrateList.add(mBitrateValueList
								.get(k));
					}
					
				}
			}
		}

		// Sorted numerically by the comparator, so every entry must be a decimal integer string.
		Collections.sort(mBitrateList, comparator);

		bitrateAdapter.notifyDataSetChanged();
		// The device stores the bitrate as an index into the full value list. It is turned into a
		// value, then into that value's position in the filtered list. For values
		// ["256","512","1024"] and stored index 2, "1024" is looked up in mBitrateList, and a
		// missing value falls back to position 0.
		if (streamData.getBitrate() < mBitrateValueList.size()) {
			k = getBitrateIndex(mBitrateValueList
					.get(streamData.getBitrate()));
		} else {
			k = 0;
		}

		bitrateAdapterIndex = k;
		bitrateAdapter.notifyDataSetChanged();

		Message msg2 = localHandler.obtainMessage(1121, 2,
				bitrateAdapterIndex);
		localHandler.sendMessage(msg2);

	}

	/**
	 * Linear search of the filtered list. It returns 0 when nothing matches, which cannot be told
	 * apart from a match at position 0.
	 */
	private int getBitrateIndex(String str) {
		int n = mBitrateList.size();
		for (int i = 0; i < n; i++) {
			if (str.equals(mBitrateList.get(i))) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * Same search over the full value list, used to turn a filtered position back into the index
	 * the device stores. It also returns 0 when nothing matches.
	 */
	private int getBitrateValueIndex(String str) {
		int n = mBitrateValueList.size();
		for (int i = 0; i < n; i++) {
			if (str.equals(mBitrateValueList.get(i))) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * Runs on the worker thread started by refreshView, which has already checked that
	 * mCurrEyeHomeDevice is non-null. It returns 1 and posts 1103 only after the device call
	 * succeeds and returns a non-null list; otherwise it returns 0 and posts nothing.
	 */
	private int initConfMainStreamData() {
		if (mScDevice != null) {
			int iret = mScDevice.initCustomStreamParameter(newStreamType,
					mCurrEyeHomeDevice.getDvrId());
			if (iret < 0) {
				return 0;
			}

			mConfStreamDatas = mScDevice
					.getCustomStreamParameter(mCurrEyeHomeDevice.getDvrId());
			if (mConfStreamDatas == null) {
				return 0;
			}
			localHandler.sendEmptyMessage(1103);

			return 1;
		}
		return 0;
	}

	/**
	 * Gets the shared device manager and SCDevice and, if PlayVideoData was given, the channel,
	 * the stream type and the device looked up by its name. Without a device with that name,
	 * mCurrEyeHomeDevice stays null and later loads and saves report a connection failure.
	 */
	private void initDevice() {
		if (mDevManager == null) {
			mDevManager = DevicesManager.getInstance(mContext);
		}

		if (mScDevice == null) {
			mScDevice = SCDevice.getInstance();
		}

		if (playVideoData != null) {
			channel = playVideoData.getChannel();
			String deviceName = playVideoData.getDeviceName();

			mStreamType = playVideoData.getStreamType();
			newStreamType = mStreamType;

			if (deviceName != null) {
				mCurrEyeHomeDevice = mDevManager
						.getEyeHomeDeviceByDevName(deviceName);
				if (mCurrEyeHomeDevice != null) {
					// The device type is only computed once a login response exists.
					if (mCurrEyeHomeDevice.getLoginRsp() != null) {
						mDevType = AppUtil.getDeviceType(mCurrEyeHomeDevice);
					}
				}
			}
		}

	}

	/**
	 * Fills mBitrateValueList from the string array for stream type 0, 1 or 2. Any other type
	 * leaves the list as it was, not cleared.
	 */
	private void initStreamBitrateValue(int streamType) {
		String[] bitrates = null;
		int n;
		int i;

		if (streamType == 0) {
			bitrates = mContext.getResources().getStringArray(
					R.array.ipc_mainstream_bitrate_arr_sel);

			n = bitrates.length;
			mBitrateValueList.clear();
			for (i = 0; i < n; i++) {
				mBitrateValueList.add(bitrates[i]);
			}
		} else if (streamType == 1) {
			bitrates = mContext.getResources().getStringArray(
					R.array.ipc_substream_bitrate_arr_sel);

			n = bitrates.length;
			mBitrateValueList.clear();
			for (i = 0; i < n; i++) {
				mBitrateValueList.add(bitrates[i]);
			}
		} else if (streamType == 2) {
			bitrates = mContext.getResources().getStringArray(
					R.array.ipc_mobilestream_bitrate_arr_sel);

			n = bitrates.length;
			mBitrateValueList.clear();
			for (i = 0; i < n; i++) {
				mBitrateValueList.add(bitrates[i]);
			}
		}

	}

	private void initView() {

		stream_layout_btn = (LinearLayout) getContentView().findViewById(
				R.id.stream_layout_btn);
		stream_layout_btn.setOnClickListener(selectOnClickListener);
		resolution_layout_btn = (LinearLayout) getContentView().findViewById(
				R.id.resolution_layout_btn);
		resolution_layout_btn.setOnClickListener(selectOnClickListener);
		frame_rate_layout_btn = (LinearLayout) getContentView().findViewById(
				R.id.frame_rate_layout_btn);
		frame_rate_layout_btn.setOnClickListener(selectOnClickListener);
		bitrate_layout_btn = (LinearLayout) getContentView().findViewById(
				R.id.bitrate_layout_btn);
		bitrate_layout_btn.setOnClickListener(selectOnClickListener);

		stream_layout = (LinearLayout) getContentView().findViewById(
				R.id.stream_layout);
		resolution_layout = (LinearLayout) getContentView().findViewById(
				R.id.resolution_layout);
		frame_rate_layout = (LinearLayout) getContentView().findViewById(
				R.id.frame_rate_layout);
		bitrate_layout = (LinearLayout) getContentView().findViewById(
				R.id.bitrate_layout);

		// Sets the label from the starting stream type. StreamModeAdapter overwrites it when the
		// selected row is drawn.
		stream_type_text = (TextView) getContentView().findViewById(
				R.id.stream_type_text);
		if (mStreamType == 0) {
			stream_type_text
					.setText(R.string.bt_mainstream);
		} else if (mStreamType == 1) {
			stream_type_text
					.setText(R.string.bt_substream);
		} else if (mStreamType == 2) {
			stream_type_text
					.setText(R.string.bt_mobilestream);
		}

		resolution_text = (TextView) getContentView().findViewById(
				R.id.resolution_text);
		frame_rate_text = (TextView) getContentView().findViewById(
				R.id.frame_rate_text);
		bitrate_text = (TextView) getContentView().findViewById(
				R.id.bitrate_text);

		stream_type_image = (ImageView) getContentView().findViewById(
				R.id.stream_type_image);
		resolution_image = (ImageView) getContentView().findViewById(
				R.id.resolution_image);
		frame_rate_image = (ImageView) getContentView().findViewById(
				R.id.frame_rate_image);
		bitrate_image = (ImageView) getContentView().findViewById(
				R.id.bitrate_image);

		streamListView = (ListView) getContentView().findViewById(
				R.id.streamlistview);

		resolutionListView = (ListView) getContentView().findViewById(
				R.id.resolutionlistview);
		frateListView = (ListView) getContentView().findViewById(
				R.id.frame_ratelistview);
		bitrateListView = (ListView) getContentView().findViewById(
				R.id.bitratelistview);

		// Adapters are created only once. StreamModeAdapter's constructor fills listText and
		// checks mobile-stream support, so it needs the device set by initDevice.
		if (streamAdapter == null) {
			streamAdapter = new StreamModeAdapter(mContext);
		}
		streamListView.setAdapter(streamAdapter);

		if (resolutionAdapter == null) {
			resolutionAdapter = new ResolutionModeAdapter(mContext);
		}
		resolutionListView.setAdapter(resolutionAdapter);

		if (framerateAdapter == null) {
			framerateAdapter = new FramerateModeAdapter(mContext);
		}
		frateListView.setAdapter(framerateAdapter);

		if (bitrateAdapter == null) {
			bitrateAdapter = new BitrateModeAdapter(mContext);
		}
		bitrateListView.setAdapter(bitrateAdapter);

		saveBtn = (Button) getContentView().findViewById(R.id.save);
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				saveMainStreamDatas();
			}
		});
	}

	/**
	 * Lists the stream types. Checking a row reloads the bitrate choices and the stream settings
	 * for that type.
	 */
	class StreamModeAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public StreamModeAdapter(Context context) {

			listText.clear();
			listText.add(mContext.getResources().getString(
					R.string.bt_mainstream));
			listText.add(mContext.getResources()
					.getString(R.string.bt_substream));

			if (isSupportStream(2)) {
				listText.add(mContext.getResources().getString(
						R.string.bt_mobilestream));
			}

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listText.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = mInflater.inflate(R.layout.streamtype_listview_item,
						null);
				holder = new ViewHolder();
				holder.streamText = (TextView) view
						.findViewById(R.id.streamtype);
				holder.streamRadio = (RadioButton) view
						.findViewById(R.id.streamtype_radio);
				// The id is set only when the row view is first inflated, so a recycled row keeps
				// the id of the position it was created for.
				holder.streamRadio.setId(pos);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.streamText.setText(listText.get(pos));

			// The listener is replaced on every bind because row views are recycled, and it
			// captures this row's position. It is attached before setChecked below, so checking
			// the selected row here can call it too; refreshing is what stops that call from
			// starting a second load.
			holder.streamRadio
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								if (!refreshing) {
									newStreamType = pos;
									initStreamBitrateValue(newStreamType);
									refreshView(newStreamType);
									// Redraws the rows so that only the new type's radio stays
									// checked.
									notifyDataSetChanged();
								}
							}
						}
					});

			if (pos == newStreamType) {
				stream_type_text.setText(listText.get(pos));
				holder.streamRadio.setChecked(true);
			} else {
				holder.streamRadio.setChecked(false);
			}

			return view;
		}

		class ViewHolder {
			TextView streamText;
			RadioButton streamRadio;
		}
	}

	/**
	 * Returns false when no device was found; otherwise the device manager decides for this device
	 * and channel.
	 */
	private boolean isSupportStream(int streamType) {
		if (mCurrEyeHomeDevice == null) {
			return false;
		}
		return mDevManager.checkSupportStreamType(mCurrEyeHomeDevice.getDvrId(),
				channel, streamType);
	}

	/**
	 * Lists the resolutions as "W x H". Checking one rebuilds the frame-rate and bitrate lists and
	 * resets their selections to the device's current values for that resolution.
	 */
	class ResolutionModeAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ResolutionModeAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mResolutionList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = mInflater.inflate(R.layout.resolution_listview_item,
						null);
				holder = new ViewHolder();
				holder.resolutionText = (TextView) view
						.findViewById(R.id.resolution);
				holder.resolutionRadio = (RadioButton) view
						.findViewById(R.id.resolution_radio);
				holder.resolutionRadio.setId(pos);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.resolutionText.setText(mResolutionList.get(pos));
			holder.resolutionRadio
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								resolutionAdapterIndex = pos;

								// Guards against a check before the first successful load, since
								// autoRefreshFPSBitrate reads mConfStreamDatas.
								if (mConfStreamDatas != null) {
									autoRefreshFPSBitrate(pos, true);
								}

								notifyDataSetChanged();
							}
						}
					});

			// Also refreshes the summary label whenever the selected row is drawn.
			if (pos == resolutionAdapterIndex) {
				resolution_text.setText(mResolutionList.get(pos));
				holder.resolutionRadio.setChecked(true);
			} else {
				holder.resolutionRadio.setChecked(false);
			}
			return view;
		}

		class ViewHolder {
			TextView resolutionText;
			RadioButton resolutionRadio;
		}
	}

	/**
	 * Lists the allowed frame rates. Checking one only moves the selection; nothing is sent until
	 * Save is pressed.
	 */
	class FramerateModeAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public FramerateModeAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mFpsList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = mInflater.inflate(R.layout.framerate_listview_item, null);
				holder = new ViewHolder();
				holder.frameText = (TextView) view
						.findViewById(R.id.framerate);
				holder.frameRadio = (RadioButton) view
						.findViewById(R.id.framerate_radio);
				holder.frameRadio.setId(pos);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.frameText.setText(mFpsList.get(pos));

			holder.frameRadio
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {

								framerateAdapterIndex = pos;

								notifyDataSetChanged();

							}
						}
					});

			if (pos == framerateAdapterIndex) {
				frame_rate_text.setText(mFpsList.get(pos) + "/"
						+ mFpsList.size());
				holder.frameRadio.setChecked(true);
			} else {
				holder.frameRadio.setChecked(false);
			}

			return view;
		}

		class ViewHolder {
			TextView frameText;
			RadioButton frameRadio;
		}
	}

	/**
	 * Lists the allowed bitrates (in K) for the current resolution. Checking one only moves the
	 * selection.
	 */
	class BitrateModeAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public BitrateModeAdapter(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mBitrateList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = mInflater.inflate(R.layout.bitrate_listview_item, null);
				holder = new ViewHolder();
				holder.bitrateText = (TextView) view.findViewById(R.id.birate);
				holder.bitrateRadio = (RadioButton) view
						.findViewById(R.id.bitrate_radio);
				holder.bitrateRadio.setId(pos);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.bitrateText.setText(mBitrateList.get(pos));
			holder.bitrateRadio
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								bitrateAdapterIndex = pos;

								notifyDataSetChanged();
							}
						}
					});

			if (pos == bitrateAdapterIndex) {
				bitrate_text.setText(mBitrateList.get(pos) + "K");
				holder.bitrateRadio.setChecked(true);

			} else {
				holder.bitrateRadio.setChecked(false);
			}

			return view;
		}

		class ViewHolder {
			TextView bitrateText;
			RadioButton bitrateRadio;
		}
	}

	/**
	 * Starts one background load of the stream settings for the device. The device must exist and
	 * be logged in, and the call does nothing while a load is running. streamType is not read
	 * here; the worker uses newStreamType.
	 */
	private void refreshView(int streamType) {

		if (mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined()) {
			showToast(R.string.connect_fail);
			return;
		}

		if(refreshing){
			return;
		}
		
		refreshing = true;
		waitDialog.show();
		new Thread() {
			public void run() {
				if (initConfMainStreamData() == 0) {
					// On failure the string id goes in arg1, which the 1109 handler shows as a
					// toast before closing the popup.
					Message msg = localHandler.obtainMessage(1109,
							R.string.msg_refresh_failed, 0);
					localHandler.sendMessage(msg);
				} else {
					Message msg = localHandler.obtainMessage(1100);
					localHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * resId must be a string resource id; the 2000 is passed as given to CustomToast.
	 */
	protected void showToast(int resId) {
		CustomToast.makeText(mContext, resId, 2000, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the resolution list from the first getNum() range entries of the channel's settings,
	 * for example 1920 and 1080 give "1920 x 1080", then selects the device's current resolution
	 * and cascades into the frame-rate and bitrate lists. The parameter hides the channel field.
	 */
	private void refreshDataInfo(int channel) {

		if (mConfStreamDatas == null) {
			return;
		}
		int i, num;
		ConfRateRangeData rateRangeData;
		String str;
		mResolutionList.clear();

		ConfStreamData streamData = mConfStreamDatas.get(channel);
		if (streamData == null || streamData.getRangeList() == null) {
			return;
		}

		num = streamData.getNum();

		for (i = 0; i < num; i++) {
			rateRangeData = (ConfRateRangeData) streamData.getRangeList()
					.get(i);
			str = rateRangeData.getResolutionWidth() + " x "
					+ rateRangeData.getResolutionHight();
			mResolutionList.add(str);
		}
		resolutionAdapterIndex = streamData.getResolutionsetIndex();
		resolutionAdapter.notifyDataSetChanged();

		Message msg = localHandler.obtainMessage(1121, 0,
				resolutionAdapterIndex);
		localHandler.sendMessage(msg);

		// Runs synchronously after the 1121 message is queued, so the resolution label update
		// reaches the UI after the lists are rebuilt.
		autoRefreshFPSBitrate(streamData.getResolutionsetIndex(), true);
	}

	/**
	 * Writes the UI selection back into the channel's settings in the device's terms. The bitrate
	 * becomes an index into the full value list: for filtered ["512","1024"] and selection 1,
	 * "1024" is looked up in mBitrateValueList. With an empty filtered list, the position is
	 * stored unchanged.
	 */
	private void saveCurrConfMainStreamData(int channel) {
		ConfStreamData streamData = mConfStreamDatas.get(channel);

		int index = bitrateAdapterIndex;
		int value = index;

		if (mBitrateList.size() > 0) {
			value = getBitrateValueIndex(mBitrateList.get(index));
		}

		streamData.setBitrate(value);

		index = framerateAdapterIndex;
		// The frame rate is stored as a number parsed from the list, so mFpsList must hold an
		// entry at the selected position.
		streamData.setFps(Integer.parseInt(mFpsList.get(index)));
		streamData.setResolutionsetIndex(resolutionAdapterIndex);

	}

	/**
	 * Runs when Save is pressed. It needs loaded settings and a logged-in device, copies the
	 * selection into mConfStreamDatas on the UI thread, then sends the whole list on a worker
	 * thread. The method is synchronized on this popup.
	 */
	synchronized private void saveMainStreamDatas() {

		if (mConfStreamDatas == null || mConfStreamDatas.size() <= 0) {
			return;
		}

		if (mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined()) {
			showToast(R.string.connect_fail);
			return;
		}

		saveCurrConfMainStreamData(channel);

		waitDialog.show();

		new Thread() {

			public void run() {
				// A result greater than 0 counts as success; the caller's handler is told first,
				// then the popup shows the result and closes.
				if (mScDevice.setCustomStreamParameter(newStreamType,
						mCurrEyeHomeDevice.getDvrId(), mConfStreamDatas) > 0) {
					if (mHandler != null) {
						Message msg = mHandler.obtainMessage(1122,
								newStreamType, 0);
						mHandler.sendMessage(msg);
					}

					Message msg = localHandler.obtainMessage(1109,
							R.string.msg_save_success, 0);
					localHandler.sendMessage(msg);
				} else {

					Message msg = localHandler.obtainMessage(1109,
							R.string.msg_save_failed, 0);
					localHandler.sendMessage(msg);
				}
			}

		}.start();

	}

	/**
	 * Orders bitrate strings by their numeric value. A string that is not a decimal integer makes
	 * parseInt throw NumberFormatException.
	 */
	Comparator<String> comparator = new Comparator<String>() {

		@Override
		public int compare(String lhs, String rhs) {
			// 升序排列

			int l = Integer.parseInt(lhs);
			int r = Integer.parseInt(rhs);

			return l - r;
		}

	};

	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
	}

	/**
	 * Toggles the popup: it shows it centred over the parent's window, or dismisses it if it is
	 * already showing.
	 */
	public void showLargePopupWindow(View parent) {
		if (!isShowing()) {
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}

	/**
	 * Same toggle, anchored to the bottom of the parent's window.
	 */
	public void showPortPopupWindow(View parent) {
		if (!isShowing()) {
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}

	/**
	 * Same toggle, anchored to the left side of the parent's window.
	 */
	public void showLandPopupWindow(View parent) {
		if (!isShowing()) {
			showAtLocation(parent, Gravity.LEFT, 0, 0);
		} else {
			this.dismiss();
		}
	}

}
