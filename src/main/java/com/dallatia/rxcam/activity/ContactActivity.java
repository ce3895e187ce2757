/*
 * Shows a static contact screen: it inflates the contact layout, titles the head bar, and finishes
 * when the back button in the head is pressed. The activity registers with the application in
 * onResume and removes itself in onDestroy.
 */
package com.dallatia.rxcam.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;

public class ContactActivity extends AppBaseActivity
{
  private final static String TAG = ContactActivity.class
		.getSimpleName();
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    super.onConfigurationChanged(paramConfiguration);
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    setContentView(R.layout.contact_layout);
    mHead = ((HeadLayout)findViewById(R.id.contact_head));
    mHead.setTitle(R.string.undo, R.string.title_contact, 0, 0);
    mHead.mUndoBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        ContactActivity.this.finish();
      }
    });
  }
  
  protected void onDestroy()
  {
    this.application.removeActivity(this);
    super.onDestroy();
  }
  
  protected void onResume()
  {
    this.application.addActivity(this);
    // The broadcast receiver is set up again on every resume, before the base class resumes.
    initBroadcastReceiver();
    super.onResume();
  }
}
