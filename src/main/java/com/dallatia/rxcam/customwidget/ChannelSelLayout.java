/*
 * Builds an expandable list of device channels, with a favourites group first when any favourites
 * exist and then one group per device, and reports the user's choice to the host through the
 * Handler given to initView. The host calls initView first, then onResume, which creates this
 * view's ProcessHandler and the adapter; onPause drops that handler and onDestroy clears the
 * shared group list. A channel tap (request codes 2 and 5) or the select button (request code 4)
 * ends in a message to the host. A password result in onActivityResult starts a background
 * re-login whose completion comes back through ProcessHandler, and a long press on a row offers to
 * share a login log file.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.ExpandableAdapter;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.GroupInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChannelSelLayout extends LinearLayout {
    private static final String TAG = ChannelSelLayout.class.getSimpleName();
    private Context mContext;
    private ExpandableListView exListView = null;
    /**
     * The caller owns this list and passes it in through initView. getDeviceFromManager clears and
     * refills it in place, and the adapter created in onResume is given this same list, so changes
     * show after notifyDataSetChanged.
     */
    private List<GroupInfo> groupList;//一级list  组目录
    public ExpandableAdapter exAdapter = null;

    /**
     * Stays -1 until initView. It picks the mode: 4 shows the select bar and multi-selection,
     * while 2 or 5 make a child tap report its channel. Every result message also carries it as
     * arg1.
     */
    private int requestCode = -1;
    private boolean isFavorite = false;

    private DevicesManager devManager = null;
    private EyeHomeDevice[] devices = null;
    private SQLiteDatabase db = null;
    private DBhelper dbhelper = null;

    /**
     * The host's handler; it receives what 154 (selected list), 155 (back) and 156 (single channel
     * result).
     */
    private Handler mHandler;
    private DataUpdater mDataUpdater;
    /**
     * Created anew by onReInit on each onResume and set to null in onPause. It is handed to the
     * device manager and, on first resume, to the adapter.
     */
    private Handler mLocalHandler;

    private List<PlayVideoData> mPlayVideoDataList;
    private HeadLayout mHead;
    public SCDevice scDevice;

    private String loginLogDir = ApplicationAttr.getExportLoginLogDir();
    /**
     * Set by sendLoginLog to the log file being shared.
     */
    private File shareFile = null;

    private LinearLayout mSelectChnlayout;
    private ButtonIconText mSelectBtn;

    private View mGoBackView;

    public ChannelSelLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores the context and inflates remoteplayback into this view, and
     * initView looks up its child views from that layout.
     */
    public ChannelSelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.remoteplayback, this, true);
    }

    /**
     * Stores the host handler, request code and the caller's lists, wires the views, and rebuilds
     * groupList only when isHaveData is true. Passing isHaveMenu as false hides the header and
     * attaches no header listeners.
     */
    public void initView(int code, boolean isFavorite1, List<PlayVideoData> plist, List<GroupInfo> groups, Handler handler, boolean isHaveMenu, boolean isHaveData) {
        this.mHandler = handler;
        this.requestCode = code;
        this.mPlayVideoDataList = plist;
        this.groupList = groups;

        exListView = (ExpandableListView) findViewById(R.id.playbacklistview);
        mSelectChnlayout = (LinearLayout) findViewById(R.id.select_chn_layout);
        if (requestCode == 4) {
            mSelectChnlayout.setVisibility(View.VISIBLE);
            mSelectBtn = (ButtonIconText) findViewById(R.id.select_btn);
            mSelectBtn.getTextView().setTextColor(getResources().getColor(R.color.sel_channel_text_color));
            mSelectBtn.setOnClickListener(this.onClickListener);
        } else {
            mSelectChnlayout.setVisibility(View.GONE);
        }
        // The goback view is looked up and wired only in landscape orientation.
        if (isOrientationLand()) {
            mGoBackView = findViewById(R.id.goback_view);
            mGoBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHandler != null) {
                        // Sends the same back message, 155, as the header's undo button.
                        mHandler.sendEmptyMessage(155);
                    }
                }
            });
        }
        initHeadListener(isHaveMenu);

        // Must run before getDeviceFromManager, which reads dbhelper, devices and devManager.
        initDevice();
        if (isHaveData) {
            getDeviceFromManager();
        }

        // On the first call the adapter is still null; onResume creates it.
        if (exAdapter != null) {
            exAdapter.notifyDataSetChanged();
        }
    }

    private boolean isOrientationLand() {
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        return mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    public HeadLayout getmHead() {
        return mHead;
    }

    private void initHeadListener(boolean isHaveMenu) {
        mHead = (HeadLayout) findViewById(R.id.remoteplayback_head);

        if (!isHaveMenu) {
            mHead.setVisibility(GONE);
            return;
        }
        mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindowMenu(mHead.mNextBtn);
            }

            private void showPopupWindowMenu(View v) {
                // The popup gets the host handler rather than mLocalHandler, so its actions go
                // straight to the host.
                AddDevicePopupWindow mPopupWindow = new AddDevicePopupWindow(mContext,
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, mHandler, false);
                mPopupWindow.showPopupWindow(v);
            }
        });
        mHead.setTitle(R.string.undo, R.string.title_config_device, 0, R.drawable.titlebar_add_dev);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {  // 返回按钮的onClick

            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(155);
                }
            }
        });
    }


    /**
     * Fetches each shared object once per instance. scDevice.init and the DataUpdater registration
     * run only the first time, while the device array is re-read on every call.
     */
    private void initDevice() {
        if (devManager == null) {
            devManager = DevicesManager.getInstance(mContext);
        }

        if (scDevice == null) {
            scDevice = SCDevice.getInstance();
            scDevice.init();
        }

        if (mDataUpdater == null) {
            mDataUpdater = DataUpdater.getInstance();
            scDevice.setDataUpdater(mDataUpdater);
        }

        if (dbhelper == null) {
            dbhelper = DBhelper.getInstance(mContext);
        }
        // Either way, devices ends up holding the array the manager returns now.
        if (devices == null) {
            devices = devManager.getAllDevices();
        } else if (devices != devManager.getAllDevices()) {
            devices = devManager.getAllDevices();
        }
    }

    /**
     * Needs devManager, so initView (through initDevice) must have run first. Registering the new
     * handler lets the manager's 601/602 messages reach this view.
     */
    public void onReInit() {
        mLocalHandler = new ProcessHandler(this);
        devManager.setAddDevHandler(this.mLocalHandler);
    }

    /**
     * Groups come out in a fixed order: favourites first, only if there are any, then devices in
     * the manager's order. A device that is not logged in still gets a group, but with no
     * children. Example: three favourites, device A logged in with 4 channels and device B offline
     * give Favorites(3), A(4), B(0).
     */
    private void getDeviceFromManager() {
        groupList.clear();
        // 查询所有设备
        List<ChildInfo> allChannels = dbhelper.loadFavoriteChannels(devices);
        // 收藏夹
        if (allChannels != null) {
            int channelNumber = allChannels.size();
            if (channelNumber > 0) {
                GroupInfo group = new GroupInfo(mContext.getString(R.string.title_favorites));
                group.setFavorite(true);
                for (int i = 0; i < channelNumber; i++) {
                    ChildInfo child = allChannels.get(i);
                    // Favourite children take the favourites group's DVR id, which is never set
                    // here, rather than their own device's id.
                    child.setDvrId(group.getDvrId());
                    // A channel already in mPlayVideoDataList is flagged as stopped/playing, which
                    // selectChildEvent uses to ignore taps on it.
                    child.setStop(checkChannleIsPlay(child.getDeviceName(), child.getChannel()));
                }
                group.getListChilds().addAll(allChannels);
                groupList.add(group);
            }
        }
        // 普通设备
        int count = devices == null ? 0 : devices.length;
        for (int i = 0; i < count; i++) {
            EyeHomeDevice dev = devices[i];
            GroupInfo group = new GroupInfo(dev.getDeviceName());
            group.setDvrId(dev.getDvrId());
            group.setFavorite(false);
            int channelNumber = dev.getChannelNum();
            int analogChNum = 0;
            if (dev.getLoginRsp() != null) {
                int type = AppUtil.getDeviceType(dev);
                // The analog channel count is non-zero only for devices of type 6 that have a
                // login response. Otherwise 0 goes to getChannelName.
                if (type == 6) {
                    analogChNum = dev.getLoginRsp().getAnalogChNum();
                }
            }
            String[] tempNameArray = dev.getChannelNameArr();
            if (dev.isLogined()) {
                for (int j = 0; j < channelNumber; j++) {
                    // When the device supplies a name array it is indexed by channel number, so it
                    // must hold at least channelNumber entries.
                    String text = (tempNameArray == null) ? AppUtil.getChannelName(mContext, j, analogChNum) : tempNameArray[j];
                    ChildInfo child = new ChildInfo(dev.getDeviceName(), text, j, null);
                    child.setDvrId(group.getDvrId());
                    child.setStop(checkChannleIsPlay(dev.getDeviceName(), j));
                    child.setOnline(devManager.checkChannleIsOnline(dev.getDvrId(), j));
                    group.getListChilds().add(child);
                }
            }
            groupList.add(group);
        }
    }

    /**
     * Scans the play list in order and stops at the first hit. A hit needs the names to match
     * after trimming, ignoring case, and the channel numbers to be equal. Example: " Cam1" channel
     * 2 matches "cam1" channel 2 but not "cam1" channel 3. An empty list gives false.
     * mPlayVideoDataList must be set by initView first.
     */
    private boolean checkChannleIsPlay(String devName, int channel) {
        int length = mPlayVideoDataList.size();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                PlayVideoData temp = mPlayVideoDataList.get(i);
                if (devName.trim().equalsIgnoreCase(temp.getDeviceName().trim())
                        && channel == temp.getChannel()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports the channel only when the name resolves to a device that is logged in. Otherwise
     * nothing is sent.
     */
    private void checkLoginStatus(String devname, final int channel, boolean isfavorite) {
        final EyeHomeDevice dev = devManager.getEyeHomeDeviceByDevName(devname);
        if (dev == null) {
            return;
        }

        if (dev.isLogined()) {
            dev.getUsrPassword();

            sendbackResult(devname, channel, isfavorite);
        }
    }

    /**
     * Returns without reporting as soon as any favourite's device cannot be found. Otherwise it
     * reports an empty device name, channel 0 and favourite true.
     */
    private void checkLoginStatusInFavorite() {
        List<ChildInfo> allChannels = dbhelper.loadFavoriteChannels(devices);
        // 收藏夹
        if (allChannels != null) {
            int channelNumber = allChannels.size();
            if (channelNumber > 0) {
                StringBuffer sb = new StringBuffer();
                List<String> loginDevs = new ArrayList<String>();
                for (int i = 0; i < channelNumber; i++) {
                    ChildInfo child = allChannels.get(i);
                    EyeHomeDevice dev = devManager.getEyeHomeDeviceByDevName(child.getDeviceName());
                    if (dev == null) {
                        return;
                    }

                    if (dev.isLogined()) {
                        dev.getUsrPassword();
                    }
                }
                sendbackResult("", 0, true);
            }
        }
    }

    /**
     * The list is refreshed even when there is no host handler; the message is sent only when
     * there is one.
     */
    public void sendbackResult(String devname, int channel, boolean isfavorite) {
        if (exAdapter != null) {
            exAdapter.notifyDataSetChanged();
        }
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = 156;
            msg.arg1 = requestCode;
            Bundle data = new Bundle();
            data.putString("devicename", devname);
            data.putInt("channel", channel);
            data.putBoolean("isFavorite", isfavorite);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Installed from onResume. Only request codes 2 and 5 act on a tap, and they skip channels
     * that are already playing. The listener returns true in every mode, so the click counts as
     * handled even when nothing is reported.
     */
    private void selectChildEvent() {
        if (exListView != null) {
            exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                // 选择子类列表中的某个子类时各个设备登录情况
                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Guards groupList.get against an empty list.
                    int gSize = groupList.size();
                    if (gSize > 0) {
                        if (requestCode == 2
                                || requestCode == 5) {
                            GroupInfo group = groupList.get(groupPosition);
                            ChildInfo child = group.getListChilds().get(childPosition);
                            String devname = child.getDeviceName();
                            int channel = child.getChannel();
                            if (!checkChannleIsPlay(devname, channel)) {
                                checkLoginStatus(devname, channel, false);
                            }
                        }
                    }

                    return true;
                }
            });
        }
    }

    /**
     * Only the select button, wired in initView for request code 4, triggers anything.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.select_btn:
                    progressSelDevs();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Collects selected children only inside selected groups, so a child marked selected in an
     * unselected group is skipped. A non-empty result goes to the host as message 154 under
     * "sel_list". An empty result shows a toast instead.
     */
    private void progressSelDevs() {
        ArrayList<ChildInfo> mList = new ArrayList<ChildInfo>();
        int size = groupList.size();
        for (int i = 0; i < size; i++) {
            GroupInfo ginfo = groupList.get(i);
            if (ginfo.isSelect()) {
                List<ChildInfo> mChildList = ginfo.getListChilds(); // 组的子项
                int size2 = mChildList.size();
                for (int j = 0; j < size2; j++) {
                    ChildInfo childInfo = mChildList.get(j);
                    if (childInfo.isSelect()) {
                        mList.add(childInfo);
                    }
                }
            }
        }
        if (mList.size() > 0) {
            if (exAdapter != null) {
                exAdapter.notifyDataSetChanged();
            }
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 154;
                msg.arg1 = requestCode;
                Bundle data = new Bundle();
                data.putString("devicename", "");
                data.putInt("channel", 0);
                data.putBoolean("isFavorite", false);
                data.putParcelableArrayList("sel_list", mList);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        } else {
            CustomToast.makeText(mContext, R.string.no_selected_devices,
                    2000, 0).show();
        }
    }


    /**
     * onReInit runs first so that mLocalHandler exists before the adapter is given it. The adapter
     * is created only on the first resume, with selection enabled for request code 4; later
     * resumes only refresh it.
     */
    public void onResume() {
        onReInit();
        if (ApplicationAttr.getEyehomedbdir() == null || ApplicationAttr.getEyehomedbdir().equalsIgnoreCase("")) {
            AppUtil.initDBPath(mContext);
        }

        selectChildEvent();
        boolean isSelect = false;
        if (requestCode == 4) {
            isSelect = true;
        }


        if (exAdapter == null) {
            exAdapter = new ExpandableAdapter(mContext, groupList, false, isSelect, false, false);
            exAdapter.setmHandler(mLocalHandler);
            exListView.setAdapter(exAdapter);
            // A long press passes the group index of the pressed row on for log export.
            exListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // position counts visible rows across groups and children. Converting it to a
                    // packed position means a long press on a child row resolves to its parent
                    // group. Example: with group 0 expanded to three children, position 2 is group
                    // 0's second child and gives group 0.
                    long packed = ((ExpandableListView) parent).getExpandableListPosition(position);
                    showExportLogDialog(ExpandableListView.getPackedPositionGroup(packed));
                    return true;
                }
            });
        }
        exAdapter.notifyDataSetChanged();
    }

    /**
     * Result code 200 carries a new password, and 300 asks for the device list to be reloaded. Any
     * other code is ignored. For 200, data must be non-null and carry the extras.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (200 == resultCode) {
            Bundle bundle = data.getExtras();
            String _password = bundle.getString("passwd");
            final String _devicename = bundle.getString("devicename");
            final int channel = bundle.getInt("channel");
            // The database stores the encoded form of the SQL-escaped password, passed as bound
            // arguments. The device object keeps the raw password.
            String escapedPassword = AppUtil.sqliteEscape(_password);

            final EyeHomeDevice dev = devManager.getEyeHomeDeviceByDevName(_devicename);
            if (dev == null) {
                return;
            }
            String encoded_password = AppUtil.encodeDevPwd(escapedPassword);
            dbhelper.getSqlDB().execSQL("update dvr_usr set usrpwd=? where devicename=?",
                    new Object[]{encoded_password, _devicename});
            dev.setUsrPassword(_password);
            // Login runs off the main thread. If a login thread is already running, this thread
            // asks it to stop and checks once a second until it has, then logs in. Interruptions
            // during the wait are ignored.
            new Thread() {
                public void run() {
                    if (dev.isLoginThreadRunning()) {
                        while (true) {
                            dev.setLoginThreadStop(true);

                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                ;
                            }

                            if (!dev.isLoginThreadRunning()) {
                                devManager.deviceLogin(dev);
                                break;
                            }
                        }
                    } else {
                        devManager.deviceLogin(dev);
                    }

                    // Reads mLocalHandler only after login ends. If onPause has cleared it, no
                    // result is posted. Otherwise message 600 makes ProcessHandler call
                    // sendbackResult on the handler's thread.
                    if (mLocalHandler != null) {
                        Message message = mLocalHandler.obtainMessage();
                        message.what = 600;
                        Bundle bundle = new Bundle();
                        bundle.putString("deviceName", _devicename);
                        bundle.putInt("channel", channel);
                        message.setData(bundle);
                        mLocalHandler.sendMessage(message);
                    }
                }
            }.start();
        } else if (resultCode == 300) { // 选择窗口
            // Needs exAdapter, so onResume must have run before this result arrives.
            devices = devManager.getAllDevices();
            getDeviceFromManager();
            exAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the caller's own list too, since groupList is shared.
     */
    public void onDestroy() {
        groupList.clear();
        exAdapter = null;
        exListView = null;
    }

    public void onPause() {
        // Only this field is cleared. The adapter and device manager were handed the same handler
        // object in onResume.
        mLocalHandler = null;
    }

    /**
     * Acts only on the non-favourite group whose DVR id equals dvrid and whose name still matches
     * the device's. If the device is logged in, the children are rebuilt only when their count
     * differs from the device's channel count. If it is not logged in, the group is emptied.
     */
    public void refreshDevicesData(int dvrid) {
        int gsize = groupList.size();
        for (int position = 0; position < gsize; position++) {
            GroupInfo ginfo = groupList.get(position);
            if (!ginfo.isFavorite()) {
                int devID = ginfo.getDvrId();
                if (devID == dvrid) {
                    final EyeHomeDevice dev = devManager.getEyeHomeDeviceByDvrID(devID);
                    if (dev != null) {
                        String devName = ginfo.getDeviceName();
                        if (devName.equals(dev.getDeviceName())) {
                            if (dev.isLogined()) {
                                int chinit = dev.getChannelNum();
                                List<ChildInfo> mChilds = ginfo.getListChilds(); // 组的子项
                                int size2 = mChilds.size();
                                // When the counts are equal, the existing children and their
                                // online and stop flags are kept as they are.
                                if (size2 != chinit) {
                                    mChilds.clear();
                                    for (int i = 0; i < chinit; i++) {
                                        // Channel labels are one-based and padded to two digits:
                                        // i=0 gives "01" and i=11 gives "12".
                                        String chiu = String.valueOf(i + 1);
                                        if (i + 1 < 10) {
                                            chiu = "0" + (i + 1);
                                        }
                                        String temp = getResources().getString(R.string.channel) + " " + chiu;
                                        ChildInfo child = new ChildInfo(dev.getDeviceName(), temp, i, null);
                                        child.setOnline(devManager.checkChannleIsOnline(dev.getDvrId(), i));
                                        child.setStop(checkChannleIsPlay(dev.getDeviceName(), i));
                                        mChilds.add(child);
                                    }
                                }
                            }else {
                                List<ChildInfo> mChilds = ginfo.getListChilds();
                                mChilds.clear();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the view alive.
     * Once the view is collected, messages are dropped. 600 reports a re-login result as
     * non-favourite, 601 and 602 rebuild the group whose DVR id is in arg2, and 198 opens the
     * export dialog for group arg1.
     */
    static class ProcessHandler extends Handler {
        WeakReference<ChannelSelLayout> mWeakReference;

        public ProcessHandler(ChannelSelLayout layout) {
            mWeakReference = new WeakReference<ChannelSelLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelSelLayout layout = mWeakReference.get();
            if (layout == null) {
                return;
            }
            switch (msg.what) {
                case 600:
                    Bundle data = msg.getData();
                    layout.sendbackResult(data.getString("deviceName"), data.getInt("channel"), false);
                    break;
                case 601:
                case 602: {
                    int devId = msg.arg2;
                    layout.refreshDevicesData(devId);
                    if (layout.exAdapter != null) {
                        layout.exAdapter.notifyDataSetChanged();
                    }
                }
                break;

                case 198: // 长按事件
                    layout.showExportLogDialog(msg.arg1);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 显示导出日志提示框
     */
    public void showExportLogDialog(final int position) {
        // The dialog cannot be cancelled by dismissal. Export shares the log for the given group
        // position, and Cancel does nothing.
        new AlertDialog(mContext).builder().setTitle("Notice").setMsg(R.string.msg_exportlog_content).setPositiveButton(R.string.bt_export, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLoginLog(mContext, position);
            }
        }).setNegativeButton(R.string.bt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setCancelable(false).show();
    }

    /**
     * 发送日志
     */
    private void sendLoginLog(Context context, int position) {
        // Looks up the group through the adapter and then the device by the group's name. Nothing
        // is shared when either cannot be found.
        GroupInfo ginfo = (GroupInfo) exAdapter.getGroup(position);
        EyeHomeDevice mDev = null;
        if (ginfo != null) {
            mDev = devManager.getEyeHomeDeviceByDevName(ginfo.getDeviceName());
        }
        if (mDev == null) {
            return;
        }
        // The shared file is always log.txt in the export directory; the device only supplies the
        // subject line.
        String log = ApplicationAttr.getExportLoginLogDir() + "log.txt";// 日志文件名

        if ("".equals(log)) {
            return;
        }
        shareFile = new File(log);
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, mDev.getLoginLogName());
        intent.putExtra(Intent.EXTRA_TEXT, "" + "\n"); // 内容
        if (shareFile != null) {
            Uri uri = null;
            // From Android 7.0 (API 24) on, a file Uri cannot be handed to another app, so a
            // content Uri with a temporary read grant is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                // The authority must match a FileProvider declared in the manifest as the package
                // name plus ".fileprovider".
                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", shareFile);
            } else {
                uri = Uri.fromFile(shareFile);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("application/octet-stream"); // 分享文件
            // A chooser is shown so the user picks the sending app.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_email_sender)));
        }

    }
}
