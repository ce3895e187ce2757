/*
 * Binds a list of MenuData entries to menu rows, each with a label, an icon, a ripple image and an
 * alarm badge, and highlights the row whose image id equals currIndexMenu. A tap on a row's ripple
 * image stores that row's image id as the selection, rebinds the previously tapped row and the
 * tapped row, then passes the ripple view to the outer click listener 300 ms later. The listener
 * can tell rows apart by the view id, which is set to the row's image id. Rows are sized to a
 * fixed itemHeight given by the caller.
 */
package com.dallatia.rxcam.customadapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.service.PNotificationService;
import com.dallatia.rxcam.viewdata.MenuData;

import java.util.List;

/**
 * Menu adatper reflect data
 */
public class MainMenuRecyclerAdapter extends RecyclerView.Adapter<MainMenuRecyclerAdapter.MViewHolder> {

    /**
     * Holds the image resource id of the selected entry, not a list position; it is compared with
     * MenuData.getImage() when binding.
     */
    private int currIndexMenu;
    private Resources mResources;
    private int itemHeight;
    private LayoutInflater mInflater;
    private List<MenuData> mDataList = null;
    private View.OnClickListener mOnClickListener;
    /**
     * Position of the last tapped row, so the next tap can rebind it and clear its highlight. It
     * starts at 0, so the first tap also rebinds row 0.
     */
    int oldPos=0;

    public MainMenuRecyclerAdapter(Context context, int itemHeight, List<MenuData> data, View.OnClickListener ocl) {
        this.mResources = context.getResources();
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
        Log.e("TAG", "=================>>itemHeight:  " + itemHeight);
        // Rows are inflated with no parent, so the root may have no layout params yet; new ones
        // fill the width and take itemHeight.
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
        // Out-of-range positions and null entries leave the row as it was last bound.
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return;
        }
        final MenuData menuData = mDataList.get(position);
        if (menuData == null) {
            return;
        }
        holder.text.setText(menuData.getName());
        //Highlight the current menu
        if (menuData.getImage() == currIndexMenu) {//show pre pic
            holder.iv_ripple.setSelected(true);
            holder.icon.setImageResource(menuData.getImagePre());
            holder.text.setTextColor(mResources.getColor(R.color.menu_text_color));
        } else {//show normal pic
            holder.iv_ripple.setSelected(false);
            holder.icon.setImageResource(menuData.getImage());
            holder.text.setTextColor(mResources.getColor(R.color.menu_text_color_up));
        }
        // Display alarm info number
        if (R.drawable.config_menu_alarm == (menuData.getImage())) {
            if (PNotificationService.mAlarmInfoList != null && PNotificationService.getAlarmListNotSel() > 0) {
                holder.alarm_msg_count_icon.setVisibility(View.VISIBLE);
                holder.alarm_msg_count_icon.setText(String.valueOf(PNotificationService.getAlarmListNotSel()));
            } else {
                holder.alarm_msg_count_icon.setVisibility(View.GONE);
            }
        } else {
            holder.alarm_msg_count_icon.setVisibility(View.GONE);
        }

        // Exposes the image id as the view id so the shared listener can tell which entry was
        // tapped.
        holder.iv_ripple.setId(menuData.getImage());
        holder.iv_ripple.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // With no outer listener the tap changes nothing, not even the highlight.
                if (mOnClickListener != null) {
                    currIndexMenu = menuData.getImage();
                    notifyItemChanged(oldPos);
                    notifyItemChanged(position);
                    oldPos = position;
                    // The outer listener runs 300 ms after the highlight update, posted through
                    // the ripple view's message queue.
                    holder.iv_ripple.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mOnClickListener.onClick(holder.iv_ripple);
                        }
                    },300);
                }
            }
        });
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent is why setItemWidth may have to create layout params.
        View convertView = mInflater.inflate(R.layout.layout_menulist, null, false);
        return new MViewHolder(convertView);
    }

    /**
     * Takes an image resource id and only stores it; rows show it when they are next bound.
     */
    public void updateCurrIndexMenu(int index) {
        this.currIndexMenu = index;
    }

    class MViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_ripple;
        private ImageView icon;
        private TextView text;
        private TextView alarm_msg_count_icon;

        public MViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            text = (TextView) itemView.findViewById(R.id.text);
            alarm_msg_count_icon = (TextView) itemView.findViewById(R.id.alarm_msg_count_icon);
            iv_ripple = (ImageView) itemView.findViewById(R.id.iv_ripple);
            setItemWidth(itemView);
        }
    }
}
