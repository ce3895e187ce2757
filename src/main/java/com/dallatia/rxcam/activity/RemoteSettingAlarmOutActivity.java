/*
 * Presents a checklist of a device's alarm outputs and hands the edited on/off states back to the
 * calling activity. The output count, one state byte per output and the device name arrive as
 * intent extras. onCreate reads them, builds one list entry per output when the device is logged
 * in, and wires the header; onResume then creates the adapter, which copies each entry's selection
 * into a position-keyed map. Row checkboxes and the header's select-all toggle keep three things
 * in step: that map, analogChannelList of selected positions, and alarmOutArray, where 1 means on
 * and 0 off.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RemoteSettingAlarmOutActivity extends AppBaseActivity {

    private static final String TAG = RemoteSettingAlarmOutActivity.class.getSimpleName();

    private DevicesManager mDevManager;
    private ListView mListview;
    private AnalogAllAdapter analogAllAdapter = null;
    /**
     * One entry per alarm output; a list position equals the output index and the index into
     * alarmOutArray.
     */
    private LinkedList<ChildInfo> manalogAllList = new LinkedList<ChildInfo>();
    /**
     * Positions currently selected; comparing its size with the entry count picks the header's
     * all-select or all-cancel icon.
     */
    private List<Integer> analogChannelList = new LinkedList<Integer>();
    /**
     * Static, so the value is shared by every instance of this activity; initDate re-derives it
     * only when the list is non-empty.
     */
    private static boolean isAllSelect = false;
    private EyeHomeDevice mCurrEyeHomeDevice;
    /**
     * Stays 1 only when no extras bundle arrives; a bundle without the key makes getInt return 0,
     * giving an empty list.
     */
    private int AlarmOutNum = 1;
    /**
     * Must hold at least AlarmOutNum bytes, because getRecordChannel reads alarmOutArray[i] for
     * every output index below that count.
     */
    private byte[] alarmOutArray;
    private ButtonIconText save_btn;

    private void cancelAll() {
        for (int i = 0; i < manalogAllList.size(); i++) {
            analogAllAdapter.getIsSelected().put(i, false);
                alarmOutArray[i] = 0;
                if (analogChannelList.contains(i)) {
                    // Boxing matters here: remove(int) would drop the element at index i rather
                    // than the value i.
                    analogChannelList.remove(Integer.valueOf(i));
                }
        }
        analogAllAdapter.notifyDataSetChanged();
    }

    private void changeState() {
        if (null != analogAllAdapter) {
            analogAllAdapter.notifyDataSetChanged();
        }
    }

   

    /**
     * Worked example: AlarmOutNum 3 and array {1,0,1} give entries labelled with suffixes 1, 2 and
     * 3, with the first and third preselected.
     */
    private void getRecordChannel(final EyeHomeDevice mDevice) {
        if (null == mDevice) {
            return;
        }
        mDevice.getChannelNum();
        if (null != mDevice.getLoginRsp() && AppUtil.getDeviceType(mDevice) == 6) {
            mDevice.getLoginRsp().getAnalogChNum();
        }
        // A device that is not logged in yields no entries, so the list stays empty and the save
        // button returns the array unchanged.
        if (mDevice.isLogined()) {
            for (int i = 0; i < AlarmOutNum; i++) {
                // Labels are 1-based while positions and array indices are 0-based.
                String channelname = getResources().getString(R.string.remote_io_alarmout) + (i+1);
                ChildInfo channelinfo = new ChildInfo(mDevice.getDeviceName(), channelname, i, null);
                if( 1== alarmOutArray[i]){
                    channelinfo.setSelect(true);
                }
                manalogAllList.add(channelinfo);
            }
        }
    }

    /**
     * Returning early leaves alarmOutArray null and mCurrEyeHomeDevice null, so getRecordChannel
     * adds nothing.
     */
    private void initDevice() {
        if (mDevManager == null) {
            mDevManager = DevicesManager.getInstance(this);
        }
        Intent mIntent = getIntent();
        if (null == mIntent) {
            return;
        }
        Bundle bundle = mIntent.getExtras();
        if (null == bundle) {
            return;
        }
        String devName = bundle.getString("devname");
        AlarmOutNum = bundle.getInt("AlarmOutNum");
        alarmOutArray = bundle.getByteArray("AlarmOutArray");
        if (null != devName) {
            mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(devName);
        }

    }

    private void initView() {
        mListview = (ListView) findViewById(R.id.analogalllistview);
        getRecordChannel(mCurrEyeHomeDevice);
        // On first creation the adapter is still null here, because onResume builds it.
        if (null != analogAllAdapter) {
            analogAllAdapter.notifyDataSetChanged();
        }
        save_btn = (ButtonIconText)findViewById(R.id.save_btn);
        save_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putByteArray("AlarmOutArray", alarmOutArray);
				// Sends back the array edited in place; leaving through undo or back sets no
				// result, so the caller receives Android's default cancelled result.
				RemoteSettingAlarmOutActivity.this.setResult(11,new Intent().putExtras(mBundle));
				finish();
			}
		});
    }


    /**
     * Mirror of cancelAll: marks every position in the map, the array and the selected list,
     * skipping positions already listed so none appears twice.
     */
    private void selectAll() {
        for (int i = 0; i < manalogAllList.size(); i++) {
            analogAllAdapter.getIsSelected().put(i, true);
           alarmOutArray[i] = 1;
            if (!analogChannelList.contains(i)) {
                analogChannelList.add(i);
            }
        }
        analogAllAdapter.notifyDataSetChanged();
    }

    private void setHeadListener() {
        mHead = (HeadLayout) findViewById(R.id.recordchannel_head);
        mHead.setTitle(R.string.undo, R.string.remote_io_alarmout, 0, R.drawable.titlebar_add_dev);
        mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);

        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Flips the shared flag before choosing the branch; from the example {1,0,1} the
                // flag starts false, so one tap selects all and makes the array {1,1,1}.
                isAllSelect = !isAllSelect;
                if (isAllSelect) {
                    mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
                    selectAll();
                } else {
                    mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
                    cancelAll();
                }
                analogAllAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Ends without calling setResult, unlike the save button.
        finish();
        super.onBackPressed();
    }

   

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.recordchannel);

        // Order matters: initDevice supplies the device and array that getRecordChannel reads, and
        // setHeadListener must assign mHead before onResume, because initDate sets the header
        // icon.
        initDevice();
        initView();
        setHeadListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is built only once, because initDate appends to analogChannelList without
        // checking for duplicates; rebuilding it on every resume would inflate the count.
        if (analogAllAdapter == null) {
            analogAllAdapter = new AnalogAllAdapter(this);
            mListview.setAdapter(analogAllAdapter);
        }
        changeState();
    }

    class AnalogAllAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private HashMap<Integer, Boolean> isSelected;

        public AnalogAllAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            isSelected = new HashMap<Integer, Boolean>();
            initDate();
        }

        /**
         * Seeds the map, the selected list and the array from each entry's flag. For {1,0,1} it
         * gives map {0:true,1:false,2:true} and list [0,2]. Since the list holds 2 of 3 entries,
         * the icon becomes all-cancel.
         */
        public void initDate() {

            if (manalogAllList.size() > 0) {
                for (int i = 0; i < manalogAllList.size(); i++) {
                    if (manalogAllList.get(i).isSelect()) {
                        getIsSelected().put(i, true);
                        analogChannelList.add(i);
                        alarmOutArray[i] = 1;
                    } else {
                        getIsSelected().put(i, false);
                        alarmOutArray[i] = 0;
                    }
                }
                // isAllSelect is set here in both cases so that it matches the header icon.
                if (analogChannelList.size() == manalogAllList.size()) {
                    mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
                    isAllSelect = true;
                } else {
                    mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
                    isAllSelect = false;
                }
            }
        }

        @Override
        public int getCount() {
            return manalogAllList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position past the end rather than throwing.
            if (null == manalogAllList) {
                return null;
            }
            if (manalogAllList.size() <= position) {
                return null;
            }
            ChildInfo childInfo = manalogAllList.get(position);
            if (null == childInfo) {
                return null;
            }
            return childInfo;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            // Writes through the activity's single adapter instance, which is this adapter.
            RemoteSettingAlarmOutActivity.this.analogAllAdapter.isSelected = isSelected;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.recordchannel_list_item, null);
                viewHolder = new ViewHolder();

                viewHolder.channelText = (TextView) convertView
                        .findViewById(R.id.live_devicelist_channel_text);
                viewHolder.channelIconImageView = (ImageView) convertView
                        .findViewById(R.id.channel_icon_view);
                viewHolder.channelCheckBox = (CheckBox) convertView
                        .findViewById(R.id.channel_checkbox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
             ChildInfo childinfo = (ChildInfo) getItem(position);
				viewHolder.channelText.setText(childinfo.getName());
			
            // The listener is attached again on every bind, because a recycled row may now show a
            // different position, and the closure captures the current one.
            viewHolder.channelCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unboxing relies on initDate having put an entry in the map for every
                    // position.
                    if (getIsSelected().get(position)) {
                        isSelected.put(position, false);
                        setIsSelected(isSelected);
                        alarmOutArray[position] = 0;
                        if (analogChannelList.contains(position)) {
                            analogChannelList.remove(Integer.valueOf(position));
                        }
                    } else {
                        isSelected.put(position, true);
                        setIsSelected(isSelected);
                        alarmOutArray[position] = 1;
                        if (!analogChannelList.contains(position)) {
                            analogChannelList.add(position);
                        }
                    }
                    // Only the icon is updated here; isAllSelect keeps its last value.
                    if (analogChannelList.size() == manalogAllList.size()) {
                        mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
                    } else {
                        mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
                    }
                }
            });
            // Runs after the listener is attached; setChecked does not fire OnClickListener, so
            // binding does not alter the selection state.
            viewHolder.channelCheckBox.setChecked(getIsSelected().get(position));

            return convertView;
        }

        class ViewHolder {

            TextView channelText;
            ImageView channelIconImageView;
            CheckBox channelCheckBox;

        }

    }
}
