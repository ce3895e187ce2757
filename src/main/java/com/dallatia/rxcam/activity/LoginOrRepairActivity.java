/*
 * Fragment that shows a login link and a repair link under a header whose button opens the side
 * menu. onCreateView inflates the layout into parentView, and onActivityCreated then wires the
 * links and the header from that view, so inflation must come first. The menu is fetched from the
 * hosting MainActivity on the first tap and dropped in onDestroy.
 */
package com.dallatia.rxcam.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;

public class LoginOrRepairActivity extends AppBaseFragment
{
	private static final String TAG = LoginOrRepairActivity.class.getSimpleName();
	
	private ResideMenu resideMenu;
	
	private View parentView;
	
	private TextView loginTextView;
	
	private TextView repairTextView;

	/**
	 * Without LinkMovementMethod, links inside the two TextViews' text would be drawn but would
	 * not respond to taps.
	 */
	private void initView()
	{
		loginTextView = (TextView) parentView.findViewById(R.id.cdoubles_login_link);
		repairTextView = (TextView) parentView.findViewById(R.id.cdoubles_repair_link);

		loginTextView.setMovementMethod(LinkMovementMethod.getInstance());
		repairTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Stores the header in the inherited mHead and sets its title from two string resources.
	 */
	private void setHeadListener()
	{
		mHead = (HeadLayout)parentView.findViewById(R.id.loginrepair_head);
		mHead.setTitle(R.string.home, R.string.ids_warranty, 0, 0);

		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The menu is looked up when the button is tapped rather than during setup, then
				// cached; the cast requires the host activity to be a MainActivity.
				if (resideMenu == null) {
					resideMenu = ((MainActivity) getActivity()).getResideMenu();
				}

				resideMenu.openMenu(R.drawable.menu_repair);
			}
		});
	}

	@Override
    public String getLogTAG()
    {
	    return TAG;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		initView();
		setHeadListener();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		parentView = inflater.inflate(R.layout.loginorrepair, container, false);

		return parentView;
	}

	@Override
	public void onDestroy()
	{
		// Drops the cached menu so the fragment keeps no reference to it after destruction.
		resideMenu = null;

		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
