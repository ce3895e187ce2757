/*
 * Shows a drop-down list of ways to add a device, each row with an icon and a label, and starts
 * the matching flow when a row is tapped. Position 0 sends message 300 with "source"=true to the
 * caller's Handler, or starts the manual add screen itself when no Handler was given. Position 1
 * opens the capture screen in QR code mode, and position 2 opens the online device list only when
 * Wi-Fi is connected, otherwise it shows a toast. The login flag from the constructor is passed on
 * as "islogin" to the screens opened from positions 1 and 2. The window closes after any tap, and
 * showPopupWindow toggles it open or closed.
 */
package com.dallatia.rxcam.customwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.activity.DeviceAddActivity;
import com.dallatia.rxcam.activity.OnlineDeviceActivity;
import com.dallatia.rxcam.decode.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class AddDevicePopupWindow extends PopupWindow {
    /**
     * Row labels and icons, filled by the adapter's constructor; the two lists must keep the same
     * length and order.
     */
    private List<String> listText = new ArrayList<>();
    private List<Integer> listImage = new ArrayList<>();
    private Handler mHandler;
    private Context mContext;
    private View contentView;
    private ListView mListView;
    private AddDeviceModeAdapter adapter;
    /**
     * Forwarded as the "islogin" extra to the capture and online screens.
     */
    private boolean isLoginDevice;

    /**
     * Wrap-content size, no Handler and a false login flag, so position 0 starts the manual add
     * screen directly.
     */
    public AddDevicePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, null,false);
    }

    public AddDevicePopupWindow(Context context, int width, int height,
                                Handler handler, boolean b) {
        this.mContext = context;
        this.mHandler = handler;
        this.isLoginDevice=b;
        contentView = LayoutInflater.from(mContext).inflate(
                R.layout.popupwindow, null);
        setContentView(contentView);
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside the window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.AnimationActivity);
        initView();
    }

    private void initView() {
        mListView = (ListView) getContentView().findViewById(R.id.menu_list);
        // The adapter is created once per window. Its constructor clears and refills the shared
        // lists.
        if (adapter == null) {
            adapter = new AddDeviceModeAdapter(mContext);
        }
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {
                // Row positions follow the order in which the adapter added its entries: manual,
                // scan, online.
                if (position == 0) {
                    // Without a Handler, mContext must be an Activity for the cast below.
                    if (null != mHandler) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 300;
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("source",true);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    } else {
                        ((Activity) mContext).startActivity(new Intent(mContext,
                                DeviceAddActivity.class));
                    }
                } else if (position == 1) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("islogin", isLoginDevice);
                    intent.putExtras(bundle);
                    intent.putExtra("QR_code", true);
                    intent.setClass(mContext, CaptureActivity.class);
                    mContext.startActivity(intent);
                } else if (position == 2) {
                    // Both the active network and the Wi-Fi network state are checked; no active
                    // network, or a Wi-Fi state other than CONNECTED, shows the no-LAN toast
                    // instead.
                    ConnectivityManager manager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo active = manager.getActiveNetworkInfo();
                    NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo.State wifistate = networkInfo.getState();
                    if(active == null ||NetworkInfo.State.CONNECTED != wifistate){
                        Toast.makeText(mContext, R.string.msg_online_nowlan, Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("islogin", isLoginDevice);
                        intent.putExtras(bundle);
                        intent.setClass(mContext, OnlineDeviceActivity.class);
                        mContext.startActivity(intent);
                    }
                } else if (position == 3) {
                    // Opens the capture screen with a "wifi" flag instead of the QR code flag.
                    Intent intent = new Intent();
                    intent.putExtra("wifi", true);
                    intent.setClass(mContext, CaptureActivity.class);
                    mContext.startActivity(intent);
                }
                // Runs for every tapped row, including the toast case, so the window closes after
                // each choice.
                dismiss();
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Toggles: a call while the window is shown closes it.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // The x offset is half the anchor's layout width, so 200 px gives 100, and the y
            // offset is 1 px. A MATCH_PARENT or WRAP_CONTENT width is negative, so the offset
            // becomes 0 or -1.
            showAsDropDown(parent, parent.getLayoutParams().width / 2, 1);
        } else {
            dismiss();
        }
    }

    class AddDeviceModeAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public AddDeviceModeAdapter(Context context) {
            // Clearing first stops the lists from growing if the adapter is built again.
            listText.clear();
            listImage.clear();
            listText.add(mContext.getResources().getString(R.string.btn_title_manual));
            listText.add(mContext.getResources().getString(R.string.btn_adddevice_scan));
            listText.add(mContext.getResources().getString(R.string.btn_adddevice_online));

            listImage.add(R.drawable.device_manual);
            listImage.add(R.drawable.device_scan);
            listImage.add(R.drawable.device_online);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count follows the icon list, so the label list must be at least as long.
            return listImage.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Views are inflated once and then reused, and the holder caches the icon and label
            // lookups. The view id is set to the icon resource id only when the row is inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.popupwindow_item, null);
                holder = new ViewHolder();
                holder.menuItemIcon = (ImageView) convertView.findViewById(R.id.icon);
                holder.menuItemText = (TextView) convertView.findViewById(R.id.text);
                convertView.setId(listImage.get(position));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The icon is applied as the background, not as the image source.
            holder.menuItemIcon.setBackgroundResource(listImage.get(position));
            holder.menuItemText.setText(listText.get(position));
            return convertView;
        }

        class ViewHolder {
            ImageView menuItemIcon;
            TextView menuItemText;
        }

    }
}
