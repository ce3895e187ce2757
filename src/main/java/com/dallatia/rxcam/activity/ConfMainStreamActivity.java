/*
 * Lets the user view and edit each channel's main-stream video settings on a connected recorder
 * (resolution mode, resolution, frame rate, bitrate, VBR and audio) and write them back. onCreate
 * reads the device type and login response from the Intent and builds spinners over mutable
 * PairData lists. A background thread then fetches the channel settings and posts the result to
 * ProcessHandler, which calls resetMainStreamInfo on the main thread. Selection listeners cascade
 * from there: the resolution-mode handler rebuilds lists and selects a channel, the channel
 * handler rebuilds the fps and resolution lists, and the resolution handler narrows the bitrate
 * list through tSysRate. Edits go into mConfMainStreamDatas, a working copy kept apart from the
 * fetched mConfDVRStreamData until progressSaveData checks frame budgets and copies the values
 * back before a second background thread sends them.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableRow;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.ResolutionMode;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.viewdata.ConfDVRStreamData;
import com.dallatia.rxcam.viewdata.ConfMainStreamData;
import com.dallatia.rxcam.viewdata.LoginRsp;
import com.dallatia.rxcam.viewdata.PairData;
import com.dallatia.rxcam.viewdata.SEData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state is split three ways: the fetched device values in mConfDVRStreamData, the editable
 * per-channel copies in mConfMainStreamDatas, and the list fields that back the spinner adapters.
 * The methods below keep these in step by changing the lists in place and then notifying the
 * adapters.
 */
public class ConfMainStreamActivity extends AppBaseActivity {

    private static final String TAG = ConfMainStreamActivity.class.getSimpleName();

    /**
     * Editable copy of each channel's settings, indexed by channel position. resetMainStreamInfo
     * refills it with one entry per channel and then overwrites those entries from the fetched
     * data. Listeners write user choices here, and only progressSaveData copies them into
     * mConfDVRStreamData.
     */
    private List<ConfMainStreamData> mConfMainStreamDatas = new ArrayList<ConfMainStreamData>();
    /**
     * Choices for the channel spinner. Each PairData value is the zero-based channel index, so a
     * selected item's value can be compared directly with mCurrPosition.
     */
    private List<PairData> mChannelsList = new ArrayList<PairData>();
    /**
     * These lists are the very objects wrapped by the adapters created in initView. Every rebuild
     * must therefore clear() and add() in place and then call notifyDataSetChanged; assigning a
     * new list would leave the spinner showing the old one. Each value is the code stored in
     * ConfMainStreamData, and the text is only the label shown.
     */
    private ArrayList<PairData> mResolutionModeDataList = new ArrayList<PairData>();
    private ArrayList<PairData> mResolutionDataList = new ArrayList<PairData>();    // resolution
    /**
     * Fps entries carry the value fps-1 and the label fps, for example PairData(14, "15"). Lookups
     * therefore pass getMainFps() - 1, and readers add 1 back.
     */
    private ArrayList<PairData> mFpsDataList = new ArrayList<PairData>();
    private ArrayList<PairData> mTBitrateDataList = new ArrayList<PairData>();
    private ArrayList<PairData> mDBitrateDataList = new ArrayList<PairData>();

    /**
     * Upper 32 bits of the login response's device type, set in initDevice. Together with mSubType
     * it chooses which option lists and row visibilities apply throughout this class.
     */
    private int mMainType = 0;

    /**
     * Lower 32 bits of the same device type value.
     */
    private int mSubType = 0;
    /**
     * Resolution-mode capability reported at login. It stays zero until initDevice reads it, and
     * most handlers compare it against the numeric modes 0 to 11 and the RSMode_1080PCIF_720P_WX
     * value.
     */
    private int mDevResolutionMode = 0;
    /**
     * Settings as fetched from the device by initConfMainStreamData. It is null until the first
     * refresh succeeds, which is why most handlers test it first. Its per-channel entries serve as
     * reference values and are only overwritten on save.
     */
    private ConfDVRStreamData mConfDVRStreamData;

    private ArrayAdapter<PairData> mResolutionModeSpinnerAdapter;
    private ArrayAdapter<PairData> mChannelSpinnerAdapter;
    private ArrayAdapter<PairData> mResolutionSpinnerAdapter;
    private ArrayAdapter<PairData> mFPSSpinnerAdapter;
    private ArrayAdapter<PairData> mTBitrateSpinnerAdapter;
    private ArrayAdapter<PairData> mDBitrateSpinnerAdapter;

    private DevicesManager mDevManager;
    private Spinner mMainStreamResolutionModeSpinner;
    private Spinner mMainStreamChannelSpinner;
    private Spinner mMainStreamResolutionSpinner;
    private Spinner mMainStreamFpsSpinner;
    private Spinner mMainStreamTBitrateSpinner;
    private Spinner mMainStreamDBitrateSpinner;
    private Spinner mMainStreamVBRSpinner;
    private Spinner mMainStreamAudioSpinner;

    private TableRow mMainStreamResolutionModeTableRow;
    private TableRow mMainStreamVBRTableRow;
    private TableRow mMainStreamAudioTableRow;
    private TableRow mMainStreamDBitrateTableRow;
    private TableRow mMainStreamTBitrateTableRow;

    private ButtonIconText mMainStreamCopyBtn;
    private ButtonIconText mMainStreamRefreshBtn;
    private ButtonIconText mMainStreamSaveBtn;
    public SCDevice mScDevice;
    private EyeHomeDevice mCurrEyeHomeDevice;
    private LoginRsp mCurrLoginRsp = new LoginRsp();
    /**
     * Pending fps and bitrate per channel. It is used only for main type 1381171205 with sub type
     * 327939 in mode 0, while the chosen resolution mode differs from the device's.
     * progressSaveData copies these values into the working copies before saving.
     */
    private ArrayList<ConfMainStreamData> mFpsBitRateList = new ArrayList<ConfMainStreamData>(); // full fps and related bitrate
    /**
     * Index of the channel being edited. refreshView resets it to 0 and selChannelRefresh updates
     * it; most handlers use it to pick the entry in mConfMainStreamDatas.
     */
    private int mCurrPosition = 0; // selected channel
    /**
     * Channel indexes returned by the copy screen. It is null until the first result arrives and
     * is cleared on each refresh.
     */
    private ArrayList<Integer> mCopySelList;

    /**
     * Created in initDevice while onCreate runs on the main thread. Messages posted from the
     * worker threads in refreshView and saveMainStreamDatas are therefore handled on the main
     * thread.
     */
    private Handler mHandler;

    // copy, refresh and save buttons
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The three buttons share this listener and are told apart by view id; any other view
            // passed here does nothing.
            if (v.getId() == R.id.mainstream_copy_channels_info) {
                copySelMainStreamData();
            } else if (v.getId() == R.id.mainstream_ref_channels_info) {
                refreshView();
            } else if (v.getId() == R.id.mainstream_save_channels_info) {
                saveMainStreamDatas();
            }
        }
    };

    /**
     * Bitrate index bounds that tSysRate captures for the resolution shown in the spinner.
     * selResolutionRefresh reads them to decide which bitrate entry to select. They stay 0 until
     * tSysRate has run for that resolution.
     */
    int CIF_Bitrate_minVal;
    int CIF_Bitrate_maxVal;

    /**
     * Bitrate ranges per resolution and video format, indexed by fps-1. Entry i holds the first
     * and last index into the dvr_mainstream_bitrate_arr_sel array allowed at fps i+1. initData
     * builds these tables and may replace them per device type.
     */
    private List<SEData> CIF_NTSC_BITRATE;
    private List<SEData> CIF_PAL_BITRATE;
    private List<SEData> HD1_NTSC_BITRATE;
    private List<SEData> HD1_PAL_BITRATE;
    private List<SEData> D1_NTSC_BITRATE;
    private List<SEData> D1_PAL_BITRATE;
    private List<SEData> P720_BITRATE;

    /**
     * Each entry pairs an fps (start) with a default bitrate index (end). tSysRate reads getEnd()
     * at position fps-1, so the PAL tables, which end at fps 25, can be read only for fps 1 to 25.
     */
    private List<SEData> D1_PAL_FPS_DEFAULTBITRATE;
    private List<SEData> D1_NTSC_FPS_DEFAULTBITRATE;
    private List<SEData> HD1_PAL_FPS_DEFAULTBITRATE;
    private List<SEData> HD1_NTSC_FPS_DEFAULTBITRATE;
    private List<SEData> CIF_PAL_FPS_DEFAULTBITRATE;
    private List<SEData> CIF_NTSC_FPS_DEFAULTBITRATE;

    /**
     * Per-resolution counterparts of the CIF bounds above: one min/max pair for each resolution
     * code that tSysRate records (10, 9, 7, 0 and 1).
     */
    int WD1_Bitrate_maxVal;
    int WD1_Bitrate_minVal;
    int WHD1_Bitrate_maxVal;
    int WHD1_Bitrate_minVal;
    int WCIF_Bitrate_maxVal;
    int WCIF_Bitrate_minVal;
    int D1_Bitrate_maxVal;
    int D1_Bitrate_minVal;
    int HD1_Bitrate_maxVal;
    int HD1_Bitrate_minVal;


    /**
     * Converts {first, second} pairs into a list of SEData.
     */
    private List<SEData> arrayToList(int[][] array) {
        // Each inner array must have at least two elements; the first becomes the start and the
        // second the end of the SEData. Order is kept, so a list position matches the array
        // position.
        List<SEData> list = new ArrayList<SEData>();
        for (int[] as : array) {
            list.add(new SEData(as[0], as[1]));
        }
        return list;
    }

    /**
     * init parameter
     */
    private void initData() {
        // Option lists are reset to defaults first and then overridden by later blocks for
        // specific device types and modes, so the last matching block wins. Reordering these
        // blocks changes what the spinners offer.
        mResolutionModeDataList.clear();
        // Values are the resolution-mode codes that other methods compare as selectIndex: 0 for
        // D1, 1 for 960H, 2 for 720P and 3 for 1080P.
        mResolutionModeDataList.add(new PairData(0, "D1"));
        mResolutionModeDataList.add(new PairData(1, "960H"));

        mResolutionDataList.clear();
        // Resolution codes used across this class: 10, 9 and 7 are the wide entries; 0, 1 and 2
        // are D1, HD1 and CIF; 3 is 720P, 22 is 1080P and 24 is FHD-X.
        mResolutionDataList.add(new PairData(10, "WD1"));
        mResolutionDataList.add(new PairData(9, "WHD1"));
        mResolutionDataList.add(new PairData(7, "WCIF"));

        mTBitrateDataList.clear();
        // selTBitrateRefresh writes the selected value straight into the channel's bitrate field,
        // the same field the numeric bitrate spinner writes.
        mTBitrateDataList.add(new PairData(19, "Good"));
        mTBitrateDataList.add(new PairData(20, "Better"));
        mTBitrateDataList.add(new PairData(21, "Best"));

        // Because && binds tighter than ||, main types 1381171202 and 1381171205 match on their
        // own. The grouped sub-type tests apply only together with the string comparisons. A match
        // drops the default three entries and substitutes one of the lists below.
        if (mMainType == 1381171202 || mMainType == 1381171205 || ("".equals("CUSTOMER_A") || "".equals("CUSTOMER_B"))
                && (mMainType == 1381171203 || mMainType == 1381171200 && mSubType == 393984 || mSubType == 590080
                || mMainType == 1381171201 && mSubType == 524800 || mMainType == 1381171200 && mSubType == 460032)) {
            mTBitrateDataList.clear();
            // Main type 1381171205 gets the 25/26/27 list, narrowed to 21/25/26 for sub types
            // 459010 and 328194. Any other match gets codes 22 to 24.
            if (mMainType == 1381171205 && !"".equals("CUSTOMER_A") && !"".equals("CUSTOMER_B")) {
                mTBitrateDataList.add(new PairData(25, "4096"));
                mTBitrateDataList.add(new PairData(26, "6144"));
                mTBitrateDataList.add(new PairData(27, "8192"));
                if (mSubType == 459010 || mSubType == 328194) {
                    mTBitrateDataList.clear();
                    mTBitrateDataList.add(new PairData(21, "2048"));
                    mTBitrateDataList.add(new PairData(25, "4096"));
                    mTBitrateDataList.add(new PairData(26, "6144"));
                }
            } else {
                mTBitrateDataList.add(new PairData(22, "Good"));
                mTBitrateDataList.add(new PairData(23, "Better"));
                mTBitrateDataList.add(new PairData(24, "Best"));
            }
        }

        // The resolution-mode row starts visible only for mode 1; blocks below may show it again
        // for particular device types.
        if (mDevResolutionMode == 1) {
            mMainStreamResolutionModeTableRow.setVisibility(View.VISIBLE);
        } else {
            mMainStreamResolutionModeTableRow.setVisibility(View.GONE);
        }

        // The VBR row follows the VBR flag from the login response; any value other than 1 hides
        // it.
        if (mCurrLoginRsp.getVbrFlag() == 1) {
            mMainStreamVBRTableRow.setVisibility(View.VISIBLE);
        } else {
            mMainStreamVBRTableRow.setVisibility(View.GONE);
        }

        // Mode 8 is excluded here and in the next block because later blocks build their own lists
        // for mode 8.
        if (mMainType == 1381171205 && (mSubType == 459010 || mSubType == 328194) && mDevResolutionMode != 8) {
            mMainStreamResolutionModeTableRow.setVisibility(View.VISIBLE);
            mResolutionModeDataList.clear();
            mResolutionModeDataList.add(new PairData(2, "720P"));
            mResolutionModeDataList.add(new PairData(3, "1080P"));
        }

        if (mMainType == 1381171205 && mSubType == 328450 && mDevResolutionMode != 8) {
            mMainStreamResolutionModeTableRow.setVisibility(View.VISIBLE);
            mResolutionModeDataList.clear();
            mResolutionModeDataList.add(new PairData(2, "720P"));
            mResolutionModeDataList.add(new PairData(3, "1080P"));
            mTBitrateDataList.clear();
            mTBitrateDataList.add(new PairData(21, "2048"));
            mTBitrateDataList.add(new PairData(25, "4096"));
            mTBitrateDataList.add(new PairData(26, "6144"));
        }

        if (mDevResolutionMode == 5 && mMainType == 1381171202 && (mSubType == 459008 || mSubType == 328192)) {
            mMainStreamResolutionModeTableRow.setVisibility(View.VISIBLE);
            mResolutionModeDataList.clear();
            mResolutionModeDataList.add(new PairData(1, "960H"));
            mResolutionModeDataList.add(new PairData(2, "720P"));
        }

        if (mDevResolutionMode == 4 && mMainType == 1381171202 && mSubType == 459008) {
            mResolutionModeDataList.clear();
            mResolutionModeDataList.add(new PairData(2, "720P"));
        }

        // Mode 6 keeps three modes in the list but hides the row, so the user cannot change the
        // mode. The list still lets getListIndex find the device's mode.
        if (mDevResolutionMode == 6) {
            mResolutionModeDataList.clear();
            mResolutionModeDataList.add(new PairData(1, "960H"));
            mResolutionModeDataList.add(new PairData(2, "720P"));
            mResolutionModeDataList.add(new PairData(3, "1080P"));
            mMainStreamResolutionModeTableRow.setVisibility(View.GONE);
        }

        // With && binding tighter, modes 9 and 10 match for any device type. Mode 8 needs main
        // type 1381171202 and one of the three sub types.
        if (mDevResolutionMode == 9 || mDevResolutionMode == 10 || mDevResolutionMode == 8 && mMainType == 1381171202
                && (mSubType == 328192 || mSubType == 328448 || mSubType == 459008)) {
            mResolutionModeDataList.clear();
            mResolutionModeDataList.add(new PairData(1, "960H"));
            mResolutionModeDataList.add(new PairData(2, "720P"));
            mResolutionModeDataList.add(new PairData(3, "1080P"));
        }

        if (mDevResolutionMode == 0 && mMainType == 1381171205 && mSubType == 327939) {
            mMainStreamResolutionModeTableRow.setVisibility(View.VISIBLE);
            mResolutionModeDataList.clear();
            mResolutionModeDataList.add(new PairData(2, "720P"));
            mResolutionModeDataList.add(new PairData(3, "1080P"));
        }

        if (mDevResolutionMode == 8 && mMainType == 1381171205
                && (mSubType == 327939 || mSubType == 328450 || mSubType == 328195)) {
            mResolutionModeDataList.clear();
            mResolutionModeDataList.add(new PairData(2, "720P"));
            mResolutionModeDataList.add(new PairData(3, "1080P"));
        }

        // For these two main types outside modes 0, 4, 5 and 8, the resolution list is reduced to
        // the single code-22 entry.
        if ((mMainType == 1381171202 || mMainType == 1381171205) && mDevResolutionMode != 5 && mDevResolutionMode != 4
                && mDevResolutionMode != 8 && mDevResolutionMode != 0) {
            mResolutionDataList.clear();
            mResolutionDataList.add(new PairData(22, "1080P"));
        }

        //record bitrate info
        CIF_PAL_BITRATE = arrayToList(new int[][]{{0, 0}, {0, 1}, {0, 2}, {1, 3}, {1, 4}, {1, 5}, {2, 6}, {2, 7},
                {2, 7}, {3, 7}, {3, 8}, {3, 9}, {3, 9}, {4, 9}, {4, 10}, {4, 10}, {5, 11}, {5, 12}, {5, 12}, {6, 12},
                {6, 13}, {6, 13}, {7, 14}, {7, 15}, {8, 15}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}});
        //NTSC
        CIF_NTSC_BITRATE = arrayToList(new int[][]{{0, 0}, {0, 1}, {0, 2}, {1, 3}, {1, 3}, {1, 4}, {1, 5}, {2, 5},
                {2, 6}, {2, 7}, {2, 7}, {3, 7}, {3, 8}, {3, 8}, {3, 9}, {3, 9}, {4, 9}, {4, 9}, {4, 10}, {4, 10},
                {5, 10}, {5, 11}, {5, 12}, {6, 12}, {6, 13}, {6, 13}, {7, 13}, {7, 14}, {7, 15}, {8, 15}});

        //HD1 PAL
        HD1_PAL_BITRATE = arrayToList(new int[][]{{0, 0}, {0, 3}, {0, 5}, {0, 6}, {1, 8}, {1, 9}, {1, 10}, {2, 10},
                {2, 11}, {3, 12}, {3, 12}, {3, 13}, {4, 13}, {4, 14}, {5, 14}, {5, 14}, {5, 15}, {5, 15}, {5, 15},
                {6, 16}, {6, 16}, {6, 16}, {6, 16}, {6, 17}, {7, 17}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}});
        //HD1 NTSC
        HD1_NTSC_BITRATE = arrayToList(new int[][]{{0, 0}, {0, 3}, {0, 5}, {0, 6}, {1, 8}, {1, 8}, {1, 9}, {1, 9},
                {1, 10}, {2, 10}, {2, 11}, {2, 11}, {2, 11}, {3, 12}, {3, 12}, {3, 12}, {3, 13}, {4, 13}, {4, 14},
                {5, 14}, {5, 14}, {5, 15}, {5, 15}, {5, 15}, {6, 16}, {6, 16}, {6, 16}, {6, 16}, {6, 17}, {7, 17}});
        //D1 PAL
        D1_PAL_BITRATE = arrayToList(new int[][]{{0, 6}, {2, 10}, {3, 13}, {5, 14}, {6, 16}, {6, 17}, {7, 18}, {8, 18},
                {9, 19}, {10, 20}, {10, 20}, {10, 21}, {11, 21}, {11, 21}, {11, 21}, {12, 21}, {13, 21}, {13, 21},
                {13, 21}, {14, 21}, {14, 21}, {14, 21}, {14, 21}, {14, 21}, {15, 21}, {0, 0}, {0, 0}, {0, 0}, {0, 0},
                {0, 0}});
        //D1 NTSC
        D1_NTSC_BITRATE = arrayToList(new int[][]{{0, 6}, {2, 10}, {3, 13}, {5, 14}, {6, 16}, {6, 17}, {7, 18}, {7, 18},
                {8, 18}, {8, 18}, {9, 19}, {9, 19}, {10, 20}, {10, 20}, {10, 21}, {11, 21}, {11, 21}, {11, 21},
                {12, 21}, {12, 21}, {12, 21}, {13, 21}, {13, 21}, {13, 21}, {14, 21}, {14, 21}, {14, 21}, {14, 21},
                {14, 21}, {15, 21}});
        //P720
        P720_BITRATE = arrayToList(new int[][]{{22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                {22, 25}, {22, 25}, {22, 25}});
        //PAL D1
        D1_PAL_FPS_DEFAULTBITRATE = arrayToList(new int[][]{{1, 2}, {2, 5}, {3, 5}, {4, 8}, {5, 8}, {6, 10}, {7, 10},
                {8, 12}, {9, 12}, {10, 13}, {11, 13}, {12, 14}, {13, 14}, {14, 14}, {15, 15}, {16, 16}, {17, 16},
                {18, 17}, {19, 17}, {20, 18}, {21, 18}, {22, 19}, {23, 19}, {24, 19}, {25, 21}});
        //NTSC D1
        D1_NTSC_FPS_DEFAULTBITRATE = arrayToList(new int[][]{{1, 2}, {2, 5}, {3, 5}, {4, 8}, {5, 8}, {6, 10}, {7, 10},
                {8, 12}, {9, 12}, {10, 13}, {11, 13}, {12, 14}, {13, 14}, {14, 14}, {15, 15}, {16, 16}, {17, 16},
                {18, 17}, {19, 17}, {20, 18}, {21, 18}, {22, 19}, {23, 19}, {24, 19}, {25, 21}, {26, 21}, {27, 21},
                {28, 21}, {29, 21}, {30, 21}});
        //PAL HD1
        HD1_PAL_FPS_DEFAULTBITRATE = arrayToList(new int[][]{{1, 1}, {2, 3}, {3, 3}, {4, 6}, {5, 6}, {6, 9}, {7, 9},
                {8, 10}, {9, 10}, {10, 12}, {11, 12}, {12, 13}, {13, 13}, {14, 13}, {15, 14}, {16, 14}, {17, 14},
                {18, 15}, {19, 15}, {20, 16}, {21, 16}, {22, 16}, {23, 16}, {24, 16}, {25, 17}});
        //NTSC HD1
        HD1_NTSC_FPS_DEFAULTBITRATE = arrayToList(new int[][]{{1, 1}, {2, 3}, {3, 3}, {4, 6}, {5, 6}, {6, 9}, {7, 9},
                {8, 10}, {9, 10}, {10, 12}, {11, 12}, {12, 13}, {13, 13}, {14, 13}, {15, 14}, {16, 14}, {17, 14},
                {18, 15}, {19, 15}, {20, 16}, {21, 16}, {22, 16}, {23, 16}, {24, 16}, {25, 17}, {26, 17}, {27, 17},
                {28, 17}, {29, 17}, {30, 17}});
        //PAL CIF
        CIF_PAL_FPS_DEFAULTBITRATE = arrayToList(new int[][]{{1, 0}, {2, 1}, {3, 1}, {4, 3}, {5, 3}, {6, 5}, {7, 5},
                {8, 6}, {9, 6}, {10, 8}, {11, 8}, {12, 9}, {13, 9}, {14, 9}, {15, 10}, {16, 10}, {17, 10}, {18, 11},
                {19, 11}, {20, 12}, {21, 12}, {22, 12}, {23, 12}, {24, 12}, {25, 13}});
        //NTSC CIF
        CIF_NTSC_FPS_DEFAULTBITRATE = arrayToList(new int[][]{{1, 0}, {2, 1}, {3, 1}, {4, 3}, {5, 3}, {6, 5}, {7, 5},
                {8, 6}, {9, 6}, {10, 8}, {11, 8}, {12, 9}, {13, 9}, {14, 9}, {15, 10}, {16, 10}, {17, 10}, {18, 11},
                {19, 11}, {20, 12}, {21, 12}, {22, 12}, {23, 12}, {24, 12}, {25, 13}, {26, 13}, {27, 13}, {28, 13},
                {29, 13}, {30, 13}});


        // Chooses which set of range tables is kept. The first branch may overwrite every D1, HD1
        // and CIF table with the fixed 22..25 range. The second replaces the CIF and HD1 tables
        // and, for some types, the NTSC default-bitrate tables.
        if (!"".equals("CUSTOMER_C") && !"".equals("CUSTOMER_D")) {
            // fixed bitrate range for these devices
            if ("".equals("CUSTOMER_E") && (mMainType == 1381171200 && mSubType == 66048
                    || mMainType == 1381171200 && mSubType == 66049 || mMainType == 1381171200 && mSubType == 131840
                    || mMainType == 1381171201 && mSubType == 65792 || mMainType == 1381171202 && mSubType == 327936
                    || mMainType == 590080 || mSubType == 1381171203 || mMainType == 1381171201 && mSubType == 524800
                    || mMainType == 1381171200 && mSubType == 460032 || mMainType == 1381171205)) {
                // With every entry {22, 25}, tSysRate offers the same four bitrate indices, 22 to
                // 25, at every fps for these resolutions, matching P720_BITRATE.
                CIF_PAL_BITRATE = arrayToList(new int[][]{{22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}});
                //NTSC
                CIF_NTSC_BITRATE = arrayToList(new int[][]{{22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}});

                //HD1 PAL 720P only
                HD1_PAL_BITRATE = arrayToList(new int[][]{{22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}});
                //HD1 NTSC 720P only
                HD1_NTSC_BITRATE = arrayToList(new int[][]{{22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}});
                //D1 PAL 720P only
                D1_PAL_BITRATE = arrayToList(new int[][]{{22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}});
                //D1 NTSC 720P only
                D1_NTSC_BITRATE = arrayToList(new int[][]{{22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25},
                        {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}, {22, 25}});
            }
        } else {
            // For these types the numeric bitrate spinner is disabled. The NTSC default-bitrate
            // tables used by tSysRate are replaced with ones that rise across the whole 1 to 30
            // fps span.
            if (mMainType == 1381171203 || mSubType == 590080 || mMainType == 1381171201 && mSubType == 524800
                    || mMainType == 1381171200 && mSubType == 460032 || mMainType == 1381171202) {
                mMainStreamDBitrateSpinner.setEnabled(false);
                CIF_NTSC_FPS_DEFAULTBITRATE = arrayToList(new int[][]{{1, 0}, {2, 1}, {3, 2}, {4, 3}, {5, 3}, {6, 4},
                        {7, 5}, {8, 5}, {9, 6}, {10, 7}, {11, 7}, {12, 7}, {13, 8}, {14, 8}, {15, 9}, {16, 9}, {17, 9},
                        {18, 9}, {19, 10}, {20, 10}, {21, 10}, {22, 11}, {23, 12}, {24, 12}, {25, 13}, {26, 13},
                        {27, 13}, {28, 14}, {29, 15}, {30, 15}});
                HD1_NTSC_FPS_DEFAULTBITRATE = arrayToList(new int[][]{{1, 0}, {2, 3}, {3, 5}, {4, 6}, {5, 8}, {6, 8},
                        {7, 9}, {8, 9}, {9, 10}, {10, 10}, {11, 11}, {12, 11}, {13, 11}, {14, 12}, {15, 12}, {16, 12},
                        {17, 13}, {18, 13}, {19, 14}, {20, 14}, {21, 14}, {22, 15}, {23, 15}, {24, 15}, {25, 16},
                        {26, 16}, {27, 16}, {28, 16}, {29, 17}, {30, 17}});
                D1_NTSC_FPS_DEFAULTBITRATE = arrayToList(new int[][]{{1, 6}, {2, 10}, {3, 13}, {4, 14}, {5, 16},
                        {6, 17}, {7, 18}, {8, 18}, {9, 18}, {10, 18}, {11, 19}, {12, 19}, {13, 20}, {14, 20}, {15, 21},
                        {16, 21}, {17, 21}, {18, 21}, {19, 21}, {20, 21}, {21, 21}, {22, 21}, {23, 21}, {24, 21},
                        {25, 21}, {26, 21}, {27, 21}, {28, 21}, {29, 21}, {30, 21}});
            }

            // These assignments run for every device that reaches the else branch, whatever the
            // result of the type test above.
            CIF_PAL_BITRATE = arrayToList(new int[][]{{0, 0}, {0, 1}, {0, 2}, {1, 3}, {1, 4}, {1, 5}, {2, 6}, {2, 7},
                    {2, 7}, {3, 8}, {3, 8}, {3, 9}, {3, 9}, {4, 9}, {4, 10}, {4, 10}, {5, 11}, {5, 12}, {5, 12},
                    {6, 12}, {6, 13}, {6, 13}, {7, 14}, {7, 15}, {8, 15}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}});
            //NTSC
            CIF_NTSC_BITRATE = arrayToList(new int[][]{{0, 0}, {0, 1}, {0, 2}, {1, 3}, {1, 3}, {1, 5}, {1, 5}, {2, 6},
                    {2, 7}, {2, 8}, {2, 8}, {3, 9}, {3, 10}, {3, 10}, {3, 11}, {3, 11}, {4, 11}, {4, 11}, {4, 12},
                    {4, 12}, {5, 12}, {5, 13}, {5, 13}, {6, 13}, {6, 14}, {6, 14}, {7, 14}, {7, 14}, {7, 15}, {8, 15}});

            //HD1 PAL
            HD1_PAL_BITRATE = arrayToList(new int[][]{{0, 1}, {0, 3}, {0, 5}, {0, 6}, {1, 8}, {1, 9}, {1, 10}, {2, 10},
                    {2, 11}, {3, 12}, {3, 12}, {3, 13}, {4, 13}, {4, 14}, {5, 14}, {5, 14}, {5, 15}, {5, 15}, {5, 15},
                    {6, 16}, {6, 16}, {6, 16}, {6, 16}, {6, 17}, {7, 17}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}});
            //HD1 NTSC
            HD1_NTSC_BITRATE = arrayToList(new int[][]{{0, 1}, {0, 3}, {0, 5}, {0, 6}, {1, 8}, {1, 9}, {1, 9}, {1, 10},
                    {1, 10}, {2, 12}, {2, 13}, {2, 13}, {2, 13}, {3, 13}, {3, 14}, {3, 14}, {3, 15}, {4, 15}, {4, 15},
                    {5, 16}, {5, 16}, {5, 17}, {5, 17}, {5, 17}, {6, 18}, {6, 18}, {6, 18}, {6, 18}, {6, 19}, {7, 19}});
        }

        // Runs after both branches, so this type's CIF ranges override whatever the branch above
        // produced. For example, at fps 25 the PAL range becomes 8..13.
        if (mMainType == 1381171200 && mSubType == 66304) {
            CIF_PAL_BITRATE = arrayToList(new int[][]{{0, 0}, {0, 1}, {0, 2}, {1, 3}, {1, 4}, {1, 5}, {2, 6}, {2, 7},
                    {2, 7}, {3, 7}, {3, 8}, {3, 9}, {3, 9}, {4, 9}, {4, 10}, {4, 10}, {5, 10}, {5, 11}, {5, 11},
                    {6, 11}, {6, 12}, {6, 12}, {7, 12}, {7, 13}, {8, 13}, {0, 0}, {0, 0}, {0, 0}, {0, 0}, {0, 0}});
            //NTSC
            CIF_NTSC_BITRATE = arrayToList(new int[][]{{0, 0}, {0, 1}, {0, 2}, {1, 3}, {1, 3}, {1, 4}, {1, 5}, {2, 5},
                    {2, 6}, {2, 7}, {2, 7}, {3, 7}, {3, 8}, {3, 8}, {3, 9}, {3, 9}, {4, 9}, {4, 9}, {4, 10}, {4, 10},
                    {5, 10}, {5, 11}, {5, 11}, {6, 11}, {6, 12}, {6, 12}, {7, 12}, {7, 12}, {7, 13}, {8, 13}});
        }

        // Until tSysRate narrows it, the bitrate list offers every entry of the string array, each
        // value being its own index.
        mDBitrateDataList.clear();
        final String[] mainbitrateList = this.getResources().getStringArray(R.array.dvr_mainstream_bitrate_arr_sel);
        for (int i = 0, length = mainbitrateList.length; i < length; i++) {
            mDBitrateDataList.add(new PairData(i, mainbitrateList[i]));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initDevice must set the device type and login response before initView,
        // whose final initData call reads them. The views must also exist before refreshView
        // starts the fetch whose result updates them.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conf_mainstream);
        initDevice();
        initView();
        setHeadListener();
        refreshView();
    }

    private void initDevice() {
        // A new handler is made on each creation; it holds the activity only weakly.
        mHandler = new ProcessHandler(this);
        if (mDevManager == null) {
            mDevManager = DevicesManager.getInstance(this);
        }

        if (mScDevice == null) {
            mScDevice = SCDevice.getInstance();
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String devname = extras.getString("devicename");
                // When extras exist, the login response is replaced by the serialized one. Without
                // extras, the default-constructed LoginRsp stays and the device fields keep their
                // zero defaults; the same happens when no device name is passed.
                mCurrLoginRsp = (LoginRsp) extras.getSerializable("LoginRsp");
                if (devname != null) {
                    mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(devname);
                    // Example: a device type whose upper word is 1381171205 and lower word is
                    // 327939 gives mMainType 1381171205 and mSubType 327939. The int cast keeps
                    // only the low 32 bits.
                    long devType = mCurrLoginRsp.getDevType();
                    mMainType = (int) (devType >> 32);
                    mSubType = (int) (devType);
                    mDevResolutionMode = mCurrLoginRsp.getResolutionMode();
                }
            }
        }
    }

    private void initView() {
        // Views are looked up before any adapter is attached. initData runs last because it
        // toggles the rows and may disable the bitrate spinner found here.
        mMainStreamResolutionModeTableRow = (TableRow) this.findViewById(R.id.mainstream_resolution_mode_tablerow);
        mMainStreamVBRTableRow = (TableRow) this.findViewById(R.id.mainstream_vbr_tablerow);
        mMainStreamAudioTableRow = (TableRow) this.findViewById(R.id.mainstream_audio_tablerow);
        mMainStreamDBitrateTableRow = (TableRow) this.findViewById(R.id.mainstream_dbitrate_tablerow);
        mMainStreamTBitrateTableRow = (TableRow) this.findViewById(R.id.mainstream_tbitrate_tablerow);

        mMainStreamResolutionModeSpinner = (Spinner) this.findViewById(R.id.mainstream_resolution_mode_spinner);
        mMainStreamChannelSpinner = (Spinner) this.findViewById(R.id.mainstream_channel_spinner);
        mMainStreamResolutionSpinner = (Spinner) this.findViewById(R.id.mainstream_resolution_spinner);
        mMainStreamFpsSpinner = (Spinner) this.findViewById(R.id.mainstream_fps_spinner);
        mMainStreamTBitrateSpinner = (Spinner) this.findViewById(R.id.mainstream_tbitrate_spinner);
        mMainStreamDBitrateSpinner = (Spinner) this.findViewById(R.id.mainstream_dbitrate_spinner);
        mMainStreamVBRSpinner = (Spinner) this.findViewById(R.id.mainstream_vbr_spinner);
        mMainStreamAudioSpinner = (Spinner) this.findViewById(R.id.mainstream_audio_spinner);

        mMainStreamCopyBtn = (ButtonIconText) this.findViewById(R.id.mainstream_copy_channels_info);
        mMainStreamRefreshBtn = (ButtonIconText) this.findViewById(R.id.mainstream_ref_channels_info);
        mMainStreamSaveBtn = (ButtonIconText) this.findViewById(R.id.mainstream_save_channels_info);

        // resolution mode
        mResolutionModeSpinnerAdapter = new ArrayAdapter<PairData>(this, R.layout.custom_spinner_item, mResolutionModeDataList);
        // Each adapter wraps the list field itself, which is why later code rebuilds lists in
        // place.
        mResolutionModeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMainStreamResolutionModeSpinner.setAdapter(mResolutionModeSpinnerAdapter);
        // Changing the mode starts the cascade: selResolutionModeRefresh rebuilds the lists and
        // then selects or refreshes the current channel.
        mMainStreamResolutionModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> modeAtdapterView, View view, int position, long id) {
                selResolutionModeRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // channels
        mChannelSpinnerAdapter = new ArrayAdapter<PairData>(this, R.layout.custom_spinner_item, mChannelsList);
        mChannelSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMainStreamChannelSpinner.setAdapter(mChannelSpinnerAdapter);
        // Choosing a channel loads that channel's stored values into every other spinner through
        // selChannelRefresh.
        mMainStreamChannelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selChannelRefresh(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // resolution
        mResolutionSpinnerAdapter = new ArrayAdapter<PairData>(this, R.layout.custom_spinner_item, mResolutionDataList);
        mResolutionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMainStreamResolutionSpinner.setAdapter(mResolutionSpinnerAdapter);
        // Choosing a resolution narrows the fps and bitrate lists and stores the result in the
        // current channel through selResolutionRefresh.
        mMainStreamResolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selResolutionRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // fps
        mFPSSpinnerAdapter = new ArrayAdapter<PairData>(this, R.layout.custom_spinner_item, mFpsDataList);
        mFPSSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMainStreamFpsSpinner.setAdapter(mFPSSpinnerAdapter);
        // Choosing an fps rechecks the frame budget or stores the value, then rebuilds the bitrate
        // list.
        mMainStreamFpsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selFpsRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // bitrate type
        mTBitrateSpinnerAdapter = new ArrayAdapter<PairData>(this, R.layout.custom_spinner_item, mTBitrateDataList);
        mTBitrateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMainStreamTBitrateSpinner.setAdapter(mTBitrateSpinnerAdapter);
        // The chosen bitrate type is stored directly as the channel's bitrate.
        mMainStreamTBitrateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selTBitrateRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // bitrate
        mDBitrateSpinnerAdapter = new ArrayAdapter<PairData>(this, R.layout.custom_spinner_item, mDBitrateDataList);
        mDBitrateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMainStreamDBitrateSpinner.setAdapter(mDBitrateSpinnerAdapter);
        // The chosen numeric bitrate is stored only for the device combinations tested in
        // selDBitrateRefresh.
        mMainStreamDBitrateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selDBitrateRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // VBR
        final String[] vbrList = this.getResources().getStringArray(R.array.conf_vbr_arr_sel);
        // The VBR and audio spinners use plain string arrays, so the stored setting is the
        // selected position rather than a PairData value.
        ArrayAdapter<String> vbrAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, vbrList);
        vbrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMainStreamVBRSpinner.setAdapter(vbrAdapter);
        mMainStreamVBRSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selVBRRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // record audio or not
        final String[] audioList = this.getResources().getStringArray(R.array.conf_use_arr_sel);
        ArrayAdapter<String> audioAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, audioList);
        audioAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMainStreamAudioSpinner.setAdapter(audioAdapter);
        mMainStreamAudioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selAudioRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        mMainStreamCopyBtn.setOnClickListener(onClickListener);
        mMainStreamRefreshBtn.setOnClickListener(onClickListener);
        mMainStreamSaveBtn.setOnClickListener(onClickListener);
        initData();
    }

    /**
     * select audio
     */
    private void selAudioRefresh() {
        // Stores the audio spinner position for the current channel. It does nothing until data
        // has been fetched and the channel index is in range.
        if (mConfDVRStreamData != null && mConfDVRStreamData.getConfMainStreamDatas() != null
                && mConfMainStreamDatas.size() > mCurrPosition) {
            mConfMainStreamDatas.get(mCurrPosition).setMainAudio(mMainStreamAudioSpinner.getSelectedItemPosition());
        }
    }

    /**
     * select channel
     */
    private void selChannelRefresh(int position) {
        // The index is recorded before the guard, so later handlers use the new channel even if no
        // data has loaded yet.
        mCurrPosition = position;
        if (mConfDVRStreamData != null && mConfDVRStreamData.getConfMainStreamDatas() != null
                && mConfMainStreamDatas.size() > position) {
            ConfMainStreamData data = mConfMainStreamDatas.get(position);
            // This is the value of the selected resolution mode (0 to 3), not a list position; it
            // decides which resolution list is built below.
            int selectIndex = ((PairData) mMainStreamResolutionModeSpinner.getSelectedItem()).getValue();
            mMainStreamAudioSpinner.setSelection(data.getMainAudio());
            mMainStreamVBRSpinner.setSelection(data.getVbr());

            mFPSSpinnerAdapter.notifyDataSetChanged();
            // For mode 7 with 1080P selected, a stored fps above 15 is lowered to 15 both in the
            // spinner (value 14) and in the channel data. Otherwise the stored fps is selected as
            // it is.
            if (selectIndex == 3 && mDevResolutionMode == 7) {
                if (data.getMainFps() > 15) {
                    mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, 14));
                    data.setMainFps(15);
                } else {
                    mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, data.getMainFps() - 1));
                }
            } else {
                mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, data.getMainFps() - 1));
            }

            // these modes limit the fps list by resolution
            if (mDevResolutionMode == 8 || mDevResolutionMode == 9 || mDevResolutionMode == 10
                    || mDevResolutionMode == 11
                    || mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue()) {
                // Frame ceiling for the rebuilt fps list. It is 15 when the resolution is 22 with
                // max-channel-fps flag 2, or 3 with flag 1; otherwise it is 25, or 30 when the
                // video format is 1.
                int max;
                if (data.getMainResolution() == 22 && mCurrLoginRsp.getMaxChFps() == 2) {
                    max = 15;
                } else if (data.getMainResolution() == 3 && mCurrLoginRsp.getMaxChFps() == 1) {
                    max = 15;
                } else {
                    max = 25;
                    if (mCurrLoginRsp.getVideoFormat() == 1) {
                        max = 30;
                    }
                }
                // update fps list
                mFpsDataList.clear();
                // The sparse list skips several fps values. getListIndex returns position 0 for a
                // missing value, so a stored fps of 3 (value 2) selects the first entry.
                if (mCurrLoginRsp.getVideoFormat() == 0 && ("".equals("CUSTOMER_C") || "".equals("CUSTOMER_D"))
                        && (mMainType == 1381171203 || mSubType == 590080
                        || mMainType == 1381171201 && mSubType == 524800
                        || mMainType == 1381171200 && mSubType == 460032
                        || mMainType == 1381171202 && data.getMainResolution() != 3)) {
                    mFpsDataList.add(new PairData(0, "1")); // fps 1
                    mFpsDataList.add(new PairData(1, "2")); // fps 2
                    mFpsDataList.add(new PairData(3, "4")); // fps 4
                    mFpsDataList.add(new PairData(5, "6")); // fps 6
                    mFpsDataList.add(new PairData(7, "8")); // fps 8
                    mFpsDataList.add(new PairData(9, "10")); // fps 10
                    mFpsDataList.add(new PairData(11, "12")); // fps 12
                    mFpsDataList.add(new PairData(14, "15")); // fps 15
                    mFpsDataList.add(new PairData(15, "16")); // fps 16
                    mFpsDataList.add(new PairData(17, "18")); // fps 18
                    mFpsDataList.add(new PairData(19, "20")); // fps 20
                    mFpsDataList.add(new PairData(21, "22")); // fps 22
                    mFpsDataList.add(new PairData(24, "25")); // fps 25
                } else {
                    // Dense list: for max 25 this yields values 0 to 24 labelled 1 to 25.
                    for (int i = 0; i < max; i++) {
                        mFpsDataList.add(new PairData(i, String.valueOf(i + 1)));
                    }
                }
                mFPSSpinnerAdapter.notifyDataSetChanged();
                // Repeats the 15 fps cap after the list is rebuilt and writes the clamped fps
                // back, so the data and the spinner agree.
                if (data.getMainResolution() == 22 && mCurrLoginRsp.getMaxChFps() == 2) {
                    if (data.getMainFps() > 15) {
                        mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, 14));
                        data.setMainFps(15);
                    } else {
                        mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, data.getMainFps() - 1));
                    }
                } else if (data.getMainResolution() == 3 && mCurrLoginRsp.getMaxChFps() == 1) {
                    if (data.getMainFps() > 15) {
                        mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, 14));
                        data.setMainFps(15);
                    } else {
                        mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, data.getMainFps() - 1));
                    }
                } else {
                    mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, data.getMainFps() - 1));
                }
            } else // other
            {
                mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, data.getMainFps() - 1));
            }

            // listIndex ends up holding a resolution code, not a position. getListIndex turns it
            // into a position below, and it is later passed to tSysRate as the resolution.
            int listIndex;
            if (mDevResolutionMode == 1 && selectIndex == 1) {
                mResolutionDataList.clear();
                if (!"".equals("CUSTOMER_A") && !"".equals("CUSTOMER_B")) {
                    mResolutionDataList.add(new PairData(10, "WD1"));
                    mResolutionDataList.add(new PairData(9, "WHD1"));
                    mResolutionDataList.add(new PairData(7, "WCIF"));
                } else if (mCurrLoginRsp.getVideoFormat() == 1) {
                    mResolutionDataList.add(new PairData(10, "960x480"));
                    mResolutionDataList.add(new PairData(9, "960x240"));
                    mResolutionDataList.add(new PairData(7, "480x240"));
                } else {
                    mResolutionDataList.add(new PairData(10, "960x576"));
                    mResolutionDataList.add(new PairData(9, "960x288"));
                    mResolutionDataList.add(new PairData(7, "480x288"));
                }
                // In 960H mode the channel's resolution lives in the separate 960 field, so that
                // field is selected instead of getMainResolution().
                listIndex = data.getMainResolution960();
            } else if ((mDevResolutionMode == 1 || mDevResolutionMode == 7) && selectIndex == 2) // 720 zone
            {
                // Modes 1 and 7 with mode value 2 get a 720P-only list, and the ordinary
                // resolution field is selected.
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(3, "720P"));
                listIndex = data.getMainResolution();
            } else if ((mDevResolutionMode == 1 || mDevResolutionMode == 7) && selectIndex == 3) {
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(22, "1080P"));
                listIndex = data.getMainResolution();
            } else if (mDevResolutionMode != 1 && mMainType == 1381171205 && mDevResolutionMode != 8
                    && mDevResolutionMode != 0 && mDevResolutionMode != 9) {
                // For main type 1381171205 outside modes 0, 1, 8 and 9 the list is 1080P only.
                // Code 0 is absent, so getListIndex falls back to position 0, the only entry.
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(22, "1080P"));
                listIndex = 0;
            } else if ((mDevResolutionMode == 5 || mDevResolutionMode == 4) && mMainType == 1381171202
                    && (mSubType == 459008 || mSubType == 328192)) {
                // For these two sub types in modes 4 and 5, mode value 1 offers the wide
                // resolutions from the 960 field. Value 2 offers 720P with the 21/25/26 bitrate
                // list. Any other value leaves the list empty with listIndex 0.
                mResolutionDataList.clear();
                if (selectIndex == 1) {
                    mResolutionDataList.add(new PairData(10, "WD1"));
                    mResolutionDataList.add(new PairData(9, "WHD1"));
                    mResolutionDataList.add(new PairData(7, "WCIF"));
                    listIndex = data.getMainResolution960();
                } else if (selectIndex == 2) {
                    mResolutionDataList.add(new PairData(3, "720P"));
                    listIndex = data.getMainResolution();
                    mTBitrateDataList.clear();
                    mTBitrateDataList.add(new PairData(21, "2048"));
                    mTBitrateDataList.add(new PairData(25, "4096"));
                    mTBitrateDataList.add(new PairData(26, "6144"));
                } else {
                    listIndex = 0;
                }
            } else if (mMainType == 1381171205 && mDevResolutionMode == 8) {
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(3, "720P"));
                mResolutionDataList.add(new PairData(22, "1080P"));
                listIndex = data.getMainResolution();
            } else if (mMainType == 1381171205 && mSubType == 327939 && mDevResolutionMode == 0) {
                if (selectIndex == 2) {
                    mResolutionDataList.clear();
                    mResolutionDataList.add(new PairData(3, "720P"));
                    // Choosing 720P here also writes resolution 3 into the channel. When the
                    // chosen mode differs from the device's stored mode, bitrate 25 and the top
                    // fps (fpsLargeEnd) are preselected and the method returns early, skipping the
                    // rest of the refresh.
                    data.setMainResolution(3);
                    mTBitrateDataList.clear();
                    mTBitrateDataList.add(new PairData(21, "2048"));
                    mTBitrateDataList.add(new PairData(25, "4096"));
                    mTBitrateDataList.add(new PairData(26, "6144"));
                    if (selectIndex != mConfDVRStreamData.getResolutionMode()) {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, 25));
                        mFPSSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, fpsLargeEnd - 1));
                        return;
                    }
                    listIndex = 3;
                } else if (selectIndex == 3) {
                    mResolutionDataList.clear();
                    mResolutionDataList.add(new PairData(22, "1080P"));
                    data.setMainResolution(22);
                    // The 1080P case mirrors 720P with code 22 and the 25/26/27 list; on a mode
                    // change it preselects 27 and the top fps, then returns.
                    listIndex = 22;
                    mTBitrateDataList.clear();
                    mTBitrateDataList.add(new PairData(25, "4096"));
                    mTBitrateDataList.add(new PairData(26, "6144"));
                    mTBitrateDataList.add(new PairData(27, "8192"));
                    if (selectIndex != mConfDVRStreamData.getResolutionMode()) {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, 27));
                        mFPSSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, fpsLargeEnd - 1));
                        return;
                    }
                } else if (selectIndex == 0) {
                    mResolutionDataList.clear();
                    mResolutionDataList.add(new PairData(3, "720P"));
                    mResolutionDataList.add(new PairData(22, "1080P"));
                    listIndex = data.getMainResolution();
                    // With mode value 0 both entries are offered, and the bitrate-type list
                    // follows the channel's stored resolution: 21/25/26 for 3, 25/26/27 for 22,
                    // unchanged otherwise.
                    if (listIndex == 3) {
                        mTBitrateDataList.clear();
                        mTBitrateDataList.add(new PairData(21, "2048"));
                        mTBitrateDataList.add(new PairData(25, "4096"));
                        mTBitrateDataList.add(new PairData(26, "6144"));
                    } else if (listIndex == 22) {
                        mTBitrateDataList.clear();
                        mTBitrateDataList.add(new PairData(25, "4096"));
                        mTBitrateDataList.add(new PairData(26, "6144"));
                        mTBitrateDataList.add(new PairData(27, "8192"));
                    }
                } else {
                    listIndex = 0;
                }
            } else if (mMainType == 1381171205 && (mSubType == 327939 || mSubType == 328195 || mSubType == 328450)
                    && mDevResolutionMode == 8) {
                // These combinations keep the resolution list built earlier and only take the
                // channel's stored code.
                listIndex = data.getMainResolution();
            } else if (mMainType == 1381171205 && mSubType == 328195 && mDevResolutionMode == 0) {
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(22, "1080P"));
                listIndex = data.getMainResolution();
            } else if (mDevResolutionMode == 10 || mMainType == 1381171202
                    && (mSubType == 459008 || mSubType == 328448 || mSubType == 328192) && mDevResolutionMode == 8) {
                // Mode 10 matches for any device type; mode 8 needs main type 1381171202 with one
                // of the three sub types.
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(10, "WD1"));
                mResolutionDataList.add(new PairData(9, "WHD1"));
                mResolutionDataList.add(new PairData(7, "WCIF"));
                mResolutionDataList.add(new PairData(3, "720P"));
                listIndex = data.getMainResolution();
            } else if (mDevResolutionMode == 9) {
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(10, "WD1"));
                mResolutionDataList.add(new PairData(9, "WHD1"));
                mResolutionDataList.add(new PairData(7, "WCIF"));
                mResolutionDataList.add(new PairData(3, "720P"));
                mResolutionDataList.add(new PairData(22, "1080P"));
                listIndex = data.getMainResolution();
            } else if (mDevResolutionMode == 11) {
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(10, "960x480"));
                mResolutionDataList.add(new PairData(9, "960x240"));
                mResolutionDataList.add(new PairData(7, "480x240"));
                mResolutionDataList.add(new PairData(3, "720P"));
                listIndex = data.getMainResolution();
            } else if (mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue()) {
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(10, "WD1"));
                mResolutionDataList.add(new PairData(9, "WHD1"));
                mResolutionDataList.add(new PairData(7, "WCIF"));
                mResolutionDataList.add(new PairData(3, "720P"));
                mResolutionDataList.add(new PairData(24, "FHD-X"));
                listIndex = data.getMainResolution();
            } else {
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(0, "D1"));
                mResolutionDataList.add(new PairData(1, "HD1"));
                mResolutionDataList.add(new PairData(2, "CIF"));
                listIndex = data.getMainResolution();
            }
            // The adapter is notified before setSelection, so the spinner knows the new entries
            // when the position is applied.
            mResolutionSpinnerAdapter.notifyDataSetChanged();
            mMainStreamResolutionSpinner.setSelection(getListIndex(mResolutionDataList, listIndex));

            // In these modes the resolution handler is run directly, so the fps and bitrate-type
            // lists are rebuilt for the selected resolution.
            if (mDevResolutionMode == 8 || mDevResolutionMode == 9 || mDevResolutionMode == 10
                    || mDevResolutionMode == 11
                    || mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue()) {
                selResolutionRefresh();
            }
            // Narrows the numeric bitrate list to the range for this resolution code at fps index
            // getMainFps()-1. The index must lie inside the range table, or get() throws.
            tSysRate(listIndex, data.getMainFps() - 1);

            if ("".equals("CUSTOMER_C")) {
                return;
            }
            mDBitrateSpinnerAdapter.notifyDataSetChanged();
            // Selects the channel's stored bitrate; a value outside the narrowed list falls back
            // to the first entry.
            mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, data.getMainBitrate()));

            // Only the first getAudioNum() channels show the audio row. For example, with 4 audio
            // inputs, channel positions 0 to 3 show it and position 4 hides it.
            if (mCurrPosition >= mCurrLoginRsp.getAudioNum())
                mMainStreamAudioTableRow.setVisibility(View.GONE);
            else
                mMainStreamAudioTableRow.setVisibility(View.VISIBLE);

            // Spinner enablement is decided in priority order: the special type or mode 2 locks
            // both spinners, modes 8 to 10 unlock both, and mode 3 locks only the resolution
            // spinner.
            if (mMainType == 1381171200 && mSubType == 66304 || mDevResolutionMode == 2) {
                mMainStreamResolutionSpinner.setEnabled(false);
                mMainStreamFpsSpinner.setEnabled(false);
            } else if (mDevResolutionMode == 8 || mDevResolutionMode == 9 || mDevResolutionMode == 10) {
                mMainStreamResolutionSpinner.setEnabled(true);
                mMainStreamFpsSpinner.setEnabled(true);
            } else if (mDevResolutionMode == 3) {
                mMainStreamResolutionSpinner.setEnabled(false);
            } else if ((data.getMainResolution() == 3)
                    && (((PairData) mMainStreamResolutionModeSpinner.getSelectedItem()).getValue() != 2)
                    && (mDevResolutionMode != 5)
                    && (mDevResolutionMode != 4)
                    && (mDevResolutionMode != 8)
                    && (mDevResolutionMode != 9)
                    && (mDevResolutionMode != 10)
                    && (mDevResolutionMode != 11)
                    && (mDevResolutionMode != ResolutionMode.RSMode_1080PCIF_720P_WX.getValue())) {
                // For resolution 3 outside the listed modes and not in mode value 2, fps is fixed
                // at the entry with value 24 (25 fps) and the fps spinner is locked.
                mFPSSpinnerAdapter.notifyDataSetChanged();
                mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, 24));
                mMainStreamFpsSpinner.setEnabled(false);
            } else {
                mMainStreamResolutionSpinner.setEnabled(true);
                mMainStreamFpsSpinner.setEnabled(true);
            }

            // Decides which bitrate row is shown. The bitrate-type spinner is used in the
            // string-comparison case and for main types 1381171202 and 1381171205 outside modes 4
            // and 5; later blocks override this by resolution mode or stored resolution.
            if ("".equals("CUSTOMER_B") || "".equals("CUSTOMER_A")) {
                mMainStreamDBitrateTableRow.setVisibility(View.GONE);
                mMainStreamTBitrateTableRow.setVisibility(View.VISIBLE);
                mTBitrateSpinnerAdapter.notifyDataSetChanged();
                mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, data.getMainBitrate()));
            } else if ("".equals("CUSTOMER_F")) {
                mMainStreamResolutionSpinner.setEnabled(false);
                mMainStreamFpsSpinner.setEnabled(false);
                mMainStreamDBitrateSpinner.setEnabled(false);
            } else {
                if ((mMainType == 1381171202 || mMainType == 1381171205) &&
                        (mDevResolutionMode != 5) &&
                        (mDevResolutionMode != 4)) {
                    mMainStreamDBitrateTableRow.setVisibility(View.GONE);
                    mMainStreamTBitrateTableRow.setVisibility(View.VISIBLE);
                    mTBitrateSpinnerAdapter.notifyDataSetChanged();
                    mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, data.getMainBitrate()));
                }
                if ((mDevResolutionMode == 5 || mDevResolutionMode == 4)
                        && mMainType == 1381171202
                        && (mSubType == 459008 || mSubType == 328192)) {
                    // Mode value 2 (720P) uses the bitrate-type row and value 1 (960H) the numeric
                    // bitrate row; other values leave the rows as they were.
                    if (selectIndex == 2) {
                        mMainStreamDBitrateTableRow.setVisibility(View.GONE);
                        mMainStreamTBitrateTableRow.setVisibility(View.VISIBLE);
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, data.getMainBitrate()));
                    } else if (selectIndex == 1) {
                        mMainStreamDBitrateTableRow.setVisibility(View.VISIBLE);
                        mMainStreamTBitrateTableRow.setVisibility(View.GONE);
                    }
                }

                if (mDevResolutionMode == 9 || mDevResolutionMode == 10
                        || mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue()
                        || mMainType == 1381171202
                        && (mSubType == 459008 || mSubType == 328448 || mSubType == 328192)
                        && mDevResolutionMode == 8) {
                    // Wide resolutions 10, 9 and 7 use the numeric row, 3 uses the type row, and
                    // 24 uses the type row only in the FHD-X mode. Any other code leaves the rows
                    // unchanged.
                    int resolutionTmp = data.getMainResolution();
                    if ((resolutionTmp == 10)
                            || (resolutionTmp == 9)
                            || (resolutionTmp == 7)) {
                        mMainStreamDBitrateTableRow.setVisibility(View.VISIBLE);
                        mMainStreamTBitrateTableRow.setVisibility(View.GONE);
                    } else if (resolutionTmp == 3) {
                        mMainStreamDBitrateTableRow.setVisibility(View.GONE);
                        mMainStreamTBitrateTableRow.setVisibility(View.VISIBLE);
                    } else if (resolutionTmp == 24 &&
                            mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue()) {
                        mMainStreamDBitrateTableRow.setVisibility(View.GONE);
                        mMainStreamTBitrateTableRow.setVisibility(View.VISIBLE);
                    }
                }
            }
            // If the spinner already shows the channel's resolution, setSelection would not raise
            // onItemSelected, so the handler is called directly. Otherwise, selecting the stored
            // resolution lets the listener run it.
            listIndex = ((PairData) mMainStreamResolutionSpinner.getSelectedItem()).getValue();
            if (data.getMainResolution() == listIndex) {
                selResolutionRefresh();
            } else {
                mResolutionSpinnerAdapter.notifyDataSetChanged();
                mMainStreamResolutionSpinner.setSelection(getListIndex(mResolutionDataList, data.getMainResolution()));
            }
        }
    }

    /**
     * select resolution mode
     */
    private void selResolutionModeRefresh() {
        // Rebuilds the resolution list for the selected mode and may reset every channel's
        // resolution, fps and bitrate. It then hands off to the channel refresh, except on the
        // branches that return early.
        if (mConfDVRStreamData != null && mConfDVRStreamData.getConfMainStreamDatas() != null
                && mConfMainStreamDatas.size() > mCurrPosition) {
            ConfMainStreamData data = mConfMainStreamDatas.get(mCurrPosition);
            int selectIndex = ((PairData) mMainStreamResolutionModeSpinner.getSelectedItem()).getValue();
            int listIndex = 0;
            // The list is cleared up front, so every branch starts from an empty resolution list;
            // the final else adds the D1/HD1/CIF defaults.
            mResolutionDataList.clear();
            if ((mDevResolutionMode == 1) && (selectIndex == 1)) {
                if (!"".equals("CUSTOMER_A") && !"".equals("CUSTOMER_B")) {
                    mResolutionDataList.add(new PairData(10, "WD1"));
                    mResolutionDataList.add(new PairData(9, "WHD1"));
                    mResolutionDataList.add(new PairData(7, "WCIF"));
                } else if (mCurrLoginRsp.getVideoFormat() == 1) {
                    mResolutionDataList.add(new PairData(10, "960x480"));
                    mResolutionDataList.add(new PairData(9, "960x240"));
                    mResolutionDataList.add(new PairData(7, "480x240"));
                } else {
                    mResolutionDataList.add(new PairData(10, "960x576"));
                    mResolutionDataList.add(new PairData(9, "960x288"));
                    mResolutionDataList.add(new PairData(7, "480x288"));
                }
                listIndex = data.getMainResolution960();
                totalCif = mCurrLoginRsp.getTotalFPS();
            } else if ((mDevResolutionMode == 1 || mDevResolutionMode == 7) && selectIndex == 2) { // 720 zone
                // The top fps for 720P is 25, or 30 for video format 1, and the fps list is
                // rebuilt densely up to it.
                int max = 25;
                if (mCurrLoginRsp.getVideoFormat() == 1) {
                    max = 30;
                }
                mFpsDataList.clear();
                for (int i = 0; i < max; i++) {
                    mFpsDataList.add(new PairData(i, String.valueOf(i + 1)));
                }

                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(3, "720P"));
                // Switching to 720P rewrites every channel to resolution 3, the top fps and
                // bitrate 25, so one mode change applies to the whole device. mCurrEyeHomeDevice
                // must be set, and the working list must hold getChannelNum() entries.
                for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
                    ConfMainStreamData mainStreamData = mConfMainStreamDatas.get(i);
                    mainStreamData.setMainResolution(3);
                    mainStreamData.setMainFps(max);
                    mainStreamData.setMainBitrate(25);
                }
                mFPSSpinnerAdapter.notifyDataSetChanged();
                mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, data.getMainFps() - 1));
            } else if ((mDevResolutionMode == 1 || mDevResolutionMode == 7) && selectIndex == 3) {
                // 1080P caps fps at 15 and rewrites resolution 22, fps 15 and bitrate 25 across
                // all channels.
                mFpsDataList.clear();
                for (int i = 0; i < 15; i++) {
                    mFpsDataList.add(new PairData(i, String.valueOf(i + 1)));
                }

                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(22, "1080P"));
                for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
                    ConfMainStreamData mainStreamData = mConfMainStreamDatas.get(i);
                    mainStreamData.setMainResolution(22);
                    mainStreamData.setMainFps(15);
                    mainStreamData.setMainBitrate(25);
                }
                mFPSSpinnerAdapter.notifyDataSetChanged();
                // Selects value 14 (15 fps) and stores 15 when the current channel's fps exceeds
                // the cap.
                if (data.getMainFps() > 15) {
                    mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, 14));
                    data.setMainFps(15);
                } else {
                    mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, data.getMainFps() - 1));
                }
            } else if ((mDevResolutionMode == 5 || mDevResolutionMode == 4) && mMainType == 1381171202
                    && (mSubType == 459008 || mSubType == 328192)) {
                // Mode value 1 shows the numeric bitrate row and clamps every channel's bitrate
                // with checkBitRat. It resets the current channel's bitrate to 25 if the mode
                // differs from the device's, and returns without refreshing the channel spinner;
                // the resolution selection triggers the resolution handler instead.
                if (selectIndex == 1) {
                    mResolutionDataList.clear();
                    mResolutionDataList.add(new PairData(10, "WD1"));
                    mResolutionDataList.add(new PairData(9, "WHD1"));
                    mResolutionDataList.add(new PairData(7, "WCIF"));
                    totalCif = mCurrLoginRsp.getTotalFPS();
                    mMainStreamDBitrateTableRow.setVisibility(View.VISIBLE);
                    mMainStreamTBitrateTableRow.setVisibility(View.GONE);
                    checkBitRat();
                    if (selectIndex != mConfDVRStreamData.getResolutionMode()) {
                        data.setMainBitrate(25);
                    }
                    mResolutionSpinnerAdapter.notifyDataSetChanged();
                    mMainStreamResolutionSpinner.setSelection(getListIndex(mResolutionDataList,
                            data.getMainResolution960()));
                    return;
                }
                // Mode value 2 switches to the 720P list and the bitrate-type row, then continues
                // to the common tail below.
                if (selectIndex == 2) {
                    mResolutionDataList.clear();
                    mResolutionDataList.add(new PairData(3, "720P"));
                    mMainStreamDBitrateTableRow.setVisibility(View.GONE);
                    mMainStreamTBitrateTableRow.setVisibility(View.VISIBLE);
                    mTBitrateDataList.clear();
                    mTBitrateDataList.add(new PairData(21, "2048"));
                    mTBitrateDataList.add(new PairData(25, "4096"));
                    mTBitrateDataList.add(new PairData(26, "6144"));
                }
            } else if (mMainType == 1381171205 && mSubType == 327939 && mDevResolutionMode == 0) {
                // For this device the mode change is applied in full here: the resolution list,
                // every channel's resolution code and the bitrate-type list are all replaced.
                if (selectIndex == 2) {
                    mResolutionDataList.clear();
                    mResolutionDataList.add(new PairData(3, "720P"));
                    mResolutionSpinnerAdapter.notifyDataSetChanged();
                    mMainStreamResolutionSpinner.setSelection(getListIndex(mResolutionDataList, 3));
                    for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
                        mConfMainStreamDatas.get(i).setMainResolution(3);
                    }
                    mTBitrateDataList.clear();
                    mTBitrateDataList.add(new PairData(21, "2048"));
                    mTBitrateDataList.add(new PairData(25, "4096"));
                    mTBitrateDataList.add(new PairData(26, "6144"));
                    mTBitrateSpinnerAdapter.notifyDataSetChanged();
                    mFPSSpinnerAdapter.notifyDataSetChanged();
                    // Back on the device's own mode, the channel's stored bitrate and fps are
                    // reselected. On a different mode, defaults are selected and recorded per
                    // channel in mFpsBitRateList, which progressSaveData applies on save.
                    if (selectIndex == mConfDVRStreamData.getResolutionMode()) {
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, data.getMainBitrate()));
                        mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, data.getMainFps() - 1));
                    } else {
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, 25));
                        mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, fpsLargeEnd - 1));
                        for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
                            ConfMainStreamData fpsBitRate = mFpsBitRateList.get(i);
                            fpsBitRate.setMainFps(fpsLargeEnd);
                            fpsBitRate.setMainBitrate(25);
                        }
                    }
                } else if (selectIndex == 3) {
                    mResolutionDataList.clear();
                    mResolutionDataList.add(new PairData(22, "1080P"));
                    mResolutionSpinnerAdapter.notifyDataSetChanged();
                    mMainStreamResolutionSpinner.setSelection(getListIndex(mResolutionDataList, 22));
                    for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
                        mConfMainStreamDatas.get(i).setMainResolution(22);
                    }
                    mTBitrateDataList.clear();
                    mTBitrateDataList.add(new PairData(25, "4096"));
                    mTBitrateDataList.add(new PairData(26, "6144"));
                    mTBitrateDataList.add(new PairData(27, "8192"));
                    mTBitrateSpinnerAdapter.notifyDataSetChanged();
                    mFPSSpinnerAdapter.notifyDataSetChanged();
                    if (selectIndex == mConfDVRStreamData.getResolutionMode()) {
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, data.getMainBitrate()));
                        mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, data.getMainFps() - 1));
                    } else {
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, 27));
                        mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, fpsLargeEnd - 1));
                        for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
                            ConfMainStreamData fpsBitRate = mFpsBitRateList.get(i);
                            fpsBitRate.setMainFps(fpsLargeEnd);
                            fpsBitRate.setMainBitrate(27);
                        }
                    }
                }
                // Returning here skips checkBitRat and the channel hand-off below, so this path
                // does not refresh the channel's audio, VBR or bitrate rows.
                return;
            } else {
                mResolutionDataList.add(new PairData(0, "D1"));
                mResolutionDataList.add(new PairData(1, "HD1"));
                mResolutionDataList.add(new PairData(2, "CIF"));
                listIndex = data.getMainResolution();
                totalCif = mCurrLoginRsp.getTotalFPS();
            }

            // checkBitRat clamps each channel's stored bitrate into the range for its fps; mode 7
            // is skipped.
            if (mDevResolutionMode != 7) {
                // update bitrate list
                checkBitRat();
            }
            mResolutionSpinnerAdapter.notifyDataSetChanged();
            // Hands off to the channel refresh. It calls the handler directly when the channel
            // spinner already shows mCurrPosition, since reselecting the same position raises no
            // callback, and uses setSelection otherwise.
            PairData channelItem = (PairData) mMainStreamChannelSpinner.getSelectedItem();
            if (channelItem != null) {
                selectIndex = channelItem.getValue();
                if (selectIndex == mCurrPosition) {
                    selChannelRefresh(selectIndex);
                } else {
                    mMainStreamChannelSpinner.setSelection(mCurrPosition);
                }
            } else {
                mMainStreamChannelSpinner.setSelection(mCurrPosition);
            }
        }
    }

    /**
     * select resolution
     */
    private void selResolutionRefresh() {
        // Default fps ceiling. It is lowered to 15 or raised to 30 below, or set to 0 for the
        // sparse fps list.
        int maxFps = 25;
        if (mConfDVRStreamData != null && mConfDVRStreamData.getConfMainStreamDatas() != null
                && mConfMainStreamDatas.size() > mCurrPosition) {
            ConfMainStreamData data = mConfMainStreamDatas.get(mCurrPosition);
            // Device-side values for the same channel, used as the reference when choosing which
            // numeric bitrate to select.
            ConfMainStreamData dvrData = (ConfMainStreamData) mConfDVRStreamData.getConfMainStreamDatas()
                    .get(mCurrPosition);
            int selectIndex = ((PairData) mMainStreamResolutionModeSpinner.getSelectedItem()).getValue();
            // Type-specific bitrate lists. This block runs for modes 9 and 10, the FHD-X mode,
            // mode 8 with the three 1381171202 sub types, and mode 5 with sub type 328192.
            if (mDevResolutionMode == 9 || mDevResolutionMode == 10
                    || mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue() || mMainType
                    == 1381171202 && (mSubType == 459008 || mSubType == 328448 || mSubType == 328192)
                    && mDevResolutionMode == 8
                    || mMainType == 1381171202 && mSubType == 328192 && mDevResolutionMode == 5) {
                int resolution = ((PairData) mMainStreamResolutionSpinner.getSelectedItem()).getValue();
                // Wide resolutions keep the numeric bitrate row. 720P, FHD-X in its own mode, and
                // 1080P on one specific device get a bitrate-type list chosen by the login's
                // bitrate mode.
                if (resolution == 10 || resolution == 9 || resolution == 7) {
                    mMainStreamDBitrateTableRow.setVisibility(View.VISIBLE);
                    mMainStreamTBitrateTableRow.setVisibility(View.GONE);
                } else if (resolution == 3
                        || (mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue() && resolution == 24)
                        || (mMainType == 1381171205 && mSubType == 328198 && resolution == 22)) {
                    mMainStreamDBitrateTableRow.setVisibility(View.GONE);
                    mMainStreamTBitrateTableRow.setVisibility(View.VISIBLE);
                    mTBitrateDataList.clear();
                    // bitrate4 and bitrate5 start at -1, filling the slots that the selected
                    // bitrate mode leaves unused in the membership test below.
                    int bitrate4 = -1;
                    int bitrate5 = -1;
                    int bitrate1;
                    int bitrate2;
                    int bitrate3;
                    // Bitrate mode 1 offers 17/21/25, mode 2 adds 26, mode 3 adds 26 and 27, and
                    // any other mode offers 21/25/26.
                    if (mCurrLoginRsp.getBitrateMode() == 1) {
                        mTBitrateDataList.add(new PairData(17, "1024"));
                        mTBitrateDataList.add(new PairData(21, "2048"));
                        mTBitrateDataList.add(new PairData(25, "4096"));
                        bitrate3 = 25;
                        bitrate2 = 21;
                        bitrate1 = 17;
                    } else if (mCurrLoginRsp.getBitrateMode() == 2) {
                        mTBitrateDataList.add(new PairData(17, "1024"));
                        mTBitrateDataList.add(new PairData(21, "2048"));
                        mTBitrateDataList.add(new PairData(25, "4096"));
                        mTBitrateDataList.add(new PairData(26, "6144"));
                        bitrate4 = 26;
                        bitrate3 = 25;
                        bitrate2 = 21;
                        bitrate1 = 17;
                    } else if (mCurrLoginRsp.getBitrateMode() == 3) {
                        mTBitrateDataList.add(new PairData(17, "1024"));
                        mTBitrateDataList.add(new PairData(21, "2048"));
                        mTBitrateDataList.add(new PairData(25, "4096"));
                        mTBitrateDataList.add(new PairData(26, "6144"));
                        mTBitrateDataList.add(new PairData(27, "8192"));
                        bitrate5 = 27;
                        bitrate4 = 26;
                        bitrate3 = 25;
                        bitrate2 = 21;
                        bitrate1 = 17;
                    } else {
                        mTBitrateDataList.add(new PairData(21, "2048"));
                        mTBitrateDataList.add(new PairData(25, "4096"));
                        mTBitrateDataList.add(new PairData(26, "6144"));
                        bitrate3 = 26;
                        bitrate2 = 25;
                        bitrate1 = 21;
                    }
                    // A stored bitrate outside the offered set is replaced by 21 in both the
                    // spinner and the data. For example, bitrate mode 1 with a stored 26 falls
                    // back to 21.
                    if (data.getMainBitrate() != bitrate1 && data.getMainBitrate() != bitrate2
                            && data.getMainBitrate() != bitrate3 && data.getMainBitrate() != bitrate4
                            && data.getMainBitrate() != bitrate5) {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, 21));
                        data.setMainBitrate(21);
                    } else {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, data.getMainBitrate()));
                    }
                } else if (resolution == 22) {
                    mMainStreamDBitrateTableRow.setVisibility(View.GONE);
                    mMainStreamTBitrateTableRow.setVisibility(View.VISIBLE);
                    mTBitrateDataList.clear();
                    int bitrate4 = -1;
                    int bitrate5 = -1;
                    int bitrate1;
                    int bitrate2;
                    int bitrate3;
                    if (mCurrLoginRsp.getBitrateMode() == 1) {
                        mTBitrateDataList.add(new PairData(17, "1024"));
                        mTBitrateDataList.add(new PairData(21, "2048"));
                        mTBitrateDataList.add(new PairData(25, "4096"));
                        bitrate3 = 25;
                        bitrate2 = 21;
                        bitrate1 = 17;
                    } else if (mCurrLoginRsp.getBitrateMode() == 2) {
                        mTBitrateDataList.add(new PairData(17, "1024"));
                        mTBitrateDataList.add(new PairData(21, "2048"));
                        mTBitrateDataList.add(new PairData(25, "4096"));
                        mTBitrateDataList.add(new PairData(26, "6144"));
                        bitrate4 = 26;
                        bitrate3 = 25;
                        bitrate2 = 21;
                        bitrate1 = 17;
                    } else if (mCurrLoginRsp.getBitrateMode() == 3) {
                        mTBitrateDataList.add(new PairData(17, "1024"));
                        mTBitrateDataList.add(new PairData(21, "2048"));
                        mTBitrateDataList.add(new PairData(25, "4096"));
                        mTBitrateDataList.add(new PairData(26, "6144"));
                        mTBitrateDataList.add(new PairData(27, "8192"));
                        bitrate5 = 27;
                        bitrate4 = 26;
                        bitrate3 = 25;
                        bitrate2 = 21;
                        bitrate1 = 17;
                    } else {
                        mTBitrateDataList.add(new PairData(25, "4096"));
                        mTBitrateDataList.add(new PairData(26, "6144"));
                        mTBitrateDataList.add(new PairData(27, "8192"));
                        bitrate3 = 27;
                        bitrate2 = 26;
                        bitrate1 = 25;
                    }
                    if (data.getMainBitrate() != bitrate1 && data.getMainBitrate() != bitrate2
                            && data.getMainBitrate() != bitrate3 && data.getMainBitrate() != bitrate4
                            && data.getMainBitrate() != bitrate5) {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, 25));
                        data.setMainBitrate(25);
                    } else {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, data.getMainBitrate()));
                    }
                }
            }

            // Mode 11 uses the Good/Better/Best type codes 22 to 24; a stored bitrate outside
            // 22..24 becomes 23.
            if (mDevResolutionMode == 11) {
                mMainStreamDBitrateTableRow.setVisibility(View.GONE);
                mMainStreamTBitrateTableRow.setVisibility(View.VISIBLE);
                mTBitrateDataList.clear();
                mTBitrateDataList.add(new PairData(22, "Good"));
                mTBitrateDataList.add(new PairData(23, "Better"));
                mTBitrateDataList.add(new PairData(24, "Best"));
                if (data.getMainBitrate() <= 24 && data.getMainBitrate() >= 22) {
                    mTBitrateSpinnerAdapter.notifyDataSetChanged();
                    mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, data.getMainBitrate()));
                } else {
                    mTBitrateSpinnerAdapter.notifyDataSetChanged();
                    mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, 23));
                    data.setMainBitrate(23);
                }
            }

            // For these 1381171205 sub types in mode 8, and for sub type 327939 in mode 0, the
            // bitrate is clamped into the list for the shown resolution.
            if (mMainType == 1381171205 && (mSubType == 327939 || mSubType == 328195 || mSubType == 328450)
                    && mDevResolutionMode == 8
                    || mMainType == 1381171205 && mSubType == 327939 && mDevResolutionMode == 0) {
                int resolution = ((PairData) mMainStreamResolutionSpinner.getSelectedItem()).getValue();
                // Sub type 328450 with mode value 0 treats 1080P like 720P and offers 21/25/26.
                if (resolution == 3 || (mSubType == 328450
                        && ((PairData) mMainStreamResolutionModeSpinner.getSelectedItem()).getValue() == 0
                        && resolution == 22)) {
                    mMainStreamDBitrateTableRow.setVisibility(View.GONE);
                    mMainStreamTBitrateTableRow.setVisibility(View.VISIBLE);
                    mTBitrateDataList.clear();
                    mTBitrateDataList.add(new PairData(21, "2048"));
                    mTBitrateDataList.add(new PairData(25, "4096"));
                    mTBitrateDataList.add(new PairData(26, "6144"));
                    // Clamp example: a stored 27 becomes 26, a stored 17 becomes 21, and 21 to 26
                    // are kept.
                    if (data.getMainBitrate() > 26) {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, 26));
                        data.setMainBitrate(26);
                    } else if (data.getMainBitrate() < 21) {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, 21));
                        data.setMainBitrate(21);
                    } else {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, data.getMainBitrate()));
                    }
                } else if (resolution == 22) {
                    mMainStreamDBitrateTableRow.setVisibility(View.GONE);
                    mMainStreamTBitrateTableRow.setVisibility(View.VISIBLE);
                    mTBitrateDataList.clear();
                    mTBitrateDataList.add(new PairData(25, "4096"));
                    mTBitrateDataList.add(new PairData(26, "6144"));
                    mTBitrateDataList.add(new PairData(27, "8192"));
                    // Clamps into 25..27 for 1080P; for example, a stored 21 becomes 25.
                    if (data.getMainBitrate() > 27) {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, 27));
                        data.setMainBitrate(27);
                    } else if (data.getMainBitrate() < 25) {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, 25));
                        data.setMainBitrate(25);
                    } else {
                        mTBitrateSpinnerAdapter.notifyDataSetChanged();
                        mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, data.getMainBitrate()));
                    }
                }
            }

            // Reselects the stored bitrate in the type spinner for this one device in mode 1.
            if (mMainType == 1381171205 && mSubType == 328450 && mDevResolutionMode == 1) {
                mTBitrateSpinnerAdapter.notifyDataSetChanged();
                mMainStreamTBitrateSpinner.setSelection(getListIndex(mTBitrateDataList, data.getMainBitrate()));
            }

            // Main type 1381171200 must pass the frame budget in syCifFun, which stores the
            // choice. If it does not fit, the old selection is restored and the refresh stops
            // here. Other types store the choice directly, except in mode 7.
            if (mMainType == 1381171200) {
                if (!syCifFun()) {
                    return;
                }
            } else if (mDevResolutionMode != 7) {
                GetfpsAndResolution();
            }

            // Resolution passed to tSysRate: the 960 field in 960H mode and in mode value 1 for
            // the mode-4/5 devices, otherwise the ordinary field.
            int resolution;
            if (mDevResolutionMode == 1 && selectIndex == 1) {
                resolution = data.getMainResolution960();
            } else if ((mDevResolutionMode == 5 || mDevResolutionMode == 4) && mMainType == 1381171202
                    && (mSubType == 459008 || mSubType == 328192) && selectIndex == 1) {
                resolution = data.getMainResolution960();
            } else {
                resolution = data.getMainResolution();
            }

            if (mDevResolutionMode == 8 || mDevResolutionMode == 9 || mDevResolutionMode == 10
                    || mDevResolutionMode == 11
                    || mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue()) {
                // Modes with per-resolution fps limits rebuild the fps list here, using the
                // resolution just selected in the spinner.
                mFpsDataList.clear();
                if (mCurrLoginRsp.getVideoFormat() == 0 && ("".equals("CUSTOMER_C") || "".equals("CUSTOMER_D"))
                        && (mMainType == 1381171203 || mSubType == 590080
                        || mMainType == 1381171201 && mSubType == 524800
                        || mMainType == 1381171200 && mSubType == 460032
                        || mMainType == 1381171202 && data.getMainResolution() != 3 && data.getMainResolution() != 22)) {
                    mFpsDataList.add(new PairData(0, "1")); // fps 1
                    mFpsDataList.add(new PairData(1, "2")); // fps 2
                    mFpsDataList.add(new PairData(3, "4")); // fps 4
                    mFpsDataList.add(new PairData(5, "6")); // fps 6
                    mFpsDataList.add(new PairData(7, "8")); // fps 8
                    mFpsDataList.add(new PairData(9, "10")); // fps 10
                    mFpsDataList.add(new PairData(11, "12")); // fps 12
                    mFpsDataList.add(new PairData(14, "15")); // fps 15
                    mFpsDataList.add(new PairData(15, "16")); // fps 16
                    mFpsDataList.add(new PairData(17, "18")); // fps 18
                    mFpsDataList.add(new PairData(19, "20")); // fps 20
                    mFpsDataList.add(new PairData(21, "22")); // fps 22
                    mFpsDataList.add(new PairData(24, "25")); // fps 25
                    // With maxFps at 0, the check below takes its first branch for any stored fps
                    // above zero.
                    maxFps = 0;
                } else {
                    int selResolution = ((PairData) mMainStreamResolutionSpinner.getSelectedItem()).getValue();
                    // Example: resolution 22 with max-channel-fps flag 2 gives 15 entries labelled
                    // 1 to 15; otherwise format 1 gives 30.
                    if (selResolution == 22 && mCurrLoginRsp.getMaxChFps() == 2) {
                        maxFps = 15;
                    } else if (selResolution == 3 && mCurrLoginRsp.getMaxChFps() == 1) {
                        maxFps = 15;
                    } else if (mCurrLoginRsp.getVideoFormat() == 1) {
                        maxFps = 30;
                    }
                    for (int i = 0; i < maxFps; i++) {
                        mFpsDataList.add(new PairData(i, String.valueOf(i + 1)));
                    }
                }
                // Example: a stored fps of 25 with maxFps 15 selects value 14 and writes 15 back
                // into the channel.
                if (data.getMainFps() > maxFps) {
                    mFPSSpinnerAdapter.notifyDataSetChanged();
                    mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, maxFps - 1));
                    data.setMainFps(maxFps);
                } else {
                    mFPSSpinnerAdapter.notifyDataSetChanged();
                    mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, data.getMainFps() - 1));
                }
            }
            // Rebuilds the numeric bitrate list for the channel's resolution and current fps. For
            // the device combinations tested next, this also records the min/max pair read below.
            tSysRate(resolution, data.getMainFps() - 1);

            if ("".equals("CUSTOMER_C")) {
                return;
            }

            // Picks the numeric bitrate entry by comparing the device-side bitrate with the range
            // that tSysRate just recorded for the shown resolution.
            if (mDevResolutionMode == 9 || mDevResolutionMode == 10 || mMainType == 1381171202
                    && (mSubType == 459008 || mSubType == 328448 || mSubType == 328192) && mDevResolutionMode == 8
                    || (mMainType == 1381171202 && mSubType == 328192 && mDevResolutionMode == 5
                    || mMainType == 1381171203 && mDevResolutionMode == 1)) {
                int selResolution = ((PairData) mMainStreamResolutionSpinner.getSelectedItem()).getValue();
                mDBitrateSpinnerAdapter.notifyDataSetChanged();
                if (selResolution == 10) {
                    // If the device bitrate is inside the range, the first entry is selected when
                    // the resolution was changed from the device's, and the channel's stored
                    // bitrate otherwise. Below the range gives the first entry; above it gives the
                    // range maximum. Example: with a recorded range of 10..20 and a device bitrate
                    // of 22, entry 20 is selected.
                    if (dvrData.getMainBitrate() <= WD1_Bitrate_maxVal && dvrData.getMainBitrate() >= WD1_Bitrate_minVal) {
                        if (data.getMainResolution() != dvrData.getMainResolution()) {
                            mMainStreamDBitrateSpinner.setSelection(0);
                        } else {
                            mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, data.getMainBitrate()));
                        }
                    } else if (dvrData.getMainBitrate() < WD1_Bitrate_minVal) {
                        mMainStreamDBitrateSpinner.setSelection(0);
                    } else if (dvrData.getMainBitrate() > WD1_Bitrate_maxVal) {
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, WD1_Bitrate_maxVal));
                    }
                } else if (selResolution == 9) {
                    // The same selection rule applies to each other resolution code, each using
                    // its own recorded pair.
                    if (dvrData.getMainBitrate() <= WHD1_Bitrate_maxVal && dvrData.getMainBitrate() >= WHD1_Bitrate_minVal) {
                        if (data.getMainResolution() != dvrData.getMainResolution()) {
                            mMainStreamDBitrateSpinner.setSelection(0);
                        } else {
                            mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, data.getMainBitrate()));
                        }
                    } else if (dvrData.getMainBitrate() < WHD1_Bitrate_minVal) {
                        mMainStreamDBitrateSpinner.setSelection(0);
                    } else if (dvrData.getMainBitrate() > WHD1_Bitrate_maxVal) {
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, WHD1_Bitrate_maxVal));
                    }
                } else if (selResolution == 7) {
                    if (dvrData.getMainBitrate() <= WCIF_Bitrate_maxVal && dvrData.getMainBitrate() >= WCIF_Bitrate_minVal) {
                        if (data.getMainResolution() != dvrData.getMainResolution()) {
                            mMainStreamDBitrateSpinner.setSelection(0);
                        } else {
                            mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, data.getMainBitrate()));
                        }
                    } else if (dvrData.getMainBitrate() < WCIF_Bitrate_minVal) {
                        mMainStreamDBitrateSpinner.setSelection(0);
                    } else if (dvrData.getMainBitrate() > WCIF_Bitrate_maxVal) {
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, WCIF_Bitrate_maxVal));
                    }
                } else if (selResolution == 0) {
                    if (dvrData.getMainBitrate() <= D1_Bitrate_maxVal && dvrData.getMainBitrate() >= D1_Bitrate_minVal) {
                        if (data.getMainResolution() != dvrData.getMainResolution()) {
                            mMainStreamDBitrateSpinner.setSelection(0);
                        } else {
                            mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, data.getMainBitrate()));
                        }
                    } else if (dvrData.getMainBitrate() < D1_Bitrate_minVal) {
                        mMainStreamDBitrateSpinner.setSelection(0);
                    } else if (dvrData.getMainBitrate() > D1_Bitrate_maxVal) {
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, D1_Bitrate_maxVal));
                    }
                } else if (selResolution == 1) {
                    if (dvrData.getMainBitrate() <= HD1_Bitrate_maxVal && dvrData.getMainBitrate() >= HD1_Bitrate_minVal) {
                        if (data.getMainResolution() != dvrData.getMainResolution()) {
                            mMainStreamDBitrateSpinner.setSelection(0);
                        } else {
                            mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, data.getMainBitrate()));
                        }
                    } else if (dvrData.getMainBitrate() < HD1_Bitrate_minVal) {
                        mMainStreamDBitrateSpinner.setSelection(0);
                    } else if (dvrData.getMainBitrate() > HD1_Bitrate_maxVal) {
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, HD1_Bitrate_maxVal));
                    }
                } else if (selResolution == 2) {
                    if (dvrData.getMainBitrate() <= CIF_Bitrate_maxVal && dvrData.getMainBitrate() >= CIF_Bitrate_minVal) {
                        if (data.getMainResolution() != dvrData.getMainResolution()) {
                            mMainStreamDBitrateSpinner.setSelection(0);
                        } else {
                            mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, data.getMainBitrate()));
                        }
                    } else if (dvrData.getMainBitrate() < CIF_Bitrate_minVal) {
                        mMainStreamDBitrateSpinner.setSelection(0);
                    } else if (dvrData.getMainBitrate() > CIF_Bitrate_maxVal) {
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, CIF_Bitrate_maxVal));
                    }
                }
            }
            // Mode 7 ends here, leaving the numeric bitrate spinner as set and not storing its
            // value.
            if (mDevResolutionMode == 7) {
                return;
            }
            mDBitrateSpinnerAdapter.notifyDataSetChanged();
            // The bitrate spinner's current entry is stored through the same rules as a user
            // choice.
            selDBitrateRefresh();
        }
    }

    /**
     * Walks every channel and moves a stored bitrate below its fps range (or above it, depending
     * on the string comparisons) to the range start. Channels whose resolution has no table are
     * skipped.
     */
    private void checkBitRat() {
        List<SEData> fpsList;
        if (mConfDVRStreamData != null && mConfDVRStreamData.getConfMainStreamDatas() != null
                && mConfMainStreamDatas.size() > 0) {
            for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
                ConfMainStreamData data = mConfMainStreamDatas.get(i);
                int fpsIndex = data.getMainFps() - 1;
                int resolution = data.getMainResolution();
                // Any non-zero resolution mode makes the 960 field the source, so codes 10, 9 and
                // 7 select the D1, HD1 and CIF tables through the shared case labels.
                if (((PairData) mMainStreamResolutionModeSpinner.getSelectedItem()).getValue() != 0) {
                    resolution = data.getMainResolution960();
                }

                SEData fpsBitData = null;
                if (mCurrLoginRsp.getVideoFormat() == 0) {
                    switch (resolution) {
                        case 0:
                        case 10:
                            fpsList = D1_PAL_BITRATE;
                            break;

                        case 1:
                        case 9:
                            fpsList = HD1_PAL_BITRATE;
                            break;

                        case 2:
                        case 7:
                            fpsList = CIF_PAL_BITRATE;
                            break;

                        case 3:
                            fpsList = P720_BITRATE;
                            break;

                        default:
                            fpsList = null;
                            break;
                    }
                } else if (mCurrLoginRsp.getVideoFormat() == 1) {
                    switch (resolution) {
                        case 0:
                        case 10:
                            fpsList = D1_NTSC_BITRATE;
                            break;

                        case 1:
                        case 9:
                            fpsList = HD1_NTSC_BITRATE;
                            break;

                        case 2:
                        case 7:
                            fpsList = CIF_NTSC_BITRATE;
                            break;

                        case 3:
                            fpsList = P720_BITRATE;
                            break;

                        default:
                            fpsList = null;
                            break;
                    }
                } else {
                    fpsList = null;
                }

                // no bitrate range known for this resolution
                if (fpsList == null) {
                    continue;
                }

                // fpsIndex is fps-1 and must lie inside the table; an fps of 0 gives -1, and get()
                // throws.
                fpsBitData = fpsList.get(fpsIndex);

                // Example with P720_BITRATE: every fps gives the range 22..25, so a stored 21
                // becomes 22.
                if ((data.getMainBitrate() < fpsBitData.getStart()) ||
                        ((data.getMainBitrate() > fpsBitData.getEnd()) && !"".equals("CUSTOMER_A") && !"".equals("CUSTOMER_B"))) {
                    data.setMainBitrate(fpsBitData.getStart());
                }
            }
        }
    }

    /**
     * select fps
     */
    private void selFpsRefresh() {
        // Stores the chosen fps, and the shown resolution, in the current channel and rebuilds the
        // bitrate list for them.
        if (mConfDVRStreamData != null && mConfDVRStreamData.getConfMainStreamDatas() != null
                && mConfMainStreamDatas.size() > mCurrPosition) {
            ConfMainStreamData data = mConfMainStreamDatas.get(mCurrPosition);
            int selectIndex = ((PairData) mMainStreamResolutionModeSpinner.getSelectedItem()).getValue();
            if (mMainType == 1381171205
                    && mSubType == 327939
                    && mDevResolutionMode == 0
                    && selectIndex != mConfDVRStreamData.getResolutionMode()) {
                // For this device, while the chosen mode differs from the device's, the fps is
                // only recorded in mFpsBitRateList; the working copy and the bitrate list stay
                // untouched until save.
                mFpsBitRateList.get(mCurrPosition).setMainFps(((PairData) mMainStreamFpsSpinner.getSelectedItem()).getValue() + 1);
                return;
            }

            // Main type 1381171200 stores the choice only if it fits the frame budget; other types
            // store it unconditionally through GetfpsAndResolution.
            if (mMainType == 1381171200) {
                if (!syCifFun()) {
                    return;
                }
            } else {
                GetfpsAndResolution();
            }

            // selectIndex is reused here to hold a resolution code for tSysRate.
            if ((mDevResolutionMode == 1) && (selectIndex == 1)) {
                selectIndex = data.getMainResolution960();
            } else if ((mDevResolutionMode == 5 || mDevResolutionMode == 4) && mMainType == 1381171202
                    && (mSubType == 459008 || mSubType == 328192) && selectIndex == 1) {
                selectIndex = data.getMainResolution960();
            } else {
                selectIndex = data.getMainResolution();
            }

            tSysRate(selectIndex, data.getMainFps() - 1);

            mTBitrateSpinnerAdapter.notifyDataSetChanged();
            mDBitrateSpinnerAdapter.notifyDataSetChanged();
            // Position of the stored bitrate in the narrowed list; getListIndex returns 0 when it
            // is absent.
            int listIndex = getListIndex(mDBitrateDataList, data.getMainBitrate());
            if (listIndex > mDBitrateDataList.size()) {
                listIndex = mDBitrateDataList.size() - 1;
            }
            mMainStreamDBitrateSpinner.setSelection(listIndex);
        }
    }

    /**
     * select bitrate type
     */
    private void selTBitrateRefresh() {
        // Stores the selected type value as the channel's bitrate. For the pending-mode device it
        // is also recorded in mFpsBitRateList so that save can apply it.
        if (mConfMainStreamDatas.size() >= 0 && mConfMainStreamDatas.size() > mCurrPosition) {
            int selectIndex = ((PairData) mMainStreamResolutionModeSpinner.getSelectedItem()).getValue();
            ConfMainStreamData data = mConfMainStreamDatas.get(mCurrPosition);

            if (mMainType == 1381171205
                    && mSubType == 327939
                    && mDevResolutionMode == 0
                    && selectIndex != mConfDVRStreamData.getResolutionMode()) {
                mFpsBitRateList.get(mCurrPosition).setMainBitrate(((PairData) mMainStreamTBitrateSpinner.getSelectedItem()).getValue());
                // The working copy is updated too, so the spinner and the channel data agree while
                // the mode change is pending.
                data.setMainBitrate(((PairData) mMainStreamTBitrateSpinner.getSelectedItem()).getValue());
                return;
            }
            data.setMainBitrate(((PairData) mMainStreamTBitrateSpinner.getSelectedItem()).getValue());
        }
    }

    /**
     * select bitrate
     */
    private void selDBitrateRefresh() {
        // Stores the numeric bitrate only for the device combinations tested below; otherwise the
        // choice stays on screen but the data is not changed.
        if (mConfDVRStreamData != null && mConfDVRStreamData.getConfMainStreamDatas() != null
                && mConfMainStreamDatas.size() > mCurrPosition) {
            ConfMainStreamData data = mConfMainStreamDatas.get(mCurrPosition);
            int selectIndex = ((PairData) mMainStreamResolutionModeSpinner.getSelectedItem()).getValue();
            if (mMainType == 1381171203 && mSubType == 329216 && mDevResolutionMode == 1) {
                data.setMainBitrate(((PairData) mMainStreamDBitrateSpinner.getSelectedItem()).getValue());
            } else if (mDevResolutionMode == 9 || mDevResolutionMode == 10
                    || mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue()
                    || (mMainType == 1381171202
                    && (mSubType == 459008 || mSubType == 328448 || mSubType == 328192)
                    && mDevResolutionMode == 8)) {
                if ((selectIndex == 10)
                        || (selectIndex == 9)
                        || (selectIndex == 7)) {
                    data.setMainBitrate(((PairData) mMainStreamDBitrateSpinner.getSelectedItem()).getValue());
                }
            } else if (mMainType == 1381171202 && mSubType == 328192 && mDevResolutionMode == 5) {
                if ((selectIndex == 10)
                        || (selectIndex == 9)
                        || (selectIndex == 7)) {
                    data.setMainBitrate(((PairData) mMainStreamDBitrateSpinner.getSelectedItem()).getValue());
                }
            } else if (mMainType != 1381171202 && mMainType != 1381171205 && (!"".equals("CUSTOMER_A") && !"".equals("CUSTOMER_B")
                    || mMainType != 1381171203 && (mMainType != 1381171200 || mSubType != 393984)
                    && mSubType != 590080 && (mMainType != 1381171201 || mSubType != 524800)
                    && (mMainType != 1381171200 || mSubType != 460032))) {
                data.setMainBitrate(((PairData) mMainStreamDBitrateSpinner.getSelectedItem()).getValue());
            } else if ((mDevResolutionMode == 5 || mDevResolutionMode == 4) && mMainType == 1381171202
                    && mSubType == 459008 && selectIndex == 1) {
                data.setMainBitrate(((PairData) mMainStreamDBitrateSpinner.getSelectedItem()).getValue());
            }
        }
    }

    /**
     * select VBR
     */
    private void selVBRRefresh() {
        // Stores the VBR spinner position for the current channel.
        if (mConfDVRStreamData != null && mConfDVRStreamData.getConfMainStreamDatas() != null
                && mConfMainStreamDatas.size() > mCurrPosition) {
            mConfMainStreamDatas.get(mCurrPosition).setVbr(mMainStreamVBRSpinner.getSelectedItemPosition());
        }
    }

    /**
     * copy selected channel
     */
    private void copySelMainStreamData() {
        // Copying needs a logged-in device with at least one channel; otherwise a
        // connection-failure toast is shown.
        if (mCurrEyeHomeDevice == null || (!mCurrEyeHomeDevice.isLogined()) || (mCurrEyeHomeDevice.getChannelNum() <= 0)) {
            showToast(R.string.connect_fail);
            return;
        }
        Intent intent = new Intent(this, ConfCopyChannelActivity.class);
        // The copy screen receives the channel count and the previous selection, and its result
        // comes back to onActivityResult.
        intent.putExtra("sel_type", 0);
        int channelNum = mCurrEyeHomeDevice.getChannelNum();
        intent.putExtra("channel_num", channelNum);
        intent.putIntegerArrayListExtra("sel_channels", mCopySelList);
        // Request code 10000; onActivityResult checks only the result code 10001.
        startActivityForResult(intent, 10000);
    }

    private void refreshView() {
        // The view resets to the first channel before the fetch, so resetMainStreamInfo shows
        // channel 0.
        mCurrPosition = 0;
        if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
            waitDialog.show();
            /** start a new thread to get the info of device */
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // The fetch runs off the main thread. Its 0 or 1 result travels as arg1 of
                    // message 1103, which ProcessHandler handles.
                    int result = initConfMainStreamData();
                    Message msg = mHandler.obtainMessage(1103, result, 0);
                    mHandler.sendMessage(msg);
                }
            };
            thread.start();
        } else {
            // Without a logged-in device nothing is fetched, and the screen keeps its current
            // data.
            showToast(R.string.connect_fail);
        }
        // Any earlier copy selection is dropped, since it referred to the data being replaced.
        if (mCopySelList != null && mCopySelList.size() > 0)
            mCopySelList.clear();
    }

    /** get data of main stream */
    private int initConfMainStreamData() {
        // Runs on the worker thread. It returns 0 when the device helper is missing, when
        // initialisation reports a negative code, or when no parameters come back, and returns 1
        // once mConfDVRStreamData is set.
        if (mScDevice == null) {
            return 0;
        }
        int result = mScDevice.initMainStreamParameter(mCurrEyeHomeDevice.getDvrId());
        if (result < 0) {
            return 0;
        }

        mConfDVRStreamData = mScDevice.getMainStreamParameter(mCurrEyeHomeDevice.getChannelNum(),
                mCurrEyeHomeDevice.getDvrId());
        if (mConfDVRStreamData == null) {
            return 0;
        }
        return 1;
    }

    /** reset main stream */
    private void resetMainStreamInfo() {
        // Main-thread step after a fetch. It rebuilds the channels and working copies, sets the
        // fps ceilings and the frame budget, then selects the device's resolution mode to start
        // the listener cascade. Without fetched data nothing changes.
        if (mConfDVRStreamData == null) {
            return;
        }
        int len = 0;
        mChannelsList.clear();
        mConfMainStreamDatas.clear();
        mFpsBitRateList.clear();
        if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.getChannelNum() > 0) {
            String channl = getString(R.string.conf_dev_channel_name_text);
            len = mCurrEyeHomeDevice.getChannelNum();
            // Channel labels are 1-based while values are 0-based; a device with 4 channels gets
            // values 0 to 3.
            for (int i = 1; i <= len; i++) {
                mChannelsList.add(new PairData(i - 1, channl + i));
                // Working copies and pending entries are created per channel, so later get(i)
                // calls for any i below the channel count succeed.
                mConfMainStreamDatas.add(new ConfMainStreamData());
                mFpsBitRateList.add(new ConfMainStreamData());
            }
        }
        mChannelSpinnerAdapter.notifyDataSetChanged();

        if (mConfDVRStreamData.getConfMainStreamDatas() != null) {
            len = mConfDVRStreamData.getConfMainStreamDatas().size();
            for (int i = 0; i < len; i++) {
                ConfMainStreamData data = (ConfMainStreamData) mConfDVRStreamData.getConfMainStreamDatas().get(i);
                // Fetched entries are copied by index into the fresh working copies, so the
                // fetched list must not be longer than the channel count.
                mConfMainStreamDatas.get(i).copy(data);
            }
        }

        // For this device, when the stored mode is 0, the mode row is hidden and the mode list
        // holds a single value-0 entry.
        if ((mDevResolutionMode == 0)
                && (mMainType == 1381171205)
                && (mSubType == 327939)
                && (mConfDVRStreamData.getResolutionMode() == 0)) {
            mMainStreamResolutionModeTableRow.setVisibility(View.GONE);
            mResolutionModeDataList.clear();
            mResolutionModeDataList.add(new PairData(0, ""));
        }

        if (mConfDVRStreamData != null && mConfDVRStreamData.getConfMainStreamDatas() != null
                && mConfMainStreamDatas.size() > mCurrPosition) {
            ConfMainStreamData data = mConfMainStreamDatas.get(mCurrPosition);
            int mainResolution = data.getMainResolution();

            // A stored resolution of 2 switches the list to 720P only, before the device-specific
            // blocks below may replace it again.
            if (mainResolution == 2) {
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(3, "720P"));
            }

            if ((mDevResolutionMode == 5 || mDevResolutionMode == 4)
                    && (mMainType == 1381171202) && (mSubType == 459008)) {
                if (mainResolution == 1) {
                    mResolutionDataList.clear();
                    mResolutionDataList.add(new PairData(10, "WD1"));
                    mResolutionDataList.add(new PairData(9, "WHD1"));
                    mResolutionDataList.add(new PairData(7, "WCIF"));
                } else if (mainResolution == 2) {
                    mResolutionDataList.clear();
                    mResolutionDataList.add(new PairData(3, "720P"));
                    mTBitrateDataList.clear();
                    mTBitrateDataList.add(new PairData(21, "2048"));
                    mTBitrateDataList.add(new PairData(25, "4096"));
                    mTBitrateDataList.add(new PairData(26, "6144"));
                }
            }
            if (mDevResolutionMode == 6) {
                mResolutionDataList.clear();
                mResolutionDataList.add(new PairData(22, "1080P"));
                mTBitrateDataList.clear();
                mTBitrateDataList.add(new PairData(25, "4096"));
                mTBitrateDataList.add(new PairData(26, "6144"));
                mTBitrateDataList.add(new PairData(27, "8192"));
            }

            // fpsLargeEnd keeps the unrestricted top fps (25, or 30 for video format 1). It is
            // used as the default when a mode change preselects the fps.
            int maxFPS = 25;
            if (mCurrLoginRsp.getVideoFormat() == 1) {
                maxFPS = 30;
            }
            fpsLargeEnd = maxFPS;
            // Sub-stream restriction 2 caps fps at 15 unless the resolution is 2 or the mode is 4,
            // 5 or 8.
            if (mCurrLoginRsp.getSubStreamRestrict() == 2 && mainResolution != 2
                    && mDevResolutionMode != 5 && mDevResolutionMode != 4 && mDevResolutionMode != 8) {
                maxFPS = 15;
            }

            if (mMainType == 1381171205 &&
                    mSubType == 459010 &&
                    mDevResolutionMode == 8) {
                int resolution = data.getMainResolution();
                if (resolution == 3) {
                    if (mCurrLoginRsp.getVideoFormat() == 1) {
                        maxFPS = 30;
                    } else {
                        maxFPS = 25;
                    }
                } else if (resolution == 22) {
                    maxFPS = 15;
                }
            }

            int maxFps = maxFPS;

            // Resolution 0 on this device allows 30 fps, even in format 0.
            if (mMainType == 1381171205 && mSubType == 327939 && mDevResolutionMode == 0 && mainResolution == 0) {
                maxFps = 30;
            }

            if (mDevResolutionMode == 8 || mDevResolutionMode == 9 || mDevResolutionMode == 10
                    || mDevResolutionMode == 11
                    || mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue()) {
                if (data.getMainResolution() == 22 && mCurrLoginRsp.getMaxChFps() == 2) {
                    maxFps = 15;
                } else if (data.getMainResolution() == 3 && mCurrLoginRsp.getMaxChFps() == 1) {
                    maxFps = 15;
                } else {
                    if (mCurrLoginRsp.getVideoFormat() == 1) {
                        maxFps = 30;
                    } else {
                        maxFps = 25;
                    }
                }
            }

            // For main type 1381171200, syCif becomes the budget left after every channel's
            // weighted fps: weight 4 for codes 0 and 10, 2 for 1 and 9, 1 for 2 and 7, and 0 for
            // others. Example: a total of 400 and four channels at code 0 with 25 fps leave 400 -
            // 4*4*25 = 0.
            totalCif = mCurrLoginRsp.getTotalFPS();
            if (mMainType == 1381171200) {
                syCif = 0;
                for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
                    ConfMainStreamData mainStreamData = mConfMainStreamDatas.get(i);
                    int listSelIndex = 0;
                    int resolution = mainStreamData.getMainResolution();
                    // The 960 field is used for all channels when the current channel's resolution
                    // is 1 in mode 1.
                    if (mDevResolutionMode == 1 && mainResolution == 1) {
                        resolution = mainStreamData.getMainResolution960();
                    }

                    switch (resolution) {
                        case 0:
                        case 10:
                            listSelIndex = 4;
                            syCif += listSelIndex * mainStreamData.getMainFps();
                            break;

                        case 1:
                        case 9:
                            listSelIndex = 2;
                            syCif += listSelIndex * mainStreamData.getMainFps();
                            break;

                        case 2:
                        case 7:
                            listSelIndex = 1;
                            syCif += listSelIndex * mainStreamData.getMainFps();
                            break;

                        default:
                            break;
                    }
                }
                syCif = totalCif - syCif;
            }

            // The fps list is rebuilt from maxFps before the mode cascade runs, so the channel
            // refresh can select the stored fps in it.
            mFpsDataList.clear();
            if (mCurrLoginRsp.getVideoFormat() == 0 &&
                    ("".equals("CUSTOMER_C") || "".equals("CUSTOMER_D"))
                    && (mMainType == 1381171203 || mSubType == 590080
                    || mMainType == 1381171201 && mSubType == 524800
                    || mMainType == 1381171200 && mSubType == 460032
                    || mMainType == 1381171202 && data.getMainResolution() != 3)) {
                mFpsDataList.add(new PairData(0, "1")); // fps 1
                mFpsDataList.add(new PairData(1, "2")); // fps 2
                mFpsDataList.add(new PairData(3, "4")); // fps 4
                mFpsDataList.add(new PairData(5, "6")); // fps 6
                mFpsDataList.add(new PairData(7, "8")); // fps 8
                mFpsDataList.add(new PairData(9, "10")); // fps 10
                mFpsDataList.add(new PairData(11, "12")); // fps 12
                mFpsDataList.add(new PairData(14, "15")); // fps 15
                mFpsDataList.add(new PairData(15, "16")); // fps 16
                mFpsDataList.add(new PairData(17, "18")); // fps 18
                mFpsDataList.add(new PairData(19, "20")); // fps 20
                mFpsDataList.add(new PairData(21, "22")); // fps 22
                mFpsDataList.add(new PairData(24, "25")); // fps 25
            } else {
                for (int i = 0; i < maxFps; i++) {
                    mFpsDataList.add(new PairData(i, String.valueOf(i + 1)));
                }
            }

            // Position of the device's mode in the mode list, or 0 when it is absent. If the
            // spinner already sits there, setSelection would raise no callback, so the handler is
            // called directly; otherwise selecting it lets the listener run.
            int resolutionMode = getListIndex(mResolutionModeDataList, mConfDVRStreamData.getResolutionMode());
            PairData pairData = (PairData) mMainStreamResolutionModeSpinner.getSelectedItem();
            if ((pairData != null) && (resolutionMode == mMainStreamResolutionModeSpinner.getSelectedItemPosition())) {
                selResolutionModeRefresh();
            } else {
                mResolutionModeSpinnerAdapter.notifyDataSetChanged();
                mMainStreamResolutionModeSpinner.setSelection(getListIndex(mResolutionModeDataList,
                        mConfDVRStreamData.getResolutionMode()));
            }
        }
    }

    /**
     * Linear search that returns the position of the first entry whose value equals value. A null
     * list, an empty list or no match all give 0, so a missing value selects the first entry.
     */
    private int getListIndex(List<PairData> mListData, int value) {
        if (mListData != null && mListData.size() > 0) {
            int size = mListData.size();

            for (int i = 0; i < size; i++) {
                if (mListData.get(i).getValue() == value) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void setHeadListener() {
        // The header's undo button closes the screen without saving.
        mHead = (HeadLayout) findViewById(R.id.conf_mainstream_head);
        mHead.setTitle(R.string.undo, R.string.lable_main_stream, 0, 0);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Validates the edits and writes them into mConfDVRStreamData on the main thread, then sends
     * it from a worker thread. The outcome arrives as message 1111 with the device result in arg1.
     */
    private synchronized void saveMainStreamDatas() {
        if (mConfDVRStreamData == null || mConfDVRStreamData.getConfMainStreamDatas() == null
                || mConfDVRStreamData.getConfMainStreamDatas().size() <= 0) {
            return;
        }
        if (mCurrEyeHomeDevice == null || (!mCurrEyeHomeDevice.isLogined())) {
            showToast(R.string.connect_fail);
            return;
        }

        // progressSaveData returns -1 when a frame budget is exceeded or no mode is selected. It
        // shows its own toast for the budget case, and this branch adds the save-failed toast.
        if (progressSaveData() > 0) {
            waitDialog.show();
            Thread thread = new Thread() {
                @Override
                public void run() {
                    int result = mScDevice.setMainStreamParameter(mCurrEyeHomeDevice.getDvrId(), mConfDVRStreamData);
                    Message msg = mHandler.obtainMessage(1111, result, 0);
                    mHandler.sendMessage(msg);
                }
            };
            thread.start();
        } else {
            showToast(R.string.msg_save_failed);
        }
    }

    /**
     * Checks frame budgets for all channels and, if they fit, copies every channel's settings into
     * the fetched object. It returns 1 on success and -1 on rejection; a rejection leaves
     * mConfDVRStreamData unchanged.
     */
    private int progressSaveData() {
        // Mode 1 uses the 960H total when the device's stored mode is 1, and the standard total
        // otherwise.
        if (mDevResolutionMode == 1) {
            if (mConfDVRStreamData.getResolutionMode() == 1) {
                totalCif = mCurrLoginRsp.getTotalFPS960();
            } else {
                totalCif = mCurrLoginRsp.getTotalFPS();
            }

            int current = 0;
            for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
                ConfMainStreamData data = mConfMainStreamDatas.get(i);
                int resolutin = data.getMainResolution();
                if (mDevResolutionMode == 1 && mConfDVRStreamData.getResolutionMode() == 1) {
                    resolutin = data.getMainResolution960();
                }

                // Weights: 4 for codes 0, 9 and 10; code 1 also counts 4, since this block runs
                // only in mode 1; 1 for codes 2 and 7; other codes count 0.
                switch (resolutin) {
                    case 0:
                    case 9:
                    case 10:
                        current += 4 * data.getMainFps();
                        break;
                    case 1:
                        if (mDevResolutionMode == 1) {
                            current += 4 * data.getMainFps();
                        } else {
                            current += 2 * data.getMainFps();
                        }
                        break;
                    case 2:
                    case 7:
                        current += data.getMainFps();
                        break;
                    default:
                        break;
                }
            }

            // Example: a total of 400 with two channels at code 10 and 25 fps (200 each) plus one
            // at code 7 and 10 fps gives rest -10. The toast shows -10/400 and saving stops.
            int rest = totalCif - current;
            if (rest < 0) {
                showToast(getString(R.string.mobliestream_subfps_tip_text) + rest + "/" + totalCif);
                return -1;
            }

        }

        // A second, device-wide check applies whenever the login reports a positive maximum.
        // Weights are 9 for 720P (3), 4 for codes 9 and 10, 1 for code 7, and 0 for others.
        // Example: four 720P channels at 25 fps use 900, so with a maximum of 800 saving stops.
        if (mCurrLoginRsp.getMaxTotalFPS() > 0) {
            maxTotalFPS = mCurrLoginRsp.getMaxTotalFPS();

            int current = 0;
            for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {

                ConfMainStreamData data = mConfMainStreamDatas.get(i);

                switch (data.getMainResolution()) {
                    case 3:
                        current += 9 * data.getMainFps();
                        break;

                    case 7:
                        current += 1 * data.getMainFps();
                        break;

                    case 9:
                        current += 4 * data.getMainFps();
                        break;

                    case 10:
                        current += 4 * data.getMainFps();
                        break;

                    default:
                        break;
                }
            }

            int totalFPS = maxTotalFPS - current;
            if (totalFPS < 0) {
                showToast(getString(R.string.mobliestream_subfps_tip_text) + totalFPS + "/" + maxTotalFPS);
                return -1;
            }
        }

        // Without a selected mode there is nothing to save, and this also returns -1.
        PairData pair = (PairData) mMainStreamResolutionModeSpinner.getSelectedItem();
        if (pair == null) {
            return -1;
        }
        int resModeValue = pair.getValue();

        // For this device, a changed mode pulls the pending fps and bitrate from mFpsBitRateList
        // into the working copies before they are written.
        if ((mMainType == 1381171205)
                && (mSubType == 327939)
                && (mDevResolutionMode == 0)
                && (resModeValue != mConfDVRStreamData.getResolutionMode())) {
            for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
                ConfMainStreamData data = mConfMainStreamDatas.get(i);
                ConfMainStreamData srcData = mFpsBitRateList.get(i);
                data.setMainFps(srcData.getMainFps());
                data.setMainBitrate(srcData.getMainBitrate());
            }
        }
        // The device object changes only after all checks pass: its mode first, then each
        // channel's six fields from the working copies.
        mConfDVRStreamData.setResolutionMode(resModeValue);

        // Assumes the fetched list holds at least getChannelNum() entries.
        for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
            ConfMainStreamData dvrData = (ConfMainStreamData) mConfDVRStreamData.getConfMainStreamDatas().get(i);
            ConfMainStreamData srcData = mConfMainStreamDatas.get(i);
            dvrData.setMainResolution(srcData.getMainResolution());
            dvrData.setMainFps(srcData.getMainFps());
            dvrData.setMainBitrate(srcData.getMainBitrate());
            dvrData.setMainAudio(srcData.getMainAudio());
            dvrData.setMainResolution960(srcData.getMainResolution960());
            dvrData.setVbr(srcData.getVbr());
        }
        return 1;
    }

    @Override
    protected void onResume() {
        // Registration here pairs with removeActivity in onDestroy.
        application.addActivity(this);
        initBroadcastReceiver();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        application.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Static handler that holds the activity through a WeakReference, so pending messages from the
     * worker threads do not keep a destroyed activity reachable. Messages that arrive after the
     * activity is collected are dropped.
     */
    static class ProcessHandler extends Handler {
        WeakReference<ConfMainStreamActivity> mWeakReference;

        public ProcessHandler(ConfMainStreamActivity activity) {
            mWeakReference = new WeakReference<ConfMainStreamActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfMainStreamActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Fetch finished: the screen is rebuilt from whatever mConfDVRStreamData holds,
                // then a failure toast is added when arg1 is 0.
                case 1103:
                    activity.waitDialog.dismiss();
                    activity.resetMainStreamInfo();
                    if (msg.arg1 == 0) {
                        activity.showToast(R.string.msg_refresh_failed);
                    }
                    break;
                case 1111:
                    activity.waitDialog.dismiss();
                    // Save finished: a positive device result counts as success.
                    if (msg.arg1 > 0) {
                        activity.showToast(R.string.msg_save_success);
                    } else {
                        activity.showToast(R.string.msg_save_failed);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10001 is handled, so a cancelled copy screen leaves the data and the
        // previous selection untouched. data must be non-null for this code.
        if (resultCode == 10001) {
            mCopySelList = data.getIntegerArrayListExtra("sel_channels");
            progressCopySelList();
        }
    }

    /**
     * Copies the current channel's settings to each selected channel, then rolls every channel
     * back to a snapshot if the weighted fps total would exceed the budget. The toast shows the
     * remaining budget either way.
     */
    private void progressCopySelList() {
        List<ConfMainStreamData> oldList = new ArrayList<ConfMainStreamData>();
        int devNum = mCurrEyeHomeDevice.getChannelNum();
        // Needs fetched data and a working copy for every channel; otherwise nothing is copied.
        if (mConfDVRStreamData == null || mConfMainStreamDatas.size() < devNum) {
            return;
        }
        // Snapshot of all channels' six fields, used to undo the copy.
        for (int i = 0; i < devNum; i++) {
            ConfMainStreamData data = mConfMainStreamDatas.get(i);
            ConfMainStreamData tmp = new ConfMainStreamData();

            tmp.setMainResolution(data.getMainResolution());
            tmp.setMainFps(data.getMainFps());
            tmp.setMainBitrate(data.getMainBitrate());
            tmp.setMainAudio(data.getMainAudio());
            tmp.setMainResolution960(data.getMainResolution960());
            tmp.setVbr(data.getVbr());
            oldList.add(tmp);
        }

        if (mCopySelList != null && mCopySelList.size() > 0)
        {
            int selLen = mCopySelList.size();
            // Selected ids are channel indexes. The source is the channel being edited, and audio
            // is copied only to channels below getAudioNum().
            ConfMainStreamData srcData = mConfMainStreamDatas.get(mCurrPosition);
            for (int i = 0; i < selLen; i++) {
                int id = mCopySelList.get(i);
                ConfMainStreamData data = mConfMainStreamDatas.get(id);
                data.setMainResolution(srcData.getMainResolution());
                data.setMainFps(srcData.getMainFps());
                data.setMainBitrate(srcData.getMainBitrate());

                if (id < mCurrLoginRsp.getAudioNum()) {
                    data.setMainAudio(srcData.getMainAudio());
                }
                data.setMainResolution960(srcData.getMainResolution960());
                data.setVbr(srcData.getVbr());
            }
        }

        // check fps
        int current = 0;
        // Weights depend on the mode. In mode 1 with stored mode 1, 960 codes 10 and 9 count 4; in
        // mode 1 otherwise, codes 0 and 1 count 4; in other modes, 0 counts 4 and 1 counts 2.
        // Every other code counts 1, including 720P.
        for (int i = 0; i < devNum; i++) {
            ConfMainStreamData data = mConfMainStreamDatas.get(i);
            if (mDevResolutionMode == 1) {
                if (mConfDVRStreamData.getResolutionMode() == 1) {
                    int fps = data.getMainFps();
                    int val = 1;
                    if (data.getMainResolution960() == 10) {
                        val = 4;
                    } else if (data.getMainResolution960() == 9) {
                        val = 4;
                    }
                    current += fps * val;
                } else {
                    int fps = data.getMainFps();
                    int val = 1;
                    if (data.getMainResolution() == 0) {
                        val = 4;
                    } else if (data.getMainResolution() == 1) {
                        val = 4;
                    }
                    current += fps * val;
                }
            } else {
                int fps = data.getMainFps();
                int val = 1;
                if (data.getMainResolution() == 0) {
                    val = 4;
                } else if (data.getMainResolution() == 1) {
                    val = 2;
                }
                current += fps * val;
            }
        }

        if (mDevResolutionMode == 1) {
            if (mConfDVRStreamData.getResolutionMode() == 1) {
                totalCif = mCurrLoginRsp.getTotalFPS960();
            } else {
                totalCif = mCurrLoginRsp.getTotalFPS();
            }
        } else {
            totalCif = mCurrLoginRsp.getTotalFPS();
        }

        // Example: a budget of 400 and a current total of 420 give -20, so every channel is
        // restored and the failure toast ends with -20.
        int now = totalCif - current;
        if (now < 0) {
            for (int i = 0; i < devNum; i++) {
                ConfMainStreamData data = oldList.get(i);
                ConfMainStreamData dataNew = mConfMainStreamDatas.get(i);
                dataNew.setMainResolution(data.getMainResolution());
                dataNew.setMainFps(data.getMainFps());
                dataNew.setMainBitrate(data.getMainBitrate());
                dataNew.setMainAudio(data.getMainAudio());
                dataNew.setMainResolution960(data.getMainResolution960());
                dataNew.setVbr(data.getVbr());
            }
            showToast(getString(R.string.mobliestream_copy_failed) + now);
        } else {
            showToast(getString(R.string.msg_copy_success) + now);
        }
    }

    /**
     * Top unrestricted fps, set by resetMainStreamInfo and used as the default fps when a mode
     * change preselects values.
     */
    int fpsLargeEnd = 0;
    /**
     * Device-wide weighted fps maximum, copied from the login response during save.
     */
    int maxTotalFPS = 0;
    /**
     * Remaining frame budget for main type 1381171200. It is computed in resetMainStreamInfo and
     * moved by each accepted change in syCifFun.
     */
    int syCif = 0;
    /**
     * Total budget for the current mode, reassigned before each use.
     */
    int totalCif = 0;

    /**
     * Checks the remaining CIF budget for the selected resolution and fps and stores them
     * in the current channel; returns false and restores the old selection if it does not fit.
     */
    private boolean syCifFun() {
        // Reads the resolution, fps and mode from the spinners, so the spinners must already show
        // the user's new choice when this runs.
        int resolution = ((PairData) mMainStreamResolutionSpinner.getSelectedItem()).getValue();
        int fps = ((PairData) mMainStreamFpsSpinner.getSelectedItem()).getValue() + 1;
        int resoMode = ((PairData) mMainStreamResolutionModeSpinner.getSelectedItem()).getValue();


        int now = 0;
        // Cost of the new choice: fps times 1 for codes 2 and 7, 2 for codes 1 and 9, 4 for codes
        // 0 and 10, and 0 for any other code.
        switch (resolution) {
            case 2:
            case 7:
                now = 1 * fps;
                break;

            case 1:
            case 9:
                now = 2 * fps;
                break;

            case 0:
            case 10:
                now = 4 * fps;
                break;

            default:
                break;
        }

        // The channel comes from the channel spinner's position rather than from mCurrPosition.
        int lastChannel = mMainStreamChannelSpinner.getSelectedItemPosition();

        if (mConfDVRStreamData != null && mConfDVRStreamData.getConfMainStreamDatas() != null
                && mConfMainStreamDatas.size() > lastChannel) {
            ConfMainStreamData subData = mConfMainStreamDatas.get(lastChannel);
            // Weight of the channel's old setting, refunded before the new cost is charged: 4 for
            // code 10 (or 0), 2 for code 9 (or 1), and 1 for anything else.
            int weight = 4;
            if (mDevResolutionMode == 1 && resoMode == 1) {
                // 960H*720P
                if (subData.getMainResolution960() != 10) {
                    if (subData.getMainResolution960() == 9) {
                        weight = 2;
                    } else {
                        weight = 1;
                    }
                }
            } else {
                if (subData.getMainResolution() != 0) {
                    if (subData.getMainResolution() == 1) {
                        weight = 2;
                    } else {
                        weight = 1;
                    }
                }
            }
            // Example: syCif 20 with an old code 1 at 10 fps refunds 20; a new code 0 at 12 fps
            // costs 48, so left is -8 and the old selection is restored.
            int left = syCif + weight * subData.getMainFps() - now;

            if (left < 0) {
                // not enough left, restore the previous selection
                mResolutionSpinnerAdapter.notifyDataSetChanged();
                if (mDevResolutionMode == 1 && resoMode == 1) {
                    mMainStreamResolutionSpinner.setSelection(getListIndex(mResolutionDataList, subData.getMainResolution960()));
                } else {
                    mMainStreamResolutionSpinner.setSelection(getListIndex(mResolutionDataList, subData.getMainResolution()));
                }
                mFPSSpinnerAdapter.notifyDataSetChanged();
                mMainStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, subData.getMainFps() - 1));
                return false;
            } else {
                if (mDevResolutionMode == 1
                        && resoMode == 1) {
                    subData.setMainResolution960(((PairData) mMainStreamResolutionSpinner.getSelectedItem()).getValue());
                } else {
                    subData.setMainResolution(((PairData) mMainStreamResolutionSpinner.getSelectedItem()).getValue());
                }
                subData.setMainFps(((PairData) mMainStreamFpsSpinner.getSelectedItem()).getValue() + 1);
                // Accepted: the channel takes the new values and syCif becomes the new remainder.
                // For example, 20 + 20 - 30 = 10 for code 1 at 15 fps.
                syCif = left;
                return true;
            }
        }
        // With no data for the channel this returns false, so callers stop without storing
        // anything.
        return false;
    }

    /**
     * Rebuilds the bitrate list for the given resolution and fps index.
     */
    private void tSysRate(int resolution, int fpsIndex) {
        // For video format -1, for any format other than 0 or 1, or for a resolution code without
        // a table, the method returns without touching the lists.
        if (mCurrLoginRsp.getVideoFormat() == -1) {
            return;
        }
        SEData range;
        if (mCurrLoginRsp.getVideoFormat() == 0) {
            switch (resolution) {
                case 0:
                case 10:
                    range = D1_PAL_BITRATE.get(fpsIndex);
                    break;
                case 1:
                case 9:
                    range = HD1_PAL_BITRATE.get(fpsIndex);
                    break;
                case 2:
                case 7:
                    range = CIF_PAL_BITRATE.get(fpsIndex);
                    break;
                case 3:
                    range = P720_BITRATE.get(fpsIndex);
                    break;
                default:
                    range = null;
                    break;
            }
        } else if (mCurrLoginRsp.getVideoFormat() == 1) {
            switch (resolution) {
                case 0:
                case 10:
                    range = D1_NTSC_BITRATE.get(fpsIndex);
                    break;
                case 1:
                case 9:
                    range = HD1_NTSC_BITRATE.get(fpsIndex);
                    break;
                case 2:
                case 7:
                    range = CIF_NTSC_BITRATE.get(fpsIndex);
                    break;
                case 3:
                    range = P720_BITRATE.get(fpsIndex);
                    break;
                default:
                    range = null;
                    break;
            }
        } else {
            range = null;
        }
        if (range == null) {
            return;
        }
        // The list is rebuilt with one entry per index from start to end, each labelled from the
        // string array. For example, the 720P range 22..25 gives four entries valued 22 to 25. end
        // must be a valid array index.
        mDBitrateDataList.clear();
        final String[] mainbitrateList = getResources().getStringArray(R.array.dvr_mainstream_bitrate_arr_sel);
        for (int start = range.getStart(); start <= range.getEnd(); start++) {
            mDBitrateDataList.add(new PairData(start, mainbitrateList[start]));
        }
        // In the FHD-X mode the numeric bitrate is reselected here. The stored bitrate is chosen
        // if it lies in range and the resolution is unchanged from the device; the first entry if
        // it is in range but the resolution changed; otherwise the range end.
        if (mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue()) {
            if (mConfDVRStreamData == null || mConfDVRStreamData.getConfMainStreamDatas() == null
                    || mConfMainStreamDatas.size() <= mCurrPosition) {
                return;
            }
            ConfMainStreamData data = mConfMainStreamDatas.get(mCurrPosition);
            ConfMainStreamData dvrData = (ConfMainStreamData) mConfDVRStreamData.getConfMainStreamDatas()
                    .get(mCurrPosition);
            mDBitrateSpinnerAdapter.notifyDataSetChanged();
            if (data.getMainBitrate() >= range.getStart() && data.getMainBitrate() <= range.getEnd()) {
                if (data.getMainResolution() != dvrData.getMainResolution()) {
                    mMainStreamDBitrateSpinner.setSelection(0);
                } else {
                    mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, data.getMainBitrate()));
                }
            } else {
                mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList, range.getEnd()));
            }
        }
        // For the device combinations that select numeric bitrates in selResolutionRefresh, the
        // range is recorded under the resolution shown in the spinner, which may differ from the
        // resolution argument.
        if (mDevResolutionMode == 9 || mDevResolutionMode == 10
                || mDevResolutionMode == ResolutionMode.RSMode_1080PCIF_720P_WX.getValue() || mMainType == 1381171202
                && (mSubType == 459008 || mSubType == 328448 || mSubType == 328192) && mDevResolutionMode == 8
                || (mMainType == 1381171202 && mSubType == 328192 && mDevResolutionMode == 5
                || mMainType == 1381171203 && mDevResolutionMode == 1)) {
            int selResolution = ((PairData) mMainStreamResolutionSpinner.getSelectedItem()).getValue();
            if (selResolution == 10) {
                WD1_Bitrate_minVal = range.getStart();
                WD1_Bitrate_maxVal = range.getEnd();
            } else if (selResolution == 9) {
                WHD1_Bitrate_minVal = range.getStart();
                WHD1_Bitrate_maxVal = range.getEnd();
            } else if (selResolution == 7) {
                WCIF_Bitrate_minVal = range.getStart();
                WCIF_Bitrate_maxVal = range.getEnd();
            } else if (selResolution == 0) {
                D1_Bitrate_minVal = range.getStart();
                D1_Bitrate_maxVal = range.getEnd();
            } else if (selResolution == 1) {
                HD1_Bitrate_minVal = range.getStart();
                HD1_Bitrate_maxVal = range.getEnd();
            } else if (selResolution == 2) {
                CIF_Bitrate_minVal = range.getStart();
                CIF_Bitrate_maxVal = range.getEnd();
            }
        }
        // preselect the default bitrate for the fps
        if ("".equals("CUSTOMER_C") || "".equals("CUSTOMER_D")) {
            // Depending on the string comparisons, the default bitrate for this fps is preselected
            // from the default tables, using the same resolution grouping as the range switch.
            mDBitrateSpinnerAdapter.notifyDataSetChanged();
            if (mCurrLoginRsp.getVideoFormat() == 0) {
                switch (resolution) {
                    case 0:
                    case 10:
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList,
                                D1_PAL_FPS_DEFAULTBITRATE.get(fpsIndex).getEnd()));
                        break;
                    case 1:
                    case 9:
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList,
                                HD1_PAL_FPS_DEFAULTBITRATE.get(fpsIndex).getEnd()));
                        break;
                    case 2:
                    case 7:
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList,
                                CIF_PAL_FPS_DEFAULTBITRATE.get(fpsIndex).getEnd()));
                        break;
                    case 3:
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList,
                                P720_BITRATE.get(fpsIndex).getEnd()));
                        break;
                    default:
                        break;
                }
            } else if (mCurrLoginRsp.getVideoFormat() == 1) {
                switch (resolution) {
                    case 0:
                    case 10:
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList,
                                D1_NTSC_FPS_DEFAULTBITRATE.get(fpsIndex).getEnd()));
                        break;
                    case 1:
                    case 9:
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList,
                                HD1_NTSC_FPS_DEFAULTBITRATE.get(fpsIndex).getEnd()));
                        break;
                    case 2:
                    case 7:
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList,
                                CIF_NTSC_FPS_DEFAULTBITRATE.get(fpsIndex).getEnd()));
                        break;
                    case 3:
                        mMainStreamDBitrateSpinner.setSelection(getListIndex(mDBitrateDataList,
                                P720_BITRATE.get(fpsIndex).getEnd()));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Stores the selected fps and resolution into the current channel.
     */
    private void GetfpsAndResolution() {
        // Writes the spinner fps and resolution into the current channel without any budget check.
        // The 960H-style modes write the 960 field instead of the ordinary one.
        if (mConfMainStreamDatas.size() >= 0 && mConfMainStreamDatas.size() >= mCurrPosition) {
            ConfMainStreamData data = mConfMainStreamDatas.get(mCurrPosition);
            // Spinner values are fps-1, hence the t + 1 below.
            int t = ((PairData) mMainStreamFpsSpinner.getSelectedItem()).getValue();
            int resolution = ((PairData) mMainStreamResolutionSpinner.getSelectedItem()).getValue();
            int resMode = ((PairData) mMainStreamResolutionModeSpinner.getSelectedItem()).getValue();
            if (((mDevResolutionMode == 1) && (resMode == 1))
                    || ((mDevResolutionMode == 5 || mDevResolutionMode == 4)
                    && (mMainType == 1381171202)
                    && (mSubType == 459008 || mSubType == 328192)
                    && (resMode == 1))) {
                data.setMainResolution960(resolution);
            } else {
                data.setMainResolution(resolution);
            }
            data.setMainFps(t + 1);
        }
    }
}
