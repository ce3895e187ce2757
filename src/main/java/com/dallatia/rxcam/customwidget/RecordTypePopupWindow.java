/*
 * Shows a drop-down list of recording types and reports the chosen row to an optional Handler. The
 * inner adapter fills the outer listText and listImage lists with two fixed rows, motion and
 * normal, plus an "Alarm" row when a device is given that passes both AppUtil checks. A tap on row
 * 0, 1 or 2 sends message what 1145 with arg1 4, 1 or 2, and then closes the popup.
 * showPopupWindow works as a toggle: it shows the popup and sends what 1146 with arg1 0, or, if
 * the popup is already showing, sends what 1146 with arg1 1 and dismisses it.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordTypePopupWindow extends PopupWindow {

    private Context mContext;
    private Handler mHandler;

    private View contentView;
    private ListView mListView;
    private AddDeviceModeAdapter adapter;

    /**
     * The two lists are parallel, so index i holds the label and icon of row i, and the adapter's
     * row count is their size.
     */
    private List<String> listText = new ArrayList<>();
    private List<Integer> listImage = new ArrayList<>();

    private int recordType;
    /**
     * The device stays null with the one-argument constructor, and then no Alarm row is added.
     */
    private EyeHomeDevice device;
    private int recordTypeIndex;

    public RecordTypePopupWindow(Context context) {
        // With no Handler, tapping a row only dismisses the popup and no message is sent.
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, null);
    }

    public RecordTypePopupWindow(Context context, int width, int height, Handler mHandler, EyeHomeDevice device) {
        this.mContext = context;
        this.mHandler = mHandler;
        // The device must be stored before initView runs, because the adapter constructor reads it
        // to decide on the Alarm row.
        this.device = device;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow, null);
        // 设置弹出窗体的View
        setContentView(contentView);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable together with outside-touchable lets a touch outside the popup dismiss it,
        // helped by the non-null background set below.
        this.setOutsideTouchable(true);

        this.update();
        // 设置弹出窗体的宽
        this.setWidth(width);
        // 设置弹出窗体的高
        this.setHeight(height);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationActivity);

        // initView looks up menu_list through getContentView(), so it has to run after
        // setContentView.
        initView();
    }

    private void initView() {
        mListView = (ListView) getContentView().findViewById(R.id.menu_list);
        if (adapter == null) {
            adapter = new AddDeviceModeAdapter(mContext);
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions map to arg1 as 0 to 4, 1 to 1 and 2 to 2; for example, tapping the
                // normal row sends what 1145 with arg1 1, and position 2 exists only when the
                // Alarm row was added.
                if (position == 0) {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1145;
                        msg.arg1 = 4;
                        mHandler.sendMessage(msg);
                    }
                }
                else if (position == 1) {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1145;
                        msg.arg1 = 1;
                        mHandler.sendMessage(msg);
                    }
                }
                else if (position == 2) {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1145;
                        msg.arg1 = 2;
                        mHandler.sendMessage(msg);
                    }
                }
                // This runs for every tap, whether or not a message was sent.
                dismiss();
            }
        });
    }


    /**
     * 显示弹窗列表
     */
    public void showPopupWindow( View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 1);
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1146;
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }
        } else {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1146;
                msg.arg1 = 1;
                mHandler.sendMessage(msg);
            }
            // The close message is sent before dismissing, so the Handler receives it while the
            // popup is still showing.
            this.dismiss();
        }
    }


    class AddDeviceModeAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public AddDeviceModeAdapter(Context context) {
            // The lists are outer fields, so clearing them keeps a new adapter from adding its
            // rows a second time.
            listText.clear();
            listImage.clear();
            listText.add(mContext.getResources().getString(R.string.label_motion_record));
            listText.add(mContext.getResources().getString(R.string.label_normal_record));
            listImage.add(R.drawable.playbackmotion);
            listImage.add(R.drawable.playbacknomal);
            // The third row appears only for a non-null device that checkIsWirelessDevice rejects
            // and whose getDeviceType is 1.
            if (device != null && !AppUtil.checkIsWirelessDevice(device) && AppUtil.getDeviceType(device) == 1) {
                listText.add("Alarm");
                listImage.add(R.drawable.playbackalarm);
            }

            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listText.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the label or the icon.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.popupwindow_item, null);
                holder = new ViewHolder();
                holder.menuItemIcon = (ImageView) convertView.findViewById(R.id.icon);
                holder.menuItemText = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.menuItemText.setText(listText.get(position));
            // The icon is set as the view's background resource, not as its image source.
            holder.menuItemIcon.setBackgroundResource(listImage.get(position));
            return convertView;
        }

        class ViewHolder {
            ImageView menuItemIcon;
            TextView  menuItemText;
            RadioButton  recordTypeRadio;
        }

    }


}
