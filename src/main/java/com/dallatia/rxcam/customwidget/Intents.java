/*
 * Gathers the codes other classes share: int codes for screen actions, network and login results,
 * playback, settings layouts, device types and stream options, and String action names for
 * broadcasts. Apart from three mutable boolean flags, every member is a static final int or String
 * set from a literal. Java therefore copies each value into the classes that read it, so changing
 * one means rebuilding those classes. Numbers are grouped by comment but are not unique across
 * groups. Several codes share a value, so a code only means something together with the place that
 * sends or checks it.
 */
package com.dallatia.rxcam.customwidget;

/**
 *
 * 常量汇总
 */
public class Intents {

	/**
	 * The only mutable fields here: plain public static booleans, each false until some other
	 * class sets it. They carry no volatile or lock. Under the Java memory model, a write on one
	 * thread is only certain to be seen on another if the callers synchronize.
	 */
	public static boolean isStartInit=false;	
	public static boolean isInitLib=false;
	public static boolean isDeInitLib=false;
	
	/**
	 * Only the number 32 is fixed here; which buffers or fields it sizes is decided by the classes
	 * that read it.
	 */
	public static final int BYTES_SIZE = 32;

	/**
	 * 获取服务器信息的正反确认
	 */
	public static final int NET_MSG_CONNECT_START = 0;
	/**
	 * The connection and login results run 0 to 12 with no gaps. Success (1, then 5) and each
	 * failure reason have their own values, so a receiver can react per case.
	 */
	public static final int NET_MSG_CONNECT_SUCCESS = 1;
	public static final int NET_MSG_CONNECT_FAIL = 2;
	public static final int NET_MSG_CONNECT_CLOSED = 3;
	public static final int NET_MSG_LOGIN_REQUEST = 4;
	public static final int NET_MSG_LOGIN_SUCCESS = 5;
	public static final int NET_MSG_LOGIN_USER_LOGINED = 6;
	public static final int NET_MSG_LOGIN_NO_USER_NAME = 7;
	public static final int NET_MSG_LOGIN_PASSWORD_ERROR = 8;
	public static final int NET_MSG_LOGIN_FAIL = 9;
	/**
	 * NET_MSG_LOGIN_NO_RIGHT (10) is a different code from ACTION_USER_NO_RIGHT (106) and
	 * ACTION_USER_NO_RIGHT_TOAST (197) further down.
	 */
	public static final int NET_MSG_LOGIN_NO_RIGHT = 10;
	public static final int NET_MSG_IP_FILTER = 11;
	public static final int NET_MSG_OVER_MAX_USER = 12;

	//预览
	public static final int NET_MSG_PREVIEW_WAIT_LOGIN = 13;	// 请等待登录
	/**
	 * Preview states carry the NET_MSG numbering on at 13-21, right after the login codes. With
	 * playback at 22-28, the whole NET_MSG set from 0 to 28 has no repeats and fits one switch.
	 */
	public static final int NET_MSG_PREVIEW_OPEN_STREAM = 14;	// 正在请求视频流
	public static final int NET_MSG_PREVIEW_OPEN_STREAM_SUCCESS = 15;	// 请求视频流成功
	/**
	 * 16 is also DOWNLOAD_AD_SUCCESS further down, so a receiver that can get both kinds of code
	 * cannot tell them apart by value alone.
	 */
	public static final int NET_MSG_PREVIEW_OPEN_STREAM_FAIL = 16;	// 请求视频流失败
	public static final int NET_MSG_PREVIEW_STREAM_CLOSED = 17;	// 视频流关闭
	public static final int NET_MSG_PREVIEW_DEV_OFF_LIVE = 18; 	// 设备不在线
	public static final int NET_MSG_PREVIEW_DEV_ON_LIVE = 19;
	public static final int NET_MSG_PREVIEW_CLOSE_VIDEO = 20; // callback
	public static final int NET_MSG_PREVIEW_MAX_PREV_NUM_ERR = 21; // callback最大预览数目

	//回放
	public static final int NET_MSG_RECORD_PLAY_CLOSED = 22;
	/**
	 * Playback outcomes repeat the preview pattern of wait-login, open, success and fail under
	 * their own values 24-27. Preview and playback results therefore stay separable in one
	 * handler.
	 */
	public static final int NET_MSG_RECORD_PLAY_NO_DATA = 23;
	public static final int NET_MSG_RECORD_PLAY_WAIT_LOGIN = 24;
	public static final int NET_MSG_RECORD_PLAY_OPEN_STREAM = 25;
	public static final int NET_MSG_RECORD_PLAY_OPEN_STREAM_SUCCESS = 26;
	public static final int NET_MSG_RECORD_PLAY_OPEN_STREAM_FAIL = 27;
	public static final int NET_MSG_RECORD_PLAY_MUTEX_PLAYBACK = 28; // 互斥回放

	/**
	 * 切换屏幕模式:选择下一页
	 */
	public static final int GOTO_NEXTVIEW = 100;
	/**
	 * 刷新主监控和下面按钮界面,同时更新界面所有viewerviews
	 */
	public static final int ACTION_REFRESH_PAGE = 0;
	/**
	 * Shares 0 with ACTION_REFRESH_PAGE just above and with NET_MSG_CONNECT_START. Java rejects
	 * two case labels with the same value in one switch, so a handler can branch on only one of
	 * them.
	 */
	public static final int ACTION_DELETE_FILES = 0;
	/**
	 * 刷新当前显示选择模式的views
	 */
	public static final int ACTION_SELECTED_SHOWVIEWS_MODE = 101;
	/**
	 * OnCreate清除APP图片缓存数据，只删除存在的视图
	 */
	public static final int ACTION_CLEAR_APPDATA = 101;
	/**
	 * 清空所有信息,并在onCreate初始化时使用
	 */
	public static final int ACTION_CLEAR_DATA_AND_EXITAPP = 102;
	
	/**
	 * 隐藏RtspViewer对应的控制按钮
	 */
	public static final int ACTION_HIDE_VIDEO_VIEW = 105;
	
	/**
	 * 106 and 107 are distinct, so a receiver can react one way to a refused user and another way
	 * to a refused channel.
	 */
	public static final int ACTION_USER_NO_RIGHT = 106;
	public static final int ACTION_USE_CHANNEL_NO_RIGHT = 107;

	/**
	 * 取消视频流连接
	 */
	public static final int ACTION_STOP_RELAY_VIDEO = 108;
	/**
	 * 刷新视频播放图标displayMode,channel
	 */
	public static final int ACTION_REFRESH_VIDEO_VIEW = 109;
	/**
	 * PTZ codes take the block 110-116: show and hide the tool at 110-111, the four arrow
	 * directions at 112-115, and stop at 116.
	 */
	public static final int ACTION_PTZ_TOOL_SHOW = 110;
	public static final int ACTION_PTZ_TOOL_HIDE = 111;
	public static final int ACTION_PTZ_ARROW_UP = 112;
	public static final int ACTION_PTZ_ARROW_DOWN = 113;
	public static final int ACTION_PTZ_ARROW_LEFT = 114;
	public static final int ACTION_PTZ_ARROW_RIGHT = 115;
	public static final int ACTION_PTZ_STOP = 116;
	/**
	 * Channel stepping is the pair 117/118, and page stepping further down is 121/122. In each
	 * pair previous and next are one apart.
	 */
	public static final int ACTION_PLAY_PREVIOUS_CHANNEL = 117;
	public static final int ACTION_PLAY_NEXT_CHANNEL = 118;

	/**
	 * 恢复初始化的界面分屏,主屏和1+n全屏模式
	 */
	public static final int ACTION_RESET_ALL_VIDEO_WINDOWS_FULLSCREEN = 119;
	/**
	 * 120 is the normal-screen counterpart of ACTION_RESET_ALL_VIDEO_WINDOWS_FULLSCREEN (119).
	 */
	public static final int ACTION_RESET_ALL_VIDEO_WINDOWS_NORMALSCREEN = 120;
	public static final int ACTION_PLAY_PREVIOUS_PAGE = 121;
	public static final int ACTION_PLAY_NEXT_PAGE = 122;
	public static final int ACTION_RESTORE_DATA = 123;
	/**
	 * 重置隐藏界面视图
	 */
	public static final int ACTION_RESET_HIDE_MENU_TIME = 124;
	/**
	 * 重置所有显示页面的所有RtspViews值
	 */
	public static final int ACTION_STOPALL_PLAY_VIDEOS = 125;
	public static final int ACTION_SET_ALL_VIEWS_FULLSCREEN = 126;
	/**
	 * 重新登录设备,并刷新设备状态
	 */
	public static final int ACTION_REFRESH_CHANNEL_MSG = 127;
	public static final int ACTION_LIVE_PLAY_FAIL = 128;
	public static final int ACTION_LIVE_RELAY_PLAY = 129;
	public static final int ACTION_SNAPSHOT_TOAST = 130;
	
	/**
	 * 录像按钮：判断是否有SDcard
	 */
	public static final int ACTION_NO_SDCARD_TOAST=131;
	/**
	 * 刷新收藏列表:增加设备
	 */
	public static final int ACTION_REFRESH_DEV_LIST_ADD_FAVORITE = 132;
	/**
	 * Declared next to its add counterpart (132) but valued 149, after ACTION_RESTORE_PLAY (148).
	 * Values in 132-149 do not follow source order, so search the whole file for a free number
	 * before adding one.
	 */
	public static final int ACTION_REFRESH_DEV_LIST_DEL_FAVORITE = 149;
	/**
	 * 停止当前转发
	 */
	public static final int ACTION_STOP_RELAY_VIDEO_TOAST = 133;
	/**
	 * 134 covers every video, while ACTION_STOP_SEL_VIDEO (135) covers only the selected views.
	 * They are separate cases.
	 */
	public static final int ACTION_STOP_ALL_VIDEOS = 134;
	/**
	 * 重置选中的views停止转发
	 */
	public static final int ACTION_STOP_SEL_VIDEO = 135;
	/**
	 * ACS中ACTION_UPDATE_PASSWD_SUCCESSFUL
	 */
	public static final int ACTION_UPDATE_PASSWD_SUCCESSFUL = 136;
	/**
	 * 恢复播放
	 */
	public static final int ACTION_RESTORE_PLAY = 148;
	/**
	 * 刷新视频流画面大小
	 */
	public static final int ACTION_REFRESH_VIDEO_VIEW_RESET_SIZE = 137;
	/**
	 * 主页面菜单退出ACTION：1.关闭所有转发播放,2恢复缩屏状态，3停止主循环程序
	 */
	public static final int ACTION_EXIT_APP = 138;
	/**
	 * 返回录像按钮MenuImage：1.录像未知未开启，2.开启录像 状态
	 */
	public static final int ACTION_SET_RECORD_BTN_IMAGE = 139;
	/**
	 * 点击播放方式按钮ACTION_
	 */
	public static final int ACTION_SELECT_PLAY_VIDEO_TYPE = 140;
	/**
	 * 141 pairs with ACTION_SELECT_PLAY_VIDEO_TYPE (140). The select-all variant further down uses
	 * 174.
	 */
	public static final int ACTION_SELECT_PAGE_MODE = 141;
	/**
	 * 点击监控目录控制按钮ACTION
	 */
	public static final int ACTION_SET_TOOL_BAR_STATE = 142;
	public static final int ACTION_DELETE_DEVICE = 143;
	public static final int ACTION_SET_SOUND = 144;
	public static final int ACTION_REFRESH_STOP_STOPALL_BTN = 145;
	public static final int ACTION_REFRESH_STOPALL_BTN = 146;
	public static final int ACTION_REFRESH_PLAY_FAIL = 147;
	/**
	 * 150, 152 and 153 skip 151, which ACTION_USE_VIDEO_ACTIVE_SINGLE_CHANNEL takes further down.
	 */
	public static final int ACTION_STOP_PLAY_VIDEO_SCROLL_VIEW = 150;
	public static final int ACTION_REFRESH_VIDEOVIEW_CHANGE_MENU = 152;
	public static final int ACTION_SNAPSHOT_PICTURE = 153;
	
	
	/**
	 * 156 sits after ACTION_PROGRESS_SEL_DEVS (154) and ACTION_GOBACK_VIEW (155), which are
	 * declared elsewhere in the file.
	 */
	public static final int ACTION_PROGRESS_RESULT=156;
	
	// Broadcast Receiver
	public static final String REFRESH_DEVVIEW_MSG = "com.dallatia.intent.action.REFRESH_DEV_MSG";
	/**
	 * Android matches intent actions as exact strings, so a sender and its receiver must use the
	 * same constant letter for letter.
	 */
	public static final String REFRESH_SELCHANNELVIEW_MSG = "com.dallatia.intent.action.REFRESH_SELCHANNELVIEW_MSG";
	/**
	 * The GCM kind has two actions, the plain one and a gcmbg one, while XG and BD have one each.
	 * TK uses the platform action below.
	 */
	public static final String ACTION_PROGRESS_GCM_MSG = "com.dallatia.intent.action.gcm.RECEIVE";
	public static final String ACTION_PROGRESS_GCMBG_MSG = "com.dallatia.intent.action.gcmbg.RECEIVE";
	public static final String ACTION_PROGRESS_XG_MSG = "com.dallatia.intent.action.xg.RECEIVE";
	public static final String ACTION_PROGRESS_BD_MSG = "com.dallatia.intent.action.bd.RECEIVE";
	/**
	 * This is the standard Google cloud messaging receive action, not a com.dallatia one, so it is
	 * matched against intents the platform delivers.
	 */
	public static final String ACTION_PROGRESS_TK_MSG = "com.google.android.c2dm.intent.RECEIVE";
	/**
	 * Shares the action prefix with the push actions but is not one of the PUSH_TYPE kinds, and it
	 * has no notification channel id below.
	 */
	public static final String ACTION_PROGRESS_LT_MSG = "com.dallatia.intent.action.PROGRESS_LT_MSG";
	/**
	 * Uses a different prefix from the intent.action names above, as does
	 * DEV_LOGIN_SUCCESSFUL_PLAY_VIDEO. A filter built on that prefix would miss it, so match it
	 * through this constant.
	 */
	public static final String ACTION_LOGIN_DATA_CHANGE_REFRESH_VIEW = "com.dallatia.rxcamhd.LOGIN_DATA_CHANGE";
	/**
	 * An int code declared among the String actions. 154 fills the gap between
	 * ACTION_SNAPSHOT_PICTURE (153) and ACTION_GOBACK_VIEW (155).
	 */
	public static final int ACTION_PROGRESS_SEL_DEVS = 154;
	
	/**
	 * 158 sits next to ACTION_SHOW_STREAM_DIALOG (159), which is declared further down.
	 */
	public static final int ACTION_SHOW_MODE_DIALOG = 158;
	
	/**
	 * 160 and 161 allow and forbid page scrolling. ACTION_SET_LIVEPAGE_SCROLL (168) is a separate
	 * code.
	 */
	public static final int ACTION_VIEWPAGE_SCROLL=160;
	public static final int ACTION_VIEWPAGE_NOT_SCROLL=161;
	
	public static final int ACTION_LIVE_CHANGE_PLAYMODEBTN=162;	
	public static final int ACTION_SET_SOUND_DUALTALK_BTN_IMAGE=163;
	/**
	 * Two talk failures with their own values: 164 when the device lacks support and 165 when
	 * connecting fails. A receiver can tell the two reasons apart.
	 */
	public static final int ACTION_NOT_SUPPORT_DUALTALK=164;
	public static final int ACTION_DUALTALK_FAIL_CONNECT=165;
	public static final int ACTION_NOT_SUPPORT_IDS_STREAM=166;
	
	
	public static final int ACTION_SET_FAVORITE_BTN_IMAGE=167;
		
	public static final int ACTION_SET_LIVEPAGE_SCROLL=168;
	
	public static final int ACTION_RECORD_DONE=169;
	
	/**
	 * Wi-Fi add and search results take 170-172. 173 has no name in this file, and
	 * ACTION_SELECT_ALL_PLAY_VIDEO_TYPE resumes at 174.
	 */
	public static final int ADD_WIFI_DEVICE_SUCCESS = 170;
	public static final int SEARCH_WIFI_DEVICE_DELAY = 171;
	public static final int SEARCH_WIFI_DEVICE_FAIL = 172;
	
	public static final int ACTION_SELECT_ALL_PLAY_VIDEO_TYPE = 174;
	
	public static final int ACTION_SHOW_ALL_STREAM_DIALOG = 175;
	
	/**
	 * 176, 178 and 179 skip 177, which is ACTION_REFRESH_ADDQRLIST_TITLE_ICON in the device
	 * section.
	 */
	public static final int ACTION_REFRESH_TITLE_ICON = 176;
	public static final int ACTION_REFRESH_TABVIEW = 178;
	public static final int ACTION_REFRESH_TABSCANVIEW = 179;
	/**
	 * 刷新在线设备标题map==失败设备和成功设备
	 */
	public static final int ACTION_REFRESH_ONLINEDEVICE_TITLE_ICON = 182;
	public static final int SHOW_ONLINE_DEVICE_DETAILS = 183;
	public static final int ACTION_REFRESH_TABWIFIVIEW = 184;
	/**
	 * Fisheye and display-mode selection take 185 and 186. Entering fisheye mode is 194, after the
	 * button codes 192 and 193.
	 */
	public static final int ACTION_SELECT_FISHEYES_MODE = 185;
	public static final int ACTION_SELECT_DISPLAYMODE_MODE = 186;
	public static final int ACTION_ENTER_FISHEYEMODE = 194;
	
	public static final int ACTION_SET_PTZ_AND_FISHEYE_BTN = 192;
	public static final int ACTION_SET_FISHEYE_BTN = 193;
	/**
	 * 195-198 continue after ACTION_ENTER_FISHEYEMODE (194). 197 is the toast form of a rights
	 * refusal and is distinct from ACTION_USER_NO_RIGHT (106).
	 */
	public static final int ACTION_IS_GOTO_LIVE_FROM_DEVICEMANAGER = 195;
	public static final int ACTION_SHOW_LIGHTORALARM_DIALOG = 196;
	public static final int ACTION_USER_NO_RIGHT_TOAST = 197;
	public static final int ACTION_SHOW_EXPORTLOG_DIALOG = 198;
	
	// DeviceProcessType
	public static final int ACTION_REFRESH_ADDQRLIST_TITLE_ICON = 177;
	/**
	 * 607 belongs with the device-adding codes 600-613 below. It pairs with
	 * ADD_DEV_DISMISS_WAITDIALOG (606).
	 */
	public static final int ADD_DEV_SHOW_WAITDIALOG = 607;		// Show WaitDialog
	public static final String DEV_LOGIN_SUCCESSFUL_PLAY_VIDEO = "com.dallatia.rxcamhd.DEV_LOGIN_SUCCESSFUL_PLAY_VIDEO";
	/**
	 * Snapshot codes take 700 and 701, HELP_PAGE_LOAD_FINISH takes 702, and
	 * RECORDLIST_VIEW_REFRESH sits apart at 800.
	 */
	public static final int SNAPSHOT_GRID_VIEW_REFRESH = 700;
	public static final int SNAPSHOT_PLAY_NEXT_IMAGE = 701;
	public static final int RECORDLIST_VIEW_REFRESH = 800;
	
	public static final int UPGRADE_NEWVERSIONFLAG=10000;
	/**
	 * 10001 is also SCAN_IP_REQ and COPY_CHANNELS. 10002 and 10003, which this block skips, are
	 * SCAN_DEVICE_ID_REQ, COPY_WEEK and SCAN_PUSH_ID_REQ.
	 */
	public static final int UPGRADE_PROGRESSING=10001;
	public static final int REFRASH_BUTTON_BACKGROUND=10004;
	public static final int ACTION_REG_USER_SHOWTOAST=10005;
	public static final int ROTATION_SCREEN=10006;
	public static final int REFRASH_MENU_BACKGROUND=10007;
	public static final int ACTION_SHOW_PLAYTYPE_WINDOW=10008;
	// 视频流画面类型 5 - 类型6,7,8 (四分 畸变取消),fisheyeType
	/**
	 * DewarpType -> DisplayMode:方向向上
	 */
	public static final int CEIL_MODE = 0;
	/**
	 * 圆柱展开
	 */
	public static final int CEIL_CYLINDER = 1;
	/**
	 * 展开
	 */
	public static final int CEIL_PANORAMA180 = 2;
	/**
	 * CEIL_FOUR_DIVIDE shares 3 with TILT_MODE, and CEIL_PANORAMA180 shares 2 with WALL_MODE. The
	 * ceiling view values (0-3) and the mount values (1-3) are separate kinds, so compare a value
	 * only within its own kind.
	 */
	public static final int CEIL_FOUR_DIVIDE = 3;
	/**
	 * 墙面显示,壁装
	 */
	public static final int WALL_MODE = 2;
	
	/**
	 * IO
	 */
	public static final int DESKTOP_MODE = 1;
	/**
	 * 斜装
	 */
	public static final int TILT_MODE = 3;
	
	// DewarpType = 5, DisplayMode类型
	/**
	 * 整体离人：原样式
	 */
	public static final int CEIL_UPDOWN = 0;
	/**
	 * 壁装：整体离人
	 */
	public static final int WALL_UPDOWN = 8;
	/**
	 * 壁装：1P展开
	 */
	public static final int WALL_UNFOLD = 9;
	/**
	 * 壁装：4分
	 */
	public static final int WALL_FOUR_DIVIDE = 10;
	
	/**
	 * 斜装：整体离人
	 */
	public static final int TILT_UPDOWN = 11;
	/**
	 * 斜装：1P展开
	 */
	public static final int TILT_UNFOLD = 12;
	/**
	 * 斜装：4分
	 */
	public static final int TILT_FOUR_DIVIDE = 13;
	
	/**
	 * IO：整体离人
	 */
	public static final int DESKTOP_UPDOWN = 4;
	/**
	 * IO：圆柱展开
	 */
	public static final int DESKTOP_CYLINDER = 5;
	/**
	 * IO：1P展开
	 */
	public static final int DESKTOP_PANORAMA180 = 6;
	/**
	 * IO：4分
	 */
	public static final int DESKTOP_FOUR_DIVIDE = 7;
		
	/**
	 * 181 belongs to the online-device codes with ACTION_REFRESH_ONLINEDEVICE_TITLE_ICON (182) and
	 * SHOW_ONLINE_DEVICE_DETAILS (183).
	 */
	public static final int REFRESH_ONLINE_DEVICE_LIST=181;
	
	// 初始化,图片下载成功
	public static final int DOWNLOAD_AD_SUCCESS=16;
	
	/**
	 * 202 is also ACTION_REFRESH_TIME_BAR_INFO in the playback group. Its show partner
	 * ACTION_SHOW_PRIVACY_DIALOG (201) likewise shares 201 with ACTION_INIT_DEFAULT_TIME_BAR.
	 */
	public static final int ACTION_DISMISS_PRIVACY_DIALOG=202;
	public static final int ACTION_SHOW_STREAM_DIALOG=159;
	/**
	 * 188 is also ACTION_SELECT_CUSTOM_STREAM a few lines down, so these two cannot both be case
	 * labels of one switch.
	 */
	public static final int ACTION_REFRESH_RECORDCHANNEL_TITLE_ICON=188;
	
	public static final int ACTION_CHANNEL_OFFLINE_CLOSEVIDEO=190;
	public static final int ACTION_SELECT_CUSTOM_STREAM=188;
	public static final int ACTION_SELECT_ONCONFIGURATIONCHANGED_DISPLAYMODE=191;
	/**
	 * 187-191 are assigned out of source order, from this value (187) up to
	 * ACTION_SELECT_ONCONFIGURATIONCHANGED_DISPLAYMODE (191).
	 */
	public static final int ACTION_NOT_SUPPORT_FISHEYE=187;
	public static final int ACTION_CHANNEL_OFFLINE=189;
	
	public static final int HELP_PAGE_LOAD_FINISH=702;
	
	/**
	 * 206 is the one number between ACTION_REFRESH_TIME_BAR (205) and ACTION_SEARCH_CHANNEL_DAY
	 * (207) that the playback codes leave free.
	 */
	public static final int ACTION_COLOSE_WAIT_DIALOG=206;
	public static final int ACTION_USE_VIDEO_ACTIVE_SINGLE_CHANNEL=151;
	
	/**
	 * 222, 224 and 225 sit around ACTION_DELAY_SEARCH_TIME (223). 221 has no name in this file.
	 */
	public static final int ACTION_CLICK_CHILD_ITEM = 222;
	public static final int ACTION_CLICK_GROUP_ITEM = 225;
	public static final int ACTION_OVER_SEL_CHANNEL=224;
	
	/***回放***/
	public static final int ACTION_SHOW_PRIVACY_DIALOG=201;
	/**
	 * 200 is also UPDATE_PASSWORD in the dialog group.
	 */
	public static final int ACTION_SHOW_TOAST_NO_SDCARD=200;
	public static final int ACTION_SHOW_CONF_PAIR_PAGE=199;
	/**
	 * Repeats 201 from ACTION_SHOW_PRIVACY_DIALOG just above, so a handler that receives both
	 * cannot separate them by value.
	 */
	public static final int ACTION_INIT_DEFAULT_TIME_BAR = 201;
	public static final int ACTION_REFRESH_TIME_BAR_INFO = 202;
	public static final int ACTION_PLAY_IN_PROGRESS=203;
	public static final int ACTION_RESET_DEFAULT_TIME_BAR=204;
	public static final int ACTION_REFRESH_TIME_BAR=205;	
	/**
	 * The done codes are 208 for this day search (207) and 218 for the channel play-time search,
	 * whose existence check is 214.
	 */
	public static final int ACTION_SEARCH_CHANNEL_DAY=207;
	public static final int ACTION_SEARCH_DAY_DONE=208;
	public static final int ACTION_REFRESH_PLAYBACKTIME_BARS=209;
	public static final int ACTION_RESET_PROGRESSDRAG=210;
	public static final int ACTION_REFRESH_TIME_BAR_BY_TIME=211;
	public static final int ACTION_SWAP_DATEINFO=212;
	public static final int ACTION_TIME_BAR_STOP_SCROLL=213;
	public static final int ACTION_SEARCH_CHANNEL_PLAYTIME_EXIST=214;
	public static final int ACTION_INVALIDATE_TIME_BAR_BY_POS=215;
	public static final int ACTION_SET_PLAYBACK_SEL_VIEW=216;
	/**
	 * A month-wide day search with its own code, 217. ACTION_SEARCH_DAYS below is the separate
	 * value 220.
	 */
	public static final int ACTION_SEARCH_DEVICE_DAYS_IN_MONTH=217;
	public static final int ACTION_SEARCH_CHANNEL_PLAYTIME_DONE=218;
	public static final int ACTION_PLAYBACK_VIDEO_NOT_FIND_DATE=219;
	/** 该设备某区间内有录像 0x0001 0x0010 0x0100 0x1000 */
	public static final int ACTION_SEARCH_DAYS=220;
	public static final int ACTION_DELAY_SEARCH_TIME=223;
	
	/**
	 * 405 is the next free number after the local-play block 400-404, though it concerns the time
	 * bar.
	 */
	public static final int ACTION_TIMEBAR_TOUCHEVENT=405;
	
	// 本地播放
	public static final int ACTION_UPDATE_VIDEOVIEWER=400;
	/**
	 * Local-play outcomes follow ACTION_UPDATE_VIDEOVIEWER (400) in order: success 401, failure
	 * 402, seek bar refresh 403, and end 404.
	 */
	public static final int ACTION_LOCAL_PLAY_SUCCESS=401;
	public static final int ACTION_LOCAL_PLAY_FAIL=402;
	public static final int ACTION_LOCAL_PLAY_REFRESH_SEEKBAR=403;
	public static final int ACTION_LOCAL_PLAY_END=404;
	
	/**
	 * 501 sits between ACTION_CLOSE_SETTING_LAYOUT (500) and ACTION_OPERATION_BTN (502), both
	 * declared next.
	 */
	public static final int ACTION_SNAPSHOT_ALL_FINISH=501;
	
	public static final int ACTION_CLOSE_SETTING_LAYOUT = 500;
	public static final int ACTION_OPERATION_BTN = 502;
	
	/**
	 * 226 and 228 bracket ACTION_STOP_SHANYUN_RELAYMODE_VIDEO (227). 155 and 180 fill gaps left in
	 * the 150s and 180s.
	 */
	public static final int ACTION_CHANGE_INFORMATION_BAR_STATUS = 226;
	public static final int ACTION_GOBACK_VIEW = 155;//return fragment to intercept menu data
	public static final int ACTION_ADDDEVICE_MANUAL = 180;
	public static final int ACTION_PLAYBACK_VIDEO_NO_SUBSTREAMTYPE=228;
	
	/**
	 * 相机停止云台转发,此时需要更新界面
	 */
	public static final int ACTION_STOP_SHANYUN_RELAYMODE_VIDEO=227;
	
	/**
	 * These 8 and 7 fall in the same range as the PROCESS_* codes further down, which take 0-2,
	 * 4-6 and 9. Together they repeat no value and leave only 3 free, so all of them fit in one
	 * switch.
	 */
	public static final int PROCESS_REMOTETHUMBNAILS_INFO=8;
	public static final int MSG_PAIRCHANNEL_RESULT=7;

	
	//AlarmService
	public static final String ACTION_REFRESH_VIDEOSTATUS="com.dallatia.intent.action.REFRESH_VIDEOSTATUS";
	/**
	 * 删除云视界源
	 */
	public static final String ACTION_DELETE_DEVICE_ALARM="com.dallatia.intent.action.DELETE_DEVICE_ALARM";
	//TUTK
	public static final String ACTION_SHOW_ALARM_DIALOG="com.dallatia.intent.action.SHOW_ALARM_DIALOG";
	/**
	 * A broadcast action, unlike the int codes PROCESS_CHANNELS_STATUS (4) and
	 * ACTION_GET_CHANNELS_STATUS (1110), which concern the same channel status.
	 */
	public static final String ACTION_REFRESH_CHANNEL_STATUS="com.dallatia.intent.action.REFRESH_CHANNEL_STATUS";
	/**
	 * 报警时播放视频画面
	 */
	public static final String ACTION_PLAY_ALARM_VIDEO="com.dallatia.intent.action.PLAY_ALARM_VIDEO";
	
	// 对讲
	public static final int ACTION_STOPDUALTALK=300;
	/**
	 * 301, 302 and 304 are reused by ACTION_UPDATE_PASSWD_SUCCESS, ACTION_UPDATE_PASSWD_FAIL and
	 * ACTION_DISMISS_UPDATE_PASSWD_DIALOG, and 300 is reused by DEVICE_ADD. If talk and password
	 * codes reach one handler, the value alone cannot tell them apart.
	 */
	public static final int ACTION_HOLDONDUALTALK_HALF=301;
	public static final int ACTION_TOUCHTOSTOPDUALTALK_HALF=302;
	public static final int ACTION_DUALTALK_DEVICE=304;
	public static final int ACTION_DUALTALK_CHANNEL=305;
	/**
	 * 20002 and 20003 lie far from the 300s used by the other talk codes.
	 */
	public static final int ACTION_DUALTALK_CLOSE=20002;
	public static final int ACTION_LIGHTORALARM_CHANGE=20003;

	/**
	 * 0-2 match CONF_MAIN_STREAM, CONF_SUB_STREAM and CONF_MOBILE_STREAM below in number, though
	 * the third is named snap here and mobile there.
	 */
	public static final int ABILITY_TYPE_MAINSTREAM=0;
	public static final int ABILITY_TYPE_SUBSTREAM=1;
	public static final int ABILITY_TYPE_SNAPSTREAM=2;
	
	public static final int ABILITY_TYPE_OSD=3;
	public static final int ABILITY_TYPE_COLOR=4;
	/**
	 * ABILITY_TYPE_MOTIONSET is also 5, so time and motion setting share a value. 7 has no name in
	 * this set.
	 */
	public static final int ABILITY_TYPE_TIME=5;
	public static final int ABILITY_TYPE_COVER=6;
	/**
	 * 动态侦测
	 */
	public static final int ABILITY_TYPE_MOTIONSET=5;
	/**
	 * 动态侦测区域设置
	 */
	public static final int ABILITY_TYPE_MOTIONAREA=8;
	public static final int ABILITY_TYPE_IO=9;
	public static final int ABILITY_TYPE_PTZ=10;
	public static final int ABILITY_TYPE_IMAGE=11;
	public static final int ABILITY_TYPE_TIIPC=12;
	/**
	 * 13 is one past ABILITY_TYPE_TIIPC (12), so it equals the count of values 0 to 12.
	 * ABILITY_ISFISHEYE (19) and the talk values 27-29 fall outside that range.
	 */
	public static final int ABILITY_SIZE=13;
	public static final int ABILITY_ISFISHEYE=19;
	
	//ABILITY_TYPE_TALK_HALF和ABILITY_TYPE_TALK_FULL+一台设备对多少一台设备
	public static final int ABILITY_TYPE_TALK_DEV=27;
	public static final int ABILITY_TYPE_TALK_HALF=28;
	public static final int ABILITY_TYPE_TALK_FULL=29;
	
	//显示布局
	public static final int PLAYBACK_MODE = 1;
	/**
	 * Equals PLAYBACK_MODE. Each LIVE_MODE_n holds its own n (LIVE_MODE_16 is 16, LIVE_MODE_108 is
	 * 108), so the value is the number in the name.
	 */
	public static final int LIVE_MODE_1 = 1;
	public static final int LIVE_MODE_4 = 4;
	public static final int LIVE_MODE_9=9;
	public static final int LIVE_MODE_16 = 16;
	public static final int LIVE_MODE_6 = 6;
	public static final int LIVE_MODE_8 = 8;
	public static final int LIVE_MODE_32 = 32;
	public static final int LIVE_MODE_36 = 36;
	public static final int LIVE_MODE_72=72;
	public static final int LIVE_MODE_80=80;
	public static final int LIVE_MODE_108=108;
	
	/**
	 * LIVE_MODE and PICTURE both equal 0 while LOCALVIDEO is 1, so a 0 from this set does not say
	 * which of the two was meant.
	 */
	public static final int LIVE_MODE = 0;
	public static final int LOCALVIDEO = 1;
	public static final int PICTURE = 0;
	
	/**
	 * 开关
	 */
	public static final int ON = 0;
	/**
	 * ON is 0 and OFF is 1, so test against these names rather than treating a nonzero value as
	 * on.
	 */
	public static final int OFF = 1;	
	/**
	 * 登录相关
	 */
	public static final String TAG_AGREE_PRIVACY = "tag_agree_privacy";
	/**
	 * The platform's own connectivity-change broadcast action, not one defined by this app.
	 */
	public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * An int code among the login strings. 102 is also ACTION_CLEAR_DATA_AND_EXITAPP.
	 */
	public static final int ACTION_PLAY_VIDEOS_BY_DEVICE_MANAGER = 102;
	/**
	 * Bundle extra keys. Sender and receiver must use the same key. A missing String key reads
	 * back as null, and a missing int reads back as the default passed to getInt.
	 */
	public static final String BUNDLE_KEY_DEVICENAME = "devicename";	
	public static final String BUNDLE_KEY_DVRID="dvrId";
	public static final String BUNDLE_KEY_CHANNEL="channel";
	public static final String ACTION_REFRESH_ALARM_MSG = "com.dallatia.intent.action.REFRESH_ALARM_MSG";
	/**
	 * Enabling and disabling device push are two separate actions rather than one action with a
	 * flag.
	 */
	public static final String ACTION_REGISTER_GCM_ONBOOT = "com.dallatia.intent.action.REGISTER_GCM";
	public static final String ACTION_ENABLE_DEVICE_PUSH = "com.dallatia.intent.action.ENABLE_DEVICE_PUSH";
	public static final String ACTION_DISABLE_DEVICE_PUSH = "com.dallatia.intent.action.DISABLE_DEVICE_PUSH";
	
	
	/**
	 * Push
	 */
	public static final int PUSH_TYPE_TK = 0;
	/**
	 * Values 0-3 name the four push kinds. Each has a notification channel id below.
	 */
	public static final int PUSH_TYPE_BD = 1;
	public static final int PUSH_TYPE_XG = 2;
	public static final int PUSH_TYPE_GCM = 3;
	
	/**
	 * Android identifies a notification channel by its id string, so changing one of these creates
	 * a new channel instead of renaming the old one.
	 */
	public static final String NOTIFICATIO_NCHANNEL_ID_TUTK="channel_id_TK";
	public static final String NOTIFICATIO_NCHANNEL_ID_GCM="channel_id_GCM";
	public static final String NOTIFICATIO_NCHANNEL_ID_BAIDU="channel_id_BD";
	public static final String NOTIFICATIO_NCHANNEL_ID_XG="channel_id_XG";
	
	// 推送绑定/解绑设备
	public static final String ACTION_PUSH_DEVICE_BIND_START = "com.dallatia.intent.action.DEVICE_BIND_START";
	/**
	 * Bind and unbind each have start, success, fail and end actions: eight distinct strings in
	 * all.
	 */
	public static final String ACTION_PUSH_DEVICE_BIND_SUCCESSFUL = "com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL";
	public static final String ACTION_PUSH_DEVICE_BIND_FAIL = "com.dallatia.intent.action.DEVICE_BIND_FAIL";
	public static final String ACTION_PUSH_DEVICE_BIND_END = "com.dallatia.intent.action.DEVICE_BIND_END";
	public static final String ACTION_PUSH_DEVICE_UNBIND_START = "com.dallatia.intent.action.DEVICE_UNBIND_START";
	public static final String ACTION_PUSH_DEVICE_UNBIND_SUCCESSFUL = "com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL";
	public static final String ACTION_PUSH_DEVICE_UNBIND_FAIL = "com.dallatia.intent.action.DEVICE_UNBIND_FAIL";
	public static final String ACTION_PUSH_DEVICE_UNBIND_END = "com.dallatia.intent.action.DEVICE_UNBIND_END";
	
	/**
	 * 报警视频播放
	 */
	public static final String ACTION_PROGRESS_PLAY_ALARM_VIDEO = "com.dallatia.intent.action.PROGRESS_PLAY_ALARM_VIDEO";
	
	public static final int PROCESS_LOGIN_RESULT = 0;
	public static final int PROCESS_LIVE_RESULT = 1;
	public static final int PROCESS_PLAYBACK_RESULT = 2;
	public static final int PROCESS_CHANNELS_STATUS = 4;
	/**
	 * 999 stands well apart from the other PROCESS values, which stay within 0-9.
	 */
	public static final int PROCESS_GETDELETETHUMBNAIL=999;
	public static final int PROCESS_WIFI_LOGIN = 5;
	//选择在线设备
	public static final int PROCESS_ONLINE_DEVICE = 6;	
	public static final int PROCESS_ONECHANNEL_STATUS = 9;
	
	/**
	 * 对话框相关
	 */
	public static final int REQUEST_CODE_THREE = 3;
	/**
	 * 901-906, apart from 903, are distinct from the SHOW_CONF layout codes 907-943. The exit and
	 * go-back codes use 1000, 1001, 2000 and 2002.
	 */
	public static final int PLAY_ALARM_DATA = 905;
	public static final int ALARM_PROMPTDIALOG_OK = 906;
	public static final int CHECK_UPDATE_VERSION = 901;
	public static final int CONNECT_UPDATE_SERVER_FAIL = 902;
	public static final int EXIT_APP = 1000;
	public static final int GOBACK_TO_MAINMENU=2002;
	public static final int GOBACK_PROGRESS = 1001;
	public static final int DESTROY_INIT = 2000;
	// 设备管理
	public static final int DEVICE_ADD = 300;
	public static final int SAVE_DEVICE_ACTION = 610;		// 设备管理------添加设备：保存操作
	/**
	 * The duplicate-name code 603 has ID and IP counterparts at 612 and 613.
	 */
	public static final int ADD_DEV_DUPLICATE_NAME = 603;	// 设备管理------添加设备：重复 1 名称 2 ID 3 IP
	
	// 扫描请求码
	public static final int SCAN_IP_REQ = 10001;
	public static final int SCAN_DEVICE_ID_REQ = 10002;
	public static final int SCAN_PUSH_ID_REQ = 10003;
	
	// 云台预置点
	public static final int PTZ_SET = 1;
	public static final int PTZ_CALL = 2;
	public static final int PTZ_DEL = 3;
	
	/**
	 * Scale values 0-3 are listed out of order: stretch 0, origin 1, four-three 2, sixteen-nine 3.
	 */
	public static final int LIVE_VIDEOSCALE_FOUR_THREE=2;
	public static final int LIVE_VIDEOSCALE_ORIGIN=1;
	public static final int LIVE_VIDEOSCALE_SIXTEEN_NINE=3;
	public static final int LIVE_VIDEOSCALE_STRETCH=0;//拉伸
	

	/**
	 * Play types count down from fluent (2) through balance (1) to clear (0).
	 */
	public static final int LIVE_PLAY_TYPE_FLUENT=2;
	public static final int LIVE_PLAY_TYPE_BALANCE=1;
	public static final int LIVE_PLAY_TYPE_CLEAR=0;
	
	/**
	 * 0 and 1 select what a copy covers. COPY_CHANNELS and COPY_WEEK further down use 10001 and
	 * 10002 instead.
	 */
	public static final int TYPE_OF_COPY_CHANNEL=0;
	public static final int TYPE_OF_COPY_WEEK=1;
	
	/**
	 * 设备类型
	 */
	public static final int DEV_TYPE_DVR = 0;
	/**
	 * Device types leave 5 unassigned: DVR 0 through IPC3 4, then MDVR jumps to 6.
	 */
	public static final int DEV_TYPE_NVR = 1;
	public static final int DEV_TYPE_IPC1 = 2;
	public static final int DEV_TYPE_IPC2 = 3;
	public static final int DEV_TYPE_IPC3 = 4;
	public static final int DEV_TYPE_MDVR = 6;
	
	/**
	 * 用户权限
	 */
	public static final int USER_RIGHT_CRUISE_MANAGE_INDEX = 26;			// 巡航管理
	/**
	 * The eight rights indexes cover 24-31 once each but are declared out of order. Keep a new one
	 * distinct from all of them.
	 */
	public static final int USER_RIGHT_LOG_SEARCH_INDEX = 27;				// 日志查询
	public static final int USER_RIGHT_MAINTAIN_INDEX = 28;					// 系统维护
	public static final int USER_RIGHT_REMOTE_LOGIN_INDEX = 29;				// 远程登录
	public static final int USER_RIGHT_MANUAL_RECORD_INDEX = 24;			// 远程手动
	public static final int USER_RIGHT_SEQ_CONTROL_INDEX = 25;				// 顺序控制
	public static final int USER_RIGHT_DISK_MANAGE_INDEX = 30;				// 硬盘管理
	public static final int USER_RIGHT_PARAMETER_INDEX = 31;				// 参数管理

	/**
	 * 网络码流
	 */
	public static final int CONF_MAIN_STREAM = 0;
	public static final int CONF_SUB_STREAM = 1;
	public static final int CONF_MOBILE_STREAM = 2;
	
	/** 
	 * 弹框消息
	 */
	public static final int SHOW_CONF_DEV_LAYOUT = 908;
	public static final int SHOW_CONF_SEL_DEV_LAYOUT = 907;
	public static final int SHOW_CONF_LIVE_LAYOUT = 910;
	public static final int SHOW_CONF_INFO_LAYOUT = 909;
	public static final int SHOW_CONF_COPY_LAYOUT = 911;
	public static final int SHOW_CONF_COPY_LAYOUT_RESULT = 912;
	/**
	 * The only value in this dialog block outside the 900s. It equals ACTION_SHOW_TOAST_NO_SDCARD.
	 */
	public static final int UPDATE_PASSWORD = 200;
	public static final int SHOW_ABOUT_VIEW = 904;
	public static final int SHOW_CONF_MAINSTREAM_LAYOUT = 914;
	public static final int SHOW_CONF_SUBSTREAM_LAYOUT = 913;
	public static final int SHOW_CONF_SCHEDULE_LAYOUT = 915;
	public static final int SHOW_CONF_NETWORK_LAYOUT = 916;
	public static final int SHOW_CONF_USER_LAYOUT = 917;
	public static final int SHOW_CONF_USER_EDIT_LAYOUT = 918;
	/**
	 * 预览-NVR设备模拟通道列表
	 */
	public static final int SHOW_CONF_NVRLIVE_LAYOUT = 919;
	public static final int SHOW_CONF_NVRSTREAM_LAYOUT = 920;
	public static final int SHOW_CONF_IPCSTREAM_LAYOUT = 921;
	/**
	 * 预览-NVR设备IPC列表
	 */
	public static final int SHOW_CONF_NVRSUBSTREAM_LAYOUT = 922;
	public static final int SHOW_CONF_IPCSUBSTREAM_LAYOUT = 923;
	public static final int SHOW_CONF_HALFHOUR_SCHEDULE_LAYOUT = 924;
	/**
	 * 远程设置：报警类型：设备ALARM IN,IPC动检
	 */
	public static final int SHOW_CONF_REMOTESETTING_ALARMTYPE_LAYOUT = 925;
	/**
	 * 远程设置：录像通道
	 */
	public static final int SHOW_CONF_REMOTESETTING_RECORDCHANNEL_LAYOUT = 926;
	/**
	 * 929 is declared before 927 and 928. Together the layout codes fill 907-943 with no gaps and
	 * no repeats.
	 */
	public static final int SHOW_CONF_REMOTESETTING_ALARMOUT_LAYOUT = 929;
	/**
	 * 远程设置：报警选择，布防类型,录像通道
	 */
	public static final int SHOW_CONF_ALARMTYPE_LAYOUT_FROMRECORDCHANNEL = 927;
	public static final int SHOW_CONF_DETERRENCE_SETUP_LAYOUT = 931;
	public static final int SHOW_CONF_RECORDINGS_CHEDULE_LAYOUT = 933;
	public static final int SHOW_CONF_RECORDINGS_CHEDULE_HALFHOUR_LAYOUT = 934;
	
	public static final int SHOW_CONF_MOTION_LAYOUT = 937;
	public static final int SHOW_CONF_MOTION_SETTING_LIVE_PIR_LAYOUT = 938;
	
	/**
	 * 摄像头设置
	 */
	public static final int SHOW_ALARM_DEVICE_INFO_LAYOUT = 932; // 远程设置
	public static final int GET_ALARMTYPE_LAYOUT_RECORDCHANNEL = 928; // GET_ALARM_SETTING ipc录像通道
	public static final int SHOW_MOTION_SETTING_LAYOUT = 935; // 动检设置
	public static final int SHOW_MOTION_SETTING_AREA_LAYOUT = 936; // 动检区域设置
	public static final int SHOW_CONF_ALARMTYPE_LAYOUT_FROMREALARMOUT = 930; //GET_ALARM_SETTING
	public static final int SHOW_FLOOD_LIGHT_SCHEDULE_LAYOUT = 940;

	/**
	 * goBack 
	 */
	public static final int SHOW_GO_BACK_REMOTE_SETTRING_CONFIG_LAYOUT = 941;
	/**
	 * 941-943 are the go-back codes. SHOW_FLOOD_LIGHT_MOTION_AREA_LAYOUT (939) is declared among
	 * them but is a show code.
	 */
	public static final int SHOW_GO_BACK_DETERRENCE_SETUP_LAYOUT = 942;
	public static final int SHOW_GO_BACK_DISTANCE_SETTING_LAYOUT = 943;
	public static final int SHOW_FLOOD_LIGHT_MOTION_AREA_LAYOUT = 939;
	
	/**
	 * 600 opens the 600-613 block used for passwords and device adding. 608 has no name in this
	 * file.
	 */
	public static final int UPDATE_PASSWORD_LOGINED = 600;	
	public static final int ADD_DEV_CON_SUCCESSFUL = 601;	// 设备管理------加入QN：CON服务器成功
	public static final int ADD_DEV_CON_FAIL = 602;			// 设备管理------加入QN：CON服务器失败
	public static final int ADD_DEV_LOGIN_SUCCESSFUL = 604;	// 设备管理------加入QN：CON设备登录成功
	public static final int ADD_DEV_LOGIN_NORIGHT = 605;	// 设备管理------加入QN：CON设备登录无权限
	public static final int ADD_DEV_DISMISS_WAITDIALOG = 606;	// dismiss waitDialog
	public static final int ADD_DEV_NO_PRODUCT_NAME = 611;
	public static final int ADD_DEV_DUPLICATE_ID = 612; // 设备管理------添加设备：保存操作:ID复用
	public static final int ADD_DEV_DUPLICATE_IP = 613; // 设备管理------添加设备：保存操作:IP复用
	/**
	 * 609 sits between ADD_DEV_SHOW_WAITDIALOG (607) and SAVE_DEVICE_ACTION (610), both declared
	 * elsewhere.
	 */
	public static final int DEV_LOGIN_AGAIN = 609;
	
	// 修改密码
	public static final int ACTION_UPDATE_PASSWD_SUCCESS = 301;
	public static final int ACTION_UPDATE_PASSWD_FAIL = 302;
	public static final int ACTION_PROCESS_UPDATE_PASSWD = 303;
	public static final int ACTION_DISMISS_UPDATE_PASSWD_DIALOG = 304;
	public static final int ACTION_REFRESH_PAGE_INFO_VIEW = 157;
	
	/**
	 * Account reply codes take 1113-1120 but are declared out of order.
	 */
	public static final int ACTION_RETURN_ADDDEV_RES = 1118;
	public static final int ACTION_RETURN_QUERYDEV_RES = 1117;
	public static final int ACTION_RETURN_FINDEMAIL_RES = 1115;
	public static final int ACTION_RETURN_RESETPASSWORD_RES = 1116;
	public static final int ACTION_RETURN_REGISTER_RES = 1113;
	public static final int ACTION_RETURN_LOGIN_RES = 1114;
	public static final int ACTION_RETURN_MODIFY_RES = 1119;
	public static final int ACTION_RETURN_DELETE_RES = 1120;
	
	/**
	 * Config-screen results take 1101-1112. ACTION_UPDATE_FLAG_REFRESHING sits just below them at
	 * 1100.
	 */
	public static final int ACTION_GET_CONF_INFO_DATA = 1101;				// 配置界面：获得设备信息结果
	public static final int ACTION_GET_CONF_LIVE_DATA = 1102;				// 配置界面：获得预览信息结果
	public static final int ACTION_GET_CONF_MAINSTREAM_DATA = 1103;			// 配置界面：获得主码流信息结果
	public static final int ACTION_GET_CONF_SUBSTREAM_DATA = 1104;			// 配置界面：获得子码流信息结果
	public static final int ACTION_GET_CONF_NETWORK_DATA = 1105;			// 配置界面：获得网络信息成功结果
	public static final int ACTION_SET_CONF_NETWORK_DATA = 1106;			// 配置界面：设置网络信息结果
	public static final int ACTION_GET_CONF_SCHEDULE_DATA = 1107;			// 配置界面：获得计划信息结果
	public static final int ACTION_GET_CONF_USER_DATA = 1108;				// 配置界面：获得用户信息结果
	public static final int ACTION_SHOW_MSG_CONF_MAINSTREAM = 1109;			// 配置界面：设置主码流信息结果
	public static final int ACTION_GET_CHANNELS_STATUS = 1110;				//获取所有通道的连接状态
	public static final int ACTION_SAVE_CONF_DATA = 1111;				//保存设置信息结果
	public static final int ACTION_GET_CONF_USER_EDIT_DATA = 1112;			// 配置界面：获得用户修改返回信息
	public static final int ACTION_UPDATE_FLAG_REFRESHING = 1100;			// 配置界面：刷新时标志位
	/**
	 * 1127 is separate from the 1121 and 1122 camera codes further down. 1123-1126 have no names
	 * here.
	 */
	public static final int ACTION_REPLAY_VIDEO_VIEW=1127;               //转发一个摄像头的时候处理操作
	
	//获取pir的报警信息
	public static final int ACTION_GET_PIR_NORMAL = 1156;//查询通道状态
	/**
	 * 1155 and 1156 are declared in reverse order. 1157 follows for the arming data.
	 */
	public static final int ACTION_GET_PIR_MOTION = 1155;//动检，报警
	public static final int ACTION_GET_CONF_LIVE_PIR_DATA=1157;//获取要设置的布防信息
	
	//云视相机的消息定义
	public static final int ACTION_REFRESH_CUSTOMSTREAM_VIEW = 1121;
	public static final int ACTION_RETSET_PLAYVIDEO_STREAMPARAMETER = 1122;
	
	/**
	 * 快捷界面设置
	 */
	public static final int COPY_CHANNELS = 10001;
	public static final int COPY_WEEK = 10002;
	
	/**
	 * 报警推送：点击数据处理
	 */
	public static final int ACTION_CLICK_ITEM_ANOTHER_ALARM = 1143;			// 报警信息：点击普通消息列表点进视频逻辑
	/**
	 * Alarm and remote-playback codes take 1143-1152, with 1150-1152 declared in reverse. 1153 and
	 * 1154 are free, and the PIR codes start at 1155.
	 */
	public static final int ACTION_CLICK_ITEM_HDD_ALARM = 1144;				// 报警信息：点击数据失败消息列表点进视频逻辑
	public static final int ACTION_RETURN_REMOTE_RECORD_TYPE = 1145;		// 云视界设备录像类型
	public static final int ACTION_RETURN_RECORDTYPE_CHANGE = 1146;			// 云视界设备录像类型改变
	public static final int ACTION_RETURN_REMOTE_DATE = 1147;				// 云视界回放返回日期
	public static final int ACTION_RETURN_REMOTECHANGE_CHANNEL = 1148;		// 远程本地之间切换通道
	public static final int ACTION_REFRESH_DELETE_THUMBNAIL = 1149;			// 远程缩略图刷新数据
	
	public static final int ACTION_RETURN_REMOTE_DATA_PLAY = 1152;			// 远程回放返回录像集合
	public static final int ACTION_REFRESH_RECORDTYPEIMAGE = 1151;			// 远程录像状态刷新
	public static final int ACTION_CHANNEL_SELCOUNT = 1150;			// 云视界选中的通道数
	
}
