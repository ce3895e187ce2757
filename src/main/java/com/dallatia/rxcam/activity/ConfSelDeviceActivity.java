/*
 * Lists the stored devices as rows and opens a device configuration screen when the row of a
 * logged-in device is tapped. onCreateView inflates the layout, onActivityCreated wires the header
 * and the list click listener, and each onResume rebuilds groupList (device names) from
 * DevicesManager and redraws the rows. Rows and clicks use groupList positions, but each one looks
 * the device up again by name in DevicesManager. A static ProcessHandler, handed to DevicesManager
 * on resume, redraws the list when it receives message 601 or 602.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @描述: 该文件用户设备配置页面选择设备，再进入设备配置页面
 */
public class ConfSelDeviceActivity extends AppBaseFragment
{
    private static final String TAG = ConfSelDeviceActivity.class
            .getSimpleName();

    private View parentView = null;
    private ListView listView = null;

    private ResideMenu resideMenu;

    private DeviceAdapter devAdapter = null;
    /**
     * Device names in display order; an adapter position is an index into this list, and the name
     * is the key used to fetch the EyeHomeDevice again.
     */
    private List<String> groupList = new ArrayList<String>();
    /**
     * Positions whose row checkbox is checked; a position is never added twice because the
     * listener checks contains before adding.
     */
    private List<Integer> deviceIDList = new LinkedList<Integer>();

    private DevicesManager devManager = null;
    private String deviceName = "";

    private DBhelper helper = null;

    /**
     * Created fresh in each onResume and cleared in onPause and onDestroy.
     */
    private Handler localHandler = null;

    @Override
    public String getLogTAG()
    {
        return TAG;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Each singleton is fetched only once; later calls keep the first instances.
        if (devManager == null)
        {
            devManager = DevicesManager.getInstance(getActivity());
        }
        if (helper == null)
        {
            helper = DBhelper.getInstance(getActivity());
        }
        // parentView is set by onCreateView, which runs before this method, so both helpers can
        // find their views; selectChildEvent also assigns listView, which onResume needs before it
        // attaches the adapter.
        setHeadListener();
        selectChildEvent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        parentView = inflater.inflate(R.layout.devicemanager, container, false);
        return parentView;
    }

    @Override
    public void onDestroy()
    {
        resideMenu = null;
        localHandler = null;
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        localHandler = null;
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The handler must exist before setAddDevHandler below, so DevicesManager is given the
        // handler from this resume.
        localHandler = new ProcessHandler(this);
        // The adapter is created once; later resumes reuse it and only refresh its data.
        if (devAdapter == null)
        {
            devAdapter = new DeviceAdapter(getActivity());
            listView.setAdapter(devAdapter);
        }
        devManager.setAddDevHandler(localHandler);

        // Names are reloaded before the redraw so the rows match the device set DevicesManager
        // holds now, not the one from the last resume.
        getDevices();
        changeState();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    private void changeState()
    {
        // Before the first onResume, devAdapter is still null and nothing is redrawn.
        if (devAdapter != null)
        {
            devAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds groupList from scratch; a null array from getAllDevices leaves it empty, so no rows
     * show. Example: devices named "A" and "B" give groupList ["A","B"] and two rows.
     */
    private void getDevices()
    {
        groupList.clear();
        EyeHomeDevice[] devList = devManager.getAllDevices();
        if (devList != null) 
        {
        	for (int i = 0; i < devList.length; i++) 
			{
				groupList.add(devList[i].getDeviceName());
			}
        }
    }

    class DeviceAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;

        public DeviceAdapter(Context context)
        {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount()
        {
            return groupList.size();
        }

        public Object getItem(int position)
        {
            // Returns the position boxed as an Integer, not the device; callers must map it
            // through groupList.
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Binds row pos using a ViewHolder: a new row view is inflated and its child views are
         * cached in the tag, while a recycled row reuses the cached views and only its contents
         * change.
         */
        public View getView(final int pos, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if (convertView == null)
            {
                convertView = mInflater.inflate(
                        R.layout.multiselect_listview_item, null);
                holder = new ViewHolder();

                holder.devStatusImg = (ImageView) convertView
                        .findViewById(R.id.device_status_img);
                holder.deviceText = (TextView) convertView
                        .findViewById(R.id.multiselect_listview_name_text);
                holder.deviceipText = (TextView) convertView
                        .findViewById(R.id.multiselect_listview_deviceip);
                holder.deviceportText = (TextView) convertView
                        .findViewById(R.id.multiselect_listview_deviceport);
                holder.arrowImage = (ImageView) convertView
                        .findViewById(R.id.multiselect_listview_img);
                holder.checkSelect = (CheckBox) convertView
                        .findViewById(R.id.multiselect_listview_checkbox);
                holder.checkSelect.setSelected(false);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The device is fetched by name on every bind, so status and address come from
            // DevicesManager's current data.
            EyeHomeDevice eyeHomeDevice = devManager
                    .getEyeHomeDeviceByDevName(groupList.get(pos));
            holder.deviceText.setText(eyeHomeDevice.getDeviceName()); // 显示设备名称
            
            // DDNS-id devices show "label:id" and a blank port; the others show IP and port, e.g.
            // port 8000 shows as "8000". Both branches set the port text because a recycled row
            // still holds the previous device's value.
            if (eyeHomeDevice.isUseDDNSid()) 
            {
            	holder.deviceipText.setText(getString(R.string.label_device_id)+":"+eyeHomeDevice.getDdnsid());
                holder.deviceportText.setText("");
			}
            else 
            {
            	holder.deviceipText.setText(eyeHomeDevice.getDeviceIP());
                holder.deviceportText.setText(String.valueOf(eyeHomeDevice
                        .getDevicePort()));
			}
            
            // The status icon follows login state, the same test the click listener uses to decide
            // whether a tap opens the configuration screen.
            if (eyeHomeDevice.isLogined())
            {
                holder.devStatusImg.setBackgroundResource(R.drawable.device_state_on);
            }
            else
            {
                holder.devStatusImg.setBackgroundResource(R.drawable.device_state_off);
            }
            // The listener is replaced on every bind because recycled rows move between positions,
            // and the captured pos must match the row now shown.
            holder.checkSelect
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton button,
                                boolean isChecked)
                        {
                            if (isChecked && !deviceIDList.contains(pos))
                            {
                                deviceIDList.add(pos);
                            }
                            else if (deviceIDList.contains(pos))
                            {
                                // The cast selects remove(Object), which removes the value pos;
                                // remove(int) would instead drop the element at index pos, e.g.
                                // pos 3 would remove the fourth entry.
                                deviceIDList.remove((Integer) pos);
                            }
                        }
                    });
            // Rows on this screen show the arrow instead of the checkbox.
            holder.checkSelect.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.VISIBLE);

            return convertView;
        }

        @Override
        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();
        }

        class ViewHolder
        {
            TextView deviceText;
            TextView deviceipText;
            TextView deviceportText;
            ImageView arrowImage;
            ImageView devStatusImg;
            CheckBox checkSelect;
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep the fragment alive; once the
     * fragment is collected, messages are ignored.
     */
    static class ProcessHandler extends Handler
    {
        WeakReference<ConfSelDeviceActivity> mWeakReference;

        public ProcessHandler(ConfSelDeviceActivity activity)
        {
            this.mWeakReference = new WeakReference<ConfSelDeviceActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            ConfSelDeviceActivity activity = mWeakReference.get();
            if (activity == null)
            {
                return;
            }
            switch (msg.what)
            {
            // Both codes only redraw rows from the current groupList; getDevices is not called, so
            // changes to the set of names appear at the next onResume.
            case 601:
            case 602:
                activity.changeState();
                break;

            default:
                break;
            }
        }
    }

    private void selectChildEvent()
    {
        listView = (ListView) (parentView.findViewById(R.id.devicelistview));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                    long id)
            {
                // The name is taken by position from groupList, the same list the rows are drawn
                // from.
                deviceName = groupList.get(pos);
                EyeHomeDevice eyeHomeDevice = devManager
                        .getEyeHomeDeviceByDevName(deviceName);
                // A tap on a device that is not found or not logged in does nothing.
                if (eyeHomeDevice == null || !eyeHomeDevice.isLogined())
                {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The target screen receives the device by name under the "devicename" key.
                bundle.putString("devicename", deviceName);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ConfigurationActivity.class);
                startActivity(intent);
            }

        });
    }

    private void setHeadListener()
    {
        mHead = (HeadLayout) (parentView.findViewById(R.id.devicemanager_head));
        mHead.setTitle(R.string.home, R.string.title_config_device, 0, 0);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                if (resideMenu == null)
                {
                    // Fetched on the first tap from the hosting activity, which must be a
                    // MainActivity or the cast throws; onDestroy clears it.
                    resideMenu = ((MainActivity) getActivity()).getResideMenu();
                }
                resideMenu.openMenu(R.drawable.menu_settting);
            }
        });
    }
}
