/*
 * Loads the user accounts of one device off the UI thread and shows their names in a list; tapping
 * a name opens ConfUserEditActivity for it. onCreate finds the list, resolves the device from the
 * "devicename" extra and sets the header, and each onResume starts a load when that device is
 * logged in. The loader thread posts message 1108 to ProcessHandler with arg1 1 on success or 0 on
 * failure; the handler dismisses the wait dialog, redraws the list and shows a toast on failure.
 * The adapter reads mConfUserDatas directly, so it shows whatever the last load stored.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ConfUserData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ConfUserActivity extends AppBaseActivity
{
	private static final String TAG = ConfUserActivity.class.getSimpleName();
	private ListView mUserListView;
	private UserAdapter mUserAdapter;
	private DevicesManager mDevManager;
	private EyeHomeDevice mCurrEyeHomeDevice;
	public SCDevice mScDevice;
	private ArrayList<ConfUserData> mConfUserDatas;
	private Handler mHandler;

	/**
	 * Runs on the loader thread and returns 1 on success, 0 on failure. initUserParameter is
	 * called with the device's DVR id and a negative result is a failure; the variable is then
	 * reused to hold the DVR id for getUserParameter, and a null list is also a failure. With no
	 * SCDevice, nothing is loaded and 1 is returned.
	 */
	private int initConfUserDatas()
	{

		int nChannels = 0;
		if (mScDevice != null)
		{
			nChannels = mScDevice.initUserParameter(mCurrEyeHomeDevice.getDvrId());
			if (nChannels < 0)
			{
				return 0;
			}
			else
			{
				nChannels = mCurrEyeHomeDevice.getDvrId();
				mConfUserDatas = mScDevice.getUserParameter(nChannels);
				if (mConfUserDatas == null)
				{
					return 0;
				}
			}
		}

		return 1;
	}

	private void initDevice()
	{
		// Created on the UI thread, so messages posted by the loader thread in refreshView are
		// handled on that thread.
		mHandler = new ProcessHandler(this);
		if (mDevManager == null)
		{
			mDevManager = DevicesManager.getInstance(this);
		}
		if (mScDevice == null)
		{
			mScDevice = SCDevice.getInstance();
		}
		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				String name = bundle.getString("devicename");
				if (name != null)
				{
					// Stays null when the extra is missing or no device has that name; refreshView
					// then shows connect_fail instead of loading.
					mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(name);
				}
			}
		}
	}

	private void initView()
	{
		mUserListView = (ListView) findViewById(R.id.conf_user_list);
		mUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// Rows exist only after a load has stored mConfUserDatas, which needs
				// mCurrEyeHomeDevice set, so it is non-null here. The whole list and the tapped
				// position are passed together so the edit screen can find the entry.
				bundle.putString("devicename", mCurrEyeHomeDevice.getDeviceName());
				bundle.putInt("channel_num", mCurrEyeHomeDevice.getChannelNum());
				bundle.putSerializable("user_list", mConfUserDatas);
				intent.putExtras(bundle);
				intent.setClass(ConfUserActivity.this, ConfUserEditActivity.class);
				startActivity(intent);
			}
		});
	}

	private void refreshView()
	{
		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined())
		{
			// Shown before the thread starts and dismissed only by ProcessHandler when message
			// 1108 arrives.
			waitDialog.show();
			new Thread()
			{
				public void run()
				{
					int nRewBytes = initConfUserDatas();
					mHandler.sendMessage(mHandler.obtainMessage(1108, nRewBytes, 0));
				}
			}.start();
		}
		else
		{
			showToast(R.string.connect_fail);
		}
		// The adapter is attached once, even when no load ran, and shows no rows until
		// mConfUserDatas is set.
		if (mUserAdapter == null)
		{
			mUserAdapter = new UserAdapter(this);
			mUserListView.setAdapter(mUserAdapter);
		}
	}

	/**
	 * 设置头部 监听事件
	 */
	private void setHeadListener()
	{
		mHead = (HeadLayout) findViewById(R.id.conf_user_head);
		mHead.setTitle(R.string.undo, R.string.lable_users, 0, 0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				finish();

			}
		});
	}

	class UserAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;

		public UserAdapter(Context context)
		{
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount()
		{
			// mConfUserDatas is null until the first successful fetch, so the list shows no rows.
			if (mConfUserDatas == null)
			{
				return 0;
			}
			else
			{
				return mConfUserDatas.size();

			}
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.user_listview_item, null);
				holder = new ViewHolder();

				holder.userNameText = (TextView) convertView.findViewById(R.id.user_listview_name_text);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			ConfUserData data = mConfUserDatas.get(position);
			// User names are stored as bytes and converted to UTF-8 text for display.
			holder.userNameText.setText(AppUtil.byteToUTF8Str(data.getUserName()));
			return convertView;
		}

		@Override
		public void notifyDataSetChanged()
		{

			super.notifyDataSetChanged();
		}

		class ViewHolder
		{
			TextView userNameText;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.conf_user);
		initView();
		initDevice();
		setHeadListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		application.addActivity(this);
		initBroadcastReceiver();
		// Runs on every resume, so the list is fetched again each time the screen comes back.
		refreshView();
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();
	}

	/**
	 * Static with a weak reference so a pending result does not keep a finished screen alive.
	 */
	static class ProcessHandler extends Handler
	{
		WeakReference<ConfUserActivity> mWeakReference;

		public ProcessHandler(ConfUserActivity activity)
		{
			this.mWeakReference = new WeakReference<ConfUserActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			ConfUserActivity activity = mWeakReference.get();
			if (activity == null)
			{
				return;
			}
			switch (msg.what)
			{
			case 1108:
				activity.waitDialog.dismiss();
				// A failed load may leave the earlier list in place or clear it; the adapter is
				// refreshed either way.
				if (activity.mUserAdapter != null)
				{
					activity.mUserAdapter.notifyDataSetChanged();

				}
				// arg1 carries the result of initConfUserDatas, where 0 means failure.
				if (msg.arg1 == 0)
				{

					activity.showToast(R.string.msg_refresh_failed);
				}
				break;
			}
		}
	}
}
