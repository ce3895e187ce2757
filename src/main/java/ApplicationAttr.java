/*
 * Central build-time configuration for the app. Static final flags switch features and screen
 * controls on or off, integer codes and short string prefixes tell the P2P connection kinds apart,
 * and string constants supply default credentials, ports and server addresses. A few public static
 * fields stay mutable and are shared across the whole process without locking. The storage
 * directory fields start out null, so each setter must run, normally once at startup with the
 * project name, before its matching getter returns a usable path.
 */
import android.os.Environment;

/**
 * All members are static, so values are read straight from the class.
 */
public class ApplicationAttr {
	// 应用程序属性设置
	
	//是否使用fish_eye的horizontal模式
	public static boolean isFishEyeMode = false;
	
	//注意！升级的时候一定要检查此处的值是否正确
	public static boolean isUseHardwareDecode = false;//使用软算法
	
	/**
	 * Flags declared static final with constant initializers are compile-time constants: javac
	 * copies their values into every class that reads them, so a change takes effect only after
	 * those classes are recompiled, and code guarded by a false flag may be left out of the
	 * compiled class.
	 */
	public static final boolean isSendVideoCount = false;//是否上报当前视频窗口数量

	/***************code select****************/
	public static final boolean isContact = false;//是否开启联系人
	public static final boolean isUseRegNewUser = false;//是否开启注册
	public static final boolean isUseWiFiLogin = false;//是否开启无线登录功能
	public static final boolean isUseOnlyIpLogin = false;//只用ip地址登录
	
	public static final boolean isUserDualTalkBtn = true;//是否启用双向语音按键
	public static final boolean isImpData = true;//是否启用导入按键
	public static final boolean isExpData = true;//是否启用导出按键

	public static final boolean isShowDVR = true;//是否启用DVR管理
	
	public static final boolean isUseCustomStreamSet = true;//自定义码流的设置
	public static final boolean isPasswordNotNull = false;//密码不能为空
	public static final boolean isUseDefaultSubStream = false;//使用默认子码流
	public static final boolean isShowHelp = false;
	public static final boolean isHelpInMenu = true;//帮助入口是否放在菜单中
	
	public static  final boolean  isUseMainStreamInFullScreen = false;//使用主码流在全屏界面
	public static final boolean isPlaybackBGIsWhite = false;//回放界面的背景色，此参数为true时背景为白色，否则为黑色
	public static final boolean isDeleteCodeIcon = false;//是否删除二维码图标
	
	public static final boolean isGoToLive =true;//是否开启在设备列表界面可进入视频界面	
	public static final boolean isShowPushDialog = true;//当推送tunik推送时，在app在后台的情况下弹出dialog
	public static final boolean isUseExitAppToast = true;//是否使用退出系统时的toast提示
	public static final boolean isAddTitleNotInTab = false;//不是添加tab布局，是否添加标题对应于首页部跳转
	/**
	 * Derived by negation, so it is always the opposite of isAddTitleNotInTab; edit only that flag
	 * and this one follows (false there gives true here).
	 */
	public static final boolean isAddTitleInTab = !isAddTitleNotInTab;//是否添加tab布局，是否添加标题
	public static final boolean isTable = false;//为true时则界面按照平板布局layout
	public static final boolean isUseShareFunction = true;//是否使用分享功能
	public static final boolean isUseQRLogin = true;//是否使用二维码登录功能
	public static final boolean isUseRemoteSetting = true;//是否使用远程设置
	public static final boolean isUseUserManager = false;//是否使用用户管理，包括添加用户、删除用户、修改密码等
	
	public static final boolean isEntryByIDFirst = true;//默认以id码直接进入，忽略从首页进入设备列表
	public static final boolean isDeletePushIDEdit = true;//是否删除推送ID的编辑按钮
	public static final boolean isShowPushCannotBeUseDialog = false;//推送不可用时是否弹出dialog
	
	public static final String WEB_URL = "http://www.vendor-home.example/index.php?mo=3&art=42339014";

	
	public static final boolean isUsePushMsgFormat = false;//推送消息的解析格式
	public static final boolean isSupportLocalSetting = false;//是否支持本地设置
	public static final boolean isUseLockScreen = false;//是否使用锁屏密码设置，true为使用，否则不使用
	public static final boolean isUseVideoActive = false;//是否在视频界面上使用活动来进行显示一些广告或活动	
	
	public static final boolean isCustomTable = false;
	public static final boolean isShowPlaybackTypeBtn = true;//是否启用回放界面的回放类型按钮
		
	public static final boolean isClearVu = false;//添加clear vu
	public static final boolean isOWL = false;
	
	//以下为视频窗口与底部底部按钮功能
	public static final boolean isUsedLiveZoom = true;//是否启用视频界面的数码变焦功能
	public static final boolean isShowFullVideoWindow = true;//是否启用视频界面的横屏功能
	public static final boolean isShowLiveStopBtn = false;//是否启用视频界面的停止按钮
	public static final boolean isShowLiveStopAllBtn = true;//是否启用视频界面的停止所有按钮
	public static final boolean isShowLivePlayTypeBtn = true;//是否启用视频界面的视频画质按钮
	public static final boolean isShowLiveAllPlayTypeBtn = false;//是否启用视频界面的全部画质按钮
	public static final boolean  isShowLivePTZBtn = true;//是否启用视频界面的PTZ按钮
	public static final boolean isShowLiveGoBackBtn = true;//是否启用视频回到之前界面的按钮
	public static final boolean isShowFavoriteBtn = false;//是否启用视频界面的收藏到快捷按键设置
	public static final boolean isUsedChangeVideoScale = true;//是否启用修改视频的窗口ratio到界面上，还是按默认视频窗口ratio来显示，还是默认视频16:9显示
	public static final boolean isUsedCustomOrientationListener = true;//是否启用自定义的重力感应，如果false则使用android提供的重力感应，true则使用自定义的重力感应
	public static final boolean isUsedDeleteBar = true;//如果true则不使用手机系统的状态栏即控件，反之，则显示系统自带的状态栏
	public static final boolean isUserSoundBtn = true;//是否显示音频按钮
	
	public static final boolean isPlaybackMutex = true;//多回放时是否采用音频播放，如果true则表示不采用，false表示采用
	public static final boolean isUsePlaybackDoubleStream = true;
	
	public static final boolean isUseSeeInPhotoAlbum = false;
	
	public static final boolean isUseFishEyes = true;//是否支持鱼眼矫正
	public static final boolean isSupportRelayMode = true;//是否支持转发
	
	public static final boolean isAbleAddDeviceInChannelSel = true;//是否可在通道选择界面添加设备
	
/******************************other**************************************/
	public static final boolean isSupportDeterrence = true;//是否支持威慑
	public static final boolean isNotUseHelp = false;//代表不使用帮助页面
	public static final boolean isUsedTerms = false;//是否启用条款页面
	public static final boolean isUpdateVersion = false;//升级版本
	public static final boolean isSupportLoginOrRepair = false;
	
	public static final boolean isChangeTabletConfig =false;//是否修改部分平板的测试配置，正常编译时一定为false.
	public static final boolean isSupportUpgradeFTP =false;//是否支持FTP升级
	public static final boolean isUseBackgroundPicture = false;//是否使用背景图
	public static final boolean isUseButtonBackground = false;//是否使用底部按钮的背景图
	
	/***************other****************/
	public static final boolean SUPPORT_BAIDU_PUSH = true;//是否使用百度推送
	public static final boolean SUPPORT_TK_PUSH = true;//是否使用TK推送

	public static final boolean isStopPushServer = false;//是否停止推送


	public static final boolean SUPPORT_LT_P2P = false;
	
	public final static boolean SUPPORT_TK_P2P = true;
	public final static boolean SUPPORT_VVSEE_P2P = true;
	public final static boolean SUPPORT_SHANYUN_P2P = false;

	//是否启用预览配置
	public static final boolean SUPPORT_CONFIG = false;
	
	public final static boolean SUPPORT_LOREX_P2P = false;
	
	/**
	 * Integer codes for the connection kinds; being compile-time constants, they can serve as case
	 * labels in a switch.
	 */
	public static final int TYPE_DDNSID = 0;
	public static final int P2P_TYPE_SHANYUN = 5;
	public static final int P2P_TYPE_LOREX = 1;
	public static final int P2P_TYPE_LANGTAO = 2;
	public static final int P2P_TYPE_TUTK = 3;
	public static final int P2P_TYPE_VVSEE = 4;
	public static final int P2P_TYPE_IVVSEE = 5;

	//是否校验设备型号
	public static final boolean CHECK_DEVICE_PRODUCT_NAME = false;
	
	//设备登录完成广播
	public static final String DEVICE_LOGIN_FINISH_ACTION = "DeviceLoginFinishAction";
	
	public static final String USER_NAME = "";
	
	//多语言支持
	public static final boolean SUPPORT_MULTI_LANGUAGE = true;
	
	// 本地局域网服务器的默认IP地址,用户获取设备ID和密码
	public static final String LOCATION_IP = "127.0.0.1";
	
	public static final int LoginClientType = 0;//0手机 1PC
	
	//app广告
	public static final String AD_URL = "http://203.0.113.10/adImages/app_ad.jpg";
	
	public static final String HttpServerURL = "http://www.ddns-server.example";
	public static final String HttpServerURL2 = "http://www.ddns-server2.example";

	public static final String FLAG_DDNSID = "sn";
	public static final String FLAG_DDNSID2 = "ur";

	/**
	 * Device ID prefix strings; in each pair the _T constant is the first two letters of its
	 * companion (KMC and KM, KOCG and KO, RSV and RS, and so on), while FLAG_LT_P2P and
	 * FLAG_VV_P2P_LUX have no short partner.
	 */
	public static final String FLAG_SHANYUN_P2P = "KMC";
	public static final String FLAG_SHANYUN_P2P_T = "KM";
	
	public static final String FLAG_SHANYUN2_P2P = "KOCG";
	public static final String FLAG_SHANYUN2_P2P_T = "KO";
	
	public static final String FLAG_IVV_P2P = "RSV";
	public static final String FLAG_IVV_P2P_T = "RS";
	
	public static final String FLAG_VV_P2P = "CHA";
	public static final String FLAG_VV_P2P_T = "CH";
	
	public static final String FLAG_LT_P2P = "ai";

	public static final String FLAG_VV_P2P_SAT = "SAT";
	public static final String FLAG_VV_P2P_SAT_T = "SA";

	public static final String FLAG_VV_P2P_LUX = "LUX";
	
	public static final String FLAG_VV_P2P_LZV = "LZV";
	public static final String FLAG_VV_P2P_LZV_T = "LZ";
	
	public static final String FLAG_VV_P2P_LUV = "LUV";
	public static final String FLAG_VV_P2P_LUV_T = "LU";
	
	public static final String FLAG_VV_P2P_RDS = "RDS";
	public static final String FLAG_VV_P2P_RDS_T = "RD";

	public static final String FLAG_VV_P2P_BSC = "BSC";
	public static final String FLAG_VV_P2P_BSC_T = "BS";
	
	/**
	 * Storage paths filled in by the setters below; they stay null until set, and the getters
	 * return whatever was last assigned.
	 */
	public static String CrashLogDir ;
	public static String RecordVideoDir ;
	public static String EyeHomeDBDir ;
	public static String SnapshotImageDir;
	
	/**
	 * 是否限制登录密码长度
	 */
	public static final boolean PASSWORD_LENGTH_LIMITE = false;
	/**
	 * 登录密码最大长度
	 */
	public static final int PASSWORD_MAX_LENGTH = 6;
	/**
	 * 登录密码最小长度
	 */
	public static final int PASSWORD_MIN_LENGTH = 6;
	
	//用户名
	public static final String USER_DEF_VALUE = "admin";
	
	//密码
	public static final String PSW_DEF_VALUE = "";
	
	//设备端口
	public static final String PORT_DEF_VALUE = "9000";
	
	/**
	 * 是否检查密码是否为出厂密码
	 */
	public static final boolean CHECK_PASSWD_RIGHT = false;
	
	/**
	 * 是否改掉出场密码
	 */
	public static final boolean CHANGE_DEFAULT_PASSWORD = false;
	
	/**
	 * 出厂密码
	 */
	public static final String DefaultPassword = "000000";
	
	/**
	 * 默认访问权限
	 */
	public static final boolean AUTHORITY_LIMITE = true;
	
	/**
	 * SD卡目录
	 */
	public static final String SDCARDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Both base paths are read from Environment once, when the class is first loaded, and neither
	 * ends with a separator, so a project name appended to them needs its own leading slash.
	 */
	public static final String DataDir = Environment.getDataDirectory().getAbsolutePath();	
	
	/**
	 * Appends the project name straight onto the external storage path; for example
	 * /storage/emulated/0 and /MyApp give /storage/emulated/0/MyApp/images/. There is no check, so
	 * a null name yields a path containing the text null.
	 */
	public static void setSnapshotImageDir(final String aProjectName) {
        SnapshotImageDir = SDCARDPATH + aProjectName + "/images/";
    }
	
	/**
	 * Same pattern as the snapshot path with a /record/ suffix; the trailing slash lets callers
	 * append file names directly.
	 */
	public static void setRecordVideoDir(final String aProjectName) {
        RecordVideoDir = SDCARDPATH + aProjectName + "/record/";
    }
	
	/**
	 * Unlike the other setters, this one rejects a null or blank name and keeps the previous
	 * value, which is null if it was never set. The result sits under the internal data directory
	 * and, with no suffix, has no trailing slash.
	 */
	public static void setEyehomedbdir(final String aProjectName) {
		if(aProjectName == null || aProjectName.trim().equals("")) {
			return;
		}
        EyeHomeDBDir = DataDir + aProjectName;
    }
	
	/**
	 * Crash log folder under external storage, built the same way as the snapshot and record
	 * folders.
	 */
	public static void setCrashLogSaveDir(final String aProjectName) {
        CrashLogDir = SDCARDPATH + aProjectName + "/crashlog/";
    }
	
	/**
	 * Returns null until setSnapshotImageDir has run.
	 */
	public static String getSnapshotImageDir() {
        return SnapshotImageDir;
    }
	
	public static String getRecordVideoDir() {
        return RecordVideoDir;
    }
	
	/**
	 * Still null if setEyehomedbdir was only ever given a null or blank name.
	 */
	public static String getEyehomedbdir() {
        return EyeHomeDBDir;
    }
	
	public static String getCrashLogSaveDir() {
        return CrashLogDir;
    }
	
	public static final boolean isUsePrivacyPolicy = true;//是否启用隐私信息操作界面
	public static final boolean SUPPORT_DDNSID = true;
	public static final boolean PASSWD_CAN_NULL = true;
	
	/**
	 * Not final, so unlike the constants above it is not inlined and can be changed while the app
	 * runs; the value lives for the whole process.
	 */
	public static boolean CPU_ENABLED_NEON = true;

	/**
	 * Null until assigned elsewhere; none of the setters in this class writes it.
	 */
	public static String P2PStartupDir;
	/**
	 * Mutable, starting as the bare name ffmpeg with no directory or extension.
	 */
	public static String DisabledNeonLibraryPath = "ffmpeg";
	public static final String VERSION_INFO = "http://172.18.6.28:8080/myapp/update_version.xml";
	
	//注册新用户的地址
	public static final String REG_USER_URL = "https://cloud-services.example/rest/bean/Vendor/v1/CloudServices/createNewUser";
	
	//tk的本地端口
	public static int TK_P2P_PORT = 9000;
	
	public static final boolean isUseHiviewAd = false;//是否启用广告
	public static final boolean isUseBugly = true;//是否启用Bugly
}
