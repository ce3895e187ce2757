/*
 * A fragment listing three contact entries: email, visit and suggestion. onCreateView inflates the
 * layout into parentView. onActivityCreated then finds the list and head bar inside it, so it
 * depends on that earlier step. The adapter fills listText in its constructor and sets each row's
 * id to its string resource id. It also attaches the shared click listener, which switches on that
 * id to open an email chooser or a browser. The head button opens the side menu of the host
 * MainActivity.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsEmailActivity extends AppBaseFragment {
	private final static String TAG = ContactsEmailActivity.class
	.getSimpleName();
	private String url;
	private ListView	listView;
	
	private View parentView;
	private List<Integer> listText = new ArrayList<Integer>();
	private ResideMenu resideMenu;

	@Override
	public String getLogTAG() {
		return ContactsEmailActivity.class.getSimpleName();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) parentView.findViewById(R.id.contactsmenulistview);
		listView.setAdapter(new MainMenuAdapter(getActivity()));

		mHead = ((HeadLayout) parentView.findViewById(R.id.contacts_head) );
		mHead.setTitle(R.string.home, R.string.title_menu_contacts, 0, 0);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	 // The side menu is fetched on first click by casting the host to MainActivity,
	        	 // then cached until onDestroy.
	        	 if( null == resideMenu ) {
	        		 resideMenu = ((MainActivity) getActivity()).getResideMenu();
		         }
		         resideMenu.openMenu(R.drawable.menu_contacts);
	        }
	    });
	}
	
	@Override
	public void onConfigurationChanged(Configuration paramConfiguration)
	{
		super.onConfigurationChanged(paramConfiguration);
	}

	/*
	 * Override callback methods
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

		parentView = inflater.inflate(R.layout.contacts_email, container, false);
		
		return parentView;
	}

	@Override
	public void onDestroy()
	{
		// Releases the cached side menu so the fragment no longer keeps it after destruction.
		resideMenu = null;
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	class MainMenuAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MainMenuAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);// 获取系统的加载界面的服务
			// 构建listText
			listText.clear();
			listText.add(R.string.title_email);
			listText.add(R.string.title_visit);
			listText.add(R.string.title_suggest);
		}

		@Override
		public int getCount() {
			return listText.size();// 返回界面大小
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
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.contacts_email_menulist, null);
				holder = new ViewHolder();
				holder.menuText = (TextView) convertView.findViewById(R.id.contacts_email_text);
				convertView.setTag(holder);
				// The listener is attached only on first inflation; recycled rows keep it, and
				// only their id changes.
				convertView.setOnClickListener(onItemClickListener);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The click listener switches on this id, which is the same string resource id the row
			// shows.
			convertView.setId( listText.get(position) );
			holder.menuText.setText(listText.get(position) );// 设置按钮文字内容
			return convertView;
		}

		class ViewHolder {
			private TextView menuText;
		}
	}
	
	View.OnClickListener onItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {				
			case R.string.title_email:
				
				intent=new Intent(android.content.Intent.ACTION_SEND);  
				// This MIME type limits the chooser to apps that handle email messages.
				intent.setType("message/rfc822");  
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@vendor.example" });
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Android iUVS plus");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(intent, "Select email application."));
 							  
				 break ;
			case R.string.title_visit:
				// Only the exact strings "it-IT" and "fr-FR" select Italian or French. Any other
				// value, such as "fr-CA", falls through to the English page.
				String local = AppUtil.getLocaleLanguage();
				if( local.equals("it-IT") ) {
					url = "http://qrcode.vendor.example/default.aspx?pag=videosorveglianza&lingua=it";
		        }else if( local.equals("fr-FR") ) {
		        	url = "http://qrcode.vendor.example/default.aspx?pag=videosorveglianza&lingua=fr";
		        }else {
		        	url = "http://qrcode.vendor.example/default.aspx?pag=videosorveglianza&lingua=en";
		        }
				Uri uri = Uri.parse(url); 
				intent = new Intent(Intent.ACTION_VIEW, uri); 
				startActivity(intent);
				break;
			case R.string.title_suggest:
				intent = new Intent(android.content.Intent.ACTION_SEND);  
				intent.setType("message/rfc822");  
				// The suggestion mail has an empty recipient, and its body text comes from a
				// string resource.
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {""});
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "iUVS plus" );
				intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.email_suggest_content));
				startActivity(Intent.createChooser(intent, "Select email application."));
				break;
			default:
				break;
			}
		}
	};
}
