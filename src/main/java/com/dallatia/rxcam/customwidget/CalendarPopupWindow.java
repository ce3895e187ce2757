/*
 * Shows a month calendar in a popup for one device channel, marks the days of the shown month from
 * search results, and reports a picked day to the caller's handler. The constructor reads the
 * device id, channel, record type and stream type from the playback data, sets up the shared
 * device and updater objects, builds the view, then searches the shown month if the device is
 * logged in. Each month change repeats that search. Results come back as messages to
 * ProcessHandler, which hands them to progressSearchDaysResult. A tapped day is sent to the
 * caller, and the popup closes.
 */
package com.dallatia.rxcam.customwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.calview.CalendarLayout;
import com.dallatia.rxcam.calview.CalendarView;
import com.dallatia.rxcam.calview.Cell;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.mediamanager.PlaybackVideoViewerManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.SearchDeviceDaysData;

import java.lang.ref.WeakReference;

/**   
 * 类名称：CalendarPopupWindow
 * 类描述：  日历组件  
 */
public class CalendarPopupWindow extends PopupWindow implements CalendarLayout.OnDayClickListener{

	private CalendarLayout mCalendarLayout;		// 日历层布局
	private CalendarView mCalendarView;			// 日历视图
	private TextView mCalendarTextView;			// 显示日历标题中年和月的控件
	private Context mContext;	
	private View contentView;					// 日历视图
	private Handler mHandler;
	
	/**
	 * Time stamp of the latest month search; it goes out with the request, and results carrying
	 * any other value are ignored.
	 */
	private long playFlay = 0;					// 标记搜索录像
	private int dvrId ;							// 设备id
	private int channel;						// 通道
	private int recordtype;						// 录像类型
	private int streamtype;						// 搜索流类型
	
	private int playYear;						// 年
	private int playMonth;						// 月
	private int playDay;						// 日
	
	private Handler localHandler; 
	
	private SCDevice mScDevice;
	private DataUpdater mDataUpdater;
 
	private DevicesManager devManager = null;
	private PlaybackVideoViewerManager mPlaybackVideoViewerManager; 
	
	public CalendarPopupWindow(Context context){
		this(context,ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT,null,null);
	}
	
	public CalendarPopupWindow(Context context,int width,int height,Handler mHandler,PlayVideoData playVideoData) { 
		
		this.mContext = context;
		this.mHandler = mHandler;
		
	   	contentView = LayoutInflater.from(mContext).inflate(R.layout.calendarpopupwindow, null);
	   	setContentView(contentView);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setWidth(width);
		setHeight(height);
	    setBackgroundDrawable(new BitmapDrawable());
	    setAnimationStyle(R.style.AnimationActivity); 
	     
	    dvrId = playVideoData.getDvrId();
		channel = playVideoData.getChannel();
		recordtype = playVideoData.getAlarmType();
		streamtype = playVideoData.getStreamType();
		
		// initDevice must run first, since it creates mDataUpdater and the viewer manager
		// registered on the next line.
		initDevice();
		mDataUpdater.registerObserver(mPlaybackVideoViewerManager); 
		// The view must exist before the login check, because the search reads the shown year and
		// month from the calendar view.
		initView();
		//检查登录状态
		checkLoginStatus();
	}
	
	/**
	 * 检查登录状态
	 */
	private void checkLoginStatus() {
		
		// A device the manager does not know, or one not logged in, gets no search, so the
		// calendar stays unmarked.
		EyeHomeDevice homeDevice = devManager.getEyeHomeDeviceByDvrID(dvrId);
		if(homeDevice == null)
			return;
		
		if(homeDevice.isLogined())
			searchMonthByTime();
	}
	
	/**
	 * 获取用户权限
	 * @param dvrId 设备id
	 */
	private UserRightParam getUserRight(int dvrId){
		
		EyeHomeDevice device = devManager.getEyeHomeDeviceByDvrID(dvrId) ;
		UserRightParam userRight = device!=null?device.getUsrRight():null;
		// Rights cached on the device are reused; otherwise they are fetched from the device layer
		// and stored on the device, and a negative return gives null.
		if(userRight == null){
			userRight = new UserRightParam();
			if(mScDevice.getUserRight(dvrId, userRight)<0)
				return null;
			device.setUsrRight(userRight);
		}
		return userRight;
	}

 
	private void initDevice() {
		// Each object is created only while still unset; the updater is handed to the device layer
		// so that search results flow back through it.
		if (mScDevice == null) {
			mScDevice = SCDevice.getInstance();
			mScDevice.init();
		}

		if (localHandler == null) {
			localHandler = new ProcessHandler(this);
		}

		if (mDataUpdater == null) {
			this.mDataUpdater = DataUpdater.getInstance();
			mScDevice.setDataUpdater(mDataUpdater);
		}
		
		if(devManager == null)
			devManager = DevicesManager.getInstance(mContext);

		// A new viewer manager is built on every call and posts to localHandler.
		mPlaybackVideoViewerManager = new PlaybackVideoViewerManager(
				localHandler);
	}
  
    /**
     * 初始化日历页面
     */
	private void initView() {
		
		// 获取日历层布局实例的引用
		mCalendarLayout = (CalendarLayout) contentView
				.findViewById(R.id.mycalendar);
		// 获取日历主体视图的引用
		mCalendarView = mCalendarLayout.getMainView();
		// 设置月份改变监听
		mCalendarView.setMonthChangeListener(onMonthChangeListener);
		// 设置日子被点击的监听
		mCalendarLayout.setDayClickListener(this);
		// 获取日历标题中年和月的控件的引用
		mCalendarTextView = (TextView) contentView.findViewById(R.id.month);
		// 设置日历的标题中年和月的控件的初始显示值
		mCalendarTextView.setText(AppUtil.getEnglishMonth(mCalendarView
				.getMonth())+mContext.getString(R.string.year)+mCalendarView.getYear());

	}
  
	/**
	 * 处理搜索结果
	 * @param search 搜索结果
	 */
	private void progressSearchDaysResult(SearchDeviceDaysData search){
		
		// Only the result of the latest request is applied, so a late answer for a month already
		// left behind changes nothing.
		if(playFlay == search.getFlag()){
			
			// Zero or negative day values are all set as 0.
			if (search.getDays() <= 0) {
				mCalendarView.setMonthData(0);
			} else{
				mCalendarView.setMonthData(search.getDays()); 
			}
		}
	}
	
	/**
	 * 根据时间搜索月
	 */
	private void searchMonthByTime() {
	
		devManager.getEyeHomeDeviceByDvrID(dvrId);
		int year = mCalendarView.getYear();
		int month = mCalendarView.getMonth();
		int channelMask = 0;
  		// One bit per channel: channel 3 gives mask 8.
  		channelMask |= (1<<channel); 
  		
  		
  		UserRightParam usrRight = getUserRight(dvrId);
  		if(usrRight!=null)
  		{ 
	  		// Without the playback right, the caller's handler, when set, gets message 107, and no
	  		// search is made.
	  		if(usrRight.UserPlayBack==0)
	  		{
	  			if(mHandler!=null)
	  			{
	  				// 无回放权限
	  				mHandler.sendEmptyMessage(107);
	  				return;
	  			}
	  		}
  		}

		// A fresh time stamp tags this request and supersedes any earlier one still pending.
		playFlay = System.currentTimeMillis();
		this.mScDevice.searchMonth(dvrId, channelMask, year, month,
				recordtype, playFlay, streamtype);
	}
	
	private void setPlaybackInfo(Cell cell) { 
		
		playYear = cell.getYear();
		playMonth = cell.getMonth(); 
		playDay = cell.getDayOfMonth(); 
	}
	
	/**
	 * 日期监听接口实现
	 */
	@Override
	public void onDayClick() {
	
		// With no touched cell there is no date to report.
		Cell cell = mCalendarView.getmTouchedCell();
		if (cell == null)
			return;

		// 设置日期信息
		setPlaybackInfo(cell);
		
		if(mHandler!=null){
			// The receiver reads the date from the bundle keys year, month and day.
			Message msg = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("year",playYear);
			bundle.putInt("month", playMonth);
			bundle.putInt("day", playDay);
			msg.setData(bundle); 
			msg.what = 1147;
			mHandler.sendMessage(msg);
		}
		
		// 隐藏日历对话框
		dismiss();
	}
	 
	
	/**
	 * 月份改变监听
	 */
	CalendarView.OnMonthChangeListener onMonthChangeListener = new CalendarView.OnMonthChangeListener() {
		@Override
		public void onMonthChanged() {
			// 月度改变，切换日历标题中的内容
			int year = mCalendarView.getYear();
			int month = mCalendarView.getMonth();
			mCalendarTextView.setText(AppUtil.getEnglishMonth(month)+mContext.getString(R.string.year) +year);
			 
			// Each newly shown month triggers a new search if the device is logged in.
			checkLoginStatus();
		}
	};
	
	/**
	 * 类名称：ProcessHandler
	 * 类描述：  处理录像搜索
	 */
	@SuppressLint("HandlerLeak")
	static class ProcessHandler extends Handler {
	
		/**
		 * The weak reference lets the popup be collected while messages are pending; handleMessage
		 * then does nothing.
		 */
		WeakReference<CalendarPopupWindow> mWeakReference ;
		
		public ProcessHandler(CalendarPopupWindow theActivity){
			mWeakReference = new WeakReference<CalendarPopupWindow>(theActivity) ;
		}
		
		@Override
		public void handleMessage(Message msg) {
		
			CalendarPopupWindow calendar = mWeakReference.get() ;
			if(calendar == null)
				return ;
	
			switch (msg.what) {
		
			// 图像搜索结果
			case 207:
			{
				// Only message 207 is handled; its obj carries the search result.
				SearchDeviceDaysData search = (SearchDeviceDaysData) msg.obj;
				if (search != null) {
					calendar.progressSearchDaysResult(search);
				}
			}
			break;
			

			default:
				break;
			}
		}
	}

	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
	}
 
	public void showPopupWindow(View v) {
		if (!isShowing()) {
			// The popup opens below the anchor, shifted right by the anchor's layout-param width
			// and down 1 pixel; a call while it is showing closes it.
			showAsDropDown(v, v.getLayoutParams().width,1);
		} else {
			dismiss();
		}
	}
}
