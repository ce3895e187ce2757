/*
 * Shows a help menu with three entries: about, import and export of the device list. Each row gets
 * its label's string resource id as its view id, and one shared click listener switches on that id
 * to open the about screen or one of the two file dialogs built in initDialog. The path chosen in
 * the file dialog goes to importData, which parses it with AppUtil and inserts the devices through
 * DBhelper. The path from the directory dialog goes to exportData, which writes the stored device
 * list there. An update check runs on a worker thread and passes its outcome to ProcessHandler as
 * message 901 or 902.
 */
package com.dallatia.rxcam.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.Dialog;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.CallbackBundle;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.OpenDirDialog;
import com.dallatia.rxcam.customwidget.OpenFileDialog;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.updateversion.UpdateManager;
import com.dallatia.rxcam.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpActivity extends AppBaseFragment {

	private static final String TAG = HelpActivity.class.getSimpleName();
	
	/**
	 * Fetched from MainActivity on the first Undo click and cleared in onDestroy.
	 */
	private ResideMenu resideMenu;
	private View parentView;
	private ListView helpListView;
	//更新
	private Handler mHandler = null;
	private UpdateManager updateManager = null;
	
	private DBhelper mDBhelper;
	
	private Dialog openDirDialog;
	private Dialog openFileDialog;
	
	private static int openFileDialogId = 0;
	private static int openDirDialogId = 1;

	private List<Integer> listText = new ArrayList<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.help,container,false);
		return parentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here because getActivity() is available by now, and UpdateManager and DBhelper
		// need it.
		mHandler = new ProcessHandler(this);
		updateManager = new UpdateManager(getActivity());
		if (mDBhelper == null)
			mDBhelper = DBhelper.getInstance(getActivity());
		
		helpListView = (ListView) parentView.findViewById(R.id.helpmenulistview);
		// The adapter constructor refills listText, so it must run before the list asks for its
		// count.
		helpListView.setAdapter(new MainMenuAdapter(getActivity()));	
		
		mHead = (HeadLayout) parentView.findViewById(R.id.help_head);
		mHead.setTitle(R.string.undo, R.string.title_menu_help, 0, 0);
		
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resideMenu == null) {
					// The cast means this fragment must be hosted by MainActivity.
					resideMenu = ((MainActivity) getActivity())
							.getResideMenu();
				}
				resideMenu.openMenu(R.drawable.menu_help);
			}
		});
		
		initDialog();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onDestroy() {
		resideMenu = null;
		super.onDestroy();
	}

	@Override
	public String getLogTAG() {
		return TAG;
	}
	
	private void initDialog(){
		Map<String, Integer> imageMapOpenFile = new HashMap<String, Integer>();
		// Icon map for the file dialog; the filter passed below offers only ".txt" files.
		imageMapOpenFile.put("/", R.drawable.filedialog_root);
		imageMapOpenFile.put("..", R.drawable.filedialog_folder_up);
		imageMapOpenFile.put(".", R.drawable.filedialog_folder);
		imageMapOpenFile.put("txt", R.drawable.filedialog_txtfile);
		imageMapOpenFile.put("", R.drawable.filedialog_root);

		// Both dialogs are built once here and shown later from the click listener.
		openFileDialog = OpenFileDialog.createDialog(
				openFileDialogId,
				getActivity(),
				getString(R.string.open_file_text),
				new CallbackBundle() {@Override
					public void callback(Bundle bundle) {
						String filepath = bundle.getString("path");
						importData(filepath);
					}
				},".txt;", imageMapOpenFile);

		Map<String, Integer> imageMapOpenDir = new HashMap<String, Integer>();
		imageMapOpenDir.put("/", R.drawable.filedialog_root);
		imageMapOpenDir.put("..", R.drawable.filedialog_folder_up);
		imageMapOpenDir.put(".", R.drawable.filedialog_folder);

		openDirDialog = OpenDirDialog.createDialog(openDirDialogId,
				getActivity(), getString(R.string.sel_dir_text),
				new CallbackBundle() {@Override
					public void callback(Bundle bundle) {
						String filepath = bundle.getString("path");
						exportData(filepath);
					}
				}, imageMapOpenDir);
	}
	
	private void exportData(String dir_path){
		// A return of 1 means success and 0 gets the msg_no_right_to_access toast; any other value
		// is a general failure.
		int ret = AppUtil.exportData(mDBhelper.getDeviceList(), dir_path);
		if (ret == 1) {
			showToast(R.string.expdata_successful);
		} else if (ret == 0) {
			showToast(R.string.msg_no_right_to_access);
		} else{
			showToast(R.string.expdata_fail);
		}
	}

	private void importData(String filepath){
		List<EyeHomeDevice> devList = AppUtil.importData(filepath);
		// Null is the only failure case; an empty non-null list is inserted and reported as
		// success.
		if(devList == null ){
			showToast(R.string.impdata_fail);	
		}else{
			mDBhelper.insertEyeHomeDevices(devList);
			showToast(R.string.impdata_successful);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK is treated as an import, whatever the request code, using the path of the
		// returned URI.
		if (resultCode == Activity.RESULT_OK) {
			String path = data.getData().getPath();
			importData(path);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class MainMenuAdapter extends BaseAdapter {
		
		private LayoutInflater mInflater;

		public MainMenuAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// listText belongs to the fragment, so it is cleared first to keep a new adapter from
			// duplicating entries.
			listText.clear();
			listText.add(R.string.title_about);
			listText.add(R.string.menu_impdata_title);
			listText.add(R.string.menu_expdata_title);
		}

		public int getCount() {
			return listText.size();
		}

		public Object getItem(int position) {
			// Items are identified only by position; the label ids are kept in listText.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.help_menulist, null);
				holder = new ViewHolder();
				holder.menuIcon = (ImageView) convertView.findViewById(R.id.icon);
				holder.menuText = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
				// The listener is attached once per inflated row; recycled rows keep it and only
				// get a new id below.
				convertView.setOnClickListener(onItemClickListener);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The view id becomes the label's string resource id, which onItemClickListener
			// switches on.
			convertView.setId(listText.get(position));
			
			holder.menuIcon.setVisibility(View.GONE);
			holder.menuText.setText(listText.get(position));
			return convertView;
		}

		class ViewHolder {
			ImageView menuIcon;
			TextView menuText;
		}
	}
	
	View.OnClickListener onItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Matches on the string resource id set in getView, so a case fires only if its id is
			// in listText.
			switch (v.getId()) {
			case R.string.title_about:
				startActivity(new Intent(getActivity(),HelpMenuActivity.class));
				break;
			case R.string.label_update:
				checkUpdateVersion();
				break;
			case R.string.title_contact:
				startActivity(new Intent(getActivity(),ContactActivity.class));
				break;
			case R.string.menu_impdata_title:
				openFileDialog.show();
				break;
			case R.string.menu_expdata_title:
				openDirDialog.show();
				break;
			}
		}
	};
	
	private void checkUpdateVersion() {
		// The download runs off the UI thread; a normal return sends 901 and any exception sends
		// 902, so the handler does the UI work on the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					updateManager.versionFileDownload("http://203.0.113.10:8080/myapp/update_version.xml");
					mHandler.sendEmptyMessage(901);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(902);
				}
			}
		}.start();
	}

	/**
	 * Static, so it reaches the fragment only through the weak reference, and messages that arrive
	 * after the fragment is collected are ignored.
	 */
	static class ProcessHandler extends Handler {
		
		WeakReference<HelpActivity> mWeakReference;

		public ProcessHandler(HelpActivity activity) {
			mWeakReference = new WeakReference<HelpActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final HelpActivity activity = mWeakReference.get();
			if (activity == null)
				return;
			switch (msg.what) {
			case 901:
				// After a download that returned normally, checkUpdate decides what to show; 902
				// shows the update dialog with the connection message.
				activity.updateManager.checkUpdate();
				break;
			case 902:
				activity.updateManager.showUpdateDialog(R.string.soft_update_connect);
				break;
			}
		}
	}
}
