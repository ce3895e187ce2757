/*
 * Lets the user enter and confirm a new password, validates it, then either hands it back to the
 * caller or sends it to a device. The save button's listener applies length rules that depend on
 * the launch source and device type. On a match it either posts message 301 directly (source 107)
 * or runs SCDevice.resetUserPassword on a worker thread, which posts 301 or 302. ProcessHandler
 * shows a success or failure dialog, and a Timer posts 303 two seconds later; 303 closes the
 * dialog and, after success only, returns the password through processUpdataPasswd. The static
 * onProcessing flag blocks saving, undo and back while a change is in flight.
 */
package com.dallatia.rxcam.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.gc.materialdesign.views.Dialog;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.BottomLineEditText;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.network.SCDevice;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class UpdatePasswdActivity extends AppBaseActivity {
	private static final String TAG = UpdatePasswdActivity.class.getSimpleName();

    /**
     * Both fields start capped at 6 characters by a LengthFilter; initView widens them to 8 for
     * some sources and device types.
     */
    private BottomLineEditText mCheckPasswordEditText, mPasswdEditText;
    private TextView mShowErrorTextView;

    private Dialog mDialog;

    private Handler mHandler;

    /**
     * Static, so both flags are shared by every instance of this activity. onProcessing is set
     * when a save starts and cleared by any message ProcessHandler receives; isChangeSuccess
     * decides what 303 does.
     */
    private static boolean onProcessing = false, isChangeSuccess = false;

    /**
     * preActivity holds the "source" extra; 107 (CONF_USER_EDIT) selects the flow in which the
     * password is only returned and no device call is made.
     */
    private int dvrId = 0, preActivity = -1, pwdRequestCode, playRequestCode, channel;
    private final int CONF_USER_EDIT = 107;
    private long mDevType;
    /**
     * Read only when the source is 107; true means a non-IPC password must be exactly 6
     * characters, false exactly 8.
     */
    private boolean isUsePsw6;
    private String userPsw, password, deviceName;
    /**
     * Length range for device types 2, 3 and 4; with 1 and 6 the error reads the "before" text,
     * then "1~6", then the "after" text.
     */
    private int IpcPasswordlimmitMin = 1; //ipc密码位数的下限制
	private int IpcPasswordlimmitMax = 6; //ipc密码位数的上限制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.updatepasswd);
        // getExtras() must not be null here, so the activity has to be started with extras;
        // missing int keys read as 0.
        Bundle bundle = getIntent().getExtras();
        preActivity = bundle.getInt("source");
        // Device type, length flag and current password are only read for source 107; in other
        // flows they keep their defaults (0, false, null).
        if (preActivity == CONF_USER_EDIT) {
            mDevType = bundle.getLong("devicetype");
            isUsePsw6 = bundle.getBoolean("passwordlengthflag");
            userPsw = bundle.getString("password");
        }
        dvrId = bundle.getInt("dvrId");
        pwdRequestCode = bundle.getInt("pwdReqCode");
        playRequestCode = bundle.getInt("playReqCode");
        deviceName = bundle.getString("devicename");
        channel = bundle.getInt("channel");
        initView();
        initHeadListener();
        // Created on the main thread, so messages posted from the worker thread and Timer threads
        // are handled on the UI thread.
        mHandler = new ProcessHandler(this);
    }

    @Override
    protected void onResume() {
        application.addActivity(this);
        initBroadcastReceiver();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        application.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Holds the activity weakly so a message arriving after the activity is gone is dropped
     * instead of touching its views.
     */
    @SuppressLint("HandlerLeak")
    static class ProcessHandler extends Handler {
        WeakReference<UpdatePasswdActivity> mWeakReference;

        public ProcessHandler(UpdatePasswdActivity activity) {
            mWeakReference = new WeakReference<UpdatePasswdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdatePasswdActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            // Any message ends the in-flight state, so undo and back work again as soon as the
            // result dialog shows.
            onProcessing = false;
            switch (msg.what) {
                case 301: {
                    isChangeSuccess = true;
                    activity.showDoneNotice();
                    break;
                }
                case 302: {
                    isChangeSuccess = false;
                    activity.showFailNotice();
                    break;
                }
                // Sent by the Timer two seconds after either notice. Only a success goes on to
                // return the password and finish; after a failure the dialog closes and the user
                // stays on this screen.
                case 303: {
                    activity.hideNotice();
                    if (isChangeSuccess) {
                        activity.processUpdataPasswd();
                    }
                    break;
                }
            }
        }
    }

    private void initView() {
        mPasswdEditText = (BottomLineEditText) findViewById(R.id.update_password);
        mCheckPasswordEditText = (BottomLineEditText) findViewById(R.id.update_check_password);
        // Default cap of 6 for every source; only source 107 replaces it below.
        mCheckPasswordEditText.setFilters(new InputFilter[]{new LengthFilter(6)});
        mPasswdEditText.setFilters(new InputFilter[]{new LengthFilter(6)});
        mShowErrorTextView = (TextView) findViewById(R.id.show_error);
        mDialog = new Dialog(this, getString(R.string.title_notice), "", null, null);
        // For source 107, an existing password is prefilled with a 6 or 8 cap chosen by isUsePsw6.
        // Without one, types 2, 3 and 4 get the IPC hint with a cap of 6, and other types get a 6-
        // or 8-character hint and cap. LengthFilter truncates input past the cap.
        if (preActivity == CONF_USER_EDIT) {
            if (userPsw != null && !"".equals(userPsw)) {
                if (isUsePsw6) {
                    mPasswdEditText.setFilters(new InputFilter[]{new LengthFilter(6)});
                    mCheckPasswordEditText.setFilters(new InputFilter[]{new LengthFilter(6)});
                } else {
                    mPasswdEditText.setFilters(new InputFilter[]{new LengthFilter(8)});
                    mCheckPasswordEditText.setFilters(new InputFilter[]{new LengthFilter(8)});
                }
                mPasswdEditText.setText(userPsw);
                mCheckPasswordEditText.setText(userPsw);
			} else if (mDevType == 0x02 || mDevType == 0x03 || mDevType == 0x04) { //设备类型2、3、4使用ipc密码位数限制
                mPasswdEditText.setFilters(new InputFilter[]{new LengthFilter(6)});
                mCheckPasswordEditText.setFilters(new InputFilter[]{new LengthFilter(6)});
                mPasswdEditText.setHint(R.string.ipc_password_notice);
                mCheckPasswordEditText.setHint(R.string.ipc_password_notice);
            } else {
                if (isUsePsw6) {
                    mPasswdEditText.setFilters(new InputFilter[]{new LengthFilter(6)});
                    mCheckPasswordEditText.setFilters(new InputFilter[]{new LengthFilter(6)});
                    mPasswdEditText.setHint(R.string.six_password_notice);
                    mCheckPasswordEditText.setHint(R.string.six_password_notice);
                } else {
                    mPasswdEditText.setFilters(new InputFilter[]{new LengthFilter(8)});
                    mCheckPasswordEditText.setFilters(new InputFilter[]{new LengthFilter(8)});
                    mPasswdEditText.setHint(R.string.eight_password_notice);
                    mCheckPasswordEditText.setHint(R.string.eight_password_notice);
                }
            }
        }
    }

    private void initHeadListener() {
        mHead = (HeadLayout) findViewById(R.id.change_password_head);
        mHead.setTitle(R.string.undo, R.string.title_change_password, R.string.bt_save, 0);
        mHead.mUndoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo is ignored while a change is running so the result dialog and its message
                // chain are not cut off.
                if (!onProcessing)
                    finish();
            }
        });
        mHead.mNextTextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProcessing)
                    return;
                String passwd = mPasswdEditText.getText().toString();
                String checkPasswd = mCheckPasswordEditText.getText().toString();

                // Length checks differ by flow: source 107 checks lengths by device type, while
                // other sources only reject "000000".
                if (preActivity == CONF_USER_EDIT) {
                    /** 参数密码位数判断
                     * 设备类型2、3、4：密码位数限制为IpcPasswordlimmitMin~IpcPasswordlimmitMax；其他类型：6位或8位 */
                    if ((mDevType == 2 || mDevType == 3 || mDevType == 4)) {
                        // Since the minimum is 1, an empty field fails here with the length
                        // message before the empty-field check below is reached. Example: type 3
                        // with "1234567" gives length 7 > 6, so the "1~6" message is shown.
                        if (passwd != null && (passwd.length() < IpcPasswordlimmitMin || passwd.length() > IpcPasswordlimmitMax)) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(getString(R.string.limit_password_length_before));
                            if (IpcPasswordlimmitMin == IpcPasswordlimmitMax) {
                                sb.append(IpcPasswordlimmitMin);
                            } else {
                                sb.append(IpcPasswordlimmitMin).append("~").append(IpcPasswordlimmitMax);
                            }
                            sb.append(getString(R.string.limit_password_length_after));
                            mShowErrorTextView.setText(sb.toString());
                            return;
                        }
                        if (checkPasswd != null && (checkPasswd.length() < IpcPasswordlimmitMin || checkPasswd.length() > IpcPasswordlimmitMax)) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(getString(R.string.limit_password_length_before));
                            if (IpcPasswordlimmitMin == IpcPasswordlimmitMax) {
                                sb.append(IpcPasswordlimmitMin);
                            } else {
                                sb.append(IpcPasswordlimmitMin).append("~").append(IpcPasswordlimmitMax);
                            }
                            sb.append(getString(R.string.limit_password_length_after));
                            mShowErrorTextView.setText(sb.toString());
                            return;
                        }
                    } else {
                        // Only the first field is length-checked for these types; the equality
                        // test below makes the second one match it.
                        if (isUsePsw6) {
                            if (passwd.length() != 6) {
                                mShowErrorTextView.setText(R.string.six_password_notice);
                        		return;
                        	}
						} else {
							 if (passwd.length() != 8) {
								 mShowErrorTextView.setText(R.string.eight_password_notice);
								 return;
							 }
						}
					}
				} else {
					//对密码为6个0（000000）情况的限制
                    if (passwd.equalsIgnoreCase("000000")) {
                        mShowErrorTextView.setText(R.string.password_is_default);
                        return;
                    }
                }

                // Runs after the length checks, so it catches blanks those checks let through,
                // such as an empty confirmation field or an empty password from a source other
                // than 107.
                if (passwd == null || "".equals(passwd) || checkPasswd == null || "".equals(checkPasswd)) {
                    mShowErrorTextView.setText(R.string.label_password_placeholder);
                    return;
                }

                // The flag is set only once both fields match, so every earlier return leaves the
                // screen ready for another attempt.
                if (passwd.equals(checkPasswd)) {
                    onProcessing = true;
                } else {
                    mShowErrorTextView.setText(R.string.msg_change_password);
                    return;
                }

                // Stored in a field because the worker Runnable and processUpdataPasswd read it
                // later.
                password = checkPasswd;
                // Source 107 only returns the value to the caller, so success is posted at once
                // without contacting the device.
                if (preActivity == CONF_USER_EDIT) {
                    mHandler.sendEmptyMessage(301);
                    return;
                }

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Blocking device call kept off the UI thread; a result above 0 counts as
                        // success (301), zero or below as failure (302).
                        if (SCDevice.getInstance().resetUserPassword(dvrId, password) > 0) {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(301);
                        } else {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(302);
                            }
                        }
                    }
                };
                new Thread(runnable).start();
            }
        });
    }

    /**
     * Source 107 gets RESULT_OK with "passwd". Other sources get pwdRequestCode as the result
     * code, together with the play request code, device name and channel.
     */
    private void processUpdataPasswd() {
        //根据来源返回
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("passwd", password);
        // putExtras copies the bundle's entries as they are at call time, so the branch below
        // calls it again after adding its extra keys.
        intent.putExtras(bundle);
        if (preActivity == CONF_USER_EDIT) {
            setResult(RESULT_OK, intent);
        } else {
            bundle.putInt("playReqCode", playRequestCode);//播放返回码
            bundle.putString("devicename", deviceName);
            bundle.putInt("channel", channel);
            intent.putExtras(bundle);
            // The result code carries the caller's "pwdReqCode" value rather than RESULT_OK.
            setResult(pwdRequestCode, intent);
        }
        finish();
    }

    /**
     * 设备修改成功提示
     */
    private void showDoneNotice() {
        mDialog.setMessage(getResources().getString(R.string.msg_change_password_success) + "\n\n");
        mDialog.show();
        // A new Timer is made per notice. Its task runs on the Timer's own thread and only posts
        // 303, leaving the dialog work to the handler.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(303);
                }
            }
        }, 2000);
    }

    /**
     * 设备修改失败提示
     */
    private void showFailNotice() {
        // Same two-second timing as the success notice; because isChangeSuccess is false, the 303
        // that follows only hides the dialog.
        mDialog.setMessage(getResources().getString(R.string.msg_change_password_failed) + "\n\n");
        mDialog.show();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(303);
                }
            }
        }, 2000);
    }

    /**
     * 关闭提示框
     */
    private void hideNotice() {
        mDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while a change is in flight, matching the undo button.
        if (onProcessing) {
            return;
        }
        super.onBackPressed();
    }
}
