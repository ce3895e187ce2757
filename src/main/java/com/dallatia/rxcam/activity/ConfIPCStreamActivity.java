/*
 * Shows and edits the encoding settings of one video stream (type 0, 1 or 2 from the "stream_type"
 * extra) on the device named by the "devicename" extra. onCreate resolves the device, wires the
 * widgets, then refreshView loads the settings on a worker thread. ProcessHandler carries the
 * results back to the UI thread, where refreshDataInfo fills the widgets and autoRefreshFPSBitrate
 * rebuilds the frame-rate and bitrate choices for the chosen resolution. saveStreamDatas copies
 * the widgets back into the shared ConfStreamData object, checks the bitrate, and sends it on
 * another worker thread. Each adapter keeps a reference to its list field, so those lists are
 * edited in place and then followed by notifyDataSetChanged.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ConfRateRangeData;
import com.dallatia.rxcam.viewdata.ConfStreamData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The loaded settings live in mConfStreamData. The loading thread writes it, and the UI thread
 * then reads it and edits it; a save writes the widget values into that same object before sending
 * it.
 */
public class ConfIPCStreamActivity extends AppBaseActivity {
	private static final String TAG = ConfIPCStreamActivity.class.getSimpleName();
	/**
	 * Created in initDevice on the main thread, so messages posted from the worker threads run
	 * handleMessage on the UI thread.
	 */
	private Handler mHandler = null;
	private EyeHomeDevice mCurrEyeHomeDevice;
	private DevicesManager mDevManager;
	/**
	 * Singleton from SCDevice.getInstance; every device read and write in this class goes through
	 * it.
	 */
	public SCDevice mScDevice;

	/**
	 * Null until the first successful load; refreshDataInfo, the resolution listener and
	 * saveStreamDatas all return early while it is null.
	 */
	private ConfStreamData mConfStreamData;
	private Spinner mStreamResolutionSpinner;
	private Spinner mStreamFpsSpinner;
	private Spinner mStreamBitrateSpinner;
	private Spinner mStreamAudioSpinner;
	private Spinner mStreamRateControlSpinner;
	private Spinner mStreamBitrateModeSpinner;
	private Spinner mStreamVideoQualitySpinner;
	private Spinner mStreamVideoTypeSpinner;
	private Spinner mStreamVideoLevelSpinner;

	private CheckBox mVideoSwitchCheckBox;
	private ButtonIconText mStreamRefreshBtn;
	private ButtonIconText mStreamSaveBtn;
	private TableRow mVideoQualityTableRow;
	private TableRow mBitrateSpinnerTableRow;
	private TableRow mBitrateEditeTableRow;
	private TableRow mVideoCodeTypeTableRow;
	private TableRow mVideoCodeLevelTableRow;

	private TextView mBitrateTextView;
	private EditText mIFrameIntervalEditText;
	private EditText mBitrateEditText;
	private ArrayList<String> mResolutionList = new ArrayList<String>();
	private ArrayList<String> mFpsList = new ArrayList<String>();
	private ArrayList<String> mBitrateList = new ArrayList<String>();
	private ArrayList<String> mVideoLevelList = new ArrayList<String>();

	private ArrayAdapter<String> mResolutionAdapter;
	private ArrayAdapter<String> mFpsAdapter;
	private ArrayAdapter<String> mBitrateAdapter;
	private ArrayAdapter<String> mVideoLevelSpinnerAdapter;
	/**
	 * Stays -1 unless the named device exists and has a login response. Only 2, 3 and 4 select
	 * default bitrates, and only 3 shows the code type and level rows.
	 */
	private int mDevType = -1;
	/**
	 * Selects the bitrate array, the title, whether the video switch shows, and which
	 * default-bitrate table autoRefreshFPSBitrate uses.
	 */
	private int mStreamType = 0;
	/**
	 * Every bitrate for this stream type, in resource order; a position in this list is what the
	 * device stores as the bitrate. mBitrateList, in contrast, holds only the bitrates allowed at
	 * the current resolution, sorted ascending.
	 */
	private ArrayList<String> mBitrateValueList = new ArrayList<String>();
	/**
	 * While true, the resolution spinner's listener swallows its next selection event and clears
	 * the flag.
	 */
	private boolean isInit = false;

	/**
	 * Holds the activity weakly so that a queued message does not keep a finished activity alive;
	 * once the activity is gone, messages are dropped. Both codes close the wait dialog. 1103
	 * follows a successful load and fills the widgets; 1109 carries a string resource id in arg1,
	 * which is shown as a toast.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<ConfIPCStreamActivity> mWeakReference = null;

		public ProcessHandler(ConfIPCStreamActivity activity) {
			this.mWeakReference = new WeakReference<ConfIPCStreamActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ConfIPCStreamActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1103: {
				activity.waitDialog.dismiss();
				activity.refreshDataInfo();
				break;
			}
			case 1109: {
				activity.waitDialog.dismiss();
				activity.showToast(msg.arg1);
				break;
			}

			default:
				break;
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conf_ipc_stream);
		// initDevice must run first: initView and setHeadListener branch on mStreamType and
		// mDevType, and refreshView needs mHandler and the resolved device.
		initDevice();
		initView();
		setHeadListener();
		refreshView();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	private void initDevice() {
		mHandler = new ProcessHandler(this);
		if (null == mDevManager) {
			mDevManager = DevicesManager.getInstance(this);
		}
		if (null == mScDevice) {
			mScDevice = SCDevice.getInstance();
		}
		Intent intent = getIntent();
		if (null != intent) {// get parama from intent include
							 // devicename
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				String devName = bundle.getString("devicename");
				// A missing extra falls back to stream type 0.
				mStreamType = bundle.getInt("stream_type", 0);
				if (null != devName) {
					mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(devName);
					// The device type is only derived when a login response exists; otherwise
					// mDevType keeps -1.
					if (null != mCurrEyeHomeDevice && null != mCurrEyeHomeDevice.getLoginRsp()) {
						mDevType = AppUtil.getDeviceType(mCurrEyeHomeDevice);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}

	private void initView() {
		mVideoSwitchCheckBox = (CheckBox) findViewById(R.id.mainstream_video_switch_checkbox);
		// The enable switch appears only for stream type 2, and saveStreamDatas writes the video
		// switch only for that type.
		if (mStreamType == 2) {
			mVideoSwitchCheckBox.setVisibility(View.VISIBLE);
		} else {
			mVideoSwitchCheckBox.setVisibility(View.GONE);
		}
		// Checking the box enables every setting spinner and both edit fields, and unchecking
		// disables them; the label changes with it. The spinner fields are assigned further down
		// in initView, and the listener only reads them when the check state changes, as in
		// refreshDataInfo's setChecked.
		mVideoSwitchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mStreamResolutionSpinner.setEnabled(true);
					mStreamFpsSpinner.setEnabled(true);
					mStreamBitrateSpinner.setEnabled(true);
					mStreamAudioSpinner.setEnabled(true);
					mStreamRateControlSpinner.setEnabled(true);
					mStreamBitrateModeSpinner.setEnabled(true);
					mStreamVideoQualitySpinner.setEnabled(true);
					mStreamVideoTypeSpinner.setEnabled(true);
					mStreamVideoLevelSpinner.setEnabled(true);
					mIFrameIntervalEditText.setEnabled(true);
					mBitrateEditText.setEnabled(true);
					mVideoSwitchCheckBox.setText(R.string.label_enable);
				} else {
					mStreamResolutionSpinner.setEnabled(false);
					mStreamFpsSpinner.setEnabled(false);
					mStreamBitrateSpinner.setEnabled(false);
					mStreamAudioSpinner.setEnabled(false);
					mStreamRateControlSpinner.setEnabled(false);
					mStreamBitrateModeSpinner.setEnabled(false);
					mStreamVideoQualitySpinner.setEnabled(false);
					mStreamVideoTypeSpinner.setEnabled(false);
					mStreamVideoLevelSpinner.setEnabled(false);
					mIFrameIntervalEditText.setEnabled(false);
					mBitrateEditText.setEnabled(false);
					mVideoSwitchCheckBox.setText(R.string.mobliestream_disable_text);
				}
			}
		});

		// Fills mBitrateValueList from the array for the stream type; for any other type it stays
		// empty. The three branches differ only in the array resource.
		String[] streamStr = null;
		if (mStreamType == 0) {
			streamStr = getResources().getStringArray(R.array.ipc_mainstream_bitrate_arr_sel);
			int length = streamStr.length;
			mBitrateValueList.clear();
			for (int i = 0; i < length; i++) {
				mBitrateValueList.add(streamStr[i]);
			}
		} else if (mStreamType == 1) {
			streamStr = getResources().getStringArray(R.array.ipc_substream_bitrate_arr_sel);
			int length = streamStr.length;
			mBitrateValueList.clear();
			for (int i = 0; i < length; i++) {
				mBitrateValueList.add(streamStr[i]);
			}
		} else if (mStreamType == 2) {
			streamStr = getResources().getStringArray(R.array.ipc_mobilestream_bitrate_arr_sel);
			int length = streamStr.length;
			mBitrateValueList.clear();
			for (int i = 0; i < length; i++) {
				mBitrateValueList.add(streamStr[i]);
			}
		}
		mStreamResolutionSpinner = (Spinner) findViewById(R.id.mainstream_resolution_spinner);
		mStreamFpsSpinner = (Spinner) findViewById(R.id.mainstream_fps_spinner);
		mStreamBitrateSpinner = (Spinner) findViewById(R.id.mainstream_bitrate_spinner);
		mStreamAudioSpinner = (Spinner) findViewById(R.id.mainstream_audio_spinner);
		mStreamRateControlSpinner = (Spinner) findViewById(R.id.mainstream_rate_control_spinner);
		mStreamBitrateModeSpinner = (Spinner) findViewById(R.id.mainstream_bitrate_mode_spinner);
		mStreamVideoQualitySpinner = (Spinner) findViewById(R.id.mainstream_video_quality_spinner);
		mStreamVideoTypeSpinner = (Spinner) findViewById(R.id.mainstream_video_type_spinner);
		mStreamVideoLevelSpinner = (Spinner) findViewById(R.id.mainstream_video_level_spinner);

		mStreamRefreshBtn = (ButtonIconText) findViewById(R.id.mainstream_ref_channels_info);
		mStreamSaveBtn = (ButtonIconText) findViewById(R.id.mainstream_save_channels_info);
		mIFrameIntervalEditText = (EditText) findViewById(R.id.mainstream_iframeinterval_edit);
		mBitrateEditText = (EditText) findViewById(R.id.mainstream_bitrate_edit);
		mBitrateTextView = (TextView) findViewById(R.id.mainstream_bitrate_textview);
		mVideoQualityTableRow = (TableRow) findViewById(R.id.mainstream_video_quality_tablerow);
		mBitrateEditeTableRow = (TableRow) findViewById(R.id.mainstream_bitrate_edit_tablerow);
		mBitrateSpinnerTableRow = (TableRow) findViewById(R.id.mainstream_bitrate_spinner_tablerow);
		mVideoCodeTypeTableRow = (TableRow) findViewById(R.id.mainstream_video_type_tablerow);
		mVideoCodeLevelTableRow = (TableRow) findViewById(R.id.mainstream_video_level_tablerow);
		// The code type and level rows are shown only for device type 3.
		if (mDevType == 3) {
			mVideoCodeTypeTableRow.setVisibility(View.VISIBLE);
			mVideoCodeLevelTableRow.setVisibility(View.VISIBLE);
		} else {
			mVideoCodeTypeTableRow.setVisibility(View.GONE);
			mVideoCodeLevelTableRow.setVisibility(View.GONE);
		}

		mResolutionAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, mResolutionList);
		mResolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStreamResolutionSpinner.setAdapter(mResolutionAdapter);
		// Events that arrive before any load are ignored because mConfStreamData is null.
		mStreamResolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (isInit) {
					isInit = false;
				} else {
					if (mConfStreamData == null) {
						return;
					}
					// A resolution the user picks gets a width-based default bitrate (init false)
					// rather than the stored one.
					autoRefreshFPSBitrate(position, false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mFpsAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, mFpsList);
		mFpsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStreamFpsSpinner.setAdapter(mFpsAdapter);

		mBitrateAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, mBitrateList);
		mBitrateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStreamBitrateSpinner.setAdapter(mBitrateAdapter);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item,
				getResources().getStringArray(R.array.mainstream_bitrate_mode_arr_sel));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStreamBitrateModeSpinner.setAdapter(adapter);
		// Position 0 shows the bitrate spinner and any other position shows the free-entry field;
		// saveStreamDatas applies the same rule to decide where the bitrate comes from.
		mStreamBitrateModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mBitrateSpinnerTableRow.setVisibility(View.VISIBLE);
					mBitrateEditeTableRow.setVisibility(View.GONE);
				} else {
					mBitrateSpinnerTableRow.setVisibility(View.GONE);
					mBitrateEditeTableRow.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, getResources().getStringArray(R.array.mainstream_rate_control_arr_sel));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStreamRateControlSpinner.setAdapter(adapter);
		// Position 0 hides the video quality row; the quality is still saved from its spinner
		// either way.
		mStreamRateControlSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mVideoQualityTableRow.setVisibility(View.GONE);
				} else {
					mVideoQualityTableRow.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, getResources().getStringArray(R.array.mainstream_video_quality_arr_sel));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStreamVideoQualitySpinner.setAdapter(adapter);

		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, getResources().getStringArray(R.array.conf_use_arr_sel));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStreamAudioSpinner.setAdapter(adapter);

		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, getResources().getStringArray(R.array.mainstream_video_type_arr_sel));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStreamVideoTypeSpinner.setAdapter(adapter);
		// Rebuilds the level choices for the chosen code type. Position 1 offers the whole level
		// array; any other position offers only its second entry, so the array needs at least two
		// entries. refreshDataInfo applies the same rule from the stored type.
		mStreamVideoTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mVideoLevelList.clear();
				String[] spinnerStr = getResources().getStringArray(R.array.mainstream_video_level_arr_sel);
				if (position == 1) {
					int len = spinnerStr.length;
					for (int i = 0; i < len; i++) {
						mVideoLevelList.add(spinnerStr[i]);
					}
				} else {
					mVideoLevelList.add(spinnerStr[1]);
				}
				mVideoLevelSpinnerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// The listener above uses this adapter. It is assigned here, after the listener is set,
		// and the listener only reads it on later selection events.
		mVideoLevelSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, mVideoLevelList);
		mVideoLevelSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mStreamVideoLevelSpinner.setAdapter(mVideoLevelSpinnerAdapter);

		// Both buttons share onClickListener, which tells them apart by view id.
		mStreamRefreshBtn.setOnClickListener(onClickListener);
		mStreamSaveBtn.setOnClickListener(onClickListener);
	}

	// 根据不同分辨率，重新刷新帧率和码率
	private void autoRefreshFPSBitrate(int position, boolean init) {
		// Rebuilds the frame-rate and bitrate lists from range entry position of the loaded data,
		// so position must be a valid index into its range list. With init true (after a load) the
		// bitrate spinner goes to the stored bitrate. With init false (the user changed the
		// resolution) it goes to a default picked by device type, stream type and width.
		mFpsList.clear();
		mBitrateList.clear();
		ConfRateRangeData confRateRangeData = (ConfRateRangeData) mConfStreamData.getRangeList().get(position);
		int selIndex = 0;
		int j = 0;
		// Frame rates run from min to max inclusive. Example: min 1, max 25, stored fps 15 gives
		// "1".."25" with selIndex 14. If the stored fps is outside the range, selIndex stays 0.
		for (int i = confRateRangeData.getFrameRateMin(); i <= confRateRangeData.getFrameRateMax(); i++) {
			mFpsList.add(String.valueOf(i));
			if (mConfStreamData.getFps() == i) {
				selIndex = j;
			}
			j++;
		}
		mFpsAdapter.notifyDataSetChanged();
		mStreamFpsSpinner.setSelection(selIndex);

		if (confRateRangeData.getBitrateRange() == -1) {
			// 列出全部码率
			mBitrateList.addAll(mBitrateValueList);
		} else {
			// 每个为'1'的位对应一个可用码率
			byte[] bitrateRangeBytes = AppUtil.int2Bytes(confRateRangeData.getBitrateRange());
			int j2 = 0;
			for (int i = bitrateRangeBytes.length - 1; i >= 0; i--) {
				if (bitrateRangeBytes[i] == '1') {
					mBitrateList.add(mBitrateValueList.get(j2));
				}
				j2++;
			}
		}

		// Numeric ascending sort, so the first and last entries are the bounds that
		// saveStreamDatas checks against. Every entry must parse as an int.
		Collections.sort(mBitrateList, comparator);
		mBitrateAdapter.notifyDataSetChanged();
		// The index stays 0 when the wanted bitrate is not in the filtered list, which selects the
		// smallest bitrate.
		int index = 0;
		
		String selectButrate = "";
		if (init) {
			// The stored bitrate is a position in mBitrateValueList, the same form saveStreamDatas
			// writes. It is turned into its string and then into that string's position in the
			// filtered, sorted list. Example: stored 2 with value list "256","512","1024" looks up
			// "1024".
			index = getBitrateIndex(mBitrateValueList.get(mConfStreamData.getBitrate()));
		} else {
			// Width table per device and stream type. Example: device type 2, stream 0, width 1280
			// selects "3072". A width or type that is not listed leaves selectButrate empty, so
			// getBitrateIndex returns 0.
			if (mDevType == 2) {
				if (mStreamType == 0) { // 主码流
					if (confRateRangeData.getResolutionWidth() == 640 || confRateRangeData.getResolutionWidth() == 704) {
						selectButrate = "2048";
					} else if (confRateRangeData.getResolutionWidth() == 1280) {
						selectButrate = "3072";
					} else if (confRateRangeData.getResolutionWidth() == 1920) {
						selectButrate = "4096";
					}
				} else if (mStreamType == 1) { // 辅码流
					if (confRateRangeData.getResolutionWidth() == 320 || confRateRangeData.getResolutionWidth() == 352) {
						selectButrate = "256";
					} else if (confRateRangeData.getResolutionWidth() == 640) {
						selectButrate = "1024";
					}
				} else if (mStreamType == 2) { // 手机码流
					if (confRateRangeData.getResolutionWidth() == 320) {
						selectButrate = "128";
					}
				}
			} else if (mDevType == 3) {
				if (mStreamType == 0) { // 主码流
					if (confRateRangeData.getResolutionWidth() == 640 || confRateRangeData.getResolutionWidth() == 704) {
						selectButrate = "2048";
					} else if (confRateRangeData.getResolutionWidth() == 1280) {
						selectButrate = "3072";
					} else if (confRateRangeData.getResolutionWidth() == 1920) {
						selectButrate = "4096";
					}
					// For device type 3 on stream 0, the loaded code type overrides the table for
					// widths 1920 and 2048: 8192 when the type is 1, otherwise 4096. This uses the
					// value from the last load, not the code type spinner.
					if (mConfStreamData.getVideoEncType() == 1) {
						if (confRateRangeData.getResolutionWidth() == 1920 || confRateRangeData.getResolutionWidth() == 2048) {
							selectButrate = "8192";
						}
					} else {
						if (confRateRangeData.getResolutionWidth() == 1920 || confRateRangeData.getResolutionWidth() == 2048) {
							selectButrate = "4096";
						}
					}
				} else if (mStreamType == 1) { // 辅码流
					if (confRateRangeData.getResolutionWidth() == 320 || confRateRangeData.getResolutionWidth() == 352) {
						selectButrate = "256";
					} else if (confRateRangeData.getResolutionWidth() == 640) {
						selectButrate = "1024";
					} else if (confRateRangeData.getResolutionWidth() == 704) {
						selectButrate = "2048";
					}
				} else if (mStreamType == 2) { // 手机码流
					if (confRateRangeData.getResolutionWidth() == 320) {
						selectButrate = "128";
					}
				}
			} else if (mDevType == 4) {
				if (mStreamType == 0) { // 主码流
					if (confRateRangeData.getResolutionWidth() == 640 || confRateRangeData.getResolutionWidth() == 704) {
						selectButrate = "2048";
					} else if (confRateRangeData.getResolutionWidth() == 1280) {
						selectButrate = "3072";
					} else if (confRateRangeData.getResolutionWidth() == 1920) {
						selectButrate = "4096";
					}
				} else if (mStreamType == 1) { // 辅码流
					if (confRateRangeData.getResolutionWidth() == 320 || confRateRangeData.getResolutionWidth() == 352) {
						selectButrate = "256";
					} else if (confRateRangeData.getResolutionWidth() == 640) {
						selectButrate = "1024";
					} else if (confRateRangeData.getResolutionWidth() == 704) {
						selectButrate = "2048";
					}
				} else if (mStreamType == 2) { // 手机码流
					if (confRateRangeData.getResolutionWidth() == 320) {
						selectButrate = "128";
					}
				}
			}
			index = getBitrateIndex(selectButrate);
		}
		
		// The edit field gets the same value, so switching the mode to free entry starts from the
		// spinner's choice.
		mBitrateEditText.setText(mBitrateList.get(index));
		mStreamBitrateSpinner.setSelection(index);
	}

	/**
	 * Linear search of mBitrateList. It returns the first match, or 0 when nothing matches,
	 * including for an empty string.
	 */
	private int getBitrateIndex(String bitrate) {
		int indx = 0;
		int len = mBitrateList.size();
		for (int i = 0; i < len; i++) {
			if (bitrate.equals(mBitrateList.get(i))) {
				indx = i;
				break;
			}
		}
		return indx;
	}

	/**
	 * Same search over the full mBitrateValueList; the result is the value stored as the device's
	 * bitrate, or 0 when nothing matches.
	 */
	private int getBitrateValueIndex(String bitrate) {
		int indx = 0;
		int len = mBitrateValueList.size();
		for (int i = 0; i < len; i++) {
			if (bitrate.equals(mBitrateValueList.get(i))) {
				indx = i;
				break;
			}
		}
		return indx;
	}

	/**
	 * Orders bitrate strings by their int values; a string that is not a number throws
	 * NumberFormatException from the sort.
	 */
	Comparator<String> comparator = new Comparator<String>() {

		@Override
		public int compare(String lhs, String rhs) {
			return Integer.parseInt(lhs) - Integer.parseInt(rhs);
		}
	};

	/**
	 * Runs on the UI thread after message 1103. It returns without touching any widget when
	 * nothing has been loaded.
	 */
	private void refreshDataInfo() {
		if (null == mConfStreamData) {
			return;
		}

		mResolutionList.clear();
		mVideoLevelList.clear();
		// Only the value 1 counts as switched on.
		if (mConfStreamData.getVideoSwitch() == 1) {
			mVideoSwitchCheckBox.setChecked(true);
		} else {
			mVideoSwitchCheckBox.setChecked(false);
		}

		String[] spinnerStr = getResources().getStringArray(R.array.mainstream_video_level_arr_sel);
		if (mConfStreamData.getVideoEncType() == 1) {
			int len = spinnerStr.length;
			for (int i = 0; i < len; i++) {
				mVideoLevelList.add(spinnerStr[i]);
			}
		} else {
			mVideoLevelList.add(spinnerStr[1]);
		}
		mVideoLevelSpinnerAdapter.notifyDataSetChanged();
		// The level is set as a spinner position. For types other than 1 the list has a single
		// entry, so its only position, 0, is selected.
		mStreamVideoLevelSpinner.setSelection(mConfStreamData.getVideoEncType() == 1 ? mConfStreamData.getProfileLevel() : 0);
		// Each stored value is used directly as a spinner position, so it must be a valid index
		// into that spinner's array.
		mStreamVideoTypeSpinner.setSelection(mConfStreamData.getVideoEncType());
		mStreamAudioSpinner.setSelection(mConfStreamData.getAudioSwitch());
		mStreamRateControlSpinner.setSelection(mConfStreamData.getBitrateType());
		mStreamVideoQualitySpinner.setSelection(mConfStreamData.getVideoQuality());
		mIFrameIntervalEditText.setText(String.valueOf(mConfStreamData.getiFrameInterval()));
		mStreamBitrateModeSpinner.setSelection(mConfStreamData.getBitRateMode());
		mStreamAudioSpinner.setSelection(mConfStreamData.getAudioSwitch());
		// The first getNum() range entries become "width x height" strings, so getNum must not
		// exceed the list length. A string's position equals the range index that
		// autoRefreshFPSBitrate reads.
		if (mConfStreamData != null && mConfStreamData.getRangeList() != null) {
			int size = mConfStreamData.getNum();
			for (int i = 0; i < size; i++) {
				ConfRateRangeData confRateRangeData = (ConfRateRangeData) mConfStreamData.getRangeList().get(i);
				mResolutionList.add(confRateRangeData.getResolutionWidth() + " x " + confRateRangeData.getResolutionHight());
			}
			mResolutionAdapter.notifyDataSetChanged();
			boolean selectionChanges = mStreamResolutionSpinner.getSelectedItemPosition() != mConfStreamData.getResolutionsetIndex();
			mStreamResolutionSpinner.setSelection(mConfStreamData.getResolutionsetIndex());
			// When the position changes, the flag makes the resolution spinner's listener skip the
			// one selection event this setSelection causes. Without it, that event would redo the
			// refresh with init false and replace the device's stored bitrate with the width-based
			// default. autoRefreshFPSBitrate is called directly with init true instead.
			isInit = selectionChanges;
			autoRefreshFPSBitrate(mConfStreamData.getResolutionsetIndex(), true);
		}
	}

	/**
	 * Works only for a logged-in device. On success, initConfStreamData posts 1103 itself, so this
	 * method reports only the failure case (rc 0), through 1109. The refresh button calls this
	 * method again.
	 */
	private void refreshView() {
		if (null != mCurrEyeHomeDevice && mCurrEyeHomeDevice.isLogined()) {
			waitDialog.show();
			new Thread() {

				@Override
				public void run() {
					int rc = initConfStreamData();
					if (rc == 0) {
						Message msg = mHandler.obtainMessage(1109, R.string.msg_refresh_failed, 0);
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		} else {
			// With no logged-in device nothing is loaded; the page keeps whatever it showed
			// before.
			showToast(R.string.connect_fail);

		}
	}

	/**
	 * Runs on the worker thread. It returns 1 after storing the first list entry and posting 1103.
	 * It returns 0 when mScDevice is null, initStreamParameter returns a negative value, or the
	 * list is null or empty. mConfStreamData is assigned before the message is posted, so
	 * refreshDataInfo sees the new object.
	 */
	private int initConfStreamData() {
		int rc = 0;
		if (null != mScDevice) {
			rc = mScDevice.initStreamParameter(mStreamType, 1, mCurrEyeHomeDevice.getDvrId());
			if (rc >= 0) {
				ArrayList<ConfStreamData> list = null;
				list = mScDevice.getStreamParameter(1, mCurrEyeHomeDevice.getDvrId());
				if (null != list && list.size() != 0) {
					mConfStreamData = list.get(0);
					rc = 1;
					mHandler.sendEmptyMessage(1103);
				} else {
					rc = 0;
				}
			} else {
				rc = 0;
			}
		}
		return rc;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.mainstream_ref_channels_info) {
				// 刷新
				refreshView();
			} else if (view.getId() == R.id.mainstream_save_channels_info) {
				// 设置
				saveStreamDatas();
			}
		}
	};

	/**
	 * Synchronized on the activity, so two saves cannot interleave while they write into the
	 * shared mConfStreamData. It copies the widgets into that object, checks the bitrate, and
	 * hands the object to a worker thread.
	 */
	private synchronized void saveStreamDatas() {
		if (null == mConfStreamData) {
			return;
		}
		if (null != mCurrEyeHomeDevice && mCurrEyeHomeDevice.isLogined()) {

			int index = mStreamBitrateModeSpinner.getSelectedItemPosition();
			mConfStreamData.setBitRateMode(index);
			// Spinner position, then the string at that position in the filtered list, then that
			// string's index in the full value list; that index is what setBitrate stores.
			// Example: filtered "512","1024" with position 1 gives the value-list index of "1024".
			index = mStreamBitrateSpinner.getSelectedItemPosition();
			index = getBitrateValueIndex(mBitrateList.get(index));
			mConfStreamData.setBitrate(index);
			String bitrate = "";
			// Mode 0 takes the bitrate from the spinner; any other mode takes the typed value.
			// Either way the value must lie between the smallest and largest offered bitrate. Text
			// that is not a number also shows the toast.
			if (mConfStreamData.getBitRateMode() == 0) {
				// In mode 0 this is the spinner's own string, because index came from looking that
				// string up.
				bitrate = mBitrateValueList.get(index);
			} else {
				bitrate = mBitrateEditText.getText().toString().trim();
			}
			boolean validBitrate;
			try {
				validBitrate = Integer.parseInt(bitrate) >= Integer.parseInt(mBitrateList.get(0))
						&& Integer.parseInt(bitrate) <= Integer.parseInt(mBitrateList.get(mBitrateList.size() - 1));
			} catch (NumberFormatException e) {
				validBitrate = false;
			}
			if (!validBitrate) {
				// 码率输入有误，请输入size1～sieze2的数字
				showToast(getString(R.string.save_mainstream_bitrate_size_err) + mBitrateList.get(0) + "~" + mBitrateList.get(mBitrateList.size() - 1));
				return;
			}
			// The checked number is saved as the custom bitrate in both modes.
			mConfStreamData.setCustomBitrate(Integer.parseInt(bitrate));
			mConfStreamData.setBitrateType(mStreamRateControlSpinner.getSelectedItemPosition());
			mConfStreamData.setVideoQuality(mStreamVideoQualitySpinner.getSelectedItemPosition());
			mConfStreamData.setAudioSwitch(mStreamAudioSpinner.getSelectedItemPosition());
			// An I-frame interval that is not a number stops the save with a failure toast before
			// anything is sent.
			try {
				mConfStreamData.setiFrameInterval(Integer.valueOf(mIFrameIntervalEditText.getText().toString().trim()));
			} catch (NumberFormatException e) {
				showToast(R.string.msg_save_failed);
				return;
			}
			int fpsIndex = mStreamFpsSpinner.getSelectedItemPosition();
			mConfStreamData.setFps(Integer.parseInt(mFpsList.get(fpsIndex)));
			mConfStreamData.setResolutionsetIndex(mStreamResolutionSpinner.getSelectedItemPosition());
			mConfStreamData.setVideoEncType(mStreamVideoTypeSpinner.getSelectedItemPosition());
			// The level is stored as a spinner position only for code type 1. Otherwise it is 1,
			// the array index of the single entry these types offer.
			if (mConfStreamData.getVideoEncType() == 1) {
				mConfStreamData.setProfileLevel(mStreamVideoLevelSpinner.getSelectedItemPosition());
			} else {
				mConfStreamData.setProfileLevel(1);
			}

			if (mStreamType == 2) {
				if (mVideoSwitchCheckBox.isChecked()) {
					mConfStreamData.setVideoSwitch(1);
				} else {
					mConfStreamData.setVideoSwitch(0);
				}
			}

			waitDialog.show();
			// The object is sent in a one-element list. rc above 0 shows the success toast and
			// anything else the failure toast; both go through message 1109, which also closes the
			// wait dialog.
			new Thread() {

				@Override
				public void run() {
					ArrayList<ConfStreamData> list = new ArrayList<ConfStreamData>();
					list.add(mConfStreamData);
					int rc = mScDevice.setStreamParameter(mStreamType, mCurrEyeHomeDevice.getDvrId(), list);
					if (rc > 0) {
						Message msg = mHandler.obtainMessage(1109, R.string.msg_save_success, 0);
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage(1109, R.string.msg_save_failed, 0);
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		} else {
			showToast(R.string.connect_fail);
		}
	}

	@Override
	protected void onResume() {
		// Cleared on every resume so that a flag left set cannot swallow the user's next
		// resolution choice.
		isInit = false;
		// Registered here and removed again in onDestroy.
		application.addActivity(this);
		initBroadcastReceiver();
		super.onResume();
	}

	/**
	 * Sets the title for stream types 0, 1 and 2 (other types get none), and makes the undo button
	 * finish the activity.
	 */
	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.conf_mainstream_head);
		if (mStreamType == 0) {
			mHead.setTitle(R.string.undo, R.string.lable_main_stream, 0, 0);
		} else if (mStreamType == 1) {
			mHead.setTitle(R.string.undo, R.string.lable_sub_stream, 0, 0);
		} else if (mStreamType == 2) {
			mHead.setTitle(R.string.undo, R.string.conf_menu_mobilestream, 0, 0);
		}
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
