/*
 * Shows a list of strings as fixed-height text rows and colours the row whose position equals
 * currIndexMenu blue and the rest gray. Each row's text view gets its position as its view id and
 * uses one shared click listener, which can read the tapped position from getId().
 */
package com.dallatia.rxcam.customadapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.AlarmMsgTextLayout;
import com.dallatia.rxcam.customwidget.MenuItemLinearLayout;

import java.util.List;

/**
 * Menu adatper reflect data
 */
public class TestRecyclerAdapter extends RecyclerView.Adapter<TestRecyclerAdapter.MViewHolder> {

    private Context mContext;
    private Handler mHandler;
    /**
     * A list position here. It defaults to 0, so row 0 is blue until updateCurrIndexMenu is
     * called.
     */
    private int currIndexMenu;
    private Resources mResources;
    private int itemHeight;
    private LayoutInflater mInflater;
    private List<String> mDataList = null;
    private View.OnClickListener mOnClickListener;

    public TestRecyclerAdapter(Context context,Handler mHandler,int itemHeight, List<String> data, View.OnClickListener ocl) {
        this.mContext = context;
        this.mResources = context.getResources();
        this.mHandler = mHandler;
        this.itemHeight = itemHeight;
        mInflater = LayoutInflater.from(context);
        mDataList = data;
        this.mOnClickListener = ocl;
    }

    /**
     * Set the height of menu item for every device screen
     */
    private void setItemWidth(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Rows are inflated without a parent, so params are often absent; new ones fill the width
        // at itemHeight.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            itemView.setLayoutParams(params);
        } else {
            params.height = itemHeight;
        }
        itemView.setLayoutParams(params);
    }

    public int getItemCount() {
        return (mDataList == null) ? 0 : mDataList.size();
    }

    @Override
    public void onBindViewHolder(MViewHolder holder, int position) {
        // There is no bounds or null check, so position must be within mDataList.
        final String item = mDataList.get(position);
        holder.text.setText(item);
        if (currIndexMenu == position) {
            holder.text.setTextColor(Color.BLUE);
        } else {
            holder.text.setTextColor(Color.GRAY);
        }

        // The view id carries the position so the shared listener knows which row was clicked.
        holder.text.setId(position);
        holder.text.setOnClickListener(mOnClickListener);
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the XML root's layout params are not applied; setItemWidth supplies
        // them.
        View convertView = mInflater.inflate(R.layout.text, null, false);
        return new MViewHolder(convertView);
    }

    /**
     * Only stores the position; the colour changes when rows are next bound.
     */
    public void updateCurrIndexMenu(int index) {
        this.currIndexMenu = index;
    }

    class MViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView text;
        private AlarmMsgTextLayout alarm_msg_count_icon;
        private MenuItemLinearLayout menuitemlinearlayout;

        public MViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            setItemWidth(itemView);
        }
    }
}
